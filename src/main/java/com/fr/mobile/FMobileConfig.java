package com.fr.mobile;

import com.fr.base.FRContext;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.file.XMLFileManager;
import com.fr.general.GeneralContext;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 移动端配置, 存在fmobileconfig.xml: 启动图片和二维码图片连同图片内容一起保存
 */
public class FMobileConfig extends XMLFileManager implements FMobileConfigProvider {

    private static final String XML_TAG = "FMobileConfig";

    private static FMobileConfigProvider fMobileConfig = null;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                fMobileConfig = null;
            }
        });
    }

    private String phoneLaunchImageID;

    private String padLaunchImageID;

    private String qrcodeImageID4FS;

    private FMobileConfig() {
    }

    public static synchronized FMobileConfigProvider getProviderInstance() {
        if (fMobileConfig == null) {
            FMobileConfig config = new FMobileConfig();
            config.readXMLFile();
            fMobileConfig = config;
        }
        return fMobileConfig;
    }

    public String fileName() {
        return "fmobileconfig.xml";
    }

    public String getPhoneLaunchImageID() {
        return phoneLaunchImageID;
    }

    public void setPhoneLaunchImageID(String phoneLaunchImageID) {
        this.phoneLaunchImageID = phoneLaunchImageID;
    }

    public String getPadLaunchImageID() {
        return padLaunchImageID;
    }

    public void setPadLaunchImageID(String padLaunchImageID) {
        this.padLaunchImageID = padLaunchImageID;
    }

    public String getQrcodeImageID4FS() {
        return qrcodeImageID4FS;
    }

    public void setQrcodeImageID4FS(String qrcodeImageID4FS) {
        this.qrcodeImageID4FS = qrcodeImageID4FS;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("phoneLaunchImage".equals(tagName)) {
                phoneLaunchImageID = readImage(reader);
            } else if ("padLaunchImage".equals(tagName)) {
                padLaunchImageID = readImage(reader);
            } else if ("qrcodeImage".equals(tagName)) {
                qrcodeImageID4FS = readImage(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writeImage(writer, "phoneLaunchImage", phoneLaunchImageID);
        writeImage(writer, "padLaunchImage", padLaunchImageID);
        writeImage(writer, "qrcodeImage", qrcodeImageID4FS);
        writer.end();
    }

    private String readImage(XMLableReader reader) {
        String imageID = reader.getAttrAsString("id", null);
        byte[] imgByteArray = GeneralXMLTools.readByteArray(reader);
        if (StringUtils.isNotBlank(imageID) && imgByteArray != null) {
            AttachmentSource.putAttachment(imageID, new Attachment(imageID, "image", imageID, imgByteArray));
        }
        return imageID;
    }

    private void writeImage(XMLPrintWriter writer, String tag, String imageID) {
        Attachment attachment = imageID == null ? null : AttachmentCacheManager.getAttachment(imageID);
        if (attachment != null) {
            writer.startTAG(tag);
            writer.attr("id", imageID);
            GeneralXMLTools.writeByteArray(writer, attachment.getBytes());
            writer.end();
        }
    }

    public boolean writeResource() throws Exception {
        return FRContext.getCurrentEnv().writeResource(this);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
