package com.fr.schedule.output;

import com.fr.stable.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 输出文件处理的基类: 任务参数替换, 取预览图片
 */
public abstract class AbstractOutputFileAction implements OutputFileAction {

    private static final long serialVersionUID = 1L;

    //任务参数, 由调度任务在执行前设置
    private Map<String, Object> parameterMap = new HashMap<String, Object>();

    public void setParameterMap(Map<String, Object> parameterMap) {
        this.parameterMap = parameterMap == null ? new HashMap<String, Object>() : parameterMap;
    }

    /**
     * 把文本里的 ${参数名} 换成任务参数的值
     */
    protected String dealWithParameter(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        String result = text;
        for (Iterator<Map.Entry<String, Object>> it = parameterMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> entry = it.next();
            result = result.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return result;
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

    public boolean isEmailNotification() {
        return false;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
