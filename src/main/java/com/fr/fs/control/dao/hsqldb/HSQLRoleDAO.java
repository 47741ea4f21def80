package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DAOHashSet;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.MToMRelationFCMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.PlatformManageModule;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.dao.PlatformDataAccessObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 企业角色与自定义角色的权限读写: 子类给出角色类、各权限类与它们的关系
 */
public abstract class HSQLRoleDAO extends PlatformDataAccessObject {

    protected abstract RelationFCMapper getEntryRelation();

    protected abstract RelationFCMapper getESRelation();

    protected abstract RelationFCMapper getDepAndCroleRelation();

    protected abstract RelationFCMapper getModuleRelation();

    protected abstract RelationFCMapper getHomePageRelation();

    protected abstract RelationFCMapper getTemplateRelation();

    protected abstract RelationFCMapper getDataConnectionRelation();

    protected abstract RelationFCMapper getRelationFCMapperWithPlateName(String plateName);

    protected abstract Class getRoleClass();

    protected abstract Class getRoleEntryPrivilegeClass();

    protected abstract Class getRoleESPrivilegeClass();

    protected abstract Class getRoleDepAndCrolePrivilegeClass();

    protected abstract Class getRoleModulePrivilegeClass();

    protected abstract Class getRoleHomePagePrivilegeClass();

    protected abstract Class getRoleTemplatePrivilegeClass();

    protected abstract Class getRoleDataConnectionPrivilegeClass();

    /**
     * 刷新角色缓存里入口权限的次序
     */
    protected abstract void cache4Sort(long roleID, int moveType, long minorID, long moveTargetID);

    public Set findEntryPrivileges(long roleID) throws Exception {
        return findSet(roleID, getEntryRelation());
    }

    public boolean updateEntryPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception {
        return updatePrivileges(roleID, getEntryRelation(), getRoleEntryPrivilegeClass(), addPrivileges, removePrivileges);
    }

    public Set findESPrivileges(long roleID) throws Exception {
        return findSet(roleID, getESRelation());
    }

    public boolean updateESPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception {
        return updatePrivileges(roleID, getESRelation(), getRoleESPrivilegeClass(), addPrivileges, removePrivileges);
    }

    public Set findDepAndCRolePrivileges(long roleID) throws Exception {
        return findSet(roleID, getDepAndCroleRelation());
    }

    public boolean updateDepAndCRolePrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception {
        return updatePrivileges(roleID, getDepAndCroleRelation(), getRoleDepAndCrolePrivilegeClass(), addPrivileges, removePrivileges);
    }

    public Set findModulePrivileges(long roleID) throws Exception {
        return findSet(roleID, getModuleRelation());
    }

    public boolean updateModulePrivileges(long roleID, List<RoleModulePrivilege> addPrivileges, List<RoleModulePrivilege> removePrivileges) throws Exception {
        // 升级留下的角色与模块的关联每次启动都写回模块权限, 去掉权限时关联一并去掉
        DAOHashSet links = new DAOHashSet(createSession(), new MToMRelationFCMapper("modulePrivileges", PlatformManageModule.class), getRoleClass(), new Long(roleID));
        for (int i = 0; removePrivileges != null && i < removePrivileges.size(); i++) {
            links.remove(new Long(removePrivileges.get(i).getModuleid()));
        }
        return updatePrivileges(roleID, getModuleRelation(), getRoleModulePrivilegeClass(), addPrivileges, removePrivileges);
    }

    public Set findHomePagePrivileges(long roleID) throws Exception {
        return findSet(roleID, getHomePageRelation());
    }

    public boolean updateHomePagePrivileges(long roleID, List<RoleHomePagePrivilege> addPrivileges, List<RoleHomePagePrivilege> removePrivileges) throws Exception {
        return updatePrivileges(roleID, getHomePageRelation(), getRoleHomePagePrivilegeClass(), addPrivileges, removePrivileges);
    }

    public Set findTemplatePrivileges(long roleID) throws Exception {
        return findSet(roleID, getTemplateRelation());
    }

