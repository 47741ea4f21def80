/*
 * Holds the settings and in-memory sheets of a user and role store that is backed by a named table
 * data source. The settings are the column positions of user fields, a password validator and a
 * sync interval. The sheets are EmbeddedTableData tables for roles, role-user links, several kinds
 * of role privilege, favorites and BI reports. Settings and sheets come in through
 * readXML/readChild or parseJSON and go out through writeXML or createJSON. Each sheet is created
 * lazily by its getter from a fixed ColumnColumn schema, filled from XML, or rebuilt whole by a
 * write*TableData method from a set of entity map entries. Plate-specific privilege sheets live in
 * two concurrent maps keyed by plate name, and init rebuilds the TableDataSyncDB cache.
 */
package com.fr.fs.control.dao.tabledata;

import com.fr.base.FRContext;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.file.DatasourceManager;
import com.fr.fs.FSConfig;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CustomRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleModulePrivilege;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.cache.tabledata.TableDataFavoriteNode;
import com.fr.fs.cache.tabledata.TableDataJRole;
import com.fr.fs.cache.tabledata.TableDataSRole_User;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.UserDataControl;
import com.fr.fs.control.dao.CompanyRoleDAO;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.fs.control.dao.DepartmentDAO;
import com.fr.fs.control.dao.FavoriteNodeDAO;
import com.fr.fs.control.dao.PostDAO;
import com.fr.fs.control.dao.UserDAO;
import com.fr.fs.fun.FSConfigCompatibleProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONObject;
import com.fr.privilege.providers.dao.ClassPasswordValidator;
import com.fr.privilege.providers.dao.MessageDigestPasswordValidator;
import com.fr.privilege.providers.dao.PasswordValidator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import oracle.sql.DATE;

/**
 * One shared instance, reached through getInstance, holds all sheets as mutable state that
 * getters, readers and the write*TableData methods create or replace in place.
 */
public class TableDataDAOControl implements UserDataControl {
	
    
    private static final long serialVersionUID = 1192378177381723817L;

    // 单例
    private static TableDataDAOControl tc = null;
	
    /**
     * Role 角色信息的结构说明jRoleTableData
     */
    private EmbeddedTableData jRoleTableData;
    /**
     * Each sheet field below stays null until its getter, readChild or a write*TableData method
     * creates it; the XML writers test these fields for null, so a sheet that was never created
     * produces no element.
     */
    private EmbeddedTableData jRolePrivilegeTableData;
    private EmbeddedTableData jRoleESPrivilegeTableData;
    private EmbeddedTableData jRole_ModuleTableData;
    private EmbeddedTableData jRole_HomePageTableData;
    private EmbeddedTableData jRole_TemplatePrivilegeTableData;
    private EmbeddedTableData sRole_TemplatePrivilegeTableData;
    private EmbeddedTableData jRole_DataConnectionPrivilegeTableData;
    private EmbeddedTableData sRole_DataConnectionPrivilegeTableData;
    /**
     * Company-role privilege sheets keyed by plate name, with each sheet's columns taken from
     * PlateFactory.getTableDataColumnsByName for that plate; ConcurrentHashMap rejects null keys
     * and values, so a null plate name throws NullPointerException on get or put.
     */
    private Map<String, EmbeddedTableData> companyRole_PlateTableData = new ConcurrentHashMap<String, EmbeddedTableData>();

    /**
     * SRole 自建角色信息的结构说明
     */
    private EmbeddedTableData sRoleTableData;
    private EmbeddedTableData sRolePrivilegeTableData;
    private EmbeddedTableData sRoleESPrivilegeTableData;
    private EmbeddedTableData sRole_ModuleTableData;
    private EmbeddedTableData sRole_HomePageTableData;
    private EmbeddedTableData sRole_UserTableData;
    private EmbeddedTableData companyRole_DepAndCRolePrivilegeTableData;
    private EmbeddedTableData customRole_DepAndCRolePrivilegeTableData;
	 /**
	  * Custom-role counterpart of companyRole_PlateTableData, with the same keying and the same
	  * null rule; written under CustomRolesWithPlate.
	  */
	 private Map<String, EmbeddedTableData> customRole_PlateTableData = new ConcurrentHashMap<String, EmbeddedTableData>();
	 
    /**
     * Its XML tag is spelled favorateNode in both readChild and writeXML, so the two spellings
     * must change together.
     */
    private EmbeddedTableData favoriteNodeTableData;
    
    /**
     * Only getADHOCReportTabledata creates this sheet; neither readChild nor writeXML has a tag
     * for it, so its rows live in memory only.
     */
    private EmbeddedTableData ADHOCReportTableData;
    private EmbeddedTableData BIReportTableData;
    private EmbeddedTableData BISharedReportTableData;
    
    /**
     * Name passed to DatasourceManager to find the backing table data; null means not configured,
     * and hasSetTableDataSync then reports false.
     */
    private String dsName;

    /**
     * Column positions in the backing table data; -1 means the field is not mapped, and parseJSON
     * and readChild both fall back to -1 when no value is given.
     */
    private int userNameIndex = -1;

    private int passwordIndex = -1;
    
    private int departmentIndex = -1;

    private int postIndex = -1;

    private int roleIndex = -1;

    private int nameIndex = -1;
    
    private int emailIndex = -1;
    
    private int mobileIndex = -1;

    /**
     * Null until set; getPv turns null into the shared empty validator, and writeRoles leaves out
     * both null and that empty instance.
     */
    private PasswordValidator pv;
    
    /**
     * Lazily creates the shared instance on first call and returns that same object on every later
     * call.
     */
    public static TableDataDAOControl getInstance() {
        if (tc == null) {
            tc = new TableDataDAOControl();
        }
        return tc;
    }
    
    /**
     * True only when all of these hold: a data source name is set, DatasourceManager resolves it
     * to a table data, the user name column is mapped, and the password column is mapped unless
     * authentication needs no password. Example: userNameIndex 0 and passwordIndex -1 pass only
     * under password-free authentication.
     */
    public boolean hasSetTableDataSync() {
    	// 身份认证方式不需要密码时，可以不设置密码对应的列
    	boolean authenticationWithoutPassword = FSConfig.getProviderInstance().getAuthenticateObjectType().authenticationWithoutPassword();
        return getDsName() != null 
        		&& DatasourceManager.getProviderInstance().getTableData(getDsName()) != null
        		&& getUserNameIndex() > -1 
        		&& (authenticationWithoutPassword ? true : getPasswordIndex() > -1);
    }

    /**
     * @return DAO控制的类型
     *         1表示Tabledata
     */
    public int getControlType() {
    	return 1;
    }
    
  
    
	@Override
	public Object clone() throws CloneNotSupportedException {
		// When cloning is allowed, Object.clone gives a shallow copy, so the clone shares these
		// sheet objects, both plate maps and the validator with the original.
		return super.clone();
	}
	
	/**
	 * Default interval in seconds, used when JSON or XML gives no rate;
	 * getInitGapTimeAsMillisecond multiplies by THOUSAND.
	 */
	private static final long DEFAULT_RATE = 10;
	private static final long THOUSAND = 1000;
	
	/**
	 * volatile so that a rate set by parseJSON or readChild on one thread is seen by readers on
	 * other threads without locking.
	 */
	private volatile long initGapTime = DEFAULT_RATE;
	
	
	/**
	 * Converts seconds to milliseconds; the default 10 gives 10 * 1000 = 10000, and a rate above
	 * Long.MAX_VALUE / 1000 wraps around in the multiplication.
	 */
	public long getInitGapTimeAsMillisecond() {
		return initGapTime * THOUSAND;
	}

	public long getInitGapTime() {
		return initGapTime;
	}

	/**
	 * Takes the value as given, so zero or negative rates are stored unchanged.
	 */
	public void setInitGapTime(long initGapTime) {
		this.initGapTime = initGapTime;
	}
	
