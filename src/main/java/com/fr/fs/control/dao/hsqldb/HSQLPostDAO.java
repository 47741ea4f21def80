/*
 * Stores Post rows through DataAccessObjectSession and reads them back by id, by post name or all
 * at once, with each public method opening its own session.
 */
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.base.entity.Post;
import com.fr.fs.control.dao.PostDAO;
import com.fr.fs.dao.PlatformDataAccessObject;

import java.util.List;

public class HSQLPostDAO extends PlatformDataAccessObject implements PostDAO{
    /**
     * Created on the first getInstance call and reused afterwards, and the private constructor
     * keeps other code from making more instances.
     */
    private static HSQLPostDAO SC;
    private static final String FIELD_POSTNAME = "postname";

    public static HSQLPostDAO getInstance(){
        if(SC == null){
            SC = new HSQLPostDAO();
        }
        return SC;
    }

    private HSQLPostDAO(){
        super();
    }

    public void save(Post post) throws Exception{
        DataAccessObjectSession session = createSession();
        session.save(post);
    }

    /**
     * A null post gives false. Otherwise only its id is used.
     */
    public boolean delete(Post post) throws Exception{
        if(post == null){
            return false;
        }
        return this.deleteByID(post.getId());
    }

    /**
     * Negative ids return false. The delete runs in a transaction with foreign key checks off,
     * restored in finally, and failures are rolled back and rethrown.
     */
    public boolean deleteByID(long postID) throws Exception {
        if(postID < 0){
            return false;
        }
        DataAccessObjectSession session = null;
        try{
            session = createSession();
            session.beginTransaction();
            session.setForeignKeyChecks(0);
            boolean result = session.deleteByPrimaryKey(Post.class, postID);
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

    public Post findByID(long postID) throws Exception{
        DataAccessObjectSession session = createSession();
        return (Post)session.load(Post.class, postID);
    }

    public List findAll() throws Exception{
        DataAccessObjectSession session = createSession();
        return session.list(Post.class);
    }

    /**
     * With several posts of the same name, the first in list order is returned, and no match gives
     * null.
     */
    public Post findByPostName(String postName) throws Exception{
        DataAccessObjectSession session = createSession();
        List result = session.listByFieldValue(Post.class, FIELD_POSTNAME, postName);
        if(result.isEmpty()){
            return null;
        }
        return (Post)result.get(0);
    }
}
