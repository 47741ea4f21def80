/*
 * Stand-in for the report engine's com.fr.stable.xml.XMLVersion: the version stamp ("xmlVersion"
 * attribute) that XMLPrintWriter puts on the root tag of a file.
 */
package com.fr.stable.xml;

public class XMLVersion {

    public static final long CURRENT = 20170101L;

    private final long version;

    XMLVersion(long version) {
        this.version = version;
    }

    /**
     * True when the file was written by an older version than this one.
     */
    public boolean needVersionUpdate() {
        return version < CURRENT;
    }
}
