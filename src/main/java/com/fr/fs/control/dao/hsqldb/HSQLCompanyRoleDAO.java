/*
 * Stores CompanyRole rows, each tied to a department and a post, through DataAccessObjectSession.
 * It also supplies the HSQLRoleDAO base with the company-role privilege classes and relation
 * mappers. Each public method opens its own session with createSession. Only deleteByID wraps its
 * work in an explicit transaction, while the others issue a single save, load, list or update
 * call. cache4Sort forwards entry-privilege reordering to the company role cache.
 */
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.OToMRelationFCMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CompanyRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CompanyRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CompanyRoleESPrivilege;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CompanyRoleHomePagePrivilege;
import com.fr.fs.base.entity.CompanyRoleModulePrivilege;
import com.fr.fs.base.entity.CompanyRoleTemplatePrivilege;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.control.dao.CompanyRoleDAO;

import java.util.HashMap;
import java.util.List;

public class HSQLCompanyRoleDAO extends HSQLRoleDAO implements CompanyRoleDAO{
    /**
     * Created on the first getInstance call and reused afterwards, and the private constructor
     * keeps other code from making more instances.
     */
    private static HSQLCompanyRoleDAO SC;

    public static HSQLCompanyRoleDAO getInstance(){
        if(SC == null){
            SC = new HSQLCompanyRoleDAO();
        }
        return SC;
    }
    private HSQLCompanyRoleDAO(){
        super();
    }

    public void save(CompanyRole role) throws Exception{
        DataAccessObjectSession session = createSession();
        session.save(role);
    }

    /**
     * A null role gives false. Otherwise deletion is by id alone, so the other fields of the
     * passed object are ignored.
     */
    public boolean delete(CompanyRole role) throws Exception{
        if(role == null){
            return false;
        }
        return this.deleteByID(role.getId());
    }

    public boolean deleteByID(long roleId) throws Exception {
        // A negative id returns false without opening a session, while zero is passed on to the
        // database.
        if(roleId < 0){
            return false;
        }
        DataAccessObjectSession session = null;
        try{
            session = createSession();
            session.beginTransaction();
            // Foreign key checks are turned off for the delete so that rows referring to this role
            // do not block it. The finally block turns them back on even when the delete or commit
            // throws.
            session.setForeignKeyChecks(0);
            boolean result = session.deleteByPrimaryKey(CompanyRole.class, roleId);
            session.commit();
            return result;
        }catch(Exception exp){
            // On failure the transaction is rolled back and the original exception is rethrown, so
            // callers see the database error rather than false.
            rollbackSession(session);
            throw exp;
        }finally{
            if(session != null){
                session.setForeignKeyChecks(1);
            }
            closeSession(session);
        }
    }
    /**
     * Reassigns the role to a new department and post by writing only those two columns. A
     * negative id or a null department or post returns false with no database access.
     */
    public boolean update(long roleId, Department department, Post post) throws Exception {
        if(roleId < 0 || department == null || post == null){
            return false;
        }
        HashMap fieldValues = new HashMap();
        fieldValues.put("departmentId", department.getId());
        fieldValues.put("postId",       post.getId());
        DataAccessObjectSession session = createSession();
        return session.update(CompanyRole.class, roleId, fieldValues);
    }

    public CompanyRole findByID(long roleID) throws Exception{
        DataAccessObjectSession session = createSession();
        return (CompanyRole)session.load(CompanyRole.class, roleID);
    }

    public List findAll() throws Exception{
        DataAccessObjectSession session = createSession();
        return session.list(CompanyRole.class);
    }

    /**
     * Null arguments return null rather than an empty list, here and in findByDepartment, so
     * callers must check for both.
     */
    public List findByPost(Post post) throws Exception{
        if(post == null){
            return null;
        }
        DataAccessObjectSession session = createSession();
        return session.listByFieldValue(CompanyRole.class, "postId", post.getId());
    }

