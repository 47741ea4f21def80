package com.fr.fs;

import com.fr.fs.auth.AuthenticateObjectType;
import com.fr.fs.auth.AuthorizeAttr;
import com.fr.fs.basic.AutoBackupTimerAttr;
import com.fr.fs.basic.SystemAttr;
import com.fr.fs.basic.SystemStyle;
import com.fr.fs.basic.Theme;
import com.fr.fs.control.UserDataControl;
import com.fr.fs.device.DeviceInfo;
import com.fr.fs.device.UserDevice;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.file.RemoteXMLFileManagerProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.Map;

public interface FSConfigProvider extends RemoteXMLFileManagerProvider {
    SystemAttr getSystemAttr();

    SystemStyle getSystemStyle();

    void setSystemStyle(SystemStyle systemStyle);

    void setSystemAttr(SystemAttr attr);

    AutoBackupTimerAttr getAutoBackupTimerAttr();

    void setAutoBackupTimerAttr(AutoBackupTimerAttr autoBackupTimerAttr);

    boolean isUseFS();

    void setUseFS(boolean isFSUse);

    UserDataControl getControl();

    boolean setControl(UserDataControl con);

    void clearCache();

    boolean needUpdate();

    void setNeedUpdate(boolean isNeedUpdate);

    AuthorizeAttr getAuthorizeAttr();

    void setAuthorizeAttr(AuthorizeAttr authorizeAttr);

    <T> T getAuthenticateObjectType(Class<? extends T> clazz);

    AuthenticateObjectType getAuthenticateObjectType();

    void setAuthenticateObjectType(AuthenticateObjectType aot);

    boolean isMobileDeviceBinding();

    void setMobileDeviceBinding(boolean mobileDeviceBinding);

    void addUserDevice(String userName, DeviceInfo deviceInfo);

    void addUserDevice(String userName, UserDevice userDevice);

    UserDevice getUserDevice(String userName);

    UserDevice removeUserDevice(String userName);

    JSONObject getUserDeviceJSONObject() throws JSONException;

    int getUserLimit();

    int getMobileUserAuthLimit();

    void initLoginUserListByType(int loginType);

    long getXmlVersion();

    void setXmlVersion(long xmlVersion);

    Theme getTheme();

    void setTheme(Theme theme);

    Map<String, Object> getFSParaMap(String userName, long userID) throws Exception;

    JSONObject getRootInfo(long userID) throws Exception;

    void readXML(XMLableReader reader);

    void writeXML(XMLPrintWriter writer);
}
