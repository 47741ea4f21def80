/*
 * Schedules periodic backups of server configuration. When the class loads, it reads the
 * auto-backup settings from FSConfig. If no task name is stored, it writes defaults: enabled,
 * weekly, starting at the last day of this month. It then starts a Timer at the stored start date.
 * updateTimer reschedules or stops that timer when settings change, and both paths move a past
 * start date forward by whole periods and save it. Each run deletes one old folder once 30 exist,
 * then copies the finedb files and the top-level XML files of resources into a new time-named
 * folder under frbak/autobackup.
 */
package com.fr.fs.process;

import com.fr.base.FRContext;
import com.fr.fs.DefaultPlate;
import com.fr.fs.FSConfig;
import com.fr.fs.basic.AutoBackupTimerAttr;
import com.fr.fs.web.service.ServerConfigBackupFileFilter;
import com.fr.general.DateUtils;
import com.fr.general.FRLogger;
import com.fr.general.IOUtils;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务器配置备份与还原系统启动插件
 *
 */
public class FSConfigBackupRestoreProcessPlate extends DefaultPlate {

    /**
     * Null while backup is off; updateTimer creates it again when backup is switched back on.
     */
    public static Timer autoBackupTimer = null;//自动备份计时器

    public static AutoBackupTimerTask autoBackupTimerTask = null;//自动备份任务

    /**
     * Its pattern must match the start-date strings stored in the config; processTimerStartDate
     * parses while holding this object's lock.
     */
    private final static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy.MM.dd HH.mm.ss");

    //自动备份 每天、每周、每月、每季度、每半年
    private final static int AUTO_BACKUP_TASKID = 100;//计时器开始id
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    private final static int TIME_OF_ONEDAY = 24 * 3600 * 1000;// 一天的毫秒数
    private final static int TIME_OF_ONEWEEK = TIME_OF_ONEDAY * 7;//一周的毫秒数
    private final static int TIME_OF_ONEMONTH = TIME_OF_ONEDAY * 30;//一个月的毫秒数 注意超过了int范围
    private final static int TIME_OF_THREEMONTH = TIME_OF_ONEDAY * 90;//一个季度的毫秒数  注意超过了int范围
    private final static int TIME_OF_SIXMONTH = TIME_OF_THREEMONTH * 2;//半年的毫秒数  注意超过了int范围

