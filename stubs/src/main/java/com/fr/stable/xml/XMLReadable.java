/*
 * Stand-in for the report engine's com.fr.stable.xml.XMLReadable: an object filled from XML by
 * XMLableReader callbacks.
 */
package com.fr.stable.xml;

public interface XMLReadable {

    void readXML(XMLableReader reader);
}
