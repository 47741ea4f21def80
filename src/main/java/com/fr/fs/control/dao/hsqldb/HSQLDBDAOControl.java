package com.fr.fs.control.dao.hsqldb;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.control.UserDataControl;
import com.fr.fs.control.dao.CompanyRoleDAO;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.fs.control.dao.DepartmentDAO;
import com.fr.fs.control.dao.FavoriteNodeDAO;
import com.fr.fs.control.dao.PostDAO;
import com.fr.fs.control.dao.UserDAO;
import com.fr.general.GeneralContext;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONObject;
import com.fr.privilege.providers.dao.ClassPasswordValidator;
import com.fr.privilege.providers.dao.MessageDigestPasswordValidator;
import com.fr.privilege.providers.dao.PasswordValidator;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 默认的用户数据来源: 平台数据库(finedb), 持有校验密码的PasswordValidator
 */
public class HSQLDBDAOControl implements UserDataControl {

    private static final long serialVersionUID = 5260398752019453462L;

    private static HSQLDBDAOControl hc = null;

    private PasswordValidator pv;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                // 密码校验方式随env的fsconfig.xml读入
                hc = null;
            }
        });
    }

    public static HSQLDBDAOControl getInstance() {
        if (hc == null) {
            hc = new HSQLDBDAOControl();
        }
        return hc;
    }

    private HSQLDBDAOControl() {
    }

    /**
     * @return DAO控制的类型, 0表示平台数据库
     */
    public int getControlType() {
        return 0;
    }

    public boolean init() {
        try {
            FSConfig.getProviderInstance().clearCache();
            return true;
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    public UserDAO getUserDAO() {
        return HSQLUserDAO.getInstance();
    }

    public DepartmentDAO getDepartmentDAO() {
        return HSQLDepartmentDAO.getInstance();
    }

    public PostDAO getPostDAO() {
        return HSQLPostDAO.getInstance();
    }

    public CompanyRoleDAO getCompanyRoleDAO() {
        return HSQLCompanyRoleDAO.getInstance();
    }

    public CustomRoleDAO getCustomRoleDAO() {
        return HSQLCustomRoleDAO.getInstance();
    }

    public FavoriteNodeDAO getFavoriteNodeDAO() {
        return HSQLFavoriteNodeDAO.getInstance();
    }

    public PasswordValidator getPv() {
        if (pv == null) {
            pv = PasswordValidator.EMPTY_PASSWORD_VALIDATOR;
        }
        return pv;
    }

    /**
     * 按导入用户时选的加密方式设置密码校验: encrypt 0 明文, 1 自定义类(myencrypt), 其它为MD5
     */
    public void parseJSON(JSONObject jo) throws Exception {
        int encType = jo.optInt("encrypt", 0);
        if (encType == 0) {
            pv = PasswordValidator.EMPTY_PASSWORD_VALIDATOR;
        } else if (encType == 1) {
            ClassPasswordValidator cpv = new ClassPasswordValidator();
            cpv.setClassName(jo.getString("myencrypt"));
            pv = cpv;
        } else {
            pv = MessageDigestPasswordValidator.MD5_PASSWORD_VALIDATOR;
        }
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "PasswordValidator".equals(reader.getTagName())) {
            pv = (PasswordValidator) GeneralXMLTools.readXMLable(reader);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        if (pv != null && pv != PasswordValidator.EMPTY_PASSWORD_VALIDATOR) {
            GeneralXMLTools.writeXMLable(writer, pv, "PasswordValidator");
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
