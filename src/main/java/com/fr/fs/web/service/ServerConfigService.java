package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.FSContext;
import com.fr.fs.basic.AutoBackupTimerAttr;
import com.fr.fs.process.FSConfigBackupRestoreProcessPlate;
import com.fr.general.ComparatorUtils;
import com.fr.general.DateUtils;
import com.fr.general.IOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.stable.StableUtils;
import com.fr.web.core.db.PlatformDB;
import com.fr.web.utils.WebUtils;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 服务器配置备份与还原: 自动备份设置, 备份列表, 立即备份, 还原。
 * 备份放在frbak/autobackup或frbak/manualbackup下以时间命名的目录中, 含finedb的数据库文件和resources下的xml。
 */
public class ServerConfigService extends AbstractFSAuthService {

    private static final String[] FOLDERS = {"autobackup", "manualbackup"};

    @Override
    public String actionOP() {
        return "server_config";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        PrivilegeVote fsVote = getFSVote(req, res);
        if (!fsVote.isPermitted()) {
            fsVote.action(req, res);
            return;
        }
        String cmd = WebUtils.getHTTPRequestParameter(req, "cmd");
        JSONObject jo = new JSONObject();
        if (ComparatorUtils.equals(cmd, "get_backup_attr")) {
            AutoBackupTimerAttr attr = FSConfig.getProviderInstance().getAutoBackupTimerAttr();
            jo.put("isStart", attr.isAutoBackupStart()).put("frequency", attr.getAutoBackupFrequency()).put("date", attr.getAutoBackupStartDate());
        } else if (ComparatorUtils.equals(cmd, "set_backup_attr")) {
            FSConfigBackupRestoreProcessPlate.updateTimer(Boolean.valueOf(WebUtils.getHTTPRequestParameter(req, "isStart")),
                    Long.parseLong(WebUtils.getHTTPRequestParameter(req, "frequency")));
            jo.put("success", true);
        } else if (ComparatorUtils.equals(cmd, "list_backups")) {
            for (String folder : FOLDERS) {
                jo.put(folder, new JSONArray(Arrays.asList(ServerConfigBackupFileFilter.listFilteredFiles(getPath("frbak"), folder))));
            }
        } else if (ComparatorUtils.equals(cmd, "backup")) {
            jo.put("name", backup());
        } else if (ComparatorUtils.equals(cmd, "restore")) {
            jo.put("success", restore(WebUtils.getHTTPRequestParameter(req, "folder"), WebUtils.getHTTPRequestParameter(req, "name")));
        }
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(jo.toString());
        writer.flush();
        writer.close();
    }

    private static String getPath(String name) {
        return StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(), name});
    }

    /**
     * 立即备份到frbak/manualbackup下
     */
    private String backup() throws Exception {
        String name = DateUtils.getDate2Str("yyyy.MM.dd HH.mm.ss", new Date());
        File target = new File(StableUtils.pathJoin(new String[]{getPath("frbak"), FOLDERS[1], name}));
        // 先把数据库日志写进数据文件, 备份的文件才是完整的
        executeDB("CHECKPOINT");
        copyFiles(new File(getPath("finedb")), new File(target, "finedb"), "db.");
        copyFiles(new File(getPath("resources")), new File(target, "resources"), null);
        return name;
    }

    /**
     * 用一个备份覆盖当前的数据库文件和xml, 平台重新读配置和数据
     */
    private boolean restore(String folder, String name) throws Exception {
        if (!Arrays.asList(FOLDERS).contains(folder)
                || !Arrays.asList(ServerConfigBackupFileFilter.listFilteredFiles(getPath("frbak"), folder)).contains(name)) {
            return false;
        }
        File source = new File(StableUtils.pathJoin(new String[]{getPath("frbak"), folder, name}));
        File finedb = new File(getPath("finedb"));
        // 数据库关掉才能替换文件, 下次连接时按新文件打开
        executeDB("SHUTDOWN");
        File[] old = finedb.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].isFile() && old[i].getName().startsWith("db.")) {
                old[i].delete();
            }
        }
        copyFiles(new File(source, "finedb"), finedb, "db.");
        copyFiles(new File(source, "resources"), new File(getPath("resources")), null);
        FSConfig.release();
        FSContext.resetDataOn();
        return true;
    }

    private static void executeDB(String sql) throws Exception {
        Connection conn = PlatformDB.getDB().createConnection();
        try {
            conn.createStatement().execute(sql);
        } finally {
            conn.close();
        }
    }

    /**
     * 拷贝目录下的文件: prefix为null时拷贝xml文件, 否则拷贝以prefix开头的文件
     */
    private static void copyFiles(File source, File target, String prefix) throws Exception {
        File[] files = source.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String fileName = files[i].getName();
            if (files[i].isFile() && (prefix == null ? fileName.endsWith(".xml") : fileName.startsWith(prefix) && !fileName.endsWith(".lck"))) {
                IOUtils.copy(files[i], target);
            }
        }
    }
}
