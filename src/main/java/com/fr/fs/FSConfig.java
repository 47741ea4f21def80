package com.fr.fs;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.platform.msg.MessageHelper;
import com.fr.cluster.rpc.RPC;
import com.fr.file.BaseClusterHelper;
import com.fr.file.XMLFileManager;
import com.fr.fs.auth.AuthenticateObjectType;
import com.fr.fs.auth.AuthorizeAttr;
import com.fr.fs.auth.DefaultAuthenticateObjectType;
import com.fr.fs.base.entity.LoginUser;
import com.fr.fs.base.entity.User;
import com.fr.fs.basic.AutoBackupTimerAttr;
import com.fr.fs.basic.SystemAttr;
import com.fr.fs.basic.SystemStyle;
import com.fr.fs.basic.Theme;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.cache.DepartmentCacheImpl;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.LoginUserControl;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.UserDataControl;
import com.fr.fs.control.UserDataControlFactory;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteAndADHOC;
import com.fr.fs.device.DeviceInfo;
import com.fr.fs.device.UserDevice;
import com.fr.fs.fun.FSConfigCompatibleProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralContext;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.privilege.PrivilegeManager;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.LicUtils;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器归档配置,包括功能平台是否使用,功能平台数据源.
 *
 */
public class FSConfig extends XMLFileManager implements FSConfigProvider {

    private static final String XML_TAG = "fsconfig";

