package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.Post;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.PostDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
     * 没有这个岗位(如"全部岗位")时为空字符串
     */
    public String getPostName(long id) throws Exception {
        Post post = getDAO().findByID(id);
        return post == null ? "" : post.getPostname();
    }

    public List<Post> getAllPost(boolean sortByName) throws Exception {
        List<Post> list = new ArrayList<Post>(getDAO().findAll());
        if (sortByName) {
            Collections.sort(list, new Comparator<Post>() {
                public int compare(Post a, Post b) {
                    return String.valueOf(a.getPostname()).compareTo(String.valueOf(b.getPostname()));
                }
            });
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
