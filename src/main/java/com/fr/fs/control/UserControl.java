package com.fr.fs.control;

import com.fr.data.dao.DAOBean;
import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.HomePage;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.UserDAO;
import com.fr.fs.dao.FSDAOManager;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.privilege.PrivilegeManager;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Device;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 平台用户: 增删, 查找, 职务与角色, 权限, 首页
 */
public class UserControl {
    private static final long SUPER_MANAGER_ID = -999L;

    private static UserControl SC = new UserControl();

    public static UserControl getInstance() {
        return SC;
    }

    private UserControl() {
    }

    private UserDAO getDAO() {
        return FSConfig.getProviderInstance().getControl().getUserDAO();
    }

    /**
     * 关联集合里一项的id: 对象的id, 关联对象的id, 或id本身
     */
    public static long toID(Object o) {
        if (o instanceof RelationObject) {
            return ((RelationObject) o).getId();
        }
        return o instanceof DAOBean ? ((DAOBean) o).getId() : ((Number) o).longValue();
    }

    /**
     * 超级管理员(不在平台用户中)的id
     */
    public long getSuperManagerID() {
        return SUPER_MANAGER_ID;
    }

    /**
     * @return 用户id, 超级管理员为getSuperManagerID(), 没有这个用户为-1
     */
    public long getUser(String userName) throws Exception {
        if (ComparatorUtils.equals(userName, PrivilegeManager.getProviderInstance().getRootManagerName())) {
            return SUPER_MANAGER_ID;
        }
        User user = getDAO().findByUserName(userName);
        return user == null ? -1 : user.getId();
    }

    public User getUser(long userID) throws Exception {
        return UserCacheImpl.getInstance().getUserById(userID);
    }

    /**
     * @return 同名用户已存在时为false
     */
    public boolean addUser(User user) throws Exception {
        if (getDAO().findByUserName(user.getUsername()) != null) {
            return false;
        }
        getDAO().save(user);
        UserCacheImpl.getInstance().addNoRoleUser(user.getId());
        return true;
    }

    /**
     * 删除用户, 先去掉他的职务与角色
     */
    public boolean deleteUser(long userID) throws Exception {
        if (getUser(userID) != null) {
            for (CustomRole role : new ArrayList<CustomRole>(getSRoles(userID))) {
                getDAO().removeSRole(userID, role);
            }
            getDAO().removeJob(userID);
        }
        boolean result = getDAO().deleteByID(userID);
        UserCacheImpl.getInstance().removeCache(userID);
        return result;
    }

    public List<User> findAllUser() throws Exception {
        return getDAO().findAllSortByUserName();
    }

    public List<User> findAllUserWithoutSort() throws Exception {
        return getDAO().findAll();
    }

    /**
     * 用户的职务, 每项为RelationObject, 按Department.class与Post.class取id
     */
    public Set getJobs(long userID) throws Exception {
        Set jobs = getDAO().getJobSet(userID);
        return jobs == null ? new HashSet() : jobs;
    }

    public Set<CustomRole> getSRoles(long userID) throws Exception {
        return UserCacheImpl.getInstance().getSRoles(userID);
    }

    /**
     * 给用户加一个职务(部门+岗位)
     */
    public boolean addDepartmentAndPost2User(long userID, long departmentID, long postID) throws Exception {
        RelationObject job = RelationObject.getInstance(departmentID, com.fr.data.dao.ClassArrayKey.getInstance(new Class[]{Department.class, Post.class}),
                new DAOBean[]{new Department(departmentID, null, null, -1), new Post(postID)}, false);
        boolean result = getDAO().addJob(userID, job);
        CompanyRoleControl control = CompanyRoleControl.getInstance();
        UserCacheImpl.getInstance().cacheJob(userID, getRoleID(control.getJRole(departmentID, postID)),
                getRoleID(control.getJRole(departmentID, control.getPostAllID())));
        return result;
    }

    private long getRoleID(List roles) {
        return roles == null || roles.isEmpty() ? -1 : ((CompanyRole) roles.get(0)).getId();
    }

