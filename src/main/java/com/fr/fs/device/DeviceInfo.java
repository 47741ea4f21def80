package com.fr.fs.device;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 绑定的移动设备: 设备标识(mac地址)和设备名
 */
public class DeviceInfo implements XMLable {
    public static final String XML_TAG = "DeviceInfo";

    private String macAddress;

    private String deviceName;

    //推送的客户端id
    private String clientId;

    public DeviceInfo() {
    }

    public DeviceInfo(String macAddress, String deviceName) {
        this.macAddress = macAddress;
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("macAddress", macAddress);
        jo.put("deviceName", deviceName);
        return jo;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(XML_TAG)) {
            this.macAddress = reader.getAttrAsString("macAddress", null);
            this.deviceName = reader.getAttrAsString("deviceName", null);
            this.clientId = reader.getAttrAsString("clientId", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("macAddress", macAddress);
        writer.attr("deviceName", deviceName);
        writer.attr("clientId", clientId);
        writer.end();
    }

    public boolean equals(Object o) {
        return o instanceof DeviceInfo && ComparatorUtils.equals(((DeviceInfo) o).macAddress, macAddress);
    }

    public int hashCode() {
        return macAddress == null ? 0 : macAddress.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
