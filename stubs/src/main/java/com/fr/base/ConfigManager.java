/*
 * Stand-in for the report engine's com.fr.base.ConfigManager: the server settings of the current env; here only the
 * mail server, read from <env>/resources/config.xml:
 *
 *   <ConfigManager>
 *     <EmailManager host="smtp.example.com" port="25" from="reports@example.com"/>
 *   </ConfigManager>
 *
 * Without the element getEmailManager() answers null. Read again when the env changes.
 */
package com.fr.base;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigManager {
    private static ConfigManager manager;
    private static String envPath;

    private EmailManager emailManager;

    public static synchronized ConfigManager getProviderInstance() {
        String path = FRContext.getCurrentEnv().getPath();
        if (manager == null || !path.equals(envPath)) {
            manager = new ConfigManager(new File(path, "resources/config.xml"));
            envPath = path;
        }
        return manager;
    }

    private ConfigManager(File file) {
        if (!file.exists()) {
            return;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            NodeList nodes = root.getElementsByTagName("EmailManager");
            if (nodes.getLength() > 0) {
                Element e = (Element) nodes.item(0);
                emailManager = new EmailManager(e.getAttribute("host"), e.getAttribute("port"), e.getAttribute("from"));
            }
        } catch (Exception e) {
            FRContext.getLogger().error("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    public EmailManager getEmailManager() {
        return emailManager;
    }

    public void setEmailManager(EmailManager emailManager) {
        this.emailManager = emailManager;
    }
}