    /**
     * The compatibility processor, when one is registered with ExtraPlatformClassManager, gets
     * this object and the reader before readChild dispatches the current node.
     */
    public void readXML(XMLableReader reader) {
        //读取xml前兼容历史版本
        FSConfigCompatibleProcessor fsConfigCompatibleProcessor = ExtraPlatformClassManager.getInstance().getFsConfigCompatibleProcessor();
        if (fsConfigCompatibleProcessor != null) {
            fsConfigCompatibleProcessor.compatibleWithDataControl(this, reader);
        }

        // 兼容原版本再进行读取
        readChild(reader);
    }

    /**
     * Walks the children of a CustomRolesWithPlate element. Each CustomRoleWithPlate child gets
     * its own nested reader whose etd field carries state between calls. PlateName must come
     * before EmbededTableData, because the name selects or creates the sheet in
     * customRole_PlateTableData that the table data is then read into. If EmbededTableData came
     * first, etd would still be null when passed to readXMLObject.
     */
    private void readCustomRolesWithPlate(XMLableReader reader) {
         reader.readXMLObject(new XMLReadable()
         {
             public void readXML(XMLableReader reader)
             {
            	 if (reader.isChildNode())
                 {
                     String tagName = reader.getTagName();
                     if (tagName.equals("CustomRoleWithPlate")) {
                    	 reader.readXMLObject(new XMLReadable()
                    	 {
                    		 // Set by the PlateName child and used by the EmbededTableData child
                    		 // of the same element; a fresh anonymous reader for each element
                    		 // starts it at null again.
                    		 EmbeddedTableData etd = null;
		                     public void readXML(XMLableReader reader)
		                     {
		                    	 if (reader.isChildNode())
		                         {
		                             String tagName = reader.getTagName();
		                             if (ComparatorUtils.equals(tagName, "PlateName")) {
		                            	 // Creates an empty sheet with the plate's columns when
		                            	 // none is stored yet, so the next EmbededTableData child
		                            	 // fills the map entry in place.
		                            	 etd = getCustomRoleTableDataByPlateName(reader.getElementValue());
		                             } else if (ComparatorUtils.equals(tagName, "EmbededTableData")) {
		                            	 reader.readXMLObject(etd);
		                             }
		                         }
		                     }
                    	 });
                     }
                 }
             }
         });
    }
    
