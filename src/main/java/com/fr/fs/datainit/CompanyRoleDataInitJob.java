package com.fr.fs.datainit;

import com.fr.data.dao.DAOBean;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.DataInitJob;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.base.entity.Post;
import com.fr.fs.web.FSConstants;

import java.util.Collections;

/**
 * 新建企业角色表时写入CompanyRoleControl给出的"全部部门"与"全部职务", id都为0,
 * 全部部门的父部门id为-2, 与数据集用户的一致
 */
public class CompanyRoleDataInitJob implements DataInitJob {

    private static final CompanyRoleDataInitJob INSTANCE = new CompanyRoleDataInitJob();

    public static CompanyRoleDataInitJob getInstance() {
        return INSTANCE;
    }

    private CompanyRoleDataInitJob() {
    }

    public void initData(DataAccessObjectSession session) throws Exception {
        if (session.load(Department.class, 0) == null) {
            saveAsZero(session, new Department(FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, "", -2));
        }
        if (session.load(Post.class, 0) == null
                && session.listByFieldValue(Post.class, EntityDAOConstants.POST.FIELD_NAME_NAME, FSConstants.COMPANYROLE.POST_ALL_NAME).isEmpty()) {
            saveAsZero(session, new Post(FSConstants.COMPANYROLE.POST_ALL_NAME, ""));
        }
    }

    /**
     * 保存时id由数据库分配, 再改为0
     */
    private void saveAsZero(DataAccessObjectSession session, DAOBean bean) throws Exception {
        session.save(bean);
        session.update(bean.getClass(), bean.getId(), Collections.singletonMap("id", Long.valueOf(0)));
    }
}
