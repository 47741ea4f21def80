package com.fr.fs.fun;

import com.fr.fs.FSConfig;
import com.fr.fs.control.UserDataControl;
import com.fr.stable.xml.XMLableReader;

/**
 * 兼容历史版本的平台配置(fsconfig.xml)
 */
public interface FSConfigCompatibleProcessor {

    void compatibleFSConfigAttr(XMLableReader reader, FSConfig config);

    void compatibleFSConfigChildNode(XMLableReader reader, String tagName, FSConfig config);

    void compatibleWithDataControl(UserDataControl control, XMLableReader reader);

    /**
     * 切换用户数据控制后的处理, 此时由它负责保存配置
     */
    void compatibleControlSet();
}
