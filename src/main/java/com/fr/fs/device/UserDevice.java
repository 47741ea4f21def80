package com.fr.fs.device;

import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个用户绑定的所有移动设备, 保存在fsconfig.xml
 */
public class UserDevice implements XMLable {
    public static final String XML_TAG = "UserDevice";

    private String username;

    private List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();

    public UserDevice() {
    }

    public UserDevice(String username, DeviceInfo deviceInfo) {
        this.username = username;
        addDeviceInfo(deviceInfo);
    }

    public String getUsername() {
        return username;
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    /**
     * 同一设备只记一次
     */
    public void addDeviceInfo(DeviceInfo deviceInfo) {
        if (!deviceInfoList.contains(deviceInfo)) {
            deviceInfoList.add(deviceInfo);
        }
    }

    public JSONArray toJSONArray() throws JSONException {
        JSONArray ja = new JSONArray();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            ja.put(deviceInfo.toJSONObject());
        }
        return ja;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(XML_TAG)) {
            this.username = reader.getAttrAsString("username", null);
            deviceInfoList.clear();
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && reader.getTagName().equals(DeviceInfo.XML_TAG)) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.readXML(reader);
                        addDeviceInfo(deviceInfo);
                    }
                }
            });
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("username", username);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            deviceInfo.writeXML(writer);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
