package com.fr.fs;

import com.fr.stable.StableUtils;

/**
 * BI的注册是否带有平台: 要有注册信息, 且BI板块已启动
 */
public class FSRegisterForBI {

    public static boolean isSupportFS() {
        return StableUtils.getBytes() != null && PlateFactory.supportModules().contains("bi");
    }
}
