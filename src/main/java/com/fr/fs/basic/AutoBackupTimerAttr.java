/*
 * Holds the settings of a timed automatic backup (task name, on/off flag, start date text and
 * frequency in milliseconds) and moves them to and from an XML element tagged AutoBackupTimerAttr.
 * readXML fills the fields only when the reader sits on a child node with that tag, and uses a
 * default for each missing attribute. writeXML emits the same four attributes under the same tag,
 * so the attribute names in both methods must stay in step.
 */
package com.fr.fs.basic;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class AutoBackupTimerAttr implements XMLable  {
	public static final String XML_TAG = "AutoBackupTimerAttr";

	/**
	 * Start date that readXML applies when the element has no "date" attribute.
	 */
	private static final String DEFAULT_DATE = "2016.01.01 22:00:00";

	/**
	 * Frequency is in milliseconds: 7 * 24 * 60 * 60 gives 604800 seconds, and multiplying by
	 * 1000L gives 604,800,000 ms as a long.
	 */
	private static final long DEFAULT_FREQ = 7 * 24 * 60 * 60 * 1000L; // 一周

	private String autoBackupTaskName;

	private boolean isAutoBackupStart;

	private String autoBackupStartDate;

	private long autoBackupFrequency;


    /**
     * 返回定时自动备份服务是否开启
     * @return isAutoBackupStart.
     */
    public boolean isAutoBackupStart() {
        return isAutoBackupStart;
    }

    /**
     * 设置定时自动备份服务是否开启
     * @param isAutoBackupStart
     */
    public void setIsAutoBackupStart(boolean isAutoBackupStart) {
        this.isAutoBackupStart = isAutoBackupStart;
    }

    /**
     * 返回定时自动备份服务开始时间
     * @return startDate.
     */
    public String getAutoBackupStartDate() {
        return autoBackupStartDate;
    }

    /**
     * 设置定时自动备份服务开始时间
     * @param startDate
     */
    public void setAutoBackupStartDate(String startDate) {
        this.autoBackupStartDate = startDate;
    }

    /**
     * 返回定时自动备份的任务名称
     * @return autoBackupTaskName.
     */
	public String getAutoBackupTaskName() {
		return autoBackupTaskName;
	}

    /**
     * 设置定时自动备份的任务名称
     * @param name
     */
	public void setAutoBackupTaskName(String name) {
		this.autoBackupTaskName = name;
	}

	/**
	 * 返回定时自动备份服务的频率
	 * @return 备份频率
	 */
    public long getAutoBackupFrequency() {
        return this.autoBackupFrequency;
    }

	/**
	 * 设置定时自动备份服务的频率
	 * @param frequency 备份频率
	 */
    public void setAutoBackupFrequency(long frequency) {
        this.autoBackupFrequency = frequency;
    }


	@Override
	public void readXML(XMLableReader reader) {
        // On any other node or tag every field keeps its current value.
        if (reader.isChildNode() &&  reader.getTagName().equals(AutoBackupTimerAttr.XML_TAG)) {
            this.autoBackupTaskName = reader.getAttrAsString("name", "");
            // A missing "isStart" attribute counts as started, so older elements without it switch
            // the backup on.
            this.isAutoBackupStart = reader.getAttrAsBoolean("isStart", true);
            this.autoBackupStartDate = reader.getAttrAsString("date", DEFAULT_DATE);
            this.autoBackupFrequency = reader.getAttrAsLong("frequency", DEFAULT_FREQ);
        }
	}

	@Override
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(AutoBackupTimerAttr.XML_TAG);
		writer.attr("name", this.autoBackupTaskName);
		writer.attr("isStart", this.isAutoBackupStart);
		writer.attr("date", this.autoBackupStartDate);
		writer.attr("frequency", this.autoBackupFrequency);
		writer.end();
	}

	/**
	 * super.clone copies each field, and every field here is a String or a primitive, so the copy
	 * shares nothing mutable with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
