/*
 * Loads platform extension classes named in the XML file returned by fileName and keeps one loaded
 * instance of each kind, a set of plate providers, and, for the output format processor, only the
 * class. getInstance creates the shared instance and reads the file. readXML then routes each
 * child tag to the matching add or set method, which creates the class named in the tag's "class"
 * attribute by reflection. An environment-change listener clears the shared instance so that the
 * next getInstance call rebuilds it from the new environment's file.
 */
package com.fr.fs.plugin;

import com.fr.file.XMLFileManager;
import com.fr.fs.fun.FSConfigCompatibleProcessor;
import com.fr.fs.fun.FSUACompatibleProcessor;
import com.fr.fs.fun.FileSenderProcessor;
import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.fun.OutputFormatProcessor;
import com.fr.fs.fun.PlateProvider;
import com.fr.fs.fun.PlatformDBCacheProcessor;
import com.fr.fs.fun.ThemeFinder;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.general.GeneralUtils;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.plugin.ExtraPlatformClassManagerProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtraPlatformClassManager extends XMLFileManager implements  ExtraPlatformClassManagerProvider {

	/**
	 * Created by the first addPlateProvider call with a non-empty name and stays null if the file
	 * names no plate provider; getPlateProviders turns null into an empty array.
	 */
	private Set<PlateProvider> plateProviders = null;
	private LoginUIProcessor loginUIProcessor = null;
	/**
	 * Only the class is held, so getOutputFormatProcessor builds a fresh object on every call
	 * instead of sharing one.
	 */
	private Class<? extends OutputFormatProcessor> outputFormatProcessorClass = null;
	private FileSenderProcessor fileSenderProcessor = null;
	private FSConfigCompatibleProcessor fsConfigCompatibleProcessor = null;
	private PlatformDBCacheProcessor dbCacheProcessor = null;
	private FSUACompatibleProcessor fsUACompatibleProcessor = null;
	private ThemeFinder themeFinder = null;

	/**
	 * Read and written only inside the synchronized static methods getInstance and envChanged,
	 * which share the class lock.
	 */
	private static ExtraPlatformClassManager classManager = null;

	static {
		//如果环境改变了，需要重新初始化对象。
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            // Only drops the cached instance; the file is read again on the next getInstance call,
            // not here.
            public void envChanged() {
                ExtraPlatformClassManager.envChanged();
            }
        });
	}

    /**
     *返回实例
     */
    public synchronized static ExtraPlatformClassManager getInstance(){
        // The new object is assigned and then readXMLFile runs while the class lock is held, so
        // other getInstance callers wait until loading has finished.
        if(classManager == null){
            classManager = new ExtraPlatformClassManager();
            classManager.readXMLFile();
        }
        return classManager;
    }
    
    private synchronized static void envChanged() {
		// Callers that already hold the old instance keep using it; only later getInstance calls
		// get a freshly loaded one.
		classManager = null;
	}


    /**
     * 文件名
     */
    public String fileName() {
        return "platform.xml";
    }

    /**
     *获取版块
     */
    public PlateProvider[] getPlateProviders() {
    	// Returns a new array built from the set each time, so callers can modify it without
    	// touching the manager's set.
    	if (plateProviders == null) {
    		return new PlateProvider[0];
    	}
        return plateProviders.toArray(new PlateProvider[plateProviders.size()]);
    }
    /**
     *添加版块
     */
    public void addPlateProvider(String clsName) {
    	if (StringUtils.isNotEmpty(clsName)) {
    		if (plateProviders == null) {
    			plateProviders = new HashSet<PlateProvider>();
    		}
    		//用反射生成实例
    		try {
				// The class needs a public no-argument constructor. Any failure, such as a missing
				// class, a wrong type or a constructor error, is caught and logged at info level.
				// Because the set is created before the attempt, a failed load still leaves an
				// empty, non-null set.
				PlateProvider provider = (PlateProvider)GeneralUtils.classForName(clsName).newInstance();
				plateProviders.add(provider);
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:"+clsName);
			} 		
    	}
        
    }
    /**
     *登录ui处理器
     */
    public LoginUIProcessor getLoginUIProcessor() {
        return loginUIProcessor;
    }
    
    /**
     * With several LoginUIProcessor tags, each one that loads replaces the earlier one, so the
     * last success wins. An empty name or a failed load keeps the previous value; the other
     * single-instance setters below work the same way.
     */
    public void setLoginUIProcessor(String clsName) {
    	if (StringUtils.isNotEmpty(clsName)) {
    		try {
				loginUIProcessor = (LoginUIProcessor)GeneralUtils.classForName(clsName).newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:" + clsName);
			}
    	}
    }

	public FSConfigCompatibleProcessor getFsConfigCompatibleProcessor() {
		return fsConfigCompatibleProcessor;
	}
	
	public void setFsConfigCompatibleProcessor(String clsName) {
		if (StringUtils.isNotEmpty(clsName)) {
			try {
				fsConfigCompatibleProcessor = (FSConfigCompatibleProcessor)GeneralUtils.classForName(clsName).newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:" + clsName);
			}
		}
	}
    
    public PlatformDBCacheProcessor getDbCacheProcessor() {
    	return dbCacheProcessor;
    }
    
    public void setDbCacheProcessor(String clsName) {
    	if (StringUtils.isNotEmpty(clsName)) {
    		try {
				dbCacheProcessor = (PlatformDBCacheProcessor)GeneralUtils.classForName(clsName).newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:" + clsName);
			}
    	}
    }
    
    /**
     *输出格式处理器
     */
    public OutputFormatProcessor getOutputFormatProcessor() {
    	if (outputFormatProcessorClass == null) {
    		return null;
    	}
    	try {
			// InstantiationException and IllegalAccessException are logged and fall through to
			// return null, so callers must handle null even when a class name was configured.
			return outputFormatProcessorClass.newInstance();
		} catch (InstantiationException e) {
			FRLogger.getLogger().info(e.getMessage());
		} catch (IllegalAccessException e) {
			FRLogger.getLogger().info(e.getMessage());
		}
		
		return null;
    }
    
    /**
     *设置输出格式处理器
     */
    public void setOutputFormatProcessor(String clsName) {
    	if (StringUtils.isNotEmpty(clsName)) {
    		
    		try {
				// Only loads the class here; nothing is created until getOutputFormatProcessor is
				// called.
				outputFormatProcessorClass = (Class<? extends OutputFormatProcessor>)GeneralUtils.classForName(clsName);
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:" + clsName);
			}
    	}
    }
    /**
     *文件发送器处理器
     */
    public FileSenderProcessor getFileSenderProcessor() {
    	return fileSenderProcessor;
    }
    /**
     *设置文件发送处理器
     */
    public void setFileSenderProcessor(String clsName) {
    	if (StringUtils.isNotEmpty(clsName)) {
    		try {
				fileSenderProcessor = (FileSenderProcessor)GeneralUtils.classForName(clsName).newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:" + clsName);
			}
    	}
    }
    
    /**
     * 获取浏览器兼容处理器
     */
    public FSUACompatibleProcessor getFSUACompatibleProcessor() {
    	return fsUACompatibleProcessor;
    }

	public void setFSUACompatibleProcessor(String clsName) {
		if (StringUtils.isNotEmpty(clsName)) {
			try {
				fsUACompatibleProcessor = (FSUACompatibleProcessor)GeneralUtils.classForName(clsName).newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:" + clsName);
			}
		}
	}

	public ThemeFinder getThemeFinder() {
		return themeFinder;
	}

	public void setThemeFinder(String clsName) {
		if (StringUtils.isNotEmpty(clsName)) {
			try {
				themeFinder = (ThemeFinder) GeneralUtils.classForName(clsName).newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().info("error to load:" + clsName);
			}
		}
	}
    
    
    public void readXML(XMLableReader reader, List<String> elemList) {
    	// Handles one child element per call. Its tag is recorded in elemList whether or not it is
    	// recognised; unlisted tags are otherwise ignored. A missing class attribute reads as "",
    	// which every setter skips through its isNotEmpty check.
    	if (reader.isChildNode()) {
    		String tag = reader.getTagName();
    		if (elemList != null) {
    			elemList.add(tag);
    		}
    		
    		if (tag.equals("PlateProvider")) {

    			addPlateProvider(reader.getAttrAsString("class", ""));
    			
	        } 
	        else if (tag.equals("LoginUIProcessor")) {
	        	
	        	setLoginUIProcessor(reader.getAttrAsString("class", ""));
	        }
    		else if (tag.equals("OutputFormatProcessor")) {
    			
    			setOutputFormatProcessor(reader.getAttrAsString("class", ""));
    			
	        } 
	        else if (tag.equals("FileSenderProcessor")) {
	        	
	        	setFileSenderProcessor(reader.getAttrAsString("class", ""));
	        }else if("extra-schedule".equals(tag)){
                // Instead of naming a class, this tag's nested elements are passed on by
                // readExtraSchedule.
                readExtraSchedule(reader);
            } else if (tag.equals("FSConfigCompatibleProcessor")) {

                setFsConfigCompatibleProcessor(reader.getAttrAsString("class", ""));
            } else if (tag.equals("PlatformDBCacheProcessor")) {

                setDbCacheProcessor(reader.getAttrAsString("class", ""));
            } else if (tag.equals("FSUACompatibleProcessor")) {

		        setFSUACompatibleProcessor(reader.getAttrAsString("class", ""));
	        } else if (tag.equals("ThemeFinder")) {

            setThemeFinder(reader.getAttrAsString("class", ""));
        }
    	}
    }
    
    public void readXML(XMLableReader reader) {
    	readXML(reader, null);
    	
    }

    /**
     * The body is empty, so this manager never writes platform settings back to the file.
     */
    public void writeXML(XMLPrintWriter writer) {
    	
    }

    /**
     * Each child of the extra-schedule element goes to the XMLReadable registered under the
     * "ExtraPlatformScheduleClassManagerProvider" mark. That lookup is repeated for every child,
     * and children are skipped when nothing is registered.
     */
    private void readExtraSchedule(XMLableReader xmlableReader) {
        xmlableReader.readXMLObject(new XMLReadable() {
            @Override
            public void readXML(XMLableReader reader) {
                if (reader.isChildNode()) {
                    XMLReadable readable = (XMLReadable)StableFactory.getStaticMarkedInstanceObjectFromClass("ExtraPlatformScheduleClassManagerProvider", XMLReadable.class);
                    if (readable != null) {
                        readable.readXML(reader);
                    }
                }
            }
        });
    }
}
