package com.fr.fs.privilege.base;

import com.fr.file.filetree.FileNode;
import com.fr.fs.base.entity.RoleTemplatePrivilege;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 按模板权限判断模板(文件)的查看/填报/设计权限
 */
public class FSPrivilegeTools {
    public static final int PAGE = 1;
    public static final int WRITE = 2;
    public static final int DESIGN = 3;

    private static FSPrivilegeTools SC = new FSPrivilegeTools();

    public static FSPrivilegeTools getInstance() {
        return SC;
    }

    private FSPrivilegeTools() {
    }

    public boolean hasDesignPrivilege(String fileName, Set templatePrivileges) {
        return hasPrivilege(fileName, false, templatePrivileges, DESIGN);
    }

    /**
     * 把有type权限的文件(及含有这种文件的目录)加进fileList
     */
    public void filterFile(FileNode[] files, Set templatePrivileges, List fileList, int type) {
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (hasPrivilege(files[i].getEnvPath(), files[i].isDirectory(), templatePrivileges, type)) {
                fileList.add(files[i]);
            }
        }
    }

    private boolean hasPrivilege(String fileName, boolean isDirectory, Set templatePrivileges, int type) {
        if (fileName == null || templatePrivileges == null) {
            return false;
        }
        String path = normalize(fileName);
        for (Iterator it = templatePrivileges.iterator(); it.hasNext(); ) {
            RoleTemplatePrivilege privilege = (RoleTemplatePrivilege) it.next();
            if (getValue(privilege, type) <= 0) {
                continue;
            }
            String pPath = normalize(privilege.getPath());
            // 文件就是该路径或在该目录下; 目录下面有被授权的文件也可以看到目录
            if (path.equals(pPath) || path.startsWith(pPath + "/") || (isDirectory && pPath.startsWith(path + "/"))) {
                return true;
            }
        }
        return false;
    }

    private long getValue(RoleTemplatePrivilege privilege, int type) {
        if (type == PAGE) {
            return privilege.getPage();
        }
        return type == WRITE ? privilege.getWrite() : privilege.getDesign();
    }

    private String normalize(String path) {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.startsWith("reportlets/")) {
            p = p.substring("reportlets/".length());
        }
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
