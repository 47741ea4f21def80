/*
 * Stand-in for the report engine's com.fr.stable.xml.XMLable: an object read from and written to
 * XML.
 */
package com.fr.stable.xml;

public interface XMLable extends XMLReadable, Cloneable {

    void writeXML(XMLPrintWriter writer);
}
