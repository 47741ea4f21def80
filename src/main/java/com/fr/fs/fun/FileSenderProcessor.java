package com.fr.fs.fun;

import java.io.File;

/**
 * 定时调度分发文件前对文件的处理接口, platform.xml 的 FileSenderProcessor 标签指定其实现类
 */
public interface FileSenderProcessor {

    /**
     * 过滤将要发送的文件
     *
     * @param files 输出的文件
     * @return 需要发送的文件
     */
    File[] filterFiles(File[] files);
}
