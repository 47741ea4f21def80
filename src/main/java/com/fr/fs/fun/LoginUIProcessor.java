package com.fr.fs.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 未登录时输出的登录页面
 */
public interface LoginUIProcessor {

    void process(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
