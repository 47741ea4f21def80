package com.fr.fs.fun;

/**
 * 平台数据库缓存的处理器, 由platform.xml配置
 */
public interface PlatformDBCacheProcessor {
}