    public List findByDepartment(Long departmentId) throws Exception{
        if(departmentId == null){
            return null;
        }
        DataAccessObjectSession session = createSession();
        return session.listByFieldValue(CompanyRole.class, "departmentId", departmentId);
    }

    /**
     * Both fields are given as arrays of candidate values, so the single postId is wrapped in a
     * one-element array to match. For example, postId 5 and departmentIds {1, 2} become postId [5]
     * and departmentId [1, 2].
     */
    public List findByPostAndDepartment(Long postId, Long[] departmentIds) throws Exception {
        if(postId == null || departmentIds == null){
            return null;
        }
        Long[] postIds = new Long[1];
        postIds[0] = postId;
        HashMap map = new HashMap();
        map.put("postId",       postIds);
        map.put("departmentId", departmentIds);
        DataAccessObjectSession session = createSession();
        return session.listByFieldValues4MVFilter(CompanyRole.class, map);
    }
    /**
     * Each mapper names the role's privilege collection, its entity class and the field linking
     * that entity back to the role.
     */
    protected RelationFCMapper getEntryRelation(){
        return new OToMRelationFCMapper("entryPrivileges", CompanyRoleEntryPrivilege.class, "roleid");
    }
    protected RelationFCMapper getESRelation(){
        return new OToMRelationFCMapper("ESPrivileges", CompanyRoleESPrivilege.class, "roleid");
    }
    protected RelationFCMapper getDepAndCroleRelation(){
        return new OToMRelationFCMapper("depandcrolePrivileges", CompanyRoleDepAndCRolePrivilege.class, "roleid");
    }
    protected RelationFCMapper getModuleRelation() {
        return new OToMRelationFCMapper("modulePrivileges", CompanyRoleModulePrivilege.class, "roleid");
    }
    protected RelationFCMapper getHomePageRelation() {
        return new OToMRelationFCMapper("homePagePrivileges", CompanyRoleHomePagePrivilege.class, "roleid");
    }
    protected RelationFCMapper getTemplateRelation(){
        return new OToMRelationFCMapper("templatePrivileges", CompanyRoleTemplatePrivilege.class, "roleId");
    }
    protected RelationFCMapper getDataConnectionRelation(){
        return new OToMRelationFCMapper("dataConnectionPrivileges", CompanyRoleDataConnectionPrivilege.class, "roleId");
    }
    /**
     * Plate privileges are not fixed here: PlateFactory supplies the company-role mapper for the
     * named plate.
     */
    protected RelationFCMapper getRelationFCMapperWithPlateName(String plateName){
         return PlateFactory.getRelationFCMapper4Company(plateName);
    }

    /**
     * The Class getters give the base class the company-role entity types, paired one to one with
     * the relation mappers above.
     */
    protected Class getRoleClass(){
        return CompanyRole.class;
    }
    protected Class getRoleEntryPrivilegeClass(){
        return CompanyRoleEntryPrivilege.class;
    }
    protected Class getRoleESPrivilegeClass(){
        return CompanyRoleESPrivilege.class;
    }
    protected Class getRoleDepAndCrolePrivilegeClass(){
        return CompanyRoleDepAndCRolePrivilege.class;
    }
    protected Class getRoleModulePrivilegeClass(){
        return CompanyRoleModulePrivilege.class;
    }
    protected Class getRoleHomePagePrivilegeClass(){
        return CompanyRoleHomePagePrivilege.class;
    }
    protected Class getRoleTemplatePrivilegeClass(){
        return CompanyRoleTemplatePrivilege.class;
    }
    protected Class getRoleDataConnectionPrivilegeClass(){
        return CompanyRoleDataConnectionPrivilege.class;
    }
	/**
	 * Passes a reordering of a role's entry privileges, given by moveType, minorID and
	 * moveTargetID, on to CompanyRoleCacheImpl so the cached copy is refreshed with it.
	 */
	protected void cache4Sort(long roleID, int moveType, long minorID,
			long moveTargetID) {
		CompanyRoleCacheImpl.getInstance().refreshEntryPrivileges(roleID, moveType, minorID, moveTargetID);
	}
}
