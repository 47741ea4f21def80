package com.fr.fs.fun;

import com.fr.web.Browser;

/**
 * 平台页面的浏览器兼容(X-UA-Compatible)
 */
public interface FSUACompatibleProcessor {

    String getUACompatible(Browser browser);
}
