package com.fr.schedule.output;

import com.fr.fs.fun.FileSenderProcessor;

import java.io.File;

/**
 * 默认的文件处理: 文件原样发送
 */
public class DefaultFileSenderProcessor implements FileSenderProcessor {

    public File[] filterFiles(File[] files) {
        return files;
    }
}
