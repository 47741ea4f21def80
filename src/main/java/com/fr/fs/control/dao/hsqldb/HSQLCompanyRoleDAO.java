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

    public boolean delete(CompanyRole role) throws Exception{
        if(role == null){
            return false;
        }
        return this.deleteByID(role.getId());
    }

    public boolean deleteByID(long role) throws Exception {
        if(role < 0){
            return false;
        }
        DataAccessObjectSession session = null;
        try{
            session = createSession();
            session.beginTransaction();
            session.setForeignKeyChecks(0);
            boolean result = session.deleteByPrimaryKey(CompanyRole.class, role);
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
    public boolean update(long roleId, Department department, Post post) throws Exception {
        if(roleId < 0 || department == null || post == null){
            return false;
        }
        HashMap filedValues = new HashMap();
        filedValues.put("departmentId", department.getId());
        filedValues.put("postId",       post.getId());
        DataAccessObjectSession session = createSession();
        return session.update(CompanyRole.class, roleId, filedValues);
    }

    public CompanyRole findByID(long roleID) throws Exception{
        DataAccessObjectSession session = createSession();
        CompanyRole result = (CompanyRole)session.load(CompanyRole.class, roleID);
        return result;
    }

    public List findAll() throws Exception{
        DataAccessObjectSession session = createSession();
        List l = session.list(CompanyRole.class);
        return l;
    }

    public List findByPost(Post post) throws Exception{
        if(post == null){
            return null;
        }
        DataAccessObjectSession session = createSession();
        List l = session.listByFieldValue(CompanyRole.class, "postId", post.getId());
        return l;
    }

    public List findByDepartment(Long departmentId) throws Exception{
        if(departmentId == null){
            return null;
        }
        DataAccessObjectSession session = createSession();
        List l = session.listByFieldValue(CompanyRole.class, "departmentId", departmentId);
        return l;
    }

    public List findByPostAndDepartment(Long postId, Long[] departmentId) throws Exception {
        if(postId == null || departmentId == null){
            return null;
        }
        Long[] p = new Long[1];
        p[0] = postId;
        HashMap map = new HashMap();
        map.put("postId",       p);
        map.put("departmentId", departmentId);
        DataAccessObjectSession session = createSession();
        List l = session.listByFieldValues4MVFilter(CompanyRole.class, map);
        return l;
    }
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
    protected RelationFCMapper getRelationFCMapperWithPlateName(String plateName){
         return PlateFactory.getRelationFCMapper4Company(plateName);
    }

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
	protected void cache4Sort(long roleID, int moveType, long minorID,
			long moveTargetID) {
		CompanyRoleCacheImpl.getInstance().refreshEntryPrivileges(roleID, moveType, minorID, moveTargetID);
	}
}
