/*
 * Registers the platform's web services, client script and style bundles, bridge objects,
 * privilege handlers and plates on top of the engine module. Startup runs through startFinish:
 * engine work first, then resource and bridge registration, then plugin reading, and last init,
 * which starts the plates, loads platform data when FSContext says it is in use, and hooks the
 * privilege handlers and an optional process job. The plate table merges fixed entries with those
 * from ExtraPlatformClassManager providers. stop releases FSConfig and every plate started through
 * PlateFactory.
 */
package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.data.load.LazyExecutionManager;
import com.fr.fs.fun.PlateProvider;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.fs.privilege.base.AuthErrorHandler;
import com.fr.fs.privilege.base.AuthTimeoutHandler;
import com.fr.fs.privilege.base.EncryptSignInHandler;
import com.fr.fs.privilege.base.RoleErrorHandler;
import com.fr.fs.web.service.EmailService;
import com.fr.fs.web.service.FSEntryService;
import com.fr.fs.web.service.FSLoadService;
import com.fr.fs.web.service.FSMainService;
import com.fr.fs.web.service.FSManagerService;
import com.fr.fs.web.service.FSOpenEntryService;
import com.fr.fs.web.service.FSSetService;
import com.fr.fs.web.service.FSSystemExamineService;
import com.fr.fs.web.service.LoginOutService;
import com.fr.fs.web.service.PlatFormTouchService;
import com.fr.fs.web.service.PlatformEntryService;
import com.fr.fs.web.service.ServerConfigService;
import com.fr.plugin.PluginLoader;
import com.fr.privilege.PrivilegeHandlerFactory;
import com.fr.report.module.EngineModule;
import com.fr.stable.ArrayUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.write.ProcessProvider;

import java.util.HashMap;
import java.util.Map;

public class FSModule extends EngineModule {


    public FSModule() {
    }

    /**
     * The engine's own services come first and the platform's twelve are appended after them, so
     * the platform adds to the parent's list and drops nothing from it.
     */
    public Service[] service4Register() {
        return ArrayUtils.addAll(super.service4Register()
                , new Service[]{
                        new FSOpenEntryService(),
                        new FSEntryService(),
                        new FSMainService(),
                        new FSSetService(),
                        new FSManagerService(),
                        new FSSystemExamineService(),
                        new FSLoadService(),
                        new PlatformEntryService(),
                        new PlatFormTouchService(),
                        new EmailService(),
                        new ServerConfigService(),
                        new LoginOutService()
                });
    }

    /**
     * Only this one parameter name is returned; nothing from the parent module is merged in,
     * unlike the service and locale lists.
     */
    public String[] filterParameters4BaseSession() {
        return new String[]{
                "fr_fs_auth_key"
        };
    }


    public void startFinish() {
        // The engine module finishes starting before any platform registration happens on top of
        // it.
        super.startFinish();
        StableFactory.registerJavaScriptFiles("finereport.fs.js", getFSJavaScriptFiles4WebClient());
        StableFactory.registerStyleFiles("finereport.fs.css", getFSCssFiles4WebClient());
        // Code can later look up the FSBridge singleton and the ExtraPlatformClassManager class
        // through these marked keys.
        StableFactory.registerMarkedObject("PlatformProvider", FSBridge.getInstance());
        StableFactory.registerMarkedClass("ExtraPlatformClassManagerProvider", ExtraPlatformClassManager.class);
        // 读取插件
        PluginLoader.getLoader().readPluginsWaitForRead();

        // init runs after plugins are read, so any plate providers added while reading are already
        // in ExtraPlatformClassManager when platesForStart collects them.
        init();
    }

    private void init() {
        // Plates start first, whether or not FSContext reports the platform in use; only the data
        // load depends on that flag.
        startPlate();
        if (FSContext.isUseFS()) {
            FSContext.initData();
        }
        registerPrivilegeHandler();

        // 处理流程程序Job.
        ProcessProvider processJob = StableFactory.getMarkedInstanceObjectFromClass("processBridge", ProcessProvider.class);
        // The process job is optional; when nothing is marked under "processBridge" the lookup
        // yields null and no job is queued.
        if (processJob != null) LazyExecutionManager.addJob(processJob);
    }

    /**
     * These paths are registered under the "finereport.fs.js" key in this order, which later
     * scripts in the list may rely on.
     */
    private String[] getFSJavaScriptFiles4WebClient() {
        return new String[]{
                "/com/fr/fs/web/frame/fs.base.js",
                "/com/fr/fs/web/frame/fs.bridge.js",
                "/com/fr/fs/web/js/third/slimscroll.js",
                "/com/fr/fs/web/js/fstools.js",
                "/com/fr/fs/web/frame/fs.frame.js",
                "/com/fr/fs/web/frame/fs.tabpane.js",
                "/com/fr/fs/web/js/widget/fs_widget.js",
                "/com/fr/fs/web/js/widget/fs.tabletree.js",
                "/com/fr/fs/web/frame/fs.menutree.js"
        };
    }

    private String[] getFSCssFiles4WebClient() {
        return new String[]{
                "/com/fr/fs/web/css/fs.all.css",
                "/com/fr/fs/web/css/fs.widget.css"
        };
    }

    private void startPlate() {
        // Each entry pairs a plate mark with a class name; the map is a HashMap, so plates start
        // in no set order.
        for (Map.Entry<String, String> plateInfo : platesForStart().entrySet()) {
            PlateFactory.startPlate(plateInfo.getKey(), plateInfo.getValue());
        }
    }

    public void stop() {
        // Both calls share one try block, so if FSConfig.release throws, PlateFactory.releaseAll
        // is skipped and only the exception message is logged.
        try {
            FSConfig.release();
            PlateFactory.releaseAll();
        } catch (Throwable e) {
            FRContext.getLogger().error("shutdown fs module schedule failed" + e.getMessage());
        }
    }

    /**
     * 平台需要释放资源
     *
     * @return 是 则返回true
     */
    public boolean isNeedReleaseResource() {
        return true;
    }

    private void registerPrivilegeHandler() {
        PrivilegeHandlerFactory.registerAuthErrorHandler(AuthErrorHandler.getInstance());
        PrivilegeHandlerFactory.registerRoleErrorHandler(RoleErrorHandler.getInstance());
        PrivilegeHandlerFactory.registerAuthTimeoutHandler(AuthTimeoutHandler.getInstance());
        PrivilegeHandlerFactory.registerEncryptSignInHandler(EncryptSignInHandler.getInstance());
    }

    @Override
    public String[] getLocaleFile() {
        // The platform locale bundle is appended after the parent's bundles.
        return ArrayUtils.add(super.getLocaleFile(), "com/fr/fs/locale/fs");
    }

    private Map<String, String> platesForStart() {
        Map<String, String> plates = new HashMap<String, String>();
        plates.put("schedule", "com.fr.schedule.SchedulePlate");
        plates.put("mobile", "com.fr.mobile.FMobilePlate");
        plates.put("bi", "com.fr.bi.BIPlate");
        plates.put("reportprocess", "com.fr.fs.process.ReportProcessPlate");
        plates.put("monitor", "com.fr.fs.systemmonitor.SystemMonitorPlate");
        plates.put("fsconfigprocess", "com.fr.fs.process.FSConfigBackupRestoreProcessPlate");
        // Provider entries go in after the built-ins, so a provider whose mark equals a built-in
        // key such as "bi" replaces that built-in class name.
        for (PlateProvider provider : ExtraPlatformClassManager.getInstance().getPlateProviders()) {
            plates.put(provider.mark(), provider.classForPlate().getName());
        }
        return plates;
    }

}
