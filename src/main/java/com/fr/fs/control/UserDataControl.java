package com.fr.fs.control;

import com.fr.fs.control.dao.CompanyRoleDAO;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.fs.control.dao.DepartmentDAO;
import com.fr.fs.control.dao.FavoriteNodeDAO;
import com.fr.fs.control.dao.PostDAO;
import com.fr.fs.control.dao.UserDAO;
import com.fr.stable.xml.XMLable;

/**
 * 平台用户数据的来源, 写在fsconfig.xml的UerDataControl节点里
 */
public interface UserDataControl extends XMLable {

    /**
     * @return 0 平台数据库, 1 服务器数据集
     */
    int getControlType();

    /**
     * 切换到这个来源时初始化数据
     *
     * @return 是否成功
     */
    boolean init();

    UserDAO getUserDAO();

    DepartmentDAO getDepartmentDAO();

    PostDAO getPostDAO();

    CompanyRoleDAO getCompanyRoleDAO();

    CustomRoleDAO getCustomRoleDAO();

    FavoriteNodeDAO getFavoriteNodeDAO();
}
