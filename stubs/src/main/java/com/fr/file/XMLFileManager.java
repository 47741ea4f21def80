/*
 * Stand-in for the report engine's com.fr.file.XMLFileManager: a settings object read from
 * resources/<fileName()> of the current env.
 */
package com.fr.file;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.stable.file.RemoteXMLFileManagerProvider;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.InputStream;

public abstract class XMLFileManager implements RemoteXMLFileManagerProvider, XMLable {

    /**
     * Reads the file through readXML; a missing file leaves the defaults.
     */
    public void readXMLFile() {
        Env env = FRContext.getCurrentEnv();
        if (env == null) {
            return;
        }
        try {
            InputStream in = env.readResource(fileName());
            if (in == null) {
                return;
            }
            try {
                XMLableReader.createXMLableReader(in).readXMLObject(this);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            FRContext.getLogger().error("cannot read " + fileName() + ": " + e.getMessage(), e);
        }
    }
}
