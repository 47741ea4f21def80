/*
 * Stand-in for the report engine's com.fr.stable.xml.XMLPrintWriter: writes well-formed, indented
 * XML tag by tag; the root tag gets the "xmlVersion" stamp.
 */
package com.fr.stable.xml;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class XMLPrintWriter {

    private final PrintWriter out;
    // names of the open tags, innermost last, and whether each holds child tags
    private final List<String> tags = new ArrayList<String>();
    private final List<Boolean> withChildren = new ArrayList<Boolean>();
    // the last start tag still waits for its '>'
    private boolean startOpen = false;
    private boolean rootWritten = false;

    private XMLPrintWriter(Writer writer) {
        this.out = new PrintWriter(writer);
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }

    public static XMLPrintWriter create(Writer writer) {
        return new XMLPrintWriter(writer);
    }

    public XMLPrintWriter startTAG(String tag) {
        closeStart();
        if (!tags.isEmpty()) {
            withChildren.set(withChildren.size() - 1, Boolean.TRUE);
        }
        newLine(tags.size());
        out.print('<');
        out.print(tag);
        tags.add(tag);
        withChildren.add(Boolean.FALSE);
        startOpen = true;
        if (!rootWritten) {
            rootWritten = true;
            attr("xmlVersion", XMLVersion.CURRENT);
        }
        return this;
    }

    /**
     * Adds an attribute to the tag just started; a null value writes nothing.
     */
    public XMLPrintWriter attr(String name, String value) {
        if (!startOpen) {
            throw new IllegalStateException("attr " + name + " outside a start tag");
        }
        if (value != null) {
            out.print(' ');
            out.print(name);
            out.print("=\"");
            out.print(escape(value, true));
            out.print('"');
        }
        return this;
    }

    public XMLPrintWriter attr(String name, boolean value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, int value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, long value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter textNode(String text) {
        closeStart();
        if (text != null) {
            out.print(escape(text, false));
        }
        return this;
    }

    public XMLPrintWriter end() {
        int last = tags.size() - 1;
        String tag = tags.remove(last);
        boolean children = withChildren.remove(last).booleanValue();
        if (startOpen) {
            out.print("/>");
            startOpen = false;
        } else {
            if (children) {
                newLine(last);
            }
            out.print("</");
            out.print(tag);
            out.print('>');
        }
        return this;
    }

    public void close() {
        out.println();
        out.close();
    }

    private void closeStart() {
        if (startOpen) {
            out.print('>');
            startOpen = false;
        }
    }

    private void newLine(int depth) {
        out.println();
        for (int i = 0; i < depth; i++) {
            out.print("  ");
        }
    }

    private static String escape(String text, boolean inAttr) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"' && inAttr) {
                sb.append("&quot;");
            } else if (c < 0x20 && (inAttr || c != '\n' && c != '\r' && c != '\t')) {
                // control chars: kept as references in attributes, dropped (not allowed in XML) otherwise
                if (c == '\n' || c == '\r' || c == '\t') {
                    sb.append("&#").append((int) c).append(';');
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
