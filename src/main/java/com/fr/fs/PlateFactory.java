package com.fr.fs;

import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl.ColumnColumn;
import com.fr.general.FRLogger;
import com.fr.general.GeneralUtils;
import com.fr.stable.ArrayUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动和管理平台的板块, 以标记区分.
 */
public class PlateFactory {

    private static Map<String, DefaultPlate> plates = new LinkedHashMap<String, DefaultPlate>();

    /**
     * 按类名加载并启动板块, 代码中没有的类跳过
     *
     * @param mark      板块标记
     * @param className 板块类名
     */
    public static synchronized void startPlate(String mark, String className) {
        Class clazz;
        try {
            clazz = GeneralUtils.classForName(className);
        } catch (Throwable e) {
            FRLogger.getLogger().info("plate " + mark + " skipped, no class: " + className);
            return;
        }
        try {
            DefaultPlate plate = (DefaultPlate) clazz.newInstance();
            plate.initData();
            for (Service service : plate.service4Register()) {
                StableFactory.registerService(service);
            }
            String[] jsFiles = plate.getPlateJavaScriptFiles4WebClient();
            if (!ArrayUtils.isEmpty(jsFiles)) {
                StableFactory.registerJavaScriptFiles("finereport.fs." + mark + ".js", jsFiles);
            }
            plates.put(mark, plate);
        } catch (Throwable e) {
            FRLogger.getLogger().error("plate " + mark + " failed to start: " + e.getMessage());
        }
    }

    /**
     * 已启动板块的标记
     */
    public static synchronized List<String> supportModules() {
        return new ArrayList<String>(plates.keySet());
    }

    public static RelationFCMapper getRelationFCMapper4Company(String plateName) {
        DefaultPlate plate = getPlate(plateName);
        return plate == null ? null : plate.getRelationFCMapper4Company();
    }

    public static RelationFCMapper getRelationFCMapper4Custom(String plateName) {
        DefaultPlate plate = getPlate(plateName);
        return plate == null ? null : plate.getRelationFCMapper4Custom();
    }

    public static ColumnColumn[] getTableDataColumnsByName(String plateName) {
        DefaultPlate plate = getPlate(plateName);
        return plate == null ? new ColumnColumn[0] : plate.getTableDataColumns();
    }

    public static Class getRelationClassByName(String plateName) {
        DefaultPlate plate = getPlate(plateName);
        return plate == null ? null : plate.getRelationClass();
    }

    public static Object createPrivilegeObject4Plate(long entryId, String plateName) {
        DefaultPlate plate = getPlate(plateName);
        return plate == null ? null : plate.createPrivilegeObject(entryId);
    }

    /**
     * 释放所有板块
     */
    public static synchronized void releaseAll() {
        for (DefaultPlate plate : plates.values()) {
            try {
                plate.release();
            } catch (Throwable e) {
                FRLogger.getLogger().error(e.getMessage());
            }
        }
        plates.clear();
    }

    private static synchronized DefaultPlate getPlate(String plateName) {
        return plates.get(plateName);
    }
}
