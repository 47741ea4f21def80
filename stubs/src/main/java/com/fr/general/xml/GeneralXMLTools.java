/*
 * Stand-in for the report engine's com.fr.general.xml.GeneralXMLTools: an XMLable written under a
 * tag with its class name and read back as a new instance; byte arrays as Base64 text.
 */
package com.fr.general.xml;

import com.fr.general.FRLogger;
import com.fr.general.GeneralUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.Base64;

public class GeneralXMLTools {

    private GeneralXMLTools() {
    }

    /**
     * A new instance of the class named by the current tag's "class" attribute, filled from the tag.
     */
    public static XMLable readXMLable(XMLableReader reader) {
        String className = reader.getAttrAsString("class", null);
        if (StringUtils.isEmpty(className)) {
            return null;
        }
        try {
            XMLable xmlable = (XMLable) GeneralUtils.classForName(className).newInstance();
            reader.readXMLObject(xmlable);
            return xmlable;
        } catch (Exception e) {
            FRLogger.getLogger().error("cannot read " + className, e);
            return null;
        }
    }

    public static void writeXMLable(XMLPrintWriter writer, XMLable xmlable, String tag) {
        if (xmlable == null) {
            return;
        }
        writer.startTAG(tag).attr("class", xmlable.getClass().getName());
        xmlable.writeXML(writer);
        writer.end();
    }

    /**
     * The bytes written by writeByteArray as the current tag's text, or null when there are none.
     */
    public static byte[] readByteArray(XMLableReader reader) {
        String text = reader.getElementValue().trim();
        return text.length() == 0 ? null : Base64.getMimeDecoder().decode(text);
    }

    public static void writeByteArray(XMLPrintWriter writer, byte[] bytes) {
        if (bytes != null) {
            writer.textNode(Base64.getEncoder().encodeToString(bytes));
        }
    }
}
