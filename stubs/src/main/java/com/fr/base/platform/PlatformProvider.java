/*
 * Stand-in for the report engine's com.fr.base.platform.PlatformProvider: what the engine asks the
 * platform (users, roles, departments, privileges, login); the platform registers it as the
 * marked object "PlatformProvider".
 */
package com.fr.base.platform;

import com.fr.file.filetree.FileNode;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.privilege.authentication.CommonAuthentication;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public interface PlatformProvider {

    String[] getAllCompanyRole4Designer() throws Exception;

    long getCurrentUserID(HttpServletRequest req);

    long[] getCompanyRolesByUserId(long userId);

    long getUserIdByName(String userName);

    long[] getCustomRolesByUserId(long userId);

    long[] getUsersByCompanyRoleId(long companyPrivilegeId);

    long[] getUsersByCustomRoleId(long customPrivilegeId);

    JSONObject getUserInfoById(long userId);

    JSONObject getCompanyRoleInfoById(long roleId);

    JSONObject getCustomRoleInfoById(long roleId);

    JSONArray getAllRoles();

    JSONArray getAllUsers(boolean isMail);

    JSONArray getAllDepart();

    JSONArray getAllMailUsers();

    JSONArray getAllMailUsers(Boolean isMail);

    boolean hasProcessTask(long userId);

    boolean isReportEntryRequest(HttpServletRequest request);

    boolean hasFilePrivilege(String userName, String fileName) throws Exception;

    JSONArray getDataSourcePrivilege(String username) throws Exception;

    FileNode[] getDesignFilterFile(String username, FileNode[] cacheFiles, ArrayList fileList) throws Exception;

    /**
     * The platform's authentication result for the credentials.
     */
    Object doAuthenticate(CommonAuthentication ca) throws Exception;
}
