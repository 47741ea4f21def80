package com.fr.fs.datainit;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.DataInitJob;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.web.FSConstants;

/**
 * 新建企业角色表时写入"全部部门"(父部门id为-2, 与数据集用户的一致)、"全部职务"及两者组成的企业角色,
 * CompanyRoleControl按名字找到它们的id
 */
public class CompanyRoleDataInitJob implements DataInitJob {

    private static final CompanyRoleDataInitJob INSTANCE = new CompanyRoleDataInitJob();

    public static CompanyRoleDataInitJob getInstance() {
        return INSTANCE;
    }

    private CompanyRoleDataInitJob() {
    }

    public void initData(DataAccessObjectSession session) throws Exception {
        Department department = new Department(FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, "", -2);
        session.save(department);
        Post post = new Post(FSConstants.COMPANYROLE.POST_ALL_NAME, "");
        session.save(post);
        session.save(new CompanyRole(post.getId(), department.getId(), ""));
    }
}
