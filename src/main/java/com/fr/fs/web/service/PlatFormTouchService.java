package com.fr.fs.web.service;

import javax.servlet.http.HttpServletRequest;

/**
 * 触屏设备的平台页面。
 */
public class PlatFormTouchService extends FSOpenEntryService {

    @Override
    public String actionOP() {
        return "fs_touch";
    }

    @Override
    protected String searchTemplatePath(HttpServletRequest req) {
        return "/com/fr/fs/web/frame/fs_touch.html";
    }
}
