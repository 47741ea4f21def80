package com.fr.schedule.output;

import java.io.File;

/**
 * 输出文件处理的基类: 任务参数替换, 取预览图片
 */
public abstract class AbstractOutputFileAction implements OutputFileAction {

    private static final long serialVersionUID = 1L;

    /**
     * 任务参数替换: 这里没有调度任务给出参数, 文本原样返回
     */
    protected String dealWithParameter(String text) {
        return text;
    }

    /**
     * 输出文件中的第一个png图片, 没有则为null
     */
    protected File getPngFromOutputFile(File[] files) {
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null && files[i].getName().toLowerCase().endsWith(".png")) {
                return files[i];
            }
        }
        return null;
    }
}
