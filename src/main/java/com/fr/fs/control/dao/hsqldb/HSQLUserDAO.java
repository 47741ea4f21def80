/*
 * Reads and writes user records and their job and custom-role relations through sessions from
 * createSession, with one shared instance handed out by getInstance. Field updates build a map
 * from column name to new value and pass it to the session's update, so only the keys put in the
 * map are changed. Deletion and the relation-changing methods open a session, begin a transaction,
 * commit on success, roll back and rethrow on any exception, and close the session in finally.
 * Login checks fetch the user by username and then delegate the password comparison to the
 * PasswordValidator held by HSQLDBDAOControl.
 */
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DAOHashSet;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.RelationFCMapper;
import com.fr.data.dao.RelationObject;
import com.fr.data.dao.SortInfo;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.dao.UserDAO;
import com.fr.fs.dao.PlatformDataAccessObject;
import com.fr.privilege.providers.dao.PasswordValidator;
import com.fr.stable.CodeUtils;
import com.fr.stable.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户
 */
public class HSQLUserDAO extends PlatformDataAccessObject implements
		UserDAO {

	/**
	 * Field names passed to the session as update-map keys, as the sort field and as the lookup
	 * field for username queries.
	 */
	private static final String FIELD_USERNAME = "username";
	private static final String FIELD_PASSWORD = "password";
	private static final String FIELD_REALNAME = "realname";
	private static final String FIELD_MALE = "male";
	private static final String FIELD_BIRTHDAY = "birthday";
	private static final String FIELD_MOBILE = "mobile";
	private static final String FIELD_EMAIL = "email";
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static final HSQLUserDAO INSTANCE = new HSQLUserDAO();

	/**
	 * 获取单例
	 * @return 返回该对象
	 */
	public static HSQLUserDAO getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 私有构造函数，对象保持独一份
	 */
	private HSQLUserDAO() {
		super();
	}
	
	/**
	 * 保存用户信息
	 * @param user 用户信息
	 * @throws Exception 数据库异常
	 */
	public void save(User user) throws Exception {
		DataAccessObjectSession session = createSession();
		session.save(user);
	}
	
	/**
	 * 删除用户
	 * @param user 用户信息
	 * @throws Exception 数据库异常
	 * @return 是否删除成功
	 */
	public boolean delete(User user) throws Exception {
		// A null user yields false without opening a session.
		if (user == null) {
			return false;
		} else {
			return deleteByID(user.getId());
		}
	}

	/**
	 * 删除用户
	 * @param id 用户id
	 * @throws Exception 数据库异常
	 * @return 是否删除成功
	 */
	public boolean deleteByID(long id) throws Exception {
		// Negative ids are rejected with false before any session is created; the same guard
		// appears in most methods below.
		if (id < 0) {
			return false;
		}
		
		DataAccessObjectSession session = null;
		try {
			session = createSession();
			session.beginTransaction();
			// 删除时关闭外键检查
			session.setForeignKeyChecks(0);
			boolean result = session.deleteByPrimaryKey(User.class, id);
			session.commit();
			return result;
		} catch (Exception e) {
			// rollbackSession may receive null here if createSession itself threw before
			// assignment.
			rollbackSession(session);
			throw e;
		} finally {
			// Foreign key checks are switched back on in finally, whether the delete committed or
			// rolled back; the null test covers a failed createSession.
			if (session != null) {
				session.setForeignKeyChecks(1);
			}
			closeSession(session);
		}
	}
	
	/**
	 * 查找用户
	 * @param id 用户id
	 * @throws Exception 数据库异常
	 * @return 用户
	 */
	public User findByID(long id) throws Exception {
		// Returns whatever the session's load gives for the id; there is no negative-id guard
		// here.
		return (User) createSession().load(User.class, id);
	}

	/**
	 * 查找所有人
	 * @throws Exception 数据库异常
	 * @return 所有人
	 */
	public List findAll() throws Exception {
		return createSession().list(User.class);
	}
	
	/**
	 * 查找所有人并按用户名排序
	 * @throws Exception 数据库异常
	 * @return 所有人
	 */
	public List findAllSortByUserName() throws Exception {
		SortInfo sortInfo = new SortInfo();
		// The true flag is passed as the sort direction for the username field.
		sortInfo.addSortInfo(FIELD_USERNAME, true);
		return createSession().list(User.class, sortInfo);
	}

	/**
	 * 更新用户
	 * @param id 用户id
	 * @param username 用户名
	 * @param password 密码
	 * @param realname 真名
	 * @throws Exception 数据库异常
	 * @return 是否更新成功
	 */
	public boolean update(long id, 
							String username, 
							String password,
							String realname) throws Exception {
		if (id < 0) {
			return false;
		}
		
		Map valueMap = new HashMap();
		valueMap.put(FIELD_USERNAME, username);
		// A null or blank password leaves the stored password unchanged, while username and
		// realname are always written, even when null.
		if (StringUtils.isNotBlank(password)) {
			valueMap.put(FIELD_PASSWORD, password);
		}
		valueMap.put(FIELD_REALNAME, realname);
		return createSession().update(User.class, id, valueMap);
	}
	
	/**
	 * 更新非必要的属性：性别、生日、手机号和Email
	 * @param id 用户id
	 * @param male 性别
	 * @param birthday 生日
	 * @param mobile 手机号
	 * @param email Email
	 * @throws Exception 数据库异常
	 * @return 是否更新成功
	 */
	public boolean update(long id, 
						  boolean male, 
						  Date birthday, 
						  String mobile, 
						  String email) throws Exception {
		// This overload has no negative-id guard; the primitive male flag is boxed to a Boolean
		// before it goes into the map.
		Map valueMap = new HashMap();
		valueMap.put(FIELD_MALE, male ? Boolean.TRUE : Boolean.FALSE);
		valueMap.put(FIELD_BIRTHDAY, birthday);
		valueMap.put(FIELD_MOBILE, mobile);
		valueMap.put(FIELD_EMAIL, email);
		return  createSession().update(User.class, id, valueMap);
	}
	
	/**
	 * 更新用户
	 * @param id 用户id
	 * @param username 用户名
	 * @param password 密码
	 * @param realname 真名
	 * @param mobile 手机号
	 * @param email Email
	 * @throws Exception 数据库异常
	 * @return 是否更新成功
	 */
	public boolean update(long id, 
			String username, 
			String password,
			String realname,
			String mobile,
			String email) throws Exception {
		if (id < 0) {
		return false;
		}
		
		Map valueMap = new HashMap();
		valueMap.put(FIELD_USERNAME, username);
		// As in the four-argument update, a blank password is left out of the map so the stored
		// one is kept.
		if (StringUtils.isNotBlank(password)) {
			valueMap.put(FIELD_PASSWORD, password);
		}
		valueMap.put(FIELD_REALNAME, realname);
		valueMap.put(FIELD_MOBILE, mobile);
		valueMap.put(FIELD_EMAIL, email);
		return createSession().update(User.class, id, valueMap);
	}
	
	/**
	 * 更新密码
	 * @param id 用户id
	 * @param password 密码
	 * @throws Exception 数据库异常
	 * @return 是否更新成功
	 */
	public boolean updatePassword(long id, 
							String password) throws Exception {
		if (id < 0) {
			return false;
		}
		
		Map valueMap = new HashMap();
		// The password is written exactly as given, with no blank check, so null or blank values
		// are stored too.
		valueMap.put(FIELD_PASSWORD, password);
		return createSession().update(User.class, id, valueMap);
	}
	
	/**
	 * 查找用户
	 * @param username 用户名
	 * @throws Exception 数据库异常
	 * @return 用户
	 */
	public User findByUserName(String username) throws Exception {
		// When several rows share the username the first in the list is returned; an empty list
		// gives null.
		List users = createSession().listByFieldValue(User.class, FIELD_USERNAME, username);
		if (!users.isEmpty()) {
			return (User) users.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 根据用户名和密码验证登录
	 * @param username 用户名
	 * @param password 密码
	 * @throws Exception 数据库异常
	 * @return 找到的用户
	 */
	public User findByUserNameAndPassWord(String username, String password) throws Exception {
		// 查找该用户
		Map paraMap = new HashMap();
		paraMap.put(FIELD_USERNAME, username);
		// Only the username filters the query; the password is compared afterwards by the
		// validator, not in the database lookup.
		List users = createSession().listByFieldValues(User.class, paraMap);
		if (!users.isEmpty()) {
			User user = (User) users.get(0);
			/*
			 * 校验密码：先用输入的密码校验，
			 * 再用CodeUtils.customPasswordEncode编码后的密码校验。
			 */
			PasswordValidator pv = HSQLDBDAOControl.getInstance().getPv();
			String userNameInput = username;
			// When the validator ignores usernames it is given an empty string instead of the
			// entered name.
			if (pv.shouldIgnoreUsername()) {
				userNameInput = "";
			}
			if (pv.validatePassword(user.getPassword(), password, userNameInput)) {
				return user;
			} else if (pv.validatePassword(user.getPassword(), 
										   CodeUtils.customPasswordEncode(password), 
										   userNameInput)) {
				return user;
			}
			// Both comparisons failing gives null, the same result as an unknown username.
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 获取用户拥有的角色集合
	 * @param id 用户id
	 * @throws Exception 数据库异常
	 * @return 用户拥有的角色集合
	 */
	public Set getSRoleSet(long id) throws Exception {
		return getSet(id, EntityDAOConstants.USER.RELATION_ROLE);
	}
	
	/**
	 * 获取用户拥有的职务集合
	 * @param id 用户id
	 * @throws Exception 数据库异常
	 * @return 用户拥有的职务集合
	 */
	public Set getJobSet(long id) throws Exception {
		return getSet(id, EntityDAOConstants.USER.RELATION_JOB);
	}

	/**
	 * 根据部门和职务获取用户
	 * @param departmentID 部门id
	 * @param postID 职务id
	 * @throws Exception 数据库异常
	 * @return 满足条件的用户集合
	 */
	public Set getUserSet(long departmentID, long postID) throws Exception {
		// Negative ids give null rather than an empty set.
		if (departmentID < 0 || postID < 0) {
			return null;
		}
		
		// map的值限制关系
		Map map = new HashMap();
		// An id equal to the "all" id adds no condition for that side; for example department =
		// all and post 5 gives the map {"Post": 5}, matching every user holding post 5 in any
		// department.
		if (departmentID != CompanyRoleControl.getInstance().getDepartmentAllID()) {
			map.put("Department", new Long(departmentID));
		}
		if (postID != CompanyRoleControl.getInstance().getPostAllID()) {
			map.put("Post", new Long(postID));
		}
		List relations = createSession().getRelationByMap(User.class, 
				EntityDAOConstants.USER.RELATION_JOB, map);
		
		Set userSet = new HashSet();
		for (Iterator iterator = relations.iterator(); iterator.hasNext(); ) {
			RelationObject eachRelationObject = (RelationObject) iterator.next();
			// Values are gathered into a HashSet, so a user appearing in several matching
			// relations is kept once when the returned values are equal.
			userSet.add(eachRelationObject.getValue(User.class));
		}
		return userSet;
	}
	
	/**
	 * 获取集合，列出关系
	 * @param id 用户id
	 * @param mapper 关联类
	 * @throws Exception 数据库异常
	 * @return 关联集合
	 */
	private Set getSet(long id, RelationFCMapper mapper) throws Exception {
		if (id < 0) {
			return null;
		}
		
		// Negative ids give null; otherwise the user's relation set for the given mapper is built
		// as a DAOHashSet and its toSet result is returned.
		return new DAOHashSet(createSession(), mapper, User.class, new Long(id)).toSet();
	}

	/**
	 * 给用户添加一个职务或部门
	 * @param id 用户id
	 * @param post 职务
	 * @throws Exception 数据库异常
	 * @return 是否成功
	 */
	public boolean addJob(long id, RelationObject post) throws Exception {
		return addOrRemove(id, EntityDAOConstants.USER.RELATION_JOB, post, true);
	}
	
	/**
	 * 删除用户的某个职务
	 * @param id 用户id
	 * @param post 职务
	 * @throws Exception 数据库异常
	 * @return 是否成功
	 */
	public boolean removeJob(long id, RelationObject post) throws Exception {
		return addOrRemove(id, EntityDAOConstants.USER.RELATION_JOB, post, false);
	}
	
	/**
	 * 删除用户的一个职务
	 * @param id 用户id
	 * @throws Exception 数据库异常
	 * @return 是否成功
	 */
	public long removeJob(long id) throws Exception {
		// Returns -1 for a negative id, for a user with no job relation, and when the removal
		// reports false.
		if (id < 0) {
			return -1;
		}
		
		DataAccessObjectSession session = null;
		try {
			session = createSession();
			session.beginTransaction();
			RelationObject jobRelation = session.getRelation(User.class, 
					EntityDAOConstants.USER.RELATION_JOB, id);
			boolean removed = false;
			if (jobRelation != null) {
				// 根据用户ID解除职务关系
				removed = session.removeRelation(User.class, EntityDAOConstants.USER.RELATION_JOB, id);
			}
			session.commit();
			// On success the long the relation holds for User.class is returned, read from the
			// relation fetched before it was removed.
			return removed ? ((Long)jobRelation.getValue(User.class)).longValue() : -1;
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * 修改用户的职务和部门的关联
	 * @param id 用户id
	 * @param newDepartmentID 部门id
	 * @param newPostID 职务id
	 * @throws Exception 数据库异常
	 * @return 关联对象
	 */
	public RelationObject updateJob(long id, long newDepartmentID, long newPostID) throws Exception {
		if (id < 0) {
			return null;
		}
		
		DataAccessObjectSession session = null;
		try {
			session = createSession();
			session.beginTransaction();
			RelationObject jobRelation = session.getRelation(User.class, 
										EntityDAOConstants.USER.RELATION_JOB, id);
			boolean updated = false;
			// The relation is updated only when the user already has one; otherwise nothing
			// changes and null is returned after the commit.
			if (jobRelation != null) {
				Map map = new HashMap();
				map.put(Department.class, new Long(newDepartmentID));
				map.put(Post.class, new Long(newPostID));
				updated = session.updateRelation(User.class, 
									EntityDAOConstants.USER.RELATION_JOB, id, map);
			}
			session.commit();
			// The returned relation is the object read before updateRelation ran.
			return updated ? jobRelation : null;
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			closeSession(session);
		}
	}
	
	/*******自定义角色相关方法*******/

	/**
	 * 给用户添加自定义角色
	 * @param id 用户id
	 * @param role 角色
	 * @throws Exception 数据库异常
	 * @return 是否成功
	 */
	public boolean addSRole(long id, CustomRole role) throws Exception {
		return addOrRemove(id, EntityDAOConstants.USER.RELATION_ROLE, role, true);
	}

	/**
	 * 删除用户的角色
	 * @param id 用户id
	 * @param role 角色
	 * @throws Exception 数据库异常
	 * @return 是否成功
	 */
	public boolean removeSRole(long id, CustomRole role) throws Exception {
		return addOrRemove(id, EntityDAOConstants.USER.RELATION_ROLE, role, false);
	}
	
	/**
	 * 增加或删除值
	 * @param id 用户id
	 * @param mapper 关联类
	 * @param value 值
	 * @param isAdd 是否添加
	 * @throws Exception 数据库异常
	 * @return 是否成功
	 */
	private boolean addOrRemove(long id, 
								RelationFCMapper mapper, 
								Object value,
								boolean isAdd) throws Exception {
		// A negative id gives false; a missing user throws a RuntimeException that is caught
		// below, rolled back and rethrown to the caller.
		if (id < 0) {
			return false;
		}
		
		DataAccessObjectSession session = null;
		try {
			session = createSession();
			session.beginTransaction();
			
			User user = (User) session.load(User.class, id);
			if (user == null) {
				throw new RuntimeException("The user don't exist!");
			}
			
			// The add or remove result is whatever the DAOHashSet's add or remove returns for the
			// value.
			DAOHashSet userRelations = new DAOHashSet(session, mapper, User.class, new Long(
					id));
			
			boolean result;
			if (isAdd) {
				result = userRelations.add(value);
			} else {
				result = userRelations.remove(value);
			}
			session.commit();
			return result;
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			closeSession(session);
		}
	}

}
