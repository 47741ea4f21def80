package com.fr.fs.fun;

import com.fr.fs.DefaultPlate;

/**
 * 插件提供的板块: 标记和板块类
 */
public interface PlateProvider {

    String mark();

    Class<? extends DefaultPlate> classForPlate();
}