    /**
     * Same two-level walk as readCustomRolesWithPlate, for CompanyRoleWithPlate elements and
     * companyRole_PlateTableData, with the same rule that PlateName comes before EmbededTableData.
     */
    private void readCompanyRolesWithPlate(XMLableReader reader) {
         reader.readXMLObject(new XMLReadable()
         {
        	 public void readXML(XMLableReader reader)
             {
        		 if (reader.isChildNode())
                 {
                     String tagName = reader.getTagName();
                     if (tagName.equals("CompanyRoleWithPlate")) {
                    	 reader.readXMLObject(new XMLReadable()
                    	 {
                    		 EmbeddedTableData etd = null;
		                     public void readXML(XMLableReader reader)
		                     {
		                    	 if (reader.isChildNode())
		                         {
		                             String tagName = reader.getTagName();
		                             if (ComparatorUtils.equals(tagName, "PlateName")) {
		                            	 etd = getCompanyRoleTableDataByPlateName(reader.getElementValue());
		                             } else if (ComparatorUtils.equals(tagName, "EmbededTableData")) {
		                            	 reader.readXMLObject(etd);
		                             }
		                         }
		                     }
                    	 });
                     }
                 }
             }
         });
    }

    
	/**
	 * Uses the same keys parseJSON reads, except for the validator. The fields that
	 * pv.toJSONObject produces are merged in by join, while parseJSON chooses the validator from
	 * encrypt and myencrypt. getPv never returns null, so the join always has an object to merge.
	 */
	public JSONObject createJSON() throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("dsName", getDsName());
		jo.put("userName", getUserNameIndex());
		jo.put("password", getPasswordIndex());
		jo.put("department", getDepartmentIndex());
		jo.put("post", getPostIndex());
		jo.put("role", getRoleIndex());
		jo.put("name", getNameIndex());
		jo.put("rate", getInitGapTime());
		jo.join(getPv().toJSONObject());
		jo.put("email", getEmailIndex());
		jo.put("mobile", getMobileIndex());
		return jo;
	}
    
    /**
     * Role表里的信息写到原xml对象里
     * @param writer xml输出对象
     */
    private void writeRoles(XMLPrintWriter writer) {
    	// A null or shared empty validator is left out; on read, a missing PasswordValidator tag
    	// leaves pv unchanged, and a null pv is returned as the empty validator by getPv.
    	if (pv != null && pv != PasswordValidator.EMPTY_PASSWORD_VALIDATOR) {
    		GeneralXMLTools.writeXMLable(writer, pv, "PasswordValidator");
    	}
    	
        // Each sheet is wrapped in the tag that readChild dispatches on; the null tests use the
        // raw fields so sheets that were never created are not forced into existence by their
        // getters.
        if (jRoleTableData != null) {
            writer.startTAG("JRole");
            getJRoleTableData().writeXML(writer);
            writer.end();
        }

        if (sRoleTableData != null) {
            writer.startTAG("SRole");
            getSRoleTableData().writeXML(writer);
            writer.end();
        }

        if (sRole_UserTableData != null) {
            writer.startTAG("SRole_User");
            getSRole_UserTableData().writeXML(writer);
            writer.end();
        }
    }

    /**
     * Entry privilege sheets go under JRolePrivilege and SRolePrivilege, the tags readChild maps
     * back to the same fields.
     */
    private void writePrivilege(XMLPrintWriter writer) {
        if (jRolePrivilegeTableData != null) {
            writer.startTAG("JRolePrivilege");
            getJRolePrivilegeTableData().writeXML(writer);
            writer.end();
        }

        if (sRolePrivilegeTableData != null) {
            writer.startTAG("SRolePrivilege");
            getSRolePrivilegeTableData().writeXML(writer);
            writer.end();
        }
    }

    /**
     * Tests the raw fields but writes through the getters; since the field is non-null at that
     * point, the getter returns it and builds no new sheet.
     */
    private void writeHomePagePrivilege(XMLPrintWriter writer) {
        if (jRole_HomePageTableData != null) {
            writer.startTAG("JRoleHomePagePrivilege");
            getCompanyRoleHomePageTableData().writeXML(writer);
            writer.end();
        }

        if (sRole_HomePageTableData != null) {
            writer.startTAG("SRoleHomePagePrivilege");
            getCustomRoleHomePageTableData().writeXML(writer);
            writer.end();
        }
    }
    
    /**
     * Template privilege sheets, tagged JRoleTemplatePrivilege and SRoleTemplatePrivilege for
     * readChild.
     */
    private void writeTemplatePrivilege(XMLPrintWriter writer) {
        if (jRole_TemplatePrivilegeTableData != null) {
            writer.startTAG("JRoleTemplatePrivilege");
            getJRoleTemplatePrivilegeTableData().writeXML(writer);
            writer.end();
        }

        if (sRole_TemplatePrivilegeTableData != null) {
            writer.startTAG("SRoleTemplatePrivilege");
            getSRoleTemplatePrivilegeTableData().writeXML(writer);
            writer.end();
        }
    }
    
    /**
     * Data connection privilege sheets, tagged JRoleDataConnectionPrivilege and
     * SRoleDataConnectionPrivilege for readChild.
     */
    private void writeDataConnectionPrivilege(XMLPrintWriter writer) {
        if (jRole_DataConnectionPrivilegeTableData != null) {
            writer.startTAG("JRoleDataConnectionPrivilege");
            getJRoleDataConnectionPrivilegeTableData().writeXML(writer);
            writer.end();
        }

        if (sRole_DataConnectionPrivilegeTableData != null) {
            writer.startTAG("SRoleDataConnectionPrivilege");
            getSRoleDataConnectionPrivilegeTableData().writeXML(writer);
            writer.end();
        }
    }
    
    /**
     * Department and company-role privilege sheets, tagged CompanyRoleDepAndCRolePrivilege and
     * CustomRoleDepAndCRolePrivilege for readChild.
     */
    private void writeDepAndCRolePrivilege(XMLPrintWriter writer) {
        if (companyRole_DepAndCRolePrivilegeTableData != null) {
            writer.startTAG("CompanyRoleDepAndCRolePrivilege");
            getCompanyRoleDepAndCRolePrivilegeTableData().writeXML(writer);
            writer.end();
        }
        if (customRole_DepAndCRolePrivilegeTableData != null) {
        	 writer.startTAG("CustomRoleDepAndCRolePrivilege");
             getCustomRoleDepAndCRolePrivilegeTableData().writeXML(writer);
             writer.end();
        }
    }

    /**
     * ES privilege sheets, tagged JRoleESPrivilege and SRoleESPrivilege for readChild.
     */
    private void writeESPrivilege(XMLPrintWriter writer) {
        if (jRoleESPrivilegeTableData != null) {
            writer.startTAG("JRoleESPrivilege");
            getJRoleESPrivilegeTableData().writeXML(writer);
            writer.end();
        }

        if (sRoleESPrivilegeTableData != null) {
            writer.startTAG("SRoleESPrivilege");
            getSRoleESPrivilegeTableData().writeXML(writer);
            writer.end();
        }
    }
    
    /**
     * The map is set when the object is built and this class never assigns it null, so the
     * CustomRolesWithPlate wrapper is written even when no plate exists, and is then empty. For
     * each key, PlateName is written before EmbededTableData, the order readCustomRolesWithPlate
     * needs.
     */
    private void writeCustomPlate(XMLPrintWriter writer) {
        if (customRole_PlateTableData != null) {
        	writer.startTAG("CustomRolesWithPlate");
        	for (String plateName : customRole_PlateTableData.keySet()) {
	           writer.startTAG("CustomRoleWithPlate");
	           writer.startTAG("PlateName").textNode(plateName).end();
	           writer.startTAG("EmbededTableData");
	           // The key came from the map and the map holds no null values, so this returns the
	           // stored sheet; the two end calls then close EmbededTableData and
	           // CustomRoleWithPlate.
	           getCustomRoleTableDataByPlateName(plateName).writeXML(writer);
	           writer.end();
	           writer.end();
        	}
        	writer.end();
        }
    }
    
    /**
     * Company-role twin of writeCustomPlate: the same wrapper rule and the same PlateName-first
     * order, read back by readCompanyRolesWithPlate.
     */
    private void writeCompanyPlate(XMLPrintWriter writer) {
        if (companyRole_PlateTableData != null) {
        	writer.startTAG("CompanyRolesWithPlate");
        	for (String plateName : companyRole_PlateTableData.keySet()) {
	           writer.startTAG("CompanyRoleWithPlate");
	           writer.startTAG("PlateName").textNode(plateName).end();
	           writer.startTAG("EmbededTableData");
	           getCompanyRoleTableDataByPlateName(plateName).writeXML(writer);
	           writer.end();
	           writer.end();
        	}
        	writer.end();
        }
    }
    
    /**
     * Both BI sheets are written only when already created; readChild reads them back under
     * BIReport and BISharedReport.
     */
    private void writeBI(XMLPrintWriter writer) {
        if (BIReportTableData != null) {
            writer.startTAG("BIReport");
            getBIReportTabledata().writeXML(writer);
            writer.end();
        }

        if (BISharedReportTableData != null) {
            writer.startTAG("BISharedReport");
            getBISharedReportTableData().writeXML(writer);
            writer.end();
        }
    }
    
    
    /**
     * Resets every field, so a key missing from jo restores the unset default rather than keeping
     * the old value. The defaults are a null dsName, -1 column positions, DEFAULT_RATE and the
     * empty validator, which means callers must send the full configuration each time.
     */
    public void parseJSON(JSONObject jo) throws Exception {
		if (jo.has("dsName")) {
			setDsName(jo.getString("dsName"));
		} else {
			setDsName(null);
		}
		if (jo.has("userName")) {
			setUserNameIndex(jo.getInt("userName"));
		} else {
			setUserNameIndex(-1);
		}
		if (jo.has("password")) {
			setPasswordIndex(jo.getInt("password"));
		} else {
			setPasswordIndex(-1);
		}
		if (jo.has("department")) {
			setDepartmentIndex(jo.getInt("department"));
		} else {
			setDepartmentIndex(-1);
		}
		if (jo.has("post")) {
			setPostIndex(jo.getInt("post"));
		} else {
			setPostIndex(-1);
		}
		if (jo.has("name")) {
			setNameIndex(jo.getInt("name"));
		} else {
			setNameIndex(-1);
		}
		if (jo.has("role")) {
			setRoleIndex(jo.getInt("role"));
		} else {
			setRoleIndex(-1);
		}
		if (jo.has("email")) {
            setEmailIndex(jo.getInt("email"));
        } else {
            setEmailIndex(-1);
        }
		if (jo.has("mobile")) {
            setMobileIndex(jo.getInt("mobile"));
        } else {
            setMobileIndex(-1);
        }
		
		if (jo.has("rate")) {
			this.setInitGapTime(jo.getLong("rate"));
		} else {
			this.setInitGapTime(DEFAULT_RATE);
		}
		
		// encrypt 0 selects the empty validator, and 1 builds a ClassPasswordValidator whose class
		// name comes from myencrypt. Any other integer selects the shared MD5 validator; for
		// example encrypt 2 gives MD5.
		if (jo.has("encrypt")) {
			int encType = jo.getInt("encrypt");
			if (encType == 0) {
				setPv(PasswordValidator.EMPTY_PASSWORD_VALIDATOR);
			} else if (encType == 1) {
				ClassPasswordValidator cpv = new ClassPasswordValidator();
				cpv.setClassName(jo.getString("myencrypt"));
				setPv(cpv);
			} else {
				setPv(MessageDigestPasswordValidator.MD5_PASSWORD_VALIDATOR);
			}
		} else {
			setPv(PasswordValidator.EMPTY_PASSWORD_VALIDATOR);
		}
    }


    /**
     * 取得TableData的名字
     * @return TableData的名字
     */
    public String getDsName() {
        return this.dsName;
    }

    /**
     * 设置TableData的名字
     * @param name TableData的名字
     */
    private void setDsName(String name) {
        this.dsName = name;
    }


    /**
     * 取得用户名对应的列
     * @return 列位置
     */
    public int getUserNameIndex() {
        return this.userNameIndex;
    }

    /**
     * 设置用户名对应的列
     * @param ui 列位置
     */
    private void setUserNameIndex(int ui) {
        this.userNameIndex = ui;
    }

    /**
     * 取得密码对应的列
     * @return 列位置
     */
    public int getPasswordIndex() {
        return this.passwordIndex;
    }


    /**
     * 设置密码对应的列
     * @param pi 列位置
     */
    private void setPasswordIndex(int pi) {
        this.passwordIndex = pi;
    }

    /**
     * 取得岗位对应的列
     * @return 列位置
     */
    public int getPostIndex() {
        return this.postIndex;
    }

    private void setPostIndex(int pi) {
        this.postIndex = pi;
    }

    /**
     * 取得角色对应的列
     * @return 列位置
     */
    public int getRoleIndex() {
        return this.roleIndex;
    }

    private void setRoleIndex(int ri) {
        this.roleIndex = ri;
    }
    
    public int getNameIndex() {
        return this.nameIndex;
    }

    private void setNameIndex(int ni) {
        this.nameIndex = ni;
    }

    /**
     * 取得部门对应的列
     * @return 列位置
     */
    public int getDepartmentIndex() {
        return this.departmentIndex;
    }

    private void setDepartmentIndex(int di) {
        this.departmentIndex = di;
    }
    
    /**
     * 取得用户邮箱对应的列
     * @return 列位置
     */
    public int getEmailIndex() {
        return this.emailIndex;
    }

    private void setEmailIndex(int ei) {
        this.emailIndex = ei;
    }
    
    /**
     * 取得用户手机号码对应的列
     * @return 列位置
     */
    public int getMobileIndex() {
        return this.mobileIndex;
    }

    private void setMobileIndex(int mi) {
        this.mobileIndex = mi;
    }


    /**
     * Role 岗位Sheet对应的Embedded实现的TableData
     * id : String
     * department : String
     * post : String
     * description : String
     * departmentid : String
     * dpMarkValue : String
     *
     * @return 岗位Sheet对应的Embedded实现的TableData
     */
    public EmbeddedTableData getJRoleTableData() {
        // Created on first call as an empty sheet with the JRoleTable columns; readChild fills
        // this same object, while writeJRoleTableData replaces the field with a newly built sheet.
        if (jRoleTableData == null) {
        	jRoleTableData = initEmbeddedTableData(JRoleTable.COLUMNS);
        }
        return jRoleTableData;
    }

    /**
     * SRole 角色Sheet对应的Embedded实现的TableData
     * id : String
     * rolename : String
     * description : String
     *
     * @return 角色Sheet对应的Embedded实现的TableData
     */
    public EmbeddedTableData getSRoleTableData() {
        if (sRoleTableData == null) {
        	sRoleTableData = initEmbeddedTableData(SRoleTable.COLUMNS);
        }
        return sRoleTableData;
    }

    /**
     * RolePrivilege Role权限Sheet对应的Embedded实现的TableData
     * id : String
     * roleid : String
     * type : Integer
     * entryid : String
     * view : String
     * authorized : String
     * edit : String
     *
     * @return Role 权限Sheet对应的Embedded实现的TableData
     */
    public EmbeddedTableData getJRolePrivilegeTableData() {
        if (jRolePrivilegeTableData == null) {
        	jRolePrivilegeTableData = initEmbeddedTableData(RolePrivilegeTable.COMPANYCOLUMNS);
        }
        return jRolePrivilegeTableData;
    }
    /**
     * Template privilege sheets: the company columns are id, roleId, path, page, write and design,
     * and the custom-role variant adds srolename at the end.
     */
    public EmbeddedTableData getJRoleTemplatePrivilegeTableData() {
        if (jRole_TemplatePrivilegeTableData == null) {
        	jRole_TemplatePrivilegeTableData = initEmbeddedTableData(RoleTemplatePrivilegeTable.COMPANYCOLUMNS);
        }
        return jRole_TemplatePrivilegeTableData;
    }
    public EmbeddedTableData getSRoleTemplatePrivilegeTableData() {
        if (sRole_TemplatePrivilegeTableData == null) {
        	sRole_TemplatePrivilegeTableData = initEmbeddedTableData(RoleTemplatePrivilegeTable.CUSTOMROLECOLUMNS);
        }
        return sRole_TemplatePrivilegeTableData;
    }
    /**
     * Data connection privilege sheets: the company columns are id, roleId, name and view, and the
     * custom-role variant adds srolename.
     */
    public EmbeddedTableData getJRoleDataConnectionPrivilegeTableData() {
        if (jRole_DataConnectionPrivilegeTableData == null) {
        	jRole_DataConnectionPrivilegeTableData = initEmbeddedTableData(RoleDataConnectionPrivilegeTable.COMPANYCOLUMNS);
        }
        return jRole_DataConnectionPrivilegeTableData;
    }
    public EmbeddedTableData getSRoleDataConnectionPrivilegeTableData() {
        if (sRole_DataConnectionPrivilegeTableData == null) {
        	sRole_DataConnectionPrivilegeTableData = initEmbeddedTableData(RoleDataConnectionPrivilegeTable.CUSTOMROLECOLUMNS);
        }
        return sRole_DataConnectionPrivilegeTableData;
    }

    /**
     * ES privilege sheets reuse the RolePrivilegeTable schema rather than a schema of their own.
     */
    public EmbeddedTableData getJRoleESPrivilegeTableData() {
        if (jRoleESPrivilegeTableData == null) {
        	jRoleESPrivilegeTableData = initEmbeddedTableData(RolePrivilegeTable.COMPANYCOLUMNS);
        }
        return jRoleESPrivilegeTableData;
    }

    public EmbeddedTableData getSRolePrivilegeTableData() {
        if (sRolePrivilegeTableData == null) {
        	sRolePrivilegeTableData = initEmbeddedTableData(RolePrivilegeTable.CUSTOMROLECOLUMNS);
        }
        return sRolePrivilegeTableData;
    }
    
    public EmbeddedTableData getSRoleESPrivilegeTableData() {
        if (sRoleESPrivilegeTableData == null) {
        	sRoleESPrivilegeTableData = initEmbeddedTableData(RolePrivilegeTable.CUSTOMROLECOLUMNS);
        }
        return sRoleESPrivilegeTableData;
    }
    
    /**
     * Department and company-role privilege sheets: the company columns are id, roleid, type and
     * deporcroleid, and the custom-role variant adds srolename.
     */
    public EmbeddedTableData getCompanyRoleDepAndCRolePrivilegeTableData() {
        if (companyRole_DepAndCRolePrivilegeTableData == null) {
        	companyRole_DepAndCRolePrivilegeTableData = initEmbeddedTableData(Role_DepAndCRolePrivilegeTable.COMPANYCOLUMNS);
        }
        return companyRole_DepAndCRolePrivilegeTableData;
    }
    
    public EmbeddedTableData getCustomRoleDepAndCRolePrivilegeTableData() {
        if (customRole_DepAndCRolePrivilegeTableData == null) {
        	customRole_DepAndCRolePrivilegeTableData = initEmbeddedTableData(Role_DepAndCRolePrivilegeTable.CUSTOMROLECOLUMNS);
        }
        return customRole_DepAndCRolePrivilegeTableData;
    }
    
    /**
     * SRole_User 角色用户对应Sheet对应的Embedded实现的TableData
     * id : String
     * sroleid : String
     * username : String
     * srolename : String
     *
     * @return 角色用户对应Sheet对应的Embedded实现的TableData
     */
    public EmbeddedTableData getSRole_UserTableData() {
        if (sRole_UserTableData == null) {
        	sRole_UserTableData = initEmbeddedTableData(SRole_UserTable.COLUMNS);
        }
        return sRole_UserTableData;
    }

    /**
     * Module privilege sheets use Role_ModuleTable, whose custom-role variant carries a trailing
     * srolename column.
     */
    public EmbeddedTableData getSRole_ModuleTableData() {
    	if(sRole_ModuleTableData == null){
    		sRole_ModuleTableData = initEmbeddedTableData(Role_ModuleTable.CUSTOMROLECOLUMNS);
    	}
    	return sRole_ModuleTableData;
    }
    
    public EmbeddedTableData getCustomRoleHomePageTableData() {
    	if(sRole_HomePageTableData == null){
    		sRole_HomePageTableData = initEmbeddedTableData(Role_HomePageTable.CUSTOMROLECOLUMNS);
        }
        return sRole_HomePageTableData;
    }


    /**
     * Returns the stored sheet for plateName, or else creates one with the plate's columns from
     * PlateFactory and stores it; a null plateName makes the map lookup throw
     * NullPointerException.
     */
    public EmbeddedTableData getCustomRoleTableDataByPlateName(String plateName) {
    	if(customRole_PlateTableData.get(plateName) != null) {
    		return customRole_PlateTableData.get(plateName);
    	}
    	EmbeddedTableData etd = initEmbeddedTableData(PlateFactory.getTableDataColumnsByName(plateName));
    	customRole_PlateTableData.put(plateName, etd);
        return etd;
    }
    
    public EmbeddedTableData getJRole_ModuleTableData() {
    	if(jRole_ModuleTableData == null){
    		jRole_ModuleTableData = initEmbeddedTableData(Role_ModuleTable.COMPANYCOLUMNS);
    	}
    	return jRole_ModuleTableData;
    }
    
    public EmbeddedTableData getCompanyRoleHomePageTableData() {
    	if(jRole_HomePageTableData == null){
    		jRole_HomePageTableData = initEmbeddedTableData(Role_HomePageTable.COMPANYCOLUMNS);
        }
        return jRole_HomePageTableData;
    }
    
    /**
     * Company-role twin of getCustomRoleTableDataByPlateName, using companyRole_PlateTableData.
     */
    public EmbeddedTableData getCompanyRoleTableDataByPlateName(String plateName) {
    	if(companyRole_PlateTableData.get(plateName) != null) {
    		return companyRole_PlateTableData.get(plateName);
    	}
    	EmbeddedTableData etd = initEmbeddedTableData(PlateFactory.getTableDataColumnsByName(plateName));
    	companyRole_PlateTableData.put(plateName, etd);
        return etd;
    }
    
    
    /**
     * Lazily built from FavoriteNodeTable; readChild reads it under the favorateNode tag and
     * writeTableDataFavoriteMap replaces it.
     */
    public EmbeddedTableData getFavoriteNodeTableData() {
        if(favoriteNodeTableData == null) {
        	favoriteNodeTableData = initEmbeddedTableData(FavoriteNodeTable.COLUMNS);
        }
        
        return favoriteNodeTableData;
    }
    
    
    /**
     * createTime in this schema uses oracle.sql.DATE, so the Oracle JDBC classes must be loadable
     * the first time this getter builds the sheet.
     */
    public EmbeddedTableData getADHOCReportTabledata() {
        if (ADHOCReportTableData == null) {
        	ADHOCReportTableData = initEmbeddedTableData(ADHOCReportTable.COLUMNS);
        }
        return ADHOCReportTableData;
    }
 
    public EmbeddedTableData getBIReportTabledata() {
        if (BIReportTableData == null) {
        	BIReportTableData = initEmbeddedTableData(BIReportTable.COLUMNS);
        }
        return BIReportTableData;
    }

    public EmbeddedTableData getBISharedReportTableData() {
        if(BISharedReportTableData == null) {
        	BISharedReportTableData = initEmbeddedTableData(BISharedReportTable.COLUMNS);
        }
        return BISharedReportTableData;
    }
    

    /**
     * Each DAO getter returns that DAO class's own shared instance; this control keeps no
     * reference to them.
     */
    public CompanyRoleDAO getCompanyRoleDAO() {
        return TableDataCompanyRoleDAO.getInstance();
    }

    public CustomRoleDAO getCustomRoleDAO() {
        return TableDataCustomRoleDAO.getInstance();
    }

    public UserDAO getUserDAO() {
        return TableDataUserDAO.getInstance();
    }
      
    public FavoriteNodeDAO getFavoriteNodeDAO() {
        return TableDataFavoriteNodeDAO.getInstance();
    }
    
    
    public DepartmentDAO getDepartmentDAO() {
    	return TableDataDepartmentDAO.getInstance();
    }
    

    public PostDAO getPostDAO() {
    	return TableDataPostDAO.getInstance();
    }

    /**
     * Delegates to StableFactory.getMarkedObject, with this class's name as the mark and clazz as
     * the expected type.
     */
    public <T> T getOpenDAO(Class<? extends T> clazz) {
       return StableFactory.getMarkedObject(TableDataDAOControl.class.getName(), clazz);
    }
    
    /**
     * Rebuilds the TableDataSyncDB cache and then clears the FSConfig cache. Any exception is
     * logged and reported as false instead of being thrown; if reinit fails, the config cache is
     * not cleared.
     */
    public boolean init() {
        try {
            TableDataSyncDB.getInstance().reinit();
            FSConfig.getProviderInstance().clearCache();
            return true;
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * Adds columns in array order; every row builder below adds values in that same order, so a
     * column array and its row builder must change together.
     */
    private EmbeddedTableData initEmbeddedTableData(ColumnColumn[] columns) {
    	EmbeddedTableData embeddedTableData = new EmbeddedTableData();
    	for (ColumnColumn column : columns) {
    		embeddedTableData.addColumn(column.getName(), column.getClazz());
    	}
    	return embeddedTableData;
    }
    
    /**
     * Replaces the whole sheet rather than merging: a new empty table is assigned first, then one
     * row of id, rolename and description is added for each custom role that is kept.
     */
    public void writeSRoleTableData(Set<Entry<Long, CustomRole>> set) {
    	
    	sRoleTableData = initEmbeddedTableData(SRoleTable.COLUMNS);

		for (Entry<Long, CustomRole> entry : set) {

			CustomRole role = entry.getValue();
			// Roles with ids at or below TableDataSyncDB.SYNCROLEIDSTARTINGID are left out;
			// because the test is <=, an id equal to the threshold is left out too.
			if (role.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID) {
				continue;
			}
			List<String> row = new ArrayList<String>();
			row.add(String.valueOf(role.getId()));
			row.add(role.getRolename());
			row.add(role.getDescription());

			
			sRoleTableData.addRow(row);
		}
	}
    
    /**
     * Replaces the sheet and adds one row per link, skipping links with a negative sRoleId; an
     * sRoleId of 0 is kept.
     */
    public void writeSRole_UserTableData(Set<Entry<Long, TableDataSRole_User>> set) {
    	
    	sRole_UserTableData = initEmbeddedTableData(SRole_UserTable.COLUMNS);

		for (Entry<Long, TableDataSRole_User> entry : set) {

			TableDataSRole_User roleuser = entry.getValue();
			if (roleuser.getsRoleId() < 0) {
				continue;
			}
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(roleuser.getId()));
    		row.add(String.valueOf(roleuser.getsRoleId()));
			row.add(roleuser.getUserName());
			
			sRole_UserTableData.addRow(row);
		}
	}
    
    
    
    /**
     * Replaces the favorites sheet with one row per node, in the FavoriteNodeTable order id,
     * userName, type, entryid, and filters nothing out.
     */
    public void writeTableDataFavoriteMap(Set<Entry<Long, TableDataFavoriteNode>> set) {
    	
    	favoriteNodeTableData = initEmbeddedTableData(FavoriteNodeTable.COLUMNS);

    	for(Entry<Long, TableDataFavoriteNode> entry : set) {
    		
    		TableDataFavoriteNode node = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(node.getId()));
    		row.add(node.getUserName());
    		row.add(String.valueOf(node.getType()));
    		row.add(String.valueOf(node.getEntryid()));
    		
    		favoriteNodeTableData.addRow(row);
    		
    	}
    	
    }
    
    /**
     * Replaces the sheet; the row order follows JRoleTable: id, department name, post name,
     * description, department id, dpMarkValue.
     */
    public void writeJRoleTableData(Set<Entry<Long, TableDataJRole>> set) {
    	
    	jRoleTableData = initEmbeddedTableData(JRoleTable.COLUMNS);

		for (Entry<Long, TableDataJRole> entry : set) {

			TableDataJRole role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
			row.add(role.getDpName());
			row.add(role.getPostName());
			row.add(role.getDescription());
			row.add(String.valueOf(role.getDpId()));
			row.add(role.getDpMarkValue());
			
			jRoleTableData.addRow(row);
		}
	}
    
	/**
	 * Each J/S pair below differs only in column set and isCompany flag; the field is replaced by
	 * a newly built sheet, and the S variants need entries of the custom-role subtype.
	 */
	public void writeJRoleEntryPrivilegeTableData(
			Set<Entry<Long, RoleEntryPrivilege>> set) {
		this.jRolePrivilegeTableData = writeRolePrivilegeTableData(set, RolePrivilegeTable.COMPANYCOLUMNS, true);
	}

	public void writeSRoleEntryPrivilegeTableData(
			Set<Entry<Long, RoleEntryPrivilege>> set) {
		this.sRolePrivilegeTableData = writeRolePrivilegeTableData(set, RolePrivilegeTable.CUSTOMROLECOLUMNS, false);
	}
	
	public void writeJRoleDataConnectionPrivilegeTableData(
			Set<Entry<Long, RoleDataConnectionPrivilege>> set) {
		this.jRole_DataConnectionPrivilegeTableData = writeRoleDataConnectionPrivilegeTableData(set, RoleDataConnectionPrivilegeTable.COMPANYCOLUMNS, true);
	}

	public void writeSRoleDataConnectionPrivilegeTableData(
			Set<Entry<Long, RoleDataConnectionPrivilege>> set) {
		this.sRole_DataConnectionPrivilegeTableData = writeRoleDataConnectionPrivilegeTableData(set, RoleDataConnectionPrivilegeTable.CUSTOMROLECOLUMNS, false);
	}
	
	public void writeJRoleTemplatePrivilegeTableData(
			Set<Entry<Long, RoleTemplatePrivilege>> set) {
		this.jRole_TemplatePrivilegeTableData = writeRoleTemplatePrivilegeTableData(set, RoleTemplatePrivilegeTable.COMPANYCOLUMNS, true);
	}

	public void writeSRoleTemplatePrivilegeTableData(
			Set<Entry<Long, RoleTemplatePrivilege>> set) {
		this.sRole_TemplatePrivilegeTableData = writeRoleTemplatePrivilegeTableData(set, RoleTemplatePrivilegeTable.CUSTOMROLECOLUMNS, false);
	}
	
	public void writeCompanyRoleDepAndCRolePrivilegeTableData(
			Set<Entry<Long, RoleDepAndCRolePrivilege>> set) {
		this.companyRole_DepAndCRolePrivilegeTableData = writeRoleDepAndCRolePrivilegeTableData(set, Role_DepAndCRolePrivilegeTable.COMPANYCOLUMNS, true);
	}
	
	public void writeCustomRoleDepAndCRolePrivilegeTableData(
			Set<Entry<Long, RoleDepAndCRolePrivilege>> set) {
		this.customRole_DepAndCRolePrivilegeTableData = writeRoleDepAndCRolePrivilegeTableData(set, Role_DepAndCRolePrivilegeTable.CUSTOMROLECOLUMNS, false);
	}

	public void writeJRoleESPrivilegeTableData(
			Set<Entry<Long, RoleESPrivilege>> set) {
		this.jRoleESPrivilegeTableData = writeRoleESPrivilegeTableData(set, RolePrivilegeTable.COMPANYCOLUMNS);
	}

	public void writeSRoleESPrivilegeTableData(
			Set<Entry<Long, RoleESPrivilege>> set) {
		this.sRoleESPrivilegeTableData = writeRoleESPrivilegeTableData(set, RolePrivilegeTable.CUSTOMROLECOLUMNS);
	}
	
	public void writeJRole_ModulePrivilegeTableData(Set<Entry<Long, RoleModulePrivilege>> set) {
		this.jRole_ModuleTableData = writeRoleModulePrivilegeTableData(set, Role_ModuleTable.COMPANYCOLUMNS, true);
	}
	
	public void writeSRole_ModulePrivilegeTableData(Set<Entry<Long, RoleModulePrivilege>> set) {
		this.sRole_ModuleTableData = writeRoleModulePrivilegeTableData(set, Role_ModuleTable.CUSTOMROLECOLUMNS, false);
	}
	
	public void writeJRole_HomePagePrivilegeTableData(Set<Entry<Long, RoleHomePagePrivilege>> set) {
		this.jRole_HomePageTableData = writeRoleHomePagePrivilegeTableData(set, Role_HomePageTable.COMPANYCOLUMNS, true);
	}
	
	public void writeSRole_HomePagePrivilegeTableData(Set<Entry<Long, RoleHomePagePrivilege>> set) {
		this.sRole_HomePageTableData = writeRoleHomePagePrivilegeTableData(set, Role_HomePageTable.CUSTOMROLECOLUMNS, false);
	}
	
	/**
	 * Stores a newly built sheet under plate, replacing any earlier one, with that plate's columns
	 * from PlateFactory; a null plate makes put throw NullPointerException.
	 */
	public void writeJRole_PlatePrivilegeTableData(Set<Entry<Long, RoleEntryPrivilege>> set, String plate) {
		this.companyRole_PlateTableData.put(plate, writeRolePrivilegeTableData(set, PlateFactory.getTableDataColumnsByName(plate), true));
	}
	
	/**
	 * The false flag makes the builder cast each entry to CustomRoleEntryPrivilege so it can
	 * append the role name.
	 */
	public void writeSRole_PlatePrivilegeTableData(Set<Entry<Long, RoleEntryPrivilege>> set, String plate) {
		this.customRole_PlateTableData.put(plate, writeRolePrivilegeTableData(set, PlateFactory.getTableDataColumnsByName(plate), false));
	}

	/*
	 * isCompany 表示是否是企业角色; 不是企业角色(自建角色)时, 额外写入角色名
	 */
    private EmbeddedTableData writeRolePrivilegeTableData(Set<Entry<Long, RoleEntryPrivilege>> set, ColumnColumn[] columns, boolean isCompany) {
    	// Values follow the RolePrivilegeTable order: id, roleid, type, entryid, view, authorized,
    	// edit, then srolename for custom roles. With isCompany false, every entry must be a
    	// CustomRoleEntryPrivilege, or the cast throws ClassCastException.
    	EmbeddedTableData embeddedTableData = initEmbeddedTableData(columns);
		
		for (Entry<Long, RoleEntryPrivilege> entry : set) {
			
			RoleEntryPrivilege role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
    		row.add(String.valueOf(role.getRoleId()));
			row.add(String.valueOf(role.getType()));
			row.add(String.valueOf(role.getEntryid()));
			row.add(String.valueOf(role.getView()));
			row.add(String.valueOf(role.getAuthorized()));
			row.add(String.valueOf(role.getEdit()));
			if(!isCompany){
				row.add(((CustomRoleEntryPrivilege)role).getRoleName());
			}
			
			embeddedTableData.addRow(row);
		}
		
		return embeddedTableData;
	}

	private EmbeddedTableData writeRoleESPrivilegeTableData(Set<Entry<Long, RoleESPrivilege>> set, ColumnColumn[] columns) {

		// Adds four values per row, in the order id, roleId, type, entryID.
		EmbeddedTableData embeddedTableData = initEmbeddedTableData(columns);
		
		for (Entry<Long, RoleESPrivilege> entry : set) {
			
			RoleESPrivilege role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
    		row.add(String.valueOf(role.getRoleId()));
			row.add(String.valueOf(role.getType()));
			row.add(String.valueOf(role.getEntryID()));
			
			embeddedTableData.addRow(row);
		}
		
		return embeddedTableData;
	}
	
	private EmbeddedTableData writeRoleDepAndCRolePrivilegeTableData(Set<Entry<Long, RoleDepAndCRolePrivilege>> set, 
			ColumnColumn[] columns, boolean isCompany) {

		// Row order is id, roleid, type, deporcroleid, then the role name when isCompany is false,
		// which needs every entry to be a CustomRoleDepAndCRolePrivilege.
		EmbeddedTableData embeddedTableData = initEmbeddedTableData(columns);
		
		for (Entry<Long, RoleDepAndCRolePrivilege> entry : set) {
			
			RoleDepAndCRolePrivilege role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
    		row.add(String.valueOf(role.getRoleid()));
			row.add(String.valueOf(role.getType()));
			row.add(String.valueOf(role.getDeporcroleid()));
			if(!isCompany){
				row.add(((CustomRoleDepAndCRolePrivilege)role).getRoleName());
			}
			embeddedTableData.addRow(row);
		}
		
		return embeddedTableData;
	}
	
	private EmbeddedTableData writeRoleTemplatePrivilegeTableData(Set<Entry<Long, RoleTemplatePrivilege>> set, 
			ColumnColumn[] columns, boolean isCompany) {

		// path goes in as returned, while the other values become text through String.valueOf; a
		// custom-role row appends the role name after design.
		EmbeddedTableData embeddedTableData = initEmbeddedTableData(columns);
		
		for (Entry<Long, RoleTemplatePrivilege> entry : set) {
			
			RoleTemplatePrivilege role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
    		row.add(String.valueOf(role.getRoleId()));
			row.add(role.getPath());
			row.add(String.valueOf(role.getPage()));
			row.add(String.valueOf(role.getWrite()));
			row.add(String.valueOf(role.getDesign()));
			if(!isCompany){
				row.add(((CustomRoleTemplatePrivilege)role).getRoleName());
			}
			embeddedTableData.addRow(row);
		}
		
		return embeddedTableData;
	}
	
	private EmbeddedTableData writeRoleDataConnectionPrivilegeTableData(Set<Entry<Long, RoleDataConnectionPrivilege>> set, 
			ColumnColumn[] columns, boolean isCompany) {

		// Row order matches RoleDataConnectionPrivilegeTable: id, roleId, name, view, then
		// srolename for custom roles.
		EmbeddedTableData embeddedTableData = initEmbeddedTableData(columns);
		
		for (Entry<Long, RoleDataConnectionPrivilege> entry : set) {
			
			RoleDataConnectionPrivilege role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
    		row.add(String.valueOf(role.getRoleId()));
			row.add(role.getName());
			row.add(String.valueOf(role.getView()));
			if(!isCompany){
				row.add(((CustomRoleDataConnectionPrivilege)role).getRoleName());
			}
			embeddedTableData.addRow(row);
		}
		
		return embeddedTableData;
	}
	
	private EmbeddedTableData writeRoleModulePrivilegeTableData(Set<Entry<Long, RoleModulePrivilege>> set, 
			ColumnColumn[] columns, boolean isCompany) {

		// The type column is always filled with the text -1, and the module id goes in the fourth
		// position, matching Role_ModuleTable.
		EmbeddedTableData embeddedTableData = initEmbeddedTableData(columns);
		
		for (Entry<Long, RoleModulePrivilege> entry : set) {
			
			RoleModulePrivilege role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
    		row.add(String.valueOf(role.getRoleId()));
    		row.add(String.valueOf(-1));
			row.add(String.valueOf(role.getModuleid()));
			row.add(String.valueOf(role.getView()));
			row.add(String.valueOf(role.getAuthorized()));
			if(!isCompany){
				row.add(((CustomRoleModulePrivilege)role).getRoleName());
			}
			embeddedTableData.addRow(row);
		}
		
		return embeddedTableData;
	}

	private EmbeddedTableData writeRoleHomePagePrivilegeTableData(Set<Entry<Long, RoleHomePagePrivilege>> set, 
			ColumnColumn[] columns, boolean isCompany) {

		// Row order is id, roleid, homepageid, view, then srolename for custom roles, matching
		// Role_HomePageTable.
		EmbeddedTableData embeddedTableData = initEmbeddedTableData(columns);
		
		for (Entry<Long, RoleHomePagePrivilege> entry : set) {
			
			RoleHomePagePrivilege role = entry.getValue();
    		List<String> row = new ArrayList<String>();
    		row.add(String.valueOf(role.getId()));
    		row.add(String.valueOf(role.getRoleId()));
    		row.add(String.valueOf(role.getHomePageId()));
			row.add(String.valueOf(role.getView()));
			if(!isCompany){
				row.add(((CustomRoleHomePagePrivilege)role).getRoleName());
			}
			embeddedTableData.addRow(row);
		}
		
		return embeddedTableData;
	}
	
    /**
     * Never returns null: a missing validator is replaced by the empty validator, which is also
     * stored in the field.
     */
    public PasswordValidator getPv() {
    	if (pv == null) {
    		pv = PasswordValidator.EMPTY_PASSWORD_VALIDATOR;
    	}
		return pv;
	}

	/**
	 * Accepts null; getPv maps it back to the empty validator on the next read.
	 */
	public void setPv(PasswordValidator pv) {
		this.pv = pv;
	}


	/**
	 * 按标签名读取各个sheet对应的数据
	 *    <table border="1">
	 *    <tr><td>sheetName</td><td>变量名称</td><td>变量内容</td></tr>
	 *    <tr><td>JRole</td><td>jRoleTableData</td><td>岗位表</td></tr>
	 *    <tr><td>SRole</td><td>sRoleTableData</td><td>角色表</td></tr>
	 *    <tr><td>SRole_User</td><td>sRole_UserTableData</td><td>角色用户对应表</td></tr>
	 *    </table>
	 * @param reader xml读取对象
	 */
	private void readChild(XMLableReader reader) { 		
		// Handles one element per call, chosen by tag name, and ignores unknown tags. Each sheet
		// is read into the object its getter returns, which is created first if absent.
		if(reader.isChildNode()){
			String tagName = reader.getTagName();
			if("Attr".equals(tagName)){
				// Attr defaults differ from parseJSON in one place: a missing dsName becomes an
				// empty string here but null there, while the column positions fall back to -1 in
				// both.
				dsName = reader.getAttrAsString("dsName", ""); 
				userNameIndex = reader.getAttrAsInt("userName", -1);
				passwordIndex = reader.getAttrAsInt("password", -1);
				departmentIndex = reader.getAttrAsInt("department", -1);
				postIndex = reader.getAttrAsInt("post", -1);
				roleIndex = reader.getAttrAsInt("role", -1);
				nameIndex = reader.getAttrAsInt("name", -1);
				emailIndex = reader.getAttrAsInt("email", -1);
				mobileIndex = reader.getAttrAsInt("mobile", -1);
				// The rate is read in seconds, with the same DEFAULT_RATE fallback as parseJSON.
				initGapTime = reader.getAttrAsLong("rate", DEFAULT_RATE);
			}else if("JRole".equals(tagName)){
				reader.readXMLObject(getJRoleTableData());
			}else if("SRole".equals(tagName)){
				reader.readXMLObject(getSRoleTableData());
			}else if("SRole_User".equals(tagName)){
				reader.readXMLObject(getSRole_UserTableData());
			}else if("JRolePrivilege".equals(tagName)){
				reader.readXMLObject(getJRolePrivilegeTableData());
			}else if("SRolePrivilege".equals(tagName)){
				reader.readXMLObject(getSRolePrivilegeTableData());
			}else if("JRoleESPrivilege".equals(tagName)){
				reader.readXMLObject(getJRoleESPrivilegeTableData());
			}else if("SRoleESPrivilege".equals(tagName)){
				reader.readXMLObject(getSRoleESPrivilegeTableData());
			}else if("SRoleModule".equals(tagName)){
				reader.readXMLObject(getSRole_ModuleTableData());
			}else if("JRoleModule".equals(tagName)){
				reader.readXMLObject(getJRole_ModuleTableData());
			}else if("JRoleHomePagePrivilege".equals(tagName)){
				reader.readXMLObject(getCompanyRoleHomePageTableData());
			}else if("SRoleHomePagePrivilege".equals(tagName)){
				reader.readXMLObject(getCustomRoleHomePageTableData());
			}else if("CompanyRolesWithPlate".equals(tagName)){
				readCompanyRolesWithPlate(reader);
			}else if("CustomRolesWithPlate".equals(tagName)){
				readCustomRolesWithPlate(reader);
			}else if("favorateNode".equals(tagName)) {
				reader.readXMLObject(getFavoriteNodeTableData());
			}else if("BIReport".equals(tagName)) {
			    reader.readXMLObject(getBIReportTabledata());                
        }else if("BISharedReport".equals(tagName)) {
            reader.readXMLObject(getBISharedReportTableData());                
        }else if("CompanyRoleDepAndCRolePrivilege".equals(tagName)) {
        	reader.readXMLObject(getCompanyRoleDepAndCRolePrivilegeTableData());
        }else if("CustomRoleDepAndCRolePrivilege".equals(tagName)) {
        	reader.readXMLObject(getCustomRoleDepAndCRolePrivilegeTableData());
        } else if ("JRoleTemplatePrivilege".equals(tagName)) {
        	reader.readXMLObject(getJRoleTemplatePrivilegeTableData());
        } else if ("SRoleTemplatePrivilege".equals(tagName)) {
        	reader.readXMLObject(getSRoleTemplatePrivilegeTableData());
        } else if ("JRoleDataConnectionPrivilege".equals(tagName)) {
        	reader.readXMLObject(getJRoleDataConnectionPrivilegeTableData());
        } else if ("SRoleDataConnectionPrivilege".equals(tagName)) {
        	reader.readXMLObject(getSRoleDataConnectionPrivilegeTableData());
        }else if ("PasswordValidator".equals(tagName)) {
        	// Read through GeneralXMLTools and cast; an element that yields a different XMLable
        	// type throws ClassCastException here.
        	this.pv = (PasswordValidator)GeneralXMLTools.readXMLable(reader);
        }
		}
	}
	    
    /**
     * 写出XML文件,跟readChild方法类比来看
     * 
     */
    public void writeXML(XMLPrintWriter writer) {
        // Writes Attr first, then the sheet groups. readChild dispatches each element on its own
        // tag, so the order of groups here does not matter for reading, while order inside a plate
        // element does. The validator is written inside writeRoles.
        writer.startTAG("Attr");
        writer.attr("dsName", getDsName());
        writer.attr("userName", getUserNameIndex());
        writer.attr("password", getPasswordIndex());
        writer.attr("department", getDepartmentIndex());
        writer.attr("post", getPostIndex());
        writer.attr("role", getRoleIndex());
        writer.attr("name", getNameIndex());
        writer.attr("email", getEmailIndex());
        writer.attr("mobile", getMobileIndex());
        // The rate is written in seconds, not in the millisecond form from
        // getInitGapTimeAsMillisecond.
        writer.attr("rate", getInitGapTime());
        writer.end();      
        writeRoles(writer);
        writePrivilege(writer);
        writeESPrivilege(writer);
        writeDepAndCRolePrivilege(writer);
        writeTemplatePrivilege(writer);
        writeHomePagePrivilege(writer);
        writeDataConnectionPrivilege(writer);

        if(sRole_ModuleTableData != null) {
            writer.startTAG("SRoleModule");
            getSRole_ModuleTableData().writeXML(writer);
            writer.end();
        }
        
        writeCustomPlate(writer);
        
        if(jRole_ModuleTableData != null) {
            writer.startTAG("JRoleModule");
            getJRole_ModuleTableData().writeXML(writer);
            writer.end();
        }
        
        writeCompanyPlate(writer);
        
        if (favoriteNodeTableData != null) {
        	writer.startTAG("favorateNode");
        	getFavoriteNodeTableData().writeXML(writer);
        	writer.end();
        }
        writeBI(writer);
    }
    
    /**
     * Pairs a column name with its value class; initEmbeddedTableData turns each one into a
     * column. Its setters let an instance be changed after it is placed in a schema array.
     */
    public static class ColumnColumn {
    	private String name;
    	
    	private Class clazz;

    	public ColumnColumn(String name, Class clazz) {
    		setName(name);
    		setClazz(clazz);
    	}
    	
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Class getClazz() {
			return clazz;
		}

		public void setClazz(Class clazz) {
			this.clazz = clazz;
		}
    	
    }

    /**
     * Column schema of the BI shared report sheet: id, bid, userId.
     */
    private static final class BISharedReportTable {
    	private static final ColumnColumn[] COLUMNS = {
			new ColumnColumn("id", String.class),
		    new ColumnColumn("bid", String.class),
		    new ColumnColumn("userId", String.class)};
    }
    
    /**
     * createTime and modifyTime use java.sql.Date, and type uses Integer.
     */
    private static final class BIReportTable {
    	private static final ColumnColumn[] COLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("userName", String.class),
			new ColumnColumn("path", String.class),
			new ColumnColumn("reportName", String.class),
			new ColumnColumn("createTime", Date.class),
			new ColumnColumn("modifyTime", Date.class),
			new ColumnColumn("type", Integer.class),
			new ColumnColumn("description", String.class)};
    }
    
    /**
     * Unlike BIReportTable, createTime here is typed oracle.sql.DATE.
     */
    private static final class ADHOCReportTable {
    	private static final ColumnColumn[] COLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("userName", String.class),
			new ColumnColumn("path", String.class),
			new ColumnColumn("reportName", String.class),
			new ColumnColumn("createTime", DATE.class),
			new ColumnColumn("description", String.class)};
    }
    
    /**
     * Column order id, userName, type, entryid, the same order writeTableDataFavoriteMap uses.
     */
    private static final class FavoriteNodeTable {
    	private static final ColumnColumn[] COLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("userName", String.class),
			new ColumnColumn("type", Integer.class),
			new ColumnColumn("entryid", String.class)};
    }
    
    private static final class Role_HomePageTable {
    	private static final ColumnColumn[] COMPANYCOLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("roleid", String.class),
			new ColumnColumn("homepageid", String.class),
			new ColumnColumn("view", String.class)};
		
		/**
		 * The custom-role schema is the company schema with srolename appended last, matching the
		 * builders, which add the role name as the final value when isCompany is false.
		 */
		private static final ColumnColumn[] CUSTOMROLECOLUMNS = ArrayUtils.add(COMPANYCOLUMNS, new ColumnColumn("srolename", String.class));
    }
    
    private static final class Role_ModuleTable {
    	private static final ColumnColumn[] COMPANYCOLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("roleid", String.class),
			new ColumnColumn("type", Integer.class),
			new ColumnColumn("moduleid", String.class),
			new ColumnColumn("view", String.class),
			new ColumnColumn("authorized", String.class)};
		
		/**
		 * Same trailing-srolename rule as Role_HomePageTable, used by the module sheets.
		 */
		private static final ColumnColumn[] CUSTOMROLECOLUMNS = ArrayUtils.add(COMPANYCOLUMNS, new ColumnColumn("srolename", String.class));
    }
    
    private static final class Role_DepAndCRolePrivilegeTable {
    	private static final ColumnColumn[] COMPANYCOLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("roleid", String.class),
			new ColumnColumn("type", Integer.class),
			new ColumnColumn("deporcroleid", String.class)};
    	
    	/**
    	 * Custom-role schema for department and company-role privileges: the four company columns
    	 * plus srolename.
    	 */
    	private static final ColumnColumn[] CUSTOMROLECOLUMNS = ArrayUtils.add(COMPANYCOLUMNS, new ColumnColumn("srolename", String.class));

    }
    
    private static final class RoleDataConnectionPrivilegeTable {
    	private static final ColumnColumn[] COMPANYCOLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("roleId", String.class),
			new ColumnColumn("name", String.class),
			new ColumnColumn("view", String.class)};
    	
    	/**
    	 * Custom-role schema for data connection privileges: the company columns plus srolename.
    	 */
    	private static final ColumnColumn[] CUSTOMROLECOLUMNS = ArrayUtils.add(COMPANYCOLUMNS, new ColumnColumn("srolename", String.class));

    }
    
    private static final class RoleTemplatePrivilegeTable {
    	private static final ColumnColumn[] COMPANYCOLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("roleId", String.class),
			new ColumnColumn("path", String.class),
			new ColumnColumn("page", String.class),
			new ColumnColumn("write", String.class),
			new ColumnColumn("design", String.class)};
    	
    	/**
    	 * Custom-role schema for template privileges: the six company columns plus srolename.
    	 */
    	private static final ColumnColumn[] CUSTOMROLECOLUMNS = ArrayUtils.add(COMPANYCOLUMNS, new ColumnColumn("srolename", String.class));

    }
    
    private static final class RolePrivilegeTable {
    	private static final ColumnColumn[] COMPANYCOLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("roleid", String.class),
			new ColumnColumn("type", Integer.class),
			new ColumnColumn("entryid", String.class),
			new ColumnColumn("view", String.class),
			new ColumnColumn("authorized", String.class),
			new ColumnColumn("edit", String.class)};
    	
    	/**
    	 * Shared by the entry privilege sheets, the ES privilege sheets and, through
    	 * PlateFactory's own schemas, none of the plate sheets; the custom variant adds srolename.
    	 */
    	private static final ColumnColumn[] CUSTOMROLECOLUMNS = ArrayUtils.add(COMPANYCOLUMNS, new ColumnColumn("srolename", String.class));

    }
    
    private static final class SRole_UserTable {
    	/**
    	 * Four columns, with srolename as the last one.
    	 */
    	private static final ColumnColumn[] COLUMNS = {
			new ColumnColumn("id", String.class),
	    	new ColumnColumn("sroleid", String.class),
			new ColumnColumn("username", String.class),
			new ColumnColumn("srolename", String.class)};
    }
    
    private static final class SRoleTable {
    	/**
    	 * Three columns, in the same order writeSRoleTableData uses.
    	 */
    	private static final ColumnColumn[] COLUMNS = {
			new ColumnColumn("id", String.class),
			new ColumnColumn("rolename", String.class),
			new ColumnColumn("description", String.class)};
    }
    
    private static final class JRoleTable {
    	/**
    	 * Six columns, in the same order writeJRoleTableData uses.
    	 */
    	private static final ColumnColumn[] COLUMNS = {
			new ColumnColumn("id", String.class),
    		new ColumnColumn("department", String.class),
			new ColumnColumn("post", String.class),
			new ColumnColumn("description", String.class),
			new ColumnColumn("departmentid", String.class),
			new ColumnColumn("dpMarkValue", String.class)};
    }
    
    
    
}