    static {

        Calendar cal = Calendar.getInstance();
        // Moves only the day to the last day of the month; the time of day stays at the moment the
        // class loaded.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));//设置自动备份的启动时间为本月底

        String autoBackupStartDate = FORMATTER.format(cal.getTime());
        String autoBackupTaskName = "autoBackup";
        boolean autoBackupIsStart = true;
        long autoBackupFrequency = TIME_OF_ONEWEEK;//默认一周

        AutoBackupTimerAttr timerConf = FSConfig.getProviderInstance().getAutoBackupTimerAttr();

        // An empty task name means the settings were never set, so defaults are stored and saved;
        // otherwise the saved values are used.
        if (StringUtils.isEmpty(timerConf.getAutoBackupTaskName())) {
            timerConf.setAutoBackupTaskName(autoBackupTaskName);
            timerConf.setIsAutoBackupStart(autoBackupIsStart);
            timerConf.setAutoBackupStartDate(autoBackupStartDate);
            timerConf.setAutoBackupFrequency(autoBackupFrequency);

            FSConfig.getProviderInstance().setAutoBackupTimerAttr(timerConf);

            try {
                FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance());
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage());
            }
        } else {
            autoBackupIsStart = timerConf.isAutoBackupStart();
            autoBackupStartDate = timerConf.getAutoBackupStartDate();
            autoBackupFrequency = timerConf.getAutoBackupFrequency();
        }


        if (autoBackupIsStart) {
            autoBackupTimer = new Timer("AutoBackupTimer");
            Date startDate = processTimerStartDate(autoBackupStartDate);
            if (startDate.before(new Date())) {
                // 启动时间已经过期，调整任务启动时间
                long missed = (new Date().getTime() - startDate.getTime()) / autoBackupFrequency + 1;
                startDate = new Date(startDate.getTime() + missed * autoBackupFrequency);
                timerConf.setAutoBackupStartDate(FORMATTER.format(startDate.getTime()));
                FSConfig.getProviderInstance().setAutoBackupTimerAttr(timerConf);
                try {
                    FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance());
                } catch (Exception e) {
                    FRLogger.getLogger().error(e.getMessage());
                }
            }
            // The first task gets ID 100; updateTimer builds each replacement's ID from this one.
            autoBackupTimerTask = new AutoBackupTimerTask(AUTO_BACKUP_TASKID);
            autoBackupTimer.scheduleAtFixedRate(
                    autoBackupTimerTask, startDate, autoBackupFrequency);
        }
    }

    public String[] getPlateJavaScriptFiles4WebClient() {
        return new String[]{"com/fr/fs/web/js/manager/fs_serconfmgr.js"};
    }

    /**
     * If parsing fails, the error is logged and the current time is returned, so callers schedule
     * from roughly now instead of stopping.
     */
    private static Date processTimerStartDate(String startDateString) {
        Date startDate = new Date();
        try {
            synchronized (FORMATTER) {
                startDate = FORMATTER.parse(startDateString);
            }
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
        }
        return startDate;
    }

    /**
     * 根据页面更新调整计时器
     *
     * @param isStart           是否启动计时器
     * @param frequency         执行时间间隔
     */
    public static void updateTimer(boolean isStart, long frequency) {
        AutoBackupTimerAttr timerConf = FSConfig.getProviderInstance().getAutoBackupTimerAttr();
        // The catch-up below uses the new frequency, so the start moves forward by whole periods
        // of the new interval.
        Date startDate = processTimerStartDate(timerConf.getAutoBackupStartDate());
        if (startDate.before(new Date())) {
            // 启动时间已经过期，调整任务启动时间
            long missed = (new Date().getTime() - startDate.getTime()) / frequency + 1;
            startDate = new Date(startDate.getTime() + missed * frequency);
            timerConf.setAutoBackupStartDate(FORMATTER.format(startDate.getTime()));
        }
        // Each replacement task gets an ID one higher than the task it replaces. If no task
        // exists, 100 becomes 101.
        int taskID = AUTO_BACKUP_TASKID;
        if (null != autoBackupTimerTask) {
            taskID = autoBackupTimerTask.getID();
            // The old task is cancelled before a new one is scheduled, so two backup tasks do not
            // run on one timer.
            autoBackupTimerTask.cancel();
        }
        if (isStart) {
            if (null == autoBackupTimer) {
                autoBackupTimer = new Timer("AutoBackupTimer");
            }
            autoBackupTimerTask = new AutoBackupTimerTask(++taskID);
            autoBackupTimer.scheduleAtFixedRate(
                    autoBackupTimerTask, startDate, frequency);
        } else {
            // Turning backup off cancels the whole Timer and drops it. A cancelled Timer accepts
            // no new tasks, so switching back on creates a new one.
            if (null != autoBackupTimer) {
                autoBackupTimer.cancel();
                autoBackupTimer = null;
            }
        }
        // The new on/off flag and frequency are saved even when the timer was only cancelled;
        // write errors are logged, not thrown.
        timerConf.setIsAutoBackupStart(isStart);
        timerConf.setAutoBackupFrequency(frequency);

        FSConfig.getProviderInstance().setAutoBackupTimerAttr(timerConf);

        try {
            FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance());
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
        }
    }


    /**
     * 自动任务计时器任务类
     */
    private static class AutoBackupTimerTask extends TimerTask {

        private final static String FRCONFIG_BAK = "frbak";
        private final static String FINEDB = "finedb";

        private final static String AUTO_BACKUP = "autobackup";
        private final static int AUTO_BACKUP_NUM_MAX = 30;//定时备份目录下最多30个备份

        private final static String[] FINEDB_FILES = {
                "db.backup", "db.data", "db.properties", "db.script", "db.log",
        };//备份finedb数据库相关的文件

        private int id;

        public AutoBackupTimerTask(int id) {
            this.id = id;
        }

        public int getID() {
            return this.id;
        }

        public void run() {
            if (!executeAutoBackup()) {
                FRLogger.getLogger().error("auto back up failed.");
            }
        }

        /**
         * 执行自动备份服务器配置
         *
         * @return 成功或失败
         */
        private boolean executeAutoBackup() {
            String finedbPath = StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(), FINEDB});
            String resourcesPath = StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(), "resources"});
            String frbakPath = StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(), FRCONFIG_BAK});

            String[] autoBackupPath = ServerConfigBackupFileFilter.listFilteredFiles(frbakPath, AUTO_BACKUP);
            // At 30 or more entries, only the last entry of the listed array is deleted before
            // this run adds its own folder. Which backup that is depends on the order
            // listFilteredFiles returns.
            if (autoBackupPath.length >= AUTO_BACKUP_NUM_MAX) {
                deleteDirectory(StableUtils.pathJoin(new String[]{frbakPath, AUTO_BACKUP, autoBackupPath[autoBackupPath.length - 1]}));
            }
            return backupServerConfigFiles(finedbPath, resourcesPath, frbakPath, FINEDB_FILES);
        }

        /**
         * 备份服务器配置文件到自动备份时间、日期的目录下
         *
         * @param finedbPath    finedb路径
         * @param resourcesPath 服务器配置文件路径
         * @param frbakPath     备份路径
         * @param finedbFiles   finedb路径下需要备份的文件名
         * @return 成功或失败
         */
        private boolean backupServerConfigFiles(String finedbPath, String resourcesPath, String frbakPath, String[] finedbFiles) {
            // The folder name has one-second precision, so two runs in the same second write into
            // the same folder.
            String autoTime = DateUtils.getDate2Str("yyyy.MM.dd HH.mm.ss", new Date());//yyyy年MM月dd日 HH点mm分ss秒
            String autoBakPath = StableUtils.pathJoin(new String[]{frbakPath, AUTO_BACKUP, autoTime});
            try {
                // 备份 finedb 文件到 frbak
                for (String finedbFile : finedbFiles) {
                    // Each finedb file is copied into a finedb folder inside the new backup
                    // folder. An IOException on any file skips the remaining copies and the
                    // resources copy, and the method returns false.
                    IOUtils.copy(new File(StableUtils.pathJoin(new String[]{finedbPath, finedbFile})),
                            new File(StableUtils.pathJoin(new String[]{autoBakPath, FINEDB})));
                }
                // 拷贝 resources 文件夹到 frbak，包含文件夹内的 xml 文件
                copy(new File(resourcesPath), new File(autoBakPath));
            } catch (IOException e) {
                FRLogger.getLogger().error(e.getMessage());
                return false;
            }
            // 判断备份成功，如果备份目录不为空则成功
            return ArrayUtils.getLength(new File(autoBakPath).listFiles()) > 0;
        }

        /**
         * 目标文件夹下的文件列表，需要过滤掉其中的非xml文件和文件夹
         *
         * @param source 源文件或目录
         */
        private File[] listXMLFiles(File source) {
            return source.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Accepts only plain files ending in ".xml"; subfolders are left out, so copy
                    // never goes below the first level of resources.
                    return pathname.isFile() && pathname.getName().endsWith(".xml");
                }
            });
        }

        /**
         * 拷贝 resources 文件夹下的 xml 文件到目标目录
         *
         * @param source 源文件
         * @param target 目标目录
         */
        private void copy(File source, File target) throws IOException {
            // A directory is copied only when its name ends with "resources"; any other directory
            // is silently skipped.
            if (source.isFile()) {
                //如果是文件就直接拷贝到目标目录下
                IOUtils.copy(new FileInputStream(source), source.getName(), target);
            } else if (source.isDirectory() && source.getName().endsWith("resources")) {
                //源文件是目录，在目标目录下新建同名目录，并递归拷贝
                File targetSubFile = new File(target, source.getName());
                // Files are copied only when StableUtils.mkdirs reports success; otherwise nothing
                // is copied and no exception is raised.
                if (StableUtils.mkdirs(targetSubFile)) {
                    File[] fileArray = listXMLFiles(source);
                    for (int i = 0; i < fileArray.length; i++) {
                        copy(fileArray[i], targetSubFile);
                    }
                }
            }
        }

        /**
         * 删除文件夹
         *
         * @param sPath 要删除的路径
         */
        private void deleteDirectory(String sPath) {
            // Deletes depth-first: each child is emptied and removed before the folder itself. Any
            // exception, including a null listFiles result, is logged and ends the deletion
            // without being rethrown.
            try {
                File file = new File(sPath);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File file2 : files) {
                        deleteDirectory(file2.toString());
                        file2.delete();
                    }
                } else {
                    file.delete();
                }
                file.delete();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage());
            }
        }

    }
}
