package com.fr.fs.auth;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.Map;

/**
 * 授权相关配置: 是否控制数据连接权限
 */
public class AuthorizeAttr implements XMLable {
    public static final String XML_TAG = "AuthorizeAttr";

    private boolean dataConnectionAuthority = false;

    public boolean isDataConnectionAuthority() {
        return dataConnectionAuthority;
    }

    /**
     * 填充属性
     */
    public void fillAttrToMap(Map<String, Object> map) {
        map.put("dataConnectionAuthority", dataConnectionAuthority);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(XML_TAG)) {
            this.dataConnectionAuthority = reader.getAttrAsBoolean("dataConnectionAuthority", false);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("dataConnectionAuthority", dataConnectionAuthority);
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