    public boolean updateTemplatePrivileges(long roleID, List<RoleTemplatePrivilege> addPrivileges, List<RoleTemplatePrivilege> removePrivileges) throws Exception {
        return updatePrivileges(roleID, getTemplateRelation(), getRoleTemplatePrivilegeClass(), addPrivileges, removePrivileges);
    }

    public Set findDataConnectionPrivileges(long roleID) throws Exception {
        return findSet(roleID, getDataConnectionRelation());
    }

    public boolean updateDataConnectionPrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception {
        return updatePrivileges(roleID, getDataConnectionRelation(), getRoleDataConnectionPrivilegeClass(), addPrivileges, removePrivileges);
    }

    /**
     * 模块(plate)的权限是角色与模块对象的关联
     */
    public Set findPrivilegesWithPlateName(long roleID, String plateName) throws Exception {
        return findSet(roleID, getRelationFCMapperWithPlateName(plateName));
    }

    public boolean updatePrivilegesWithPlateName(long roleID, List<RoleEntryPrivilege> addPrivileges,
                                                 List<RoleEntryPrivilege> removePrivileges, String plateName) throws Exception {
        if (roleID < 0) {
            return false;
        }
        DataAccessObjectSession session = null;
        try {
            session = createSession();
            session.beginTransaction();
            DAOHashSet set = new DAOHashSet(session, getRelationFCMapperWithPlateName(plateName), getRoleClass(), new Long(roleID));
            for (int i = 0; removePrivileges != null && i < removePrivileges.size(); i++) {
                set.remove(PlateFactory.createPrivilegeObject4Plate(removePrivileges.get(i).getEntryid(), plateName));
            }
            for (int i = 0; addPrivileges != null && i < addPrivileges.size(); i++) {
                set.add(PlateFactory.createPrivilegeObject4Plate(addPrivileges.get(i).getEntryid(), plateName));
            }
            session.commit();
            return true;
        } catch (Exception e) {
            rollbackSession(session);
            throw e;
        } finally {
            closeSession(session);
        }
    }

    /**
     * 入口节点移动后, 刷新缓存中该角色入口权限的次序
     */
    public void sortEntryPrivileges(long roleID, int moveType, long minorID, long moveTargetID) {
        cache4Sort(roleID, moveType, minorID, moveTargetID);
    }

    private Set findSet(long roleID, RelationFCMapper mapper) throws Exception {
        if (roleID < 0) {
            return null;
        }
        return new DAOHashSet(createSession(), mapper, getRoleClass(), new Long(roleID)).toSet();
    }

    /**
     * 先删去与要删除或要新增的权限同一对象(入口, 模块, 路径...)的旧权限, 再存入新增的权限, 相同对象的权限即被覆盖
     */
    private boolean updatePrivileges(long roleID, RelationFCMapper mapper, Class privilegeClass,
                                     List addItems, List removeItems) throws Exception {
        if (roleID < 0) {
            return false;
        }
        List adds = createPrivileges(privilegeClass, addItems);
        Set keys = new HashSet();
        List removes = createPrivileges(privilegeClass, removeItems);
        removes.addAll(adds);
        for (int i = 0; i < removes.size(); i++) {
            keys.add(keyOf(removes.get(i)));
        }
        DataAccessObjectSession session = null;
        try {
            session = createSession();
            session.beginTransaction();
            if (session.load(getRoleClass(), roleID) == null) {
                throw new RuntimeException("The role don't exist!");
            }
            DAOHashSet set = new DAOHashSet(session, mapper, getRoleClass(), new Long(roleID));
            for (Iterator it = set.toSet().iterator(); it.hasNext(); ) {
                Object privilege = it.next();
                if (keys.contains(keyOf(privilege))) {
                    set.remove(privilege);
                }
            }
            for (int i = 0; i < adds.size(); i++) {
                set.add(adds.get(i));
            }
            session.commit();
            return true;
        } catch (Exception e) {
            rollbackSession(session);
            throw e;
        } finally {
            closeSession(session);
        }
    }

