package com.fr.fs.basic;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.Map;

/**
 * 平台页面风格: 主色调
 */
public class SystemStyle implements XMLable {
    public static final String XML_TAG = "SystemStyle";

    private static final String DEFAULT_COLOR = "#3685F2";

    private String color = DEFAULT_COLOR;

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * 填充属性
     */
    public void fillAttrToMap(Map<String, Object> map) {
        map.put("systemColor", color);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(XML_TAG)) {
            this.color = reader.getAttrAsString("color", DEFAULT_COLOR);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("color", color);
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
