package com.fr.fs.web.service;

import com.fr.stable.StableUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;

/**
 * 服务器配置备份: 备份目录frbak下每个备份是一个文件夹。
 */
public class ServerConfigBackupFileFilter implements FileFilter {

    public boolean accept(File file) {
        return file.isDirectory();
    }

    /**
     * frbak/folder下的备份名, 以时间命名, 新的在前
     *
     * @param frbakPath 备份目录
     * @param folder    备份类别目录, 如autobackup
     * @return 备份名
     */
    public static String[] listFilteredFiles(String frbakPath, String folder) {
        File[] files = new File(StableUtils.pathJoin(new String[]{frbakPath, folder})).listFiles(new ServerConfigBackupFileFilter());
        if (files == null) {
            return new String[0];
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        Arrays.sort(names, Collections.reverseOrder());
        return names;
    }
}