    /**
     * 入口与ES权限由EntryTypeAndID给出, 部门与企业角色权限为"类型+id"的字符串, 数据连接权限为连接名,
     * 其余为同类的权限对象
     */
    private static List createPrivileges(Class privilegeClass, List items) throws Exception {
        List privileges = new ArrayList();
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            Object privilege = privilegeClass.newInstance();
            if (privilege instanceof RoleEntryPrivilege) {
                EntryTypeAndID entry = (EntryTypeAndID) item;
                RoleEntryPrivilege p = (RoleEntryPrivilege) privilege;
                p.setType(entry.getType());
                p.setEntryid(entry.getId());
                p.setView(entry.getView());
                p.setAuthorized(entry.getAuthorized());
                p.setEdit(entry.getEdit());
            } else if (privilege instanceof RoleESPrivilege) {
                ((RoleESPrivilege) privilege).setType(((EntryTypeAndID) item).getType());
                ((RoleESPrivilege) privilege).setEntryID(((EntryTypeAndID) item).getId());
            } else if (privilege instanceof RoleDepAndCRolePrivilege) {
                ((RoleDepAndCRolePrivilege) privilege).setType(Integer.parseInt(((String) item).substring(0, 1)));
                ((RoleDepAndCRolePrivilege) privilege).setDeporcroleid(Long.parseLong(((String) item).substring(1)));
            } else if (privilege instanceof RoleDataConnectionPrivilege) {
                ((RoleDataConnectionPrivilege) privilege).setName((String) item);
                ((RoleDataConnectionPrivilege) privilege).setView(1);
            } else if (privilege instanceof RoleModulePrivilege) {
                ((RoleModulePrivilege) privilege).setModuleid(((RoleModulePrivilege) item).getModuleid());
                ((RoleModulePrivilege) privilege).setView(((RoleModulePrivilege) item).getView());
                ((RoleModulePrivilege) privilege).setAuthorized(((RoleModulePrivilege) item).getAuthorized());
            } else if (privilege instanceof RoleHomePagePrivilege) {
                ((RoleHomePagePrivilege) privilege).setHomePageId(((RoleHomePagePrivilege) item).getHomePageId());
                ((RoleHomePagePrivilege) privilege).setView(((RoleHomePagePrivilege) item).getView());
            } else {
                RoleTemplatePrivilege template = (RoleTemplatePrivilege) item;
                RoleTemplatePrivilege p = (RoleTemplatePrivilege) privilege;
                p.setPath(template.getPath());
                p.setPage(template.getPage());
                p.setWrite(template.getWrite());
                p.setDesign(template.getDesign());
            }
            privileges.add(privilege);
        }
        return privileges;
    }

    /**
     * 权限所针对的对象, 同一角色对同一对象只有一条权限
     */
    private static String keyOf(Object privilege) {
        if (privilege instanceof RoleEntryPrivilege) {
            return ((RoleEntryPrivilege) privilege).getType() + ":" + ((RoleEntryPrivilege) privilege).getEntryid();
        } else if (privilege instanceof RoleESPrivilege) {
            return ((RoleESPrivilege) privilege).getType() + ":" + ((RoleESPrivilege) privilege).getEntryID();
        } else if (privilege instanceof RoleDepAndCRolePrivilege) {
            return ((RoleDepAndCRolePrivilege) privilege).getType() + ":" + ((RoleDepAndCRolePrivilege) privilege).getDeporcroleid();
        } else if (privilege instanceof RoleDataConnectionPrivilege) {
            return ((RoleDataConnectionPrivilege) privilege).getName();
        } else if (privilege instanceof RoleModulePrivilege) {
            return String.valueOf(((RoleModulePrivilege) privilege).getModuleid());
        } else if (privilege instanceof RoleHomePagePrivilege) {
            return String.valueOf(((RoleHomePagePrivilege) privilege).getHomePageId());
        }
        return ((RoleTemplatePrivilege) privilege).getPath();
    }
}
