package com.fr.fs.fun.impl;

import com.fr.fs.fun.ThemeFinder;

/**
 * 主题寻找的抽象类。只抽象一个方法：寻找。
 *
 */
public abstract class AbstractThemeFinder implements ThemeFinder {
}
