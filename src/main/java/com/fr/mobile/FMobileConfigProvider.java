package com.fr.mobile;

import com.fr.stable.file.RemoteXMLFileManagerProvider;

/**
 * 移动端配置: 手机和平板的启动图片, 平台的二维码图片
 */
public interface FMobileConfigProvider extends RemoteXMLFileManagerProvider {

    String getPhoneLaunchImageID();

    void setPhoneLaunchImageID(String phoneLaunchImageID);

    String getPadLaunchImageID();

    void setPadLaunchImageID(String padLaunchImageID);

    String getQrcodeImageID4FS();

    void setQrcodeImageID4FS(String qrcodeImageID4FS);

    boolean writeResource() throws Exception;
}
