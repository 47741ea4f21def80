package com.fr.schedule.util;

import com.fr.general.FRLogger;

/**
 * 定时调度的日志
 */
public class ScheduleLogUtils {

    private ScheduleLogUtils() {
    }

    public static void error(Throwable e) {
        FRLogger.getLogger().error("[Schedule] " + e.getMessage(), e);
    }
}