    /**
     * 用户的职务, 每个为部门显示名接着岗位名, 以","相连
     */
    public String getUserDP(long userID) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = getJobs(userID).iterator(); it.hasNext(); ) {
            RelationObject job = (RelationObject) it.next();
            sb.append(sb.length() == 0 ? "" : ",")
                    .append(DepartmentControl.getInstance().getDepartmentShowName(((Long) job.getValue(Department.class)).longValue(), ","))
                    .append(PostControl.getInstance().getPostName(((Long) job.getValue(Post.class)).longValue()));
        }
        return sb.toString();
    }

    public boolean hasModulePrivilege(long userID, long moduleID) {
        return userID == SUPER_MANAGER_ID || UserCacheImpl.getInstance().containModulePrivilege(userID, moduleID);
    }

    public Set getAllTemplatePrivileges(long userID) throws Exception {
        return UserCacheImpl.getInstance().getAllTemplatePrivileges(userID);
    }

    /**
     * 用户可用的数据连接名
     */
    public Set<String> getAllDataConnectionPrivilegeNames(long userID) throws Exception {
        Set<String> names = new HashSet<String>();
        for (RoleDataConnectionPrivilege p : UserCacheImpl.getInstance().getAllDataConnectionPrivileges(userID)) {
            if (p.getView() > 0) {
                names.add(p.getName());
            }
        }
        return names;
    }

    /**
     * 用户可管理的企业角色(带部门名与岗位名)与自定义角色; 超级管理员为全部, 其他用户按其部门与企业角色权限
     */
    public JSONArray getAllDepAndCRoleInfo(long userID) throws Exception {
        JSONArray array = new JSONArray();
        boolean isRoot = userID == SUPER_MANAGER_ID;
        Set<RoleDepAndCRolePrivilege> privileges = isRoot ? null : UserCacheImpl.getInstance().getAllDepAndCRolePrivileges(userID);
        List roles = FSConfig.getProviderInstance().getControl().getCompanyRoleDAO().findAll();
        for (int i = 0; i < roles.size(); i++) {
            CompanyRole role = (CompanyRole) roles.get(i);
            if (isRoot || canManage(privileges, role)) {
                JSONObject jo = role.createJSONConfig();
                jo.put("departmentname", DepartmentControl.getInstance().getDepartmentShowName(role.getDepartmentId(), ","));
                jo.put("postname", PostControl.getInstance().getPostName(role.getPostId()));
                array.put(jo);
            }
        }
        if (isRoot) {
            List customRoles = CustomRoleControl.getInstance().getAllCustomRole();
            for (int i = 0; i < customRoles.size(); i++) {
                array.put(((CustomRole) customRoles.get(i)).createJSONConfig());
            }
        }
        return array;
    }

    private boolean canManage(Set<RoleDepAndCRolePrivilege> privileges, CompanyRole role) {
        for (RoleDepAndCRolePrivilege p : privileges) {
            if ((p.getType() == 1 && p.getDeporcroleid() == role.getDepartmentId()) || (p.getType() == 2 && p.getDeporcroleid() == role.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有用户的信息, isMail时跳过没有邮箱的用户
     */
    public JSONArray getAllMailUser(Boolean isMail) throws Exception {
        JSONArray array = new JSONArray();
        List<User> users = findAllUser();
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if (!(Boolean.TRUE.equals(isMail) && StringUtils.isBlank(user.getEmail()))) {
                array.put(user.createUnEditInfoJSONConfig());
            }
        }
        return array;
    }

    /**
     * 用户在该设备上的首页: 按次序第一个有查看权限的首页, 没有则用平台默认首页; checkTimestamp不为空时加在地址后面, 免得取到缓存
     */
    public String getHomePageURL(long userID, String checkTimestamp, Device device) throws Exception {
        List<HomePage> pages = new ArrayList<HomePage>(FSDAOManager.createSession().list(HomePage.class));
        Collections.sort(pages, new Comparator<HomePage>() {
            public int compare(HomePage a, HomePage b) {
                return a.getSortindex() < b.getSortindex() ? -1 : (a.getSortindex() == b.getSortindex() ? 0 : 1);
            }
        });
        String url = FSConfig.getProviderInstance().getSystemAttr().getHomePageURL(device);
        for (int i = 0; i < pages.size(); i++) {
            HomePage page = pages.get(i);
            if (StringUtils.isNotBlank(page.getUrl(device)) && (userID == SUPER_MANAGER_ID || UserCacheImpl.getInstance().containHomePagePrivilege(userID, page.getId()))) {
                url = page.getUrl(device);
                break;
            }
        }
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(checkTimestamp)) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + "checkTimestamp=" + URLEncoder.encode(checkTimestamp, "UTF-8");
        }
        return url == null ? StringUtils.EMPTY : url;
    }
}
