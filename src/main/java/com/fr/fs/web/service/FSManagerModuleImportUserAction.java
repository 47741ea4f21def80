/*
 * Handles the "importUser" command. It reads users from a named data set, using column indexes
 * sent as JSON, and stores them with their departments, posts and custom roles. A first request
 * may stop early with a "query" message that asks the client to confirm wiping everything. This
 * happens when the encryption settings differ or when the data set is a recursion tree. With
 * clearall confirmed, clearTables runs first. Rows whose user name already exists are still
 * linked, then cached in UserCacheImpl as duplicates. A later request with "override" deletes and
 * re-imports each of them. Tree department ids come from deparIdMap, which persists on the
 * instance until clearTables empties it.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.base.TableData;
import com.fr.data.impl.RecursionDataModel;
import com.fr.data.impl.RecursionTableData;
import com.fr.file.DatasourceManager;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.DepartmentCacheImpl;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.cache.tabledata.TableDataUser;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.DepartmentControl;
import com.fr.fs.control.PostControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 导入人员。
 */
public class FSManagerModuleImportUserAction extends ActionNoSessionCMD {
	/**
	 * Parent marker that genIdFromString maps to id -1; null or empty parent values are normalized
	 * to it.
	 */
	private String ROOT = "-1";
	/**
	 * Base for generated department ids, so the first new mark gets 0 + 10 = 10.
	 */
	private static final long ID_FOR_FIX = 10;
	/**
	 * 部门标识字段值 -> 生成的部门ID
	 */
	private Map<String , Long> deparIdMap = new HashMap<String , Long>();

	public String getCMD() {
		return "importUser";
	}

