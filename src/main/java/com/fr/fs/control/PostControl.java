package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.Post;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.PostDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位
 */
public class PostControl {
    private static PostControl SC = new PostControl();

    public static PostControl getInstance() {
        return SC;
    }

    private PostControl() {
    }

    private PostDAO getDAO() {
        return FSConfig.getProviderInstance().getControl().getPostDAO();
    }

    /**
     * @return 同名岗位已存在时为false
     */
    public boolean addPost(Post post) throws Exception {
        if (getDAO().findByPostName(post.getPostname()) != null) {
            return false;
        }
        getDAO().save(post);
        return true;
    }

    public Post getPostByName(String postName) throws Exception {
        return getDAO().findByPostName(postName);
    }

    /**
     * 没有这个岗位时为空字符串
     */
    public String getPostName(long id) throws Exception {
        Post post = getDAO().findByID(id);
        return post == null ? "" : post.getPostname();
    }

    /**
     * @param withAll 是否包括"全部职务"
     */
    public List<Post> getAllPost(boolean withAll) throws Exception {
        List<Post> list = new ArrayList<Post>(getDAO().findAll());
        for (int i = list.size() - 1; i >= 0 && !withAll; i--) {
            if (list.get(i).getId() == CompanyRoleControl.getInstance().getPostAllID()) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * 删除岗位及含该岗位的企业角色
     */
    public boolean deletePost(long id) throws Exception {
        List roles = FSConfig.getProviderInstance().getControl().getCompanyRoleDAO().findByPost(new Post(id));
        for (int i = 0; roles != null && i < roles.size(); i++) {
            CompanyRoleControl.getInstance().deleteCompanyRole(((CompanyRole) roles.get(i)).getId());
        }
        UserCacheImpl.getInstance().refreshAfterDelPost(id);
        return getDAO().deleteByID(id);
    }
}
