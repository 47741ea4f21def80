/*
 * Stand-in for the report engine's com.fr.stable.file.RemoteXMLFileManagerProvider: a settings
 * object kept as an XML file in the env's resources folder.
 */
package com.fr.stable.file;

import com.fr.stable.xml.XMLPrintWriter;

public interface RemoteXMLFileManagerProvider {

    String fileName();

    void readXMLFile();

    void writeXML(XMLPrintWriter writer);
}
