package com.fr.fs.fun;

/**
 * 定时调度输出格式接口, platform.xml 的 OutputFormatProcessor 标签指定其实现类
 */
public interface OutputFormatProcessor {
}
