package com.fr.schedule.output;

import com.fr.data.dao.CompatiableIDFCMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * 定时调度任务对输出文件的处理(如邮件分发)
 */
public interface OutputFileAction extends Serializable, Cloneable {

    JSONObject createJSONConfig() throws JSONException;

    OutputFileAction analyzeJSON(JSONObject jsonConfig);

    ObjectTableMapper objectTableMapper2Register();

    File[] getFilesToDealWith(File[] files);

    CompatiableIDFCMapper getExtraOutputFileActionForeignKey();

    void doFileAction(File[] outputFiles) throws Exception;

    String getJsonTag();

    boolean isEmailNotification();
}