    public static final int DEFAULT_USER_LIMIT = 0;
    public static final int DEFAULT_MOBILE_USER_AUTH_LIMIT = 0;
    private static int userLimit = DEFAULT_USER_LIMIT;
    private static int mobileUserAuthLimit = DEFAULT_MOBILE_USER_AUTH_LIMIT;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                //环境改变指定重新get一下,不处理
                fsConfig = null;
            }
        });

        //从注册信息中读取授权用户数
        byte[] bytes = StableUtils.getBytes();
        try {
            if (bytes != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                LicUtils.decode(bytes, byteArrayOutputStream);
                String licStr = new String(byteArrayOutputStream.toByteArray(), "UTF-8");

                JSONObject licJSON = new JSONObject(licStr);
                if (licJSON.getLong("DEADLINE") > Calendar.getInstance().getTimeInMillis()) {
                    userLimit = Math.max(DEFAULT_USER_LIMIT, licJSON.optInt("FS_USER"));
                    mobileUserAuthLimit = Math.max(DEFAULT_MOBILE_USER_AUTH_LIMIT, licJSON.optInt("MOBILE_FS_USER"));
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    private boolean useFS = false;

    private static FSConfigProvider fsConfig = null;

    private UserDataControl control = HSQLDBDAOControl.getInstance();

    private SystemManagerFavoriteAndADHOC sysManagerFvAndAD = SystemManagerFavoriteAndADHOC.getInstance();

    private Theme theme = new Theme("default");

    private SystemAttr systemAttr = new SystemAttr();

    private SystemStyle systemStyle = new SystemStyle();

    private AutoBackupTimerAttr autoBackupTimerAttr = new AutoBackupTimerAttr();

    private boolean needUpdate = true;

    //设置外部身份校验部分
    private AuthenticateObjectType authenticateObjectType = new DefaultAuthenticateObjectType();

    private boolean mobileDeviceBinding = false; //权限是否绑定移动设备，默认为false;

    private Map<String, UserDevice> userDeviceMap = new HashMap<String, UserDevice>();

    private AuthorizeAttr authorizeAttr = new AuthorizeAttr(); //用户权限信息吧

    private long xmlVersion;

    private FSConfig() {

    }

    public static FSConfig getInstance() {
        return (FSConfig) getProviderInstance();
    }

    public static FSConfigProvider getProviderInstance() {
        if (fsConfig != null) {
            return fsConfig;
        }
        refreshFSConfig();
        return fsConfig;
    }

    /**
     * 释放变量.
     */
    public static void release() {
        fsConfig = null;
    }

    /**
     * 刷新FSConfig内容。
     */
    private static void refreshFSConfig() {
        synchronized (FSConfig.class) {
            if (isClusterMember()) {
                return;
            }
            fsConfig.readXMLFile();
        }
    }

    private static synchronized boolean isClusterMember() {
        switch (BaseClusterHelper.getClusterState()) {
            case LEADER:
                fsConfig = new FSConfig();
                RPC.registerSkeleton(fsConfig);
                break;
            case MEMBER:
                String ip = BaseClusterHelper.getMainServiceIP();
                fsConfig = (FSConfigProvider)RPC.getProxy(FSConfig.class, ip);
                return true;
            default:
                fsConfig = new FSConfig();
        }
        return false;
    }

    /**
     * 文件名称.
     *
     * @return 文件名称
     */
    public String fileName() {
        return "fsconfig.xml";
    }

    /**
     * 返回报表运行时默认属性集合
     *
     * @return 报表运行时默认属性集合
     */
    public SystemAttr getSystemAttr() {
        return this.systemAttr;
    }

    public SystemStyle getSystemStyle() {
        return this.systemStyle;
    }

    public void setSystemStyle(SystemStyle systemStyle) {
        this.systemStyle = systemStyle;
    }


    /**
     * 设置报表运行时默认属性集合
     *
     * @param attr 报表运行时默认属性集合
     */
    public void setSystemAttr(SystemAttr attr) {
        this.systemAttr = attr;
    }

    public AutoBackupTimerAttr getAutoBackupTimerAttr() {
        return autoBackupTimerAttr;
    }

    public void setAutoBackupTimerAttr(AutoBackupTimerAttr autoBackupTimerAttr) {
        this.autoBackupTimerAttr = autoBackupTimerAttr;
    }

    /**
     * 是否启用FS.
     *
     * @return 是否启用
     */
    public boolean isUseFS() {
        return this.useFS;
    }

    /**
     * 设置是否启用FS.
     *
     * @param isFSUse 是否启用.
     */
    public void setUseFS(boolean isFSUse) {
        this.useFS = isFSUse;
    }

    /**
     * 返回用户数据控制
     *
     * @return 控制接口
     */
    public UserDataControl getControl() {
        return this.control;
    }

    /**
     * 设置用户数据控制
     *
     * @param con 控制
     */
    public boolean setControl(UserDataControl con) {
        this.control = con;
        boolean initState = con.init();
        FSConfigCompatibleProcessor fsConfigCompatibleProcessor = ExtraPlatformClassManager.getInstance().getFsConfigCompatibleProcessor();
        if (fsConfigCompatibleProcessor != null) {
            fsConfigCompatibleProcessor.compatibleControlSet();
            return initState;
        }
        if (initState) {
            try {
                FRContext.getCurrentEnv().writeResource(getProviderInstance());
            } catch (Exception e) {
                initState = false;
            }
        }
        return initState;
    }

    public void clearCache() {
        UserCacheImpl.getInstance().removeAllCache();

        try {
            CustomRoleCacheImpl.getInstance().clearCache();
            CompanyRoleCacheImpl.getInstance().clearCache();
            DepartmentCacheImpl.getInstance().clearCache();
            CompanyRoleControl.getInstance().reset();
            CustomRoleControl.getInstance().reset();

        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 是否需要升级
     *
     * @return 是否需要升级
     */
    public boolean needUpdate() {
        return true;
    }

    /**
     * 设置是否未更新
     *
     * @param isNeedUpdate 是否更新
     */
    public void setNeedUpdate(boolean isNeedUpdate) {
        this.needUpdate = isNeedUpdate;
    }
    
    /**
     * 获取认证相关配置项
     */
    public AuthorizeAttr getAuthorizeAttr() {
        return authorizeAttr;
    }

    /**
     * 设置认证相关配置项
     *
     * @param authorizeAttr
     */
    public void setAuthorizeAttr(AuthorizeAttr authorizeAttr) {
        this.authorizeAttr = authorizeAttr;
    }

    /**
     * 返回用户验证类型
     */
    public <T> T getAuthenticateObjectType(Class<? extends T> clazz) {
        if (StableUtils.classInstanceOf(authenticateObjectType.getClass(), clazz)) {
            return (T) this.authenticateObjectType;
        }
        return null;
    }

    /**
     * 返回用户验证类型
     */
    public AuthenticateObjectType getAuthenticateObjectType() {
        return this.authenticateObjectType;
    }
    
    /**
     * 设置用户验证类型
     */
    public void setAuthenticateObjectType(AuthenticateObjectType aot) {
        this.authenticateObjectType = aot;
    }

    /**
     * 是否绑定移动设备
     * @return
     */
    public boolean isMobileDeviceBinding() {
        return mobileDeviceBinding;
    }

    /**
     * 设置是否绑定移动设备
     * @param mobileDeviceBinding
     */
    public void setMobileDeviceBinding(boolean mobileDeviceBinding) {
        this.mobileDeviceBinding = mobileDeviceBinding;
    }

    public void addUserDevice(String userName, UserDevice userDevice) {
        userDeviceMap.put(userName, userDevice);
    }

    public void addUserDevice(String userName, DeviceInfo deviceInfo) {
        UserDevice userDevice = userDeviceMap.get(userName);
        if (userDevice != null) {
            userDevice.addDeviceInfo(deviceInfo);
        } else {
            userDeviceMap.put(userName, new UserDevice(userName, deviceInfo));
        }
    }

    public UserDevice getUserDevice(String userName) {
        return userDeviceMap.get(userName);
    }

    public UserDevice removeUserDevice(String userName) {
        return userDeviceMap.remove(userName);

    }

    public JSONObject getUserDeviceJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        for (String userName : userDeviceMap.keySet()) {
            jo.put(userName, userDeviceMap.get(userName).toJSONArray());
        }
        return jo;
    }

    public int getUserLimit() {
        return userLimit;
    }
    
    public int getMobileUserAuthLimit() {
        return mobileUserAuthLimit;
    }

    /**
     * 根据loginType初始化查询loginUserList
     * @param loginType
     */
    public void initLoginUserListByType(int loginType) {
        List loginUserList;
        int authLimit;
        if(loginType == 1){
            loginUserList = LoginUserControl.getFSLoginUserList();
            authLimit = getUserLimit();
        }else {
            loginUserList = LoginUserControl.getMobileLoginUserList();
            authLimit = getMobileUserAuthLimit();
        }

        if (authLimit > 0 && loginUserList.isEmpty()) {//使用授权数限制的情况下，按照用户名顺序，默认授权到授权数为止
            try {
                List userList = getControl().getUserDAO().findAllSortByUserName();//按名称排序
                int listSize = Math.min(userList.size(), authLimit);
                for(int i = 0; i < listSize; i ++) {
                    String userName = ((User)userList.get(i)).getUsername();
                    if(LoginUserControl.hasLoginUser(userName)){
                        LoginUser loginUser = LoginUserControl.getLoginUser(userName);
                        loginUser.setLoginType(loginUser.getLoginType() | loginType);
                        LoginUserControl.saveOrUpdateLoginUser(loginUser);
                    }else{
                        LoginUserControl.addLoginUser(new LoginUser(userName, loginType));
                    }
                }
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        } else if (authLimit > 0 && loginUserList.size() > authLimit) {//被授权用户数超过授权数
            try {
                for (int i = authLimit; i < loginUserList.size(); i++) {//超过授权数的用户取消该登录类型的授权
                    LoginUser loginUser = (LoginUser) loginUserList.get(i);
                    int type = loginUser.getLoginType() & (loginType ^ 3);

                    if(type > 0){
                        loginUser.setLoginType(type);
                        LoginUserControl.saveOrUpdateLoginUser(loginUser);
                    }else{
                        LoginUserControl.deleteLoginUser(loginUser);
                    }
                }
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public long getXmlVersion() {
        return xmlVersion;
    }

    public void setXmlVersion(long xmlVersion) {
        this.xmlVersion = xmlVersion;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Map<String, Object> getFSParaMap(String userName, long userID) throws Exception {
        Map<String, Object> fsParaMap = new HashMap<String, Object>();

        fsParaMap.put("userName", userName);
        fsParaMap.put("position", UserControl.getInstance().getUserDP(userID));
        fsParaMap.put("isRegiste", !ComparatorUtils.equals(StableUtils.getBytes(), null));
        fsParaMap.put("registerMail", ProductConstants.BUSINESS_EMAIL);
        fsParaMap.put("registerUrl", ProductConstants.REGISTER_URL);
        fsParaMap.put("hasRegistePrivilege", UserControl.getInstance().hasModulePrivilege(userID, 8L));
        fsParaMap.put("isLicExist", BaseUtils.checkLicExist());
        fsParaMap.put("authenticateType", authenticateObjectType.markType());
        fsParaMap.put("templatePrivilegeType", PrivilegeManager.getProviderInstance().getPrivilegeFilterType());
        fsParaMap.put("dataConnectionAuthority", authorizeAttr.isDataConnectionAuthority());
        fsParaMap.put("isAdmin", userID == UserControl.getInstance().getSuperManagerID());
        fsParaMap.put("forceMessage", MessageHelper.getMessageDataAccessObjectCount() > 2);
        fsParaMap.put("roots", getRootInfo(userID).toString());
        fsParaMap.put("isTableDataUser", control.getControlType() == 1);
        fsParaMap.put("supportModules",new JSONArray(PlateFactory.supportModules()));
        //是否绑定移动设备，默认为false
        fsParaMap.put("ismobilebinddev", String.valueOf(isMobileDeviceBinding()));
        fsParaMap.put("departmentAllID", CompanyRoleControl.getInstance().getDepartmentAllID());
        fsParaMap.put("postAllID", CompanyRoleControl.getInstance().getPostAllID());

        fsParaMap.put("userLimit", getUserLimit());
        fsParaMap.put("mobileUserAuthLimit", getMobileUserAuthLimit());

        fsParaMap.put("theme", theme.createJSONObject());

        //用户权限信息也放到模板中
        if (authorizeAttr != null) {
            authorizeAttr.fillAttrToMap(fsParaMap);
        }
        
        if (systemStyle != null) {
            systemStyle.fillAttrToMap(fsParaMap);
        }

        if (systemAttr != null) {
            systemAttr.fillAttrToMap(fsParaMap);
        }

        return fsParaMap;
    }

    public JSONObject getRootInfo(long userID) throws Exception {

        JSONObject jsonRootInfo = new JSONObject();

        jsonRootInfo.put("modules", ModuleControl.getInstance().getModuleRootShowInfo(userID));

        return jsonRootInfo;

    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            userDeviceMap.clear();
            readAttr(reader);
        }
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            FSConfigCompatibleProcessor fsConfigCompatibleProcessor = ExtraPlatformClassManager.getInstance().getFsConfigCompatibleProcessor();
            if (fsConfigCompatibleProcessor != null) {
                fsConfigCompatibleProcessor.compatibleFSConfigChildNode(reader, tagName, this);
            }
            if ("UerDataControl".equals(tagName)) {
                int type = reader.getAttrAsInt("type", 0);

                control = UserDataControlFactory.create(type);

                reader.readXMLObject(control);

                control.init();

            } else if (ComparatorUtils.equals("systemManagerFavoriteAndADHOCReport", tagName)) {
                reader.readXMLObject(sysManagerFvAndAD);
                sysManagerFvAndAD.init();

            }  else if ("UserDevice".equals(tagName)) {
                UserDevice userDevice = new UserDevice();
                userDevice.readXML(reader);
                userDeviceMap.put(userDevice.getUsername(), userDevice);
            } else if ("AuthenticateObjectType".equals(tagName)) {
                authenticateObjectType = (AuthenticateObjectType) GeneralXMLTools.readXMLable(reader);
            } else if (tagName.equals("SystemAttr")) {
                this.systemAttr = new SystemAttr();
                this.systemAttr.readXML(reader);
            } else if (tagName.equals("AuthorizeAttr")) {
                this.authorizeAttr = new AuthorizeAttr();
                this.authorizeAttr.readXML(reader);
            } else if ("fstheme".equals(tagName)) {
                this.theme = new Theme();
                this.theme.readXML(reader);
            } else if ("SystemStyle".equals(tagName)) {
                this.systemStyle = new SystemStyle();
                this.systemStyle.readXML(reader);
            } else if ("AutoBackupTimerAttr".equals(tagName)) {
                this.autoBackupTimerAttr = new AutoBackupTimerAttr();
                this.autoBackupTimerAttr.readXML(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("useFS", useFS);
        writer.attr("mobileDeviceBinding", mobileDeviceBinding);
        writeSMFavoriteAndADHOCReportXML(writer);
        writer.end();
        writeMobileUserDevices(writer);
        writeAuthenticateObjectType(writer);
        //system attribute
        writeSystemAttr(writer);
        //授权控制相关配置的xml
        writeAuthorizeAttr(writer);

        if (control != null) {
            writer.startTAG("UerDataControl");
            writer.attr("type", control.getControlType());
            control.writeXML(writer);
            writer.end();
        }

        if (theme != null) {
            theme.writeXML(writer);
        }

        if (systemStyle != null) {
            systemStyle.writeXML(writer);
        }

        if (autoBackupTimerAttr != null) {
            autoBackupTimerAttr.writeXML(writer);
        }

        writer.end();
    }

    private void readAttr(XMLableReader reader) {
        this.useFS = reader.getAttrAsBoolean("useFS", false);
        FSConfigCompatibleProcessor fsConfigCompatibleProcessor = ExtraPlatformClassManager.getInstance().getFsConfigCompatibleProcessor();
        if (fsConfigCompatibleProcessor != null) {
            fsConfigCompatibleProcessor.compatibleFSConfigAttr(reader, this);
        } else {
            this.setMobileDeviceBinding(reader.getAttrAsBoolean("mobileDeviceBinding", false));
        }
        int controlType = reader.getAttrAsInt("controlType", 0);
        if (controlType == 1) {
            control = TableDataDAOControl.getInstance();
        } else {
            control = HSQLDBDAOControl.getInstance();
        }
        this.setNeedUpdate(reader.getXMLVersion().needVersionUpdate());
        this.setXmlVersion(reader.getAttrAsLong("xmlVersion", 0L));
    }

    private void writeSystemAttr(XMLPrintWriter writer) {
        if (this.systemAttr != null) {
            this.systemAttr.writeXML(writer);
        }
    }
    
    private void writeAuthorizeAttr(XMLPrintWriter writer) {
        if (this.authorizeAttr != null) {
            this.authorizeAttr.writeXML(writer);
        }
    }

    private void writeAuthenticateObjectType(XMLPrintWriter writer) {
        if (this.authenticateObjectType != null) {
            GeneralXMLTools.writeXMLable(writer, this.authenticateObjectType, "AuthenticateObjectType");
        }
    }

    private void writeMobileUserDevices(XMLPrintWriter writer) {
        for (String userName : userDeviceMap.keySet()) {
            userDeviceMap.get(userName).writeXML(writer);
        }
    }

    private void writeSMFavoriteAndADHOCReportXML(XMLPrintWriter writer) {
        writer.startTAG("systemManagerFavoriteAndADHOCReport");
        sysManagerFvAndAD.writeXML(writer);
    }

    public boolean writeResource() throws Exception {
        return FRContext.getCurrentEnv().writeResource(getProviderInstance());
    }
}
