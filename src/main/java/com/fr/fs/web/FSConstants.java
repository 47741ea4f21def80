package com.fr.fs.web;

/**
 * 平台常量
 */
public class FSConstants {

    /**
     * 公司角色: 全部部门, 全部职务
     */
    public static class COMPANYROLE {
        public static final String DEPARTMENT_ALL_NAME = "全部部门";
        public static final String POST_ALL_NAME = "全部职务";
    }

    /**
     * 可选的背景色, SystemAttr的backgroundColor是下标, -1为自定义
     */
    public static class BACKGROUND_COLORS {
        public static final String[] COLORS = {"#F0F0F0", "#FFFFFF", "#DDE6EF", "#2C3E50"};
    }
}
