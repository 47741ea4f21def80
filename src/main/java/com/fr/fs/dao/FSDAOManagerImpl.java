/*
 * Hands out DAO sessions according to the node's cluster role, building one provider lazily under
 * a lock. A leader uses a local instance and registers it for RPC. A member gets an RPC proxy
 * aimed at the main service IP. A node outside a cluster uses a local instance whose createSession
 * delegates to FSDAOManager.
 */
package com.fr.fs.dao;

import com.fr.cluster.rpc.RPC;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.file.BaseClusterHelper;

/**
 * 根据集群状态提供 DAO session 的实现
 *
 */
public class FSDAOManagerImpl implements FSDAOManagerProvider {
	
	private static volatile FSDAOManagerProvider fsdaoManagerProvider;
	
	/**
	 * 获取缓存的
	 * 
	 * @return 返回缓存的类实例
	 */
	public static FSDAOManagerProvider getInstance() {
		if (fsdaoManagerProvider == null) {
			initCache();
		}
		return fsdaoManagerProvider;
	}
	
	private static synchronized void initCache() {
		// The second null check inside the lock stops a thread that waited from replacing a
		// provider already built.
		if (fsdaoManagerProvider != null) {
			return;
		}
		switch (BaseClusterHelper.getClusterState()) {
		case LEADER:
			// master
			fsdaoManagerProvider = new FSDAOManagerImpl();
			RPC.registerSkeleton(fsdaoManagerProvider);
			break;
		case MEMBER:
			// slave
			String ip = BaseClusterHelper.getMainServiceIP();
			fsdaoManagerProvider = (FSDAOManagerProvider) RPC.getProxy(FSDAOManagerImpl.class, ip);
			break;
		default:
			// no cluster
			fsdaoManagerProvider = new FSDAOManagerImpl();
			break;
		}
	}

	@Override
	public DataAccessObjectSession createSession() {
		return FSDAOManager.createSession();
	}

}
