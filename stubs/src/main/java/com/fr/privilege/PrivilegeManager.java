/*
 * Stand-in for the report engine's com.fr.privilege.PrivilegeManager: the root manager's name and password and the
 * privilege filter of the current env, read from <env>/resources/privilege.xml (no built-in password: without the
 * file nobody is root):
 *
 *   <PrivilegeManager>
 *     <RootManager name="admin" password="secret"/>
 *     <PrivilegeFilter id="1"/>
 *   </PrivilegeManager>
 *
 * Filter id 1: platform user/password login; no PrivilegeFilter element: no filter. Read again when the env changes.
 */
package com.fr.privilege;

import com.fr.base.FRContext;
import com.fr.privilege.base.PrivilegeFilter;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrivilegeManager implements PrivilegeManagerProvider {
    private static PrivilegeManager manager;
    private static String envPath;

    private String rootManagerName;
    private String rootManagerPassword;
    private PrivilegeFilter privilegeFilter;

    public static synchronized PrivilegeManagerProvider getProviderInstance() {
        String path = FRContext.getCurrentEnv().getPath();
        if (manager == null || !path.equals(envPath)) {
            manager = new PrivilegeManager(new File(path, "resources/privilege.xml"));
            envPath = path;
        }
        return manager;
    }

    private PrivilegeManager(File file) {
        if (!file.exists()) {
            return;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            NodeList nodes = root.getElementsByTagName("RootManager");
            if (nodes.getLength() > 0) {
                rootManagerName = ((Element) nodes.item(0)).getAttribute("name");
                // an empty or missing password lets nobody in as root
                String password = ((Element) nodes.item(0)).getAttribute("password");
                rootManagerPassword = password.length() == 0 ? null : password;
            }
            nodes = root.getElementsByTagName("PrivilegeFilter");
            if (nodes.getLength() > 0) {
                privilegeFilter = new PrivilegeFilter(Integer.parseInt(((Element) nodes.item(0)).getAttribute("id")));
            }
        } catch (Exception e) {
            FRContext.getLogger().error("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    public String getRootManagerName() {
        return rootManagerName;
    }

    public String getRootManagerPassword() {
        return rootManagerPassword;
    }

    public PrivilegeFilter getPrivilegeFilter() {
        return privilegeFilter;
    }

    public int getPrivilegeFilterType() {
        return privilegeFilter == null ? -1 : privilegeFilter.getID();
    }
}
