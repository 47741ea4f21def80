/*
 * Exposes user, role, department, template and data-connection lookups to the platform through one
 * shared PlatformProvider instance. Most methods delegate to a control singleton and reshape the
 * result into long id arrays, or into JSON that carries "value" and "text" keys. Exceptions are
 * mostly swallowed and turned into an empty array, an empty object, -1 or false, so callers see
 * "nothing" rather than a failure. Privilege checks first resolve a user name to an id and let the
 * super manager through unfiltered. Role references are encoded through ReportDelimiter with a
 * COMPANY_ROLE or CUSTOM_ROLE kind.
 */
package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.base.platform.PlatformProvider;
import com.fr.data.dao.RelationObject;
import com.fr.file.DatasourceManager;
import com.fr.file.filetree.FileNode;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.DepartmentControl;
import com.fr.fs.control.EntryControl;
import com.fr.fs.control.PostControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.fs.privilege.auth.FailResult;
import com.fr.fs.privilege.auth.UserNamePassWordFSAuthenticationProvider;
import com.fr.fs.privilege.base.FSPrivilegeTools;
import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.PrivilegeManagerProvider;
import com.fr.privilege.authentication.CommonAuthentication;
import com.fr.privilege.base.PrivilegeFilter;
import com.fr.report.utils.ReportDelimiter;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class FSBridge implements PlatformProvider {
    /**
     * Created eagerly and never replaced. The class keeps no per-call state, so every caller
     * shares this one instance.
     */
    private static FSBridge SC = new FSBridge();

    public static FSBridge getInstance(){
        return SC;
    }

    public String[] getAllCompanyRole4Designer() throws Exception{
        return CompanyRoleControl.getInstance().getAllCompanyRole4Designer();
    }

    public long getCurrentUserID(HttpServletRequest req) {
        return ServiceUtils.getCurrentUserID(req);

    }

    /**
     * Kind codes passed to ReportDelimiter.getUserAndRoleString in getAllRoles, so an encoded
     * value records which role table its id belongs to.
     */
    public static final int COMPANY_ROLE = 1;
    public static final int CUSTOM_ROLE = 2;

    /**
     * Maps each department/post job of the user to the first company role found for that pair. The
     * result has one slot per job, in the set's iteration order. A job with no matching role
     * leaves its slot at 0, so callers can receive zero ids. Any exception returns an empty array
     * without logging.
     */
    public long[] getCompanyRolesByUserId(long userId){
        try {
            Set jobs = UserControl.getInstance().getJobs(userId);
            int jobsLen = jobs.size();
            long[] roleIds = new long[jobsLen];
            RelationObject[] jobEntries = (RelationObject[])jobs.toArray(new RelationObject[jobsLen]);
            for(int index =0; index<jobsLen; index++){
                RelationObject relationObject = jobEntries[index];
                // Values are keyed by entity class. A missing id makes longValue() below throw a
                // NullPointerException, which the catch turns into an empty result.
                Long depId = (Long)relationObject.getValue(Department.class);
                Long postId = (Long)relationObject.getValue(Post.class);
                List roles = CompanyRoleControl.getInstance().getJRole(depId.longValue(), postId.longValue());
                if(roles != null && !roles.isEmpty()){
                    roleIds[index] = ((CompanyRole) roles.get(0)).getId();
                }

            }
            return roleIds;
        } catch (Exception e) {
            return new long[0];
        }
    }

    /**
     * -1 means the name could not be resolved. Only the exception message is logged.
     */
    public long getUserIdByName(String userName){
        try {
            return UserControl.getInstance().getUser(userName);
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage());
            return -1;
        }
    }

    /**
     * One id per custom role, in the set's iteration order, with no zero padding. Any failure
     * yields an empty array.
     */
    public long[] getCustomRolesByUserId(long userId){
        try {
            Set roles = UserControl.getInstance().getSRoles(userId);
            int rolesLen = roles.size();
            long[] roleIds = new long[rolesLen];
            CustomRole[] roleEntries = (CustomRole[])roles.toArray(new CustomRole[rolesLen]);
            for(int index=0;index<rolesLen;index++)
                roleIds[index] = roleEntries[index].getId();
            return roleIds;
        } catch (Exception e) {
            return new long[0];
        }
    }

    public long[] getUsersByCompanyRoleId(long companyRoleId){
        return getUsersByRoleId(companyRoleId, true);
    }

    public long[] getUsersByCustomRoleId(long customRoleId){
        return getUsersByRoleId(customRoleId, false);
    }
    
    /**
     * For a company role, users are found through the role's department and post pair. For a
     * custom role, they are listed directly. Each entry's "userid" is read with optLong, so an
     * entry lacking it contributes 0. Failures are logged and give an empty array.
     */
    private long[] getUsersByRoleId(long roleId, boolean isCompanyRole){
        try {
            JSONArray array;
            if(isCompanyRole){
                CompanyRole jrole = CompanyRoleControl.getInstance().getJRole(roleId);
                array = DepartmentControl.getInstance().getUserInfoByDepartAndPost(jrole.getDepartmentId(), jrole.getPostId());
            }
            else{
                array = CustomRoleControl.getInstance().getUsersInfo(roleId);
            }
            long[] users = new long[array.length()];
            for(int i=0;i<array.length();i++){
                users[i] = array.getJSONObject(i).optLong("userid");
            }
            return users;
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage());
            return new long[0];
        }

    }

    /**
     * Any exception while loading or serialising the user gives an empty JSONObject rather than
     * null.
     */
    public JSONObject getUserInfoById(long userId){
        try {
            User u = UserControl.getInstance().getUser(userId);
            return u.createEditInfoJSONConfig();
        } catch (Exception e) {
            return new JSONObject();
        }
    }
    public JSONObject getCompanyRoleInfoById(long roleId) {
        try {
            CompanyRole companyRole = CompanyRoleControl.getInstance().getJRole(roleId);
            JSONObject object = companyRole.createJSONConfig();
            // The department display name is built with "," as the separator, and the post name is
            // added next to it. Both are added on top of the role's own config.
            object.put("departmentname", DepartmentControl.getInstance().getDepartmentShowName(companyRole.getDepartmentId(),","));
            object.put("postname", PostControl.getInstance().getPostName(companyRole.getPostId()));
            return object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONObject getCustomRoleInfoById(long roleId) {
        try {
            CustomRole customRole = CustomRoleControl.getInstance().getCustomRole(roleId);
            return customRole.createJSONConfig();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Entries without "departmentid" are treated as custom roles and keep their existing text.
     * Entries with it are company roles, whose text becomes the department name directly followed
     * by the post name. For example, "Sales" and "Manager" give "SalesManager". A missing
     * "postname" makes getString throw, which turns the whole result into an empty array.
     */
    public JSONArray getAllRoles(){
        try {
            JSONArray array = UserControl.getInstance().getAllDepAndCRoleInfo(UserControl.getInstance().getSuperManagerID());
            int len = array.length();
            for(int i=0;i<len; i++)
            {
                JSONObject object = array.getJSONObject(i);
                if(object.opt("departmentid") == null){
                    object.put("value", ReportDelimiter.getUserAndRoleString(CUSTOM_ROLE,
                                                                             GeneralUtils.objectToString(object.get("id"))));
                }
                else{
                    object.put("value", ReportDelimiter.getUserAndRoleString(COMPANY_ROLE,
                                                                             GeneralUtils.objectToString(object.get("id"))));
                    object.put("text", object.optString("departmentname")+object.getString("postname"));
                }
            }
            return array;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * With isMail true, users with a blank email are skipped. "value" is the username and "text"
     * is realname(username), so realname "Ann" and username "ann01" give "Ann(ann01)".
     */
    public JSONArray getAllUsers(boolean isMail){
        try {
            List us = UserControl.getInstance().findAllUser();
            JSONArray users = new JSONArray();
            for(int i=0,len=us.size();i<len;i++)
            {
                User user = (User)us.get(i);
                if(isMail && StringUtils.isBlank(user.getEmail())){
                    continue;
                }
                JSONObject object = user.createUnEditInfoJSONConfig();
                object.put("value", object.optString("username"));
                object.put("text", object.optString("realname") + "("+object.optString("username")+")");
                users.put(object);
            }
            return users;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public JSONArray getAllDepart(){
        try {
            JSONArray jsonArray = DepartmentControl.getInstance().getAllDepartmentInfo(false);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Copies "id" into "value" so department entries use the same key as the user and
                // role lists.
                jsonObject.put("value", jsonObject.get("id"));
            }
            return jsonArray;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * 得到所有配置了邮箱的用户信息（userName,realName,email等 ）
     * @return 返回用户信息的JSONArray
     */
    public JSONArray getAllMailUsers(){
        // Delegates with isMail set to true, so users without an email are left out.
        return getAllMailUsers(true);
    }

    public JSONArray getAllMailUsers(Boolean isMail){
        try {
            return UserControl.getInstance().getAllMailUser(isMail);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * Builds the entry tree under folder node -1 as seen by this user, then searches it. Any
     * exception inside the try returns false.
     */
    public boolean hasProcessTask(long userId){
        EntryTreeFolderNode node = EntryControl.getInstance().getFolderNode(-1);
        try {
            JSONArray array = node.createAllEntryJSONArray(userId, true);
            return hasProcessTask(array);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Depth-first search that stops at the first match. Nodes flagged hasChildren are searched
     * through "ChildNodes". Leaves match when their "type" and "processType" equal the values
     * tested below.
     */
    private boolean hasProcessTask(JSONArray array) throws Exception{
        for(int i=0,len=array.length();i<len;i++)
        {
            JSONObject object = array.getJSONObject(i);
            if(object.optBoolean("hasChildren")){
                if(hasProcessTask(object.getJSONArray("ChildNodes"))){
                    return true;
                }
            }
            else{
                if(ComparatorUtils.equals(object.optString("type"), "8")
                    && ComparatorUtils.equals(object.optString("processType"), "1")){
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when op is "fs_main" and cmd is "entry_report". A missing parameter fails the
     * comparison and gives false.
     */
    public boolean isReportEntryRequest(HttpServletRequest request){
        String op = WebUtils.getHTTPRequestParameter(request, "op");
        if (ComparatorUtils.equals(op, "fs_main")) {
            String cmd = WebUtils.getHTTPRequestParameter(request, "cmd");
            if(ComparatorUtils.equals(cmd, "entry_report")){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * The super manager always passes. Any other user needs design privilege on fileName within
     * their template privileges. Errors from looking up the user propagate to the caller.
     */
    public boolean hasFilePrivilege(String userName,String fileName)
        throws Exception
    {
        long userId = UserControl.getInstance().getUser(userName);
        Set templatePrivileges = UserControl.getInstance().getAllTemplatePrivileges(userId);
        if((userId != UserControl.getInstance().getSuperManagerID()) && !FSPrivilegeTools.getInstance().hasDesignPrivilege(fileName, templatePrivileges)){
            return false;
        }
        return true;
    }



    /**
     * @param username
     *
     * @return 返回当前用户没有的数据连接权限，就是需要过滤掉的数据连接。若是无权限控制，则返回空数组。
     * @throws Exception
     */
    public JSONArray getDataSourcePrivilege(String username)
		throws Exception {
        // Returns the connections the user may not use. The result is empty when data-connection
        // authority is switched off or when the user is the root manager.
        PrivilegeManagerProvider manager = PrivilegeManager.getProviderInstance();
        JSONArray resultArray = new JSONArray();
		if (!FSConfig.getProviderInstance().getAuthorizeAttr().isDataConnectionAuthority() ||
				ComparatorUtils.equals(manager.getRootManagerName(), username)) {
			return resultArray;
		}

        long userId = UserControl.getInstance().getUser(username);
        Set dataPrivileges = UserControl.getInstance().getAllDataConnectionPrivilegeNames(userId);
        Iterator iter = DatasourceManager.getProviderInstance().getConnectionNameIterator();
        while (iter.hasNext()) {
		    String dsName = (String) iter.next();
		    // Membership is by exact connection name. Each missing name is added as an object of
		    // the form {"name": dsName}.
		    if (!dataPrivileges.contains(dsName)) {
                JSONObject o = new JSONObject();
                o.put("name", dsName);
                resultArray.put(o);
		    }
		}
		return resultArray;
	}


    /**
     * 过滤用户设计器文件
     *
     * @throws Exception
     */
	public FileNode[] getDesignFilterFile(String username, FileNode[] cacheFiles, ArrayList fileList) throws Exception {
		// The super manager receives cacheFiles unchanged. For other users, the result is
		// everything fileList holds after filterFile runs, so entries the caller already put in
		// fileList are returned as well.
		long userId = UserControl.getInstance().getUser(username);
        if (userId != UserControl.getInstance().getSuperManagerID()) {
    		Set templatePrivileges = UserControl.getInstance().getAllTemplatePrivileges(userId);
            FSPrivilegeTools.getInstance().filterFile(cacheFiles, templatePrivileges, fileList, FSPrivilegeTools.DESIGN);
    		// Copies the raw list into a typed FileNode array. Each element is cast, so a
    		// non-FileNode entry would throw ClassCastException.
    		FileNode[] nodes = new FileNode[fileList.size()];
    		for (int i = 0; i < fileList.size(); i++) {
    			nodes[i] = (FileNode) fileList.get(i);
    		}
    		return nodes;
        }
        return cacheFiles;
	}
	
	/**
	 * Root credentials always go on to the user-name/password provider. Non-root credentials go on
	 * only when the current privilege filter's ID is 1. A missing filter counts as -1, so non-root
	 * logins then fail with a FailResult.
	 */
	public AuthenticateResult doAuthenticate(CommonAuthentication ca) throws Exception {
		PrivilegeFilter filter = PrivilegeManager.getProviderInstance().getPrivilegeFilter();
		int currAuthen = (filter == null ? -1 : filter.getID());
		if (!ca.isRoot() && currAuthen != 1) {
			return new FailResult("No User & Password Exist!");
		}
		
		return AbstractFSAuthService.doAuthenticate(ca, UserNamePassWordFSAuthenticationProvider.getInstance(), true);
	}
}
