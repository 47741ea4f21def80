/*
 * Provides the user cache through one UserCacheProvider chosen by the node's cluster state, with
 * each instance method passing its arguments straight to the matching static method of UserCache.
 * getInstance creates the provider lazily under a lock. A leader or standalone node gets a local
 * UserCacheImpl, whose calls reach UserCache on that node. A member node gets an RPC proxy aimed
 * at the leader's address.
 */
package com.fr.fs.cache;

import com.fr.cluster.rpc.RPC;
import com.fr.file.BaseClusterHelper;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.User;

import java.util.List;
import java.util.Set;

public class UserCacheImpl implements UserCacheProvider {
	/**
	 * Volatile so that a provider published by initCacheImpl under the lock is seen fully built by
	 * threads that read it in getInstance without locking.
	 */
	private static volatile UserCacheProvider userCacheProvider;
	
	public static UserCacheProvider getInstance() {
		// Unlocked fast path: only a null read enters the synchronized initializer, which checks
		// again.
		if (userCacheProvider == null) {
			initCacheImpl();
		}
		return userCacheProvider;
	}
	
	private static synchronized void initCacheImpl() {
		// Second check inside the lock, because two threads that both saw null would otherwise
		// each build a provider and, on a leader, each register a skeleton.
		if (userCacheProvider != null) {
			return;
		}
		switch(BaseClusterHelper.getClusterState()) {
    		// The leader keeps the real cache and registers its own instance with RPC as a
    		// skeleton.
    		case LEADER: 
    			userCacheProvider = new UserCacheImpl();
    			RPC.registerSkeleton(userCacheProvider);
    			break;
    		// A member asks BaseClusterHelper for the main service IP and keeps an RPC proxy for
    		// UserCacheImpl at that address instead of a local instance.
    		case MEMBER:
    			String leader = BaseClusterHelper.getMainServiceIP();
    			userCacheProvider = (UserCacheProvider) RPC.getProxy(UserCacheImpl.class, leader);
    			break;
    		// Any other cluster state gets a local instance with no RPC registration, the same as
    		// a leader minus the skeleton.
    		default:
    			userCacheProvider = new UserCacheImpl();
    			break;
    	}		
	}
	
	/**
	 * History methods are keyed by sessionID. Like every instance method below, each passes its
	 * arguments unchanged to UserCache and returns its result, so behaviour on an unknown session
	 * or an out-of-range index is whatever UserCache does.
	 */
	public void addToHistory(long sessionID, UserCache.IDText idText) {
		UserCache.addToHistory(sessionID, idText);
	}

	public int getHistoryCount(long sessionID) {
		return UserCache.getHistoryCount(sessionID);
	}

	public UserCache.IDText getHistory(long sessionID, int index) {
		return UserCache.getHistory(sessionID, index);
	}
	
	public void removeHistory(long sessionID, UserCache.IDText idText) {
		UserCache.removeHistory(sessionID, idText);
	}

	public boolean checkHistory(long sessionID, UserCache.IDText idText) {
		return UserCache.checkHistory(sessionID, idText);
	}

	/**
	 * Checked exceptions from UserCache propagate unchanged, and this class adds no handling of
	 * its own.
	 */
	public void cache(long userID) throws Exception{
		UserCache.cache(userID);
	}

	public void cacheJob(long userID, long jobIDReal, long jobIDOption) throws Exception{
		UserCache.cacheJob(userID, jobIDReal, jobIDOption);
	}

	public boolean refreshCacheInfo(long id, String username, String password, String realname,
			String mobile, String email) throws Exception{
		return UserCache.refreshCacheInfo(id, username, password, realname, mobile, email);
	}

	public void refreshCacheJob(long jobID) throws Exception{
		UserCache.refreshCacheJob(jobID);
	}

	public void cacheSRole(long userID, CustomRole role){
		UserCache.cacheSRole(userID, role);
	}

	public void refreshAfterAddSRole(long[] userIDs, long roleID) {
		UserCache.refreshAfterAddSRole(userIDs, roleID);
	}

	public void refreshAfterDelSRoleUser(long[] userIDs, long roleID)
			throws Exception{
		UserCache.refreshAfterDelSRoleUser(userIDs, roleID);
	}
	
