package com.fr.fs.fun;

import com.fr.fs.basic.Theme;

/**
 * FineServer主题的寻找器，根据主题名寻找主题。
 * <p/>
 * 你可以重写主题寻找器，来定制平台的色彩。
 */
public interface ThemeFinder {

    public static final String MARK_STRING = "ThemeFinder";

    /**
     * 返回新的主题或者null
     *
     * @param name 主题的名称
     * @return 找到的主题，没有则为null
     */
    public Theme find(String name);

}
