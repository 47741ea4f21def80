/*
 * Stand-in for the report engine's com.fr.stable.xml.XMLableReader: reads an XML document (JDK
 * DOM) through callbacks. readXMLObject(r) calls r.readXML once for the current tag (isAttr) and
 * once for each of its child tags (isChildNode), with the reader placed on that tag.
 */
package com.fr.stable.xml;

import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLableReader {

    private Element current;
    private boolean attrState = false;
    private final XMLVersion xmlVersion;

    private XMLableReader(Element root) {
        this.current = root;
        long version;
        try {
            version = Long.parseLong(root.getAttribute("xmlVersion"));
        } catch (NumberFormatException e) {
            version = 0L;
        }
        this.xmlVersion = new XMLVersion(version);
    }

    /**
     * A reader placed on the root tag of the document in the stream (the stream is not closed).
     */
    public static XMLableReader createXMLableReader(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return new XMLableReader(factory.newDocumentBuilder().parse(in).getDocumentElement());
    }

    public void readXMLObject(XMLReadable readable) {
        if (readable == null) {
            return;
        }
        Element tag = current;
        boolean state = attrState;
        try {
            attrState = true;
            readable.readXML(this);
            for (Node node = tag.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    current = (Element) node;
                    attrState = false;
                    readable.readXML(this);
                }
            }
        } finally {
            current = tag;
            attrState = state;
        }
    }

    public boolean isAttr() {
        return attrState;
    }

    public boolean isChildNode() {
        return !attrState;
    }

    public String getTagName() {
        return current.getTagName();
    }

    public XMLVersion getXMLVersion() {
        return xmlVersion;
    }

    public String getAttrAsString(String name, String defaultValue) {
        return current.hasAttribute(name) ? current.getAttribute(name) : defaultValue;
    }

    public int getAttrAsInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(current.getAttribute(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getAttrAsLong(String name, long defaultValue) {
        try {
            return Long.parseLong(current.getAttribute(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getAttrAsBoolean(String name, boolean defaultValue) {
        String value = current.getAttribute(name).trim();
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return "false".equalsIgnoreCase(value) ? false : defaultValue;
    }

    /**
     * The text directly inside the current tag.
     */
    public String getElementValue() {
        StringBuilder sb = new StringBuilder();
        for (Node node = current.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(node.getNodeValue());
            }
        }
        return sb.toString();
    }
}