	public void removeCacheSRole(long userID, CustomRole role) throws Exception{
		UserCache.removeCacheSRole(userID, role);
	}

	public void addNoRoleUser(long userID) {
		UserCache.addNoRoleUser(userID);
	}

	public void removeNoRoleUser(long userID) {
		UserCache.removeNoRoleUser(userID);
	}

	public void checkAndAddNoRoleUser(long userID) throws Exception{
		UserCache.checkAndAddNoRoleUser(userID);
	}

	public Set<User> getNoRoleUsers() throws Exception{
		return UserCache.getNoRoleUsers();
	}

	/**
	 * Clears everything through UserCache, unlike removeCache, which takes a single userID.
	 */
	public void removeAllCache() {
		UserCache.removeAllCache();
	}

	public void removeCache(long userID) {
		UserCache.removeCache(userID);
	}

	public User getUserById(long userID) throws Exception{
		return UserCache.getUserById(userID);
	}
	
	public Set<CustomRole> getSRoles(long userID) throws Exception {
		return UserCache.getSRoles(userID);
	}

	public Set<Long> getAllCompanyRoleIDs(long userID) {
		return UserCache.getAllCompanyRoleIDs(userID);
	}

	public Set<String> getAllCompanyRoleNames(long userID) {
		return UserCache.getAllCompanyRoleNames(userID);
	}


	public Set<EntryTypeAndID> getAllEntryPrivileges(final long userID) throws Exception{
		return UserCache.getAllEntryPrivileges(userID);
	}

	/**
	 * Returns a raw Set, so the element type is fixed by UserCache and not by this signature.
	 */
	public Set getAllTemplatePrivileges(final long userID) throws Exception{
		return UserCache.getAllTemplatePrivileges(userID);
	}

	public Set<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(
			final long userID) throws Exception{
		return UserCache.getAllDepAndCRolePrivileges(userID);
	}

	public Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(
			final long userID) throws Exception{
		return UserCache.getAllDataConnectionPrivileges(userID);
	}

	public Set<RoleModulePrivilege> getAllModulePrivileges(final long userID) throws Exception{
		return UserCache.getAllModulePrivileges(userID);
	}

	public boolean containModulePrivilege(final long userID, long moduleID) {
		return UserCache.containModulePrivilege(userID, moduleID);
	}

	public Set<RoleHomePagePrivilege> getAllHomePagePrivileges(final long userID) throws Exception{
		return UserCache.getAllHomePagePrivileges(userID);
	}

	public boolean containHomePagePrivilege(final long userID, long homePageID) {
		return UserCache.containHomePagePrivilege(userID, homePageID);
	}

	public boolean containPlatePrivilege(final long userID, long id,
			String plateName) {
		return UserCache.containPlatePrivilege(userID, id, plateName);
	}

	public boolean containEntryPrivilege(final long userID, int entryType, long targetID) {
		return UserCache.containEntryPrivilege(userID, entryType, targetID);
	}

	/**
	 * The refreshAfter methods pass only the changed department, post or role id, or the new
	 * CompanyRole, and no user ids, so UserCache has to work out which cached entries are
	 * affected.
	 */
	public void refreshAfterDelDepartment(long departmentID) {
		UserCache.refreshAfterDelDepartment(departmentID);
	}

	public void refreshAfterDelPost(long postID) {
		UserCache.refreshAfterDelPost(postID);
	}

	public void refreshAfterDeleteCompanyRole(long companyRoleID) {
		UserCache.refreshAfterDeleteCompanyRole(companyRoleID);
	}

	public void refreshAfterUpdateJRole(CompanyRole newRole) {
		UserCache.refreshAfterUpdateJRole(newRole);
	}

	public void refreshAfterDelSRole(long customRoleID) {
		UserCache.refreshAfterDelSRole(customRoleID);
	}

	/**
	 * Raw List in both directions, and the duplicated-users list is handed to and from UserCache
	 * with no type check here.
	 */
	public List getDuplicatedUsers() {
		return UserCache.getDuplicatedUsers();
	}

	public void setDuplicatedUsers(List dupUsers) {
		UserCache.setDuplicatedUsers(dupUsers);
	}

}
