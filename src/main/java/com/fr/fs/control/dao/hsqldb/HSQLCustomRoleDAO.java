/*
 * Stores CustomRole rows, found by id or by name, and their user membership through
 * DataAccessObjectSession. It also supplies the HSQLRoleDAO base with the custom-role privilege
 * classes and relation mappers. Membership is read and changed through a DAOHashSet bound to the
 * role's user relation. deleteByID and addOrRemoveUsers run in explicit transactions that roll
 * back and rethrow on failure, while the other methods make a single session call. cache4Sort
 * forwards entry-privilege reordering to the custom role cache.
 */
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DAOHashSet;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.OToMRelationFCMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CustomRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CustomRoleESPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleModulePrivilege;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.control.dao.CustomRoleDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HSQLCustomRoleDAO extends HSQLRoleDAO implements CustomRoleDAO{
    /**
     * Created on the first getInstance call and reused afterwards, and the private constructor
     * keeps other code from making more instances.
     */
    private static HSQLCustomRoleDAO SC;
    /**
     * The name column shared by updateRoleName and findByRoleName.
     */
    public static final String FIELD_ROLENAME = "rolename";

    public static HSQLCustomRoleDAO getInstance(){
        if(SC == null){
            SC = new HSQLCustomRoleDAO();
        }
        return SC;
    }

    private HSQLCustomRoleDAO(){
        super();
    }

    public void save(CustomRole role) throws Exception{
        DataAccessObjectSession session = createSession();
        session.save(role);
    }

    public boolean delete(CustomRole role) throws Exception{
        if(role == null){
            return false;
        }
        return this.deleteByID(role.getId());
    }

    /**
     * Negative ids return false. Foreign key checks are off only during the transactional delete
     * and are restored in finally, and a failure rolls back and then rethrows.
     */
    public boolean deleteByID(long roleId) throws Exception {
        if(roleId < 0){
            return false;
        }
        DataAccessObjectSession session = null;
        try{
            session = createSession();
            session.beginTransaction();
            session.setForeignKeyChecks(0);
            boolean result = session.deleteByPrimaryKey(CustomRole.class, roleId);
            session.commit();
            return result;
        }catch(Exception exp){
            rollbackSession(session);
            throw exp;
        }finally{
            if(session != null){
                session.setForeignKeyChecks(1);
            }
            closeSession(session);
        }
    }

    public CustomRole findByID(long roleID) throws Exception{
        DataAccessObjectSession session = createSession();
        return (CustomRole)session.load(CustomRole.class, roleID);
    }

    /**
     * Only the name column is written. roleName is not checked here, so whatever value is given
     * goes into the update.
     */
    public boolean updateRoleName(long roleID, String roleName) throws Exception{
        if(roleID < 0){
            return false;
        }
        HashMap map = new HashMap();
        map.put(FIELD_ROLENAME, roleName);
        DataAccessObjectSession session = createSession();
        return session.update(CustomRole.class, roleID, map);

    }

    public List findAll() throws Exception{
        DataAccessObjectSession session = createSession();
        return session.list(CustomRole.class);
    }

    /**
     * Names are not assumed unique: with several matches the first in list order is returned, and
     * no match gives null.
     */
    public CustomRole findByRoleName(String roleName) throws Exception{
        DataAccessObjectSession session = createSession();
        List roles = session.listByFieldValue(CustomRole.class, FIELD_ROLENAME, roleName);
        if(roles.isEmpty()){
            return null;
        }
        return (CustomRole)roles.get(0);
    }
    /**
     * Builds the role's user set over a fresh session and copies it out with toSet, passing
     * isShallowcopy through. A negative id returns null.
     */
    public Set getUserSet(long sRoleId, boolean isShallowcopy) throws Exception{
        if(sRoleId < 0){
            return null;
        }
        return
            new DAOHashSet(
                createSession(),
                EntityDAOConstants.CUSTOMROLECONSTANTS.RELATION_USER,
                CustomRole.class,
                new Long(sRoleId)
            ).toSet(isShallowcopy);
    }
    /**
     * addUsers and removeUsers differ only in the flag given to addOrRemoveUsers.
     */
    public void addUsers(long roleId, Set users) throws Exception {
        addOrRemoveUsers(roleId, users, true);
    }
    public void removeUsers(long roleId, Set users) throws Exception {
        addOrRemoveUsers(roleId, users, false);
    }

    private void addOrRemoveUsers(long roleId, Set users, boolean isDoAdd) throws Exception{
        // A negative roleId or null users returns silently, unlike a missing role, which throws.
        if(roleId < 0 || users == null){
            return;
        }
        DataAccessObjectSession session = null;
        try{
            session = createSession();
            session.beginTransaction();
            // The role is loaded first so that a missing role fails with a RuntimeException, which
            // the catch below rolls back and rethrows before any membership change.
            CustomRole role = (CustomRole)session.load(CustomRole.class, roleId);
            if(role == null){
                throw new RuntimeException("The role don't exist!");
            }
            // The set is bound to the same session as the transaction, so every add or remove
            // commits or rolls back together.
            DAOHashSet set = new DAOHashSet(
                                        session,
                                        EntityDAOConstants.CUSTOMROLECONSTANTS.RELATION_USER,
                                        CustomRole.class,
                                        new Long(roleId)
                                );
            // Users are handled one at a time in iteration order, and an exception on any one
            // undoes the earlier ones through the rollback.
            if(isDoAdd){
                Iterator iterator = users.iterator();
                while(iterator.hasNext()){
                    set.add(iterator.next());
                }
            }else{
                Iterator iterator = users.iterator();
                while(iterator.hasNext()){
                    set.remove(iterator.next());
                }
            }
            session.commit();
        }catch(Exception e){
            rollbackSession(session);
            throw e;
        }finally{
            closeSession(session);
        }
    }
    /**
     * Unlike the other mappers, the entry relation is a shared constant from EntityDAOConstants,
     * which also supplies the user relation used above.
     */
    protected RelationFCMapper getEntryRelation(){
        return EntityDAOConstants.CUSTOMROLECONSTANTS.RELATION_ENTRY;
    }
    protected RelationFCMapper getESRelation(){
        return new OToMRelationFCMapper("ESPrivileges", CustomRoleESPrivilege.class, "roleid");
    }
    protected RelationFCMapper getDepAndCroleRelation(){
        return new OToMRelationFCMapper("depandcrolePrivileges", CustomRoleDepAndCRolePrivilege.class, "roleid");
    }
    protected RelationFCMapper getModuleRelation() {
        return new OToMRelationFCMapper("modulePrivileges", CustomRoleModulePrivilege.class, "roleid");
    }
    protected RelationFCMapper getHomePageRelation() {
        return new OToMRelationFCMapper("homePagePrivileges", CustomRoleHomePagePrivilege.class, "roleid");
    }
    protected RelationFCMapper getTemplateRelation(){
        return new OToMRelationFCMapper("templatePrivileges", CustomRoleTemplatePrivilege.class, "roleId");
    }
    protected RelationFCMapper getDataConnectionRelation(){
        return new OToMRelationFCMapper("dataConnectionPrivileges", CustomRoleDataConnectionPrivilege.class, "roleId");
    }
    /**
     * PlateFactory supplies the custom-role mapper for the named plate.
     */
    protected RelationFCMapper getRelationFCMapperWithPlateName(String plateName){
         return PlateFactory.getRelationFCMapper4Custom(plateName);
    }

    /**
     * The Class getters pair the custom-role entity types with the mappers above.
     */
    protected Class getRoleClass(){
        return CustomRole.class;
    }
    protected Class getRoleEntryPrivilegeClass(){
        return CustomRoleEntryPrivilege.class;
    }
    protected Class getRoleESPrivilegeClass(){
        return CustomRoleESPrivilege.class;
    }
    protected Class getRoleDepAndCrolePrivilegeClass(){
        return CustomRoleDepAndCRolePrivilege.class;
    }
    protected Class getRoleModulePrivilegeClass(){
        return CustomRoleModulePrivilege.class;
    }
    protected Class getRoleHomePagePrivilegeClass(){
        return CustomRoleHomePagePrivilege.class;
    }
    protected Class getRoleTemplatePrivilegeClass(){
        return CustomRoleTemplatePrivilege.class;
    }
    protected Class getRoleDataConnectionPrivilegeClass(){
        return CustomRoleDataConnectionPrivilege.class;
    }
	/**
	 * Passes an entry-privilege reordering on to CustomRoleCacheImpl so its cached copy for roleID
	 * is refreshed.
	 */
	protected void cache4Sort(long roleID, int moveType, long minorID,
			long moveTargetID) {
		CustomRoleCacheImpl.getInstance().refreshEntryPrivileges(roleID, moveType, minorID, moveTargetID);
	}
}