	/**
	 * 权限报错的时候 , 对于非管理员直接抛异常
	 *
	 * @param req http请求
	 * @param res http响应
	 * @throws Exception 异常
	 */
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		// Only users holding module privilege 3 may import; any other user gets
		// NoPrivilegeException before a parameter is read.
		long userID = ServiceUtils.getCurrentUserID(req);
		if (!UserControl.getInstance().hasModulePrivilege(userID, 3L)) {
			throw new NoPrivilegeException();
		}
		String userListString = WebUtils.getHTTPRequestParameter(req, "res");
		String override = WebUtils.getHTTPRequestParameter(req, "override");
		PrintWriter pw = WebUtils.createPrintWriter(res);
		JSONObject jso = new JSONObject();
		// Any non-null override value, even "false", picks the overwrite branch; it re-imports the
		// list cached by an earlier request and ignores "res".
		if (override != null) {
			List<TableDataUser> list = UserCacheImpl.getInstance().getDuplicatedUsers();
			//覆盖导入
			jso.put("success", updateHSQLUsers(list));
		} else {
			JSONObject imJSO = new JSONObject(userListString);
			String warning = null;

			boolean hasDuplicated = false;

			//获取tabledata对象
			String dsName = imJSO.optString("dsName", "");
			TableData tableData = DatasourceManager.getProviderInstance().getTableData(dsName);

			if (tableData != null) {
				// When needQuery returns true it has already put a "query" text into jso and
				// nothing is imported, so the client can confirm and resend with clearall=true.
				if (!needQuery(req, tableData, imJSO, jso)) {
					List<TableDataUser> list = getImportUsers(imJSO, tableData);

					//重新分析树
					DepartmentCacheImpl.getInstance().reInit();

					//不为空就提示
					if (!list.isEmpty()) {
						hasDuplicated = true;
						// This cached list is what a later override request deletes and imports
						// again.
						UserCacheImpl.getInstance().setDuplicatedUsers(list);
						warning = getDuplicatedInfo(list);
					}
					// warnings is null when no duplicate was found.
					jso.put("hasDuplicated", hasDuplicated).put("warnings", warning);
				}
			} else {
				jso.put("error", Inter.getLocText("FS-Admin-Can_not_find_Data_Connection", WebUtils.getLocale(req)));
			}
		}
		// The reply is one JSON object holding success, query, hasDuplicated with warnings, or
		// error.
		pw.write(jso.toString());
		pw.flush();
		pw.close();
	}

	/**
	 * 是否需要提示
	 *
	 * @param req HttpServlet请求
	 * @param tableData 数据集
	 * @param imJSO 请求传递过来的参数
	 * @param res 返回的JSONObject对象
	 * @return true-需要提示
	 */
	private boolean needQuery(HttpServletRequest req, TableData tableData, JSONObject imJSO, JSONObject res) throws Exception {
		String clearallStr = WebUtils.getHTTPRequestParameter(req, "clearall");
		boolean clearall = false;
		if (clearallStr != null) {
			// Boolean.valueOf gives true only for "true" in any letter case; other values keep
			// clearall false.
			clearall = Boolean.valueOf(clearallStr);
		}

		// An encryption change is checked before the tree case; with clearall it clears all
		// tables, applies the new settings and writes FSConfig, then the import goes on.
		if (isEncryptChanged(imJSO)) {
			if (clearall) {
				//remove all
				clearTables();
				HSQLDBDAOControl.getInstance().parseJSON(imJSO);
				FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance());
			} else {
				res.put("query",Inter.getLocText("FS-Admin-Modify_Secret_Will_Remove_User", WebUtils.getLocale(req)));
				return true;
			}

		} else if (tableData instanceof RecursionTableData) {
			//递归结构，询问
			if (clearall) {
				//remove
				clearTables();
			} else {
				res.put("query", Inter.getLocText("FS-Admin-Use_Tree_Will_Remove_User", WebUtils.getLocale(req)));
				return true;
			}
		}

		// false means the import may proceed: nothing needed confirming, or the clearing has
		// already been done.
		return false;
	}

	/**
	 * A missing request encrypt reads as -1, so it differs from any stored mode. When both modes
	 * are 1, the myencrypt strings decide. For example, request 1/"a" against stored 1/"b" counts
	 * as changed.
	 */
	private boolean isEncryptChanged(JSONObject res) throws Exception{
		int encrypt = res.optInt("encrypt", -1);
		String myencrypt = res.optString("myencrypt", "");

		JSONObject jso = HSQLDBDAOControl.getInstance().getPv().toJSONObject();
		int pencrypt = jso.getInt("encrypt");
		if (encrypt != pencrypt) {
			return true;
		} else {
			if (encrypt == 1) {
				return !ComparatorUtils.equals(myencrypt, jso.getString("myencrypt"));
			}
			return false;
		}
	}

	/**
	 * Column indexes of -1 mean the field is not mapped. Each row with a non-empty user name is
	 * built into a user and saved. The returned list holds users whose name already existed.
	 */
	private List getImportUsers(JSONObject imJSO, TableData tableData) throws Exception {
		List<TableDataUser> list = new ArrayList<TableDataUser>();
		if (!imJSO.has("dsName")) {
			return list;
		}
		Calculator calculator = Calculator.createCalculator();
		DataModel dataModel = tableData.createDataModel(calculator);

		TableDataUser user;
		Department department;
		Post post;
		int userNameIdx = imJSO.optInt("userName", -1);
		int passwordIdx = imJSO.optInt("password", -1);
		int nameIdx = imJSO.optInt("name", -1);
		int emailNameIdx = imJSO.optInt("email", -1);
		int mobileNameIdx = imJSO.optInt("mobile", -1);

		int departmentNameIdx = imJSO.optInt("department", -1);
		int postNameIdx = imJSO.optInt("post", -1);
		int roleNameIdx = imJSO.optInt("role", -1);

		int rowCount = dataModel.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			user = initUserFormDS(dataModel, row, userNameIdx, passwordIdx, nameIdx, emailNameIdx, mobileNameIdx);
			if(user == null){
				continue;
			}
			department = null;
			post = null;
			// Department and post are read only when both columns are mapped; either one alone is
			// ignored.
			if (departmentNameIdx > -1 && postNameIdx > -1) {
				Object obj = dataModel.getValueAt(row, departmentNameIdx);
				Object obj1 = dataModel.getValueAt(row, postNameIdx);
				String departmentName = obj != null ? obj.toString() : "";
				String postName = obj1 != null ? obj1.toString() : "";
				department = initDepartment(tableData, dataModel, row, user, department, departmentName);
				post = initPosition(user, post, postName);
			}
			if (roleNameIdx > -1) {
				Object obj = dataModel.getValueAt(row, roleNameIdx);
				String roleName = obj != null ? obj.toString() : "";
				if (StringUtils.isNotEmpty(roleName)) {
					user.setRoleValue(roleName);
				}
			}

			//保存数据
			if (!importUser2HSQL(user, department, post)) {
				list.add(user);
			}
		}

		return list;
	}

	/**
	 * Returns the incoming post, which is null from getImportUsers, when the name is empty;
	 * otherwise an existing post of the same name replaces the new one when addPost refuses it.
	 */
	private Post initPosition(TableDataUser user, Post post, String postName) throws Exception {
		//是否有导入岗位
		if (StringUtils.isNotEmpty(postName)) {
			post = new Post(postName, "");
			if (!PostControl.getInstance().addPost(post)) {
				//导入的岗位已经存在，获取已经存在的岗位
				post = PostControl.getInstance().getPostByName(postName);
			}
			user.setPostValue(postName);
		}
		return post;
	}

	private Department initDepartment(TableData tableData, DataModel dataModel,
	                                  int recurRow, TableDataUser user,
	                                  Department department, String departmentName) throws Exception {
		//是否有导入部门
		if (StringUtils.isNotEmpty(departmentName)) {
			// Outside recursion tables the department keeps id -1; tree rows get id and parent id
			// from the mark columns before addDepartment.
			department = new Department(departmentName, "", -1);
			if (tableData instanceof RecursionTableData) {
				RecursionTableData recurTableData = (RecursionTableData) tableData;
				generateRecursionDepartment(department, recurTableData, (RecursionDataModel) dataModel, recurRow);
			}

			DepartmentControl.getInstance().addDepartment(department);
			user.setDepartmentValue(departmentName);
		}

		return department;
	}

	/**
	 * The user name column is read even when its index is -1. Null cells become "", and a user
	 * with an empty name yields null so the row is skipped. The new user starts with id -1.
	 */
	private TableDataUser initUserFormDS(DataModel dm, int row, int userNameIdx, int passwordIdx, int nameIdx, int emailNameIdx, int mobileNameIdx) throws TableDataException {
		Object obj = dm.getValueAt(row, userNameIdx);
		String userName = obj != null ? obj.toString() : "";

		if(StringUtils.isEmpty(userName)){
			return null;
		}

		//获取密码
		obj = dm.getValueAt(row, passwordIdx);
		String password = obj != null ? obj.toString() : "";
		TableDataUser user = new TableDataUser(-1, userName, password);

		//get name
		if (nameIdx > -1) {
			obj = dm.getValueAt(row, nameIdx);
			String name = obj != null ? obj.toString() : "";
			user.setName(name);
		}

		//get emailName
		if (emailNameIdx > -1) {
			obj = dm.getValueAt(row, emailNameIdx);
			String emailName = obj != null ? obj.toString() : "";
			user.setEmail(emailName);
		}

		//get mobileNameIndex
		if (mobileNameIdx > -1) {
			obj = dm.getValueAt(row, mobileNameIdx);
			String mobileName = obj != null ? obj.toString() : "";
			user.setMobile(mobileName);
		}
		return user;
	}

	/**
	 * If addUser fails, the existing account's id is looked up by name, so the department, post
	 * and role links below target that account.
	 */
	private boolean importUser2HSQL(TableDataUser user, Department department, Post post) throws Exception {
		//保存用户
		User realUser = user.getUser();
		boolean added = UserControl.getInstance().addUser(realUser);
		if (!added) {
			//存在同名帐户，则获取用户，后面关联部门、岗位、职务
			realUser.setId(UserControl.getInstance().getUser(user.getUserName()));
		}
		//关联部门与岗位
		if (department != null && post != null) {
			//保存部门岗位组合
			CompanyRole role = new CompanyRole(post.getId(), department.getId(), null);
			CompanyRoleControl.getInstance().addCompanyRole(role);
			// An exception from linking, such as a repeated link, is swallowed so the row still
			// finishes.
			try {
				//保存部门岗位到用户的关联关系
				UserControl.getInstance().addDepartmentAndPost2User(realUser.getId(),
						department.getId(), post.getId());
			} catch (Exception e) {
				//不考虑相同的关联关系
			}
		}

		String roleName = user.getRoleValue();
		if (StringUtils.isNotEmpty(roleName)) {
			CustomRole cr = CustomRoleControl.getInstance().findByCustomRoleName(roleName);
			try {
				if (cr == null) {
					//角色不存在，新增角色。
					cr = new CustomRole(roleName, "");
					// Users are added to a new role only when creating it succeeded.
					if (CustomRoleControl.getInstance().addCustomRole(cr)) {
						CustomRoleControl.getInstance().addUsers(cr.getId(), new long[]{realUser.getId()});
					}
				} else {
					//角色存在，则添加角色用户关联关系
					CustomRoleControl.getInstance().addUsers(cr.getId(), new long[]{realUser.getId()});
				}
			} catch (Exception e) {
				//不考虑相同的关联关系
			}
		}

		// true only for a newly added user; this decides whether the caller reports a duplicate.
		return added;
	}

	private void generateRecursionDepartment(Department department,
	                                         RecursionTableData recurTableData,
	                                         RecursionDataModel dataModel, int recurRow) throws Exception {
		int markIndex = recurTableData.getMarkFieldIndex();
		int pmarkIndex = recurTableData.getParentmarkFieldIndex();

		// Without a parent mark column, the parent comes from the data model. For example, mark
		// "A" with an empty parent gives pid -1 and id genIdFromString("A").
		String markValue = dataModel.getValueAt(recurRow, markIndex).toString();
		String parentValue = null;
		if (pmarkIndex < 0) {
			//不存在父标识
			parentValue = dataModel.getParentValue(recurRow);
		} else {
			Object obj = dataModel.getValueAt(recurRow, pmarkIndex);
			parentValue = obj == null ? ROOT : obj.toString();
		}

		if (StringUtils.isEmpty(parentValue)) {
			parentValue = ROOT;
		}

		// A parent's id is allocated when first seen, even before its own row, so child and parent
		// rows agree on it.
		long departmentID = genIdFromString(markValue);
		long parentID = genIdFromString(parentValue);

		department.setId(departmentID);
		department.setPid(parentID);

	}

	/**
	 * With an empty map, "A" gets 10 and "B" gets 11, and "A" again returns 10. The loop steps
	 * past ids already assigned. ROOT returns -1 and is never stored.
	 */
	private long genIdFromString(String mkey) {
		//root
		if (ComparatorUtils.equals(mkey, ROOT)) {
			return -1;
		}

		Long id = deparIdMap.get(mkey);
		if (id == null) {

			//去掉冲突和保留字段
			long nextId = (deparIdMap.size() + ID_FOR_FIX);
			while (deparIdMap.containsValue(new Long(nextId))) {
				nextId++;
			}
			deparIdMap.put(mkey, new Long(nextId));

			return nextId;
		}

		return id;
	}

	/**
	 * Shows at most three names joined by localized commas, then "...(" with the localized total
	 * and count ")". Five duplicates show three names and a total of 5.
	 */
	private String getDuplicatedInfo(List<TableDataUser> list) {
		StringBuilder sb = new StringBuilder();
		if (list.isEmpty()) {
			return sb.toString();
		}

		sb.append(Inter.getLocText("FS-User-Duplicated_Username"));
		int i = 0;
		int len = list.size() > 3 ? 3 : list.size();
		for (i = 0; i < len; i++) {
			TableDataUser tdue = list.get(i);
			sb.append(tdue.getUserName());
			if (i != len - 1) {
				sb.append(Inter.getLocText("FS-Frame-Simple_Comma"));
			}
		}
		sb.append("...(");
		sb.append(Inter.getLocText("FS-Generic-Page_Total")).append(list.size()).append(Inter.getLocText("FS-Generic-Simple_Ge"));
		sb.append(")");
		return sb.toString();
	}

	//覆盖hsql users
	private boolean updateHSQLUsers(List<TableDataUser> list) throws Exception {
		boolean suc = true;
		for (TableDataUser user : list) {
			//覆盖
			UserControl.getInstance().deleteUser(user.getId());
			importDuplicatedUser2HSQL(user);
		}

		return suc;
	}

	/**
	 * The post is built whenever a department value exists; departments get id -1 here, since tree
	 * ids are not rebuilt.
	 */
	private boolean importDuplicatedUser2HSQL(TableDataUser user) throws Exception {
		String dp = user.getDepartmentValue();
		Department department = null;
		Post post = null;
		if (StringUtils.isNotEmpty(dp)) {
			post = new Post(user.getPostValue(), "");
			department = new Department(dp, "", -1);

			DepartmentControl.getInstance().addDepartment(department);

			if (!PostControl.getInstance().addPost(post)) {
				//导入的岗位已存在，获取已存在的岗位
				post = PostControl.getInstance().getPostByName(post.getPostname());
			}
		}
		return importUser2HSQL(user, department, post);
	}

	/**
	 * 清空数据库
	 *
	 * @throws Exception
	 */
	private void clearTables() throws Exception {
		//清空用户
		List<User> userList = UserControl.getInstance().findAllUserWithoutSort();
		if (userList != null) {
			int s = userList.size();
			for (int i = 0; i < s; i++) {
				User user = userList.get(i);
				UserControl.getInstance().deleteUser(user.getId());
			}
		}
		//清空部门
		Long[] pids = DepartmentControl.getInstance().getDpidsByPid(-1);
		if (pids != null) {
			int s = pids.length;
			for (int i = 0; i < s; i++) {
				long pid = pids[i];
				DepartmentControl.getInstance().deleteDepartment(pid);
			}
		}

		//清空岗位
		List<Post> postList = PostControl.getInstance().getAllPost(false);
		if (postList != null) {
			int s = postList.size();
			for (int i = 0; i < s; i++) {
				Post post = postList.get(i);
				PostControl.getInstance().deletePost(post.getId());
			}
		}

		//清空角色
		List<CustomRole> customRoleList = CustomRoleControl.getInstance().getAllCustomRole();
		if (customRoleList != null) {
			int s = customRoleList.size();
			for (int i = 0; i < s; i++) {
				CustomRole customRole = customRoleList.get(i);
				CustomRoleControl.getInstance().deleteCustomRole(customRole.getId());
			}
		}
		// Resetting the map restarts generated department ids at 10.
		deparIdMap.clear();
	}

}
