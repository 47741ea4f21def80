/*
 * Holds the portal's look and login settings: image IDs for the login, logo and background
 * pictures, a background color choice, the login URL and title, the banner type and home page URLs
 * for PC, pad and phone. readXML takes scalar values from the attributes of a SystemAttr element,
 * then walks its child image elements and registers any embedded bytes in AttachmentSource under
 * the image ID. writeXML does the reverse and fetches each image's bytes from
 * AttachmentCacheManager by ID. Several getters fill in empty state: a blank title becomes the
 * company name plus a localized label, and null home URLs become empty strings. fillAttrToMap
 * copies the resolved display values into a map under fixed keys.
 */
package com.fr.fs.basic;

import com.fr.base.FRContext;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.fs.web.BannerType;
import com.fr.fs.web.FSConstants;
import com.fr.general.Inter;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Device;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.Map;

/**
 * the system properties setting.
 */
public class SystemAttr implements XMLable{
    public static final String XML_TAG = "SystemAttr";
    private String loginImageID4FS;

    private String bgImageID4FS;

    /**
     * Either an index into FSConstants.BACKGROUND_COLORS.COLORS or -1, which tells
     * createBackgroundColorConfig to use customBackgroundColor instead.
     */
    private int backgroundColor;

    /**
     * Consulted only when backgroundColor is -1.
     */
    private String customBackgroundColor;

    private String logoImageID4FS;

    private String loginUrl4FS; //跳转到登录页面的url

    private String loginTitle4FS;

    private boolean isLoginPageImg;

    /**
     * Starts true, and readXML also defaults it to true, so a fresh object and a parsed element
     * without the attribute agree.
     */
    private boolean isBackgroundImg = true;

    private BannerType bannerType = BannerType.IMAGE_WITH_TITLE;

    private String homePageURL;

    private String homePageURL4Pad;
    
    private String homePageURL4Phone;



    public SystemAttr() {

    }

    /**
     * 得到登录页面图片
     * @return
     */
    public String getLoginImageID4FS() {
        return loginImageID4FS;
    }

    /**
     * 设置登录页面图片
     * @param loginImageID
     */
    public void setLoginImageID4FS(String loginImageID) {
        this.loginImageID4FS = loginImageID;
    }

    /**
     * 得到背景图片
     * @return
     */
    public String getBgImageID4FS() {
        return bgImageID4FS;
    }

    /**
     * 设置背景图片
     * @param bgImageID
     */
    public void setBgImageID4FS(String bgImageID) {
        this.bgImageID4FS = bgImageID;
    }

    /**
     * 背景色
     * @return
     */
    public int getBackgroundColor() {
    	return backgroundColor;
    }
    
    /**
     * 设置背景色 
     * @param bgColorID
     */
    public void setBackgroundColor(int bgColorID) {
    	this.backgroundColor = bgColorID;
    }
    
    /**
     * 得到自定义背景色
     * @return
     */
    public String getCustomBackgroundColor() {
    	return customBackgroundColor;
    }
    
    /**
     * 设置自定义背景色
     * @param customBgColor
     */
    public void setCustomBackgroundColor(String customBgColor) {
    	this.customBackgroundColor = customBgColor;
    }
    
    /**
     * 得到Logo图片
     * @return
     */
    public String getLogoImageID4FS() {
        return logoImageID4FS;
    }

    /**
     * 设置Logo图片
     * @param logoImageID
     */
    public void setLogoImageID4FS(String logoImageID) {
        this.logoImageID4FS = logoImageID;
    }

    /**
     * 得到登录的url
     * @return
     */
    public String getLoginUrl4FS() {
        return loginUrl4FS;
    }

    /**
     * 设置登录的url
     * @param loginUrl
     */
    public void setLoginUrl4FS(String loginUrl) {
        this.loginUrl4FS = loginUrl;
    }

    /**
     * 得到登录时候的title
     * @return
     */
    public String getLoginTitle4FS() {
        // A blank stored title is replaced on each call and never written back, so the field stays
        // blank.
        if(StringUtils.isBlank(loginTitle4FS)) {
            return FRContext.getCompanyName() + Inter.getLocText("FS-Generic-Simple_Name");
        }
        return loginTitle4FS;
    }
    
    /**
     * Gives the stored title without the fallback and may return null, which lets callers tell an
     * unset title from a set one.
     */
    public String getRealLoginTitle4FS() {
    	return loginTitle4FS;
    }

    /**
     * 设置登录时候的title
     * @param loginTitle
     */
    public void setLoginTitle4FS(String loginTitle) {
        this.loginTitle4FS = loginTitle;
    }

    /**
     * 得到是否显示登陆时候的图片的flag
     * @return
     */
    public boolean isLoginPageImg() {
        return isLoginPageImg;
    }

    /**
     * 设置是否显示登陆时候图片的flag
     * @param isLoginImg
     */
    public void setIsLoginPageImg(boolean isLoginImg) {
        this.isLoginPageImg = isLoginImg;
    }

    /**
     * 是否显示背景图片
     * @return
     */
    public boolean isBackgroundImg() {
        return isBackgroundImg;
    }

    /**
     * 设置是否显示背景图片
     * @param isBackgroundImg
     */
    public void setIsBackgroundImg(boolean isBackgroundImg) {
        this.isBackgroundImg = isBackgroundImg;
    }

    /**
     * 得到header的类型
     * @return BannerType
     */
    public BannerType getBannerType() {
        return bannerType;
    }

    /**
     * 设置BannerType
     * @param bannerType bannerType
     */
    public void setBannerType(BannerType bannerType) {
        this.bannerType = bannerType;
    }

    public String getHomePageURL(){
        // Callers get "" rather than null, including after readXML finds no attribute.
        return homePageURL != null ? homePageURL : "";
    }

    public void setHomePageURL(String homePageURL) {
        this.homePageURL = homePageURL;
    }

    public String getHomePageURL4Pad(){
        return homePageURL4Pad != null ? homePageURL4Pad : "";
    }

    public void setHomePageURL4Pad(String url) {
        this.homePageURL4Pad = url;
    }
    
    public String getHomePageURL4Phone() {
        return homePageURL4Phone != null ? homePageURL4Phone : "";
    }
    
    /**
     * Phone is checked before pad, so a device that reports both gets the phone URL. A null device
     * gets "", not the PC URL.
     */
    public String getHomePageURL(Device device) {
        if(device == null){
            return "";
        }
        if(device.isPhone()){
            return getHomePageURL4Phone();
        } else if(device.isPad()){
            return getHomePageURL4Pad();
        } else{
            return getHomePageURL();
        }
    }
    

    public void setHomePageURL4Phone(String url) {
        this.homePageURL4Phone = url;
    }
    
    /**
     * 返回背景色配置
     * @return 背景色配置
     */
    public String createBackgroundColorConfig(){
    	// For example, -1 returns the custom string and 2 returns COLORS[2]. Any value other than
    	// -1 must be a valid index into COLORS.
    	String config = this.backgroundColor == -1 ? this.getCustomBackgroundColor()
			     			: FSConstants.BACKGROUND_COLORS.COLORS[this.backgroundColor];
    	return config;
    }
    
    /**
     * 填充属性
     * @param map
     */
    public void fillAttrToMap(Map<String, Object> map){
    	// Uses the title with its fallback, and the key name here differs from the field name.
    	map.put("company", this.getLoginTitle4FS());
    	map.put("loginImageID4FS", this.getLoginImageID4FS());
    	map.put("backgroundImageID", this.getBgImageID4FS());
    	map.put("isBackgroundImg", this.isBackgroundImg());
    	// Stores the resolved color string, not the raw index.
    	map.put("backgroundColor", this.createBackgroundColorConfig());
    	// bannerType must be non-null here, because toInt is called on it directly.
    	map.put("bannerType", this.getBannerType().toInt());
    	map.put("logoImageID4FS", this.getLogoImageID4FS());
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() &&  reader.getTagName().equals(SystemAttr.XML_TAG)) {
            // Absent text attributes are read as null, and the getters and writeXML then treat
            // them as unset.
            this.loginUrl4FS = reader.getAttrAsString("loginUrl", null);
            this.homePageURL = reader.getAttrAsString("homePageURL", null);
            this.homePageURL4Pad = reader.getAttrAsString("homePageURL4Pad", null);
            this.homePageURL4Phone = reader.getAttrAsString("homePageURL4Phone", null);
            this.loginTitle4FS = reader.getAttrAsString("loginTitle", null);
            // Defaults to true when the attribute is missing, unlike the field's initial false.
            this.isLoginPageImg = reader.getAttrAsBoolean("isLoginPageImg", true);
            this.isBackgroundImg = reader.getAttrAsBoolean("isBackgroundImg", true);
            this.backgroundColor = reader.getAttrAsInt("backgroundColor", 0);
            // The custom color defaults to the first palette entry, and the index defaults to 0,
            // which selects that same entry.
            this.customBackgroundColor = reader.getAttrAsString("customBackgroundColor", FSConstants.BACKGROUND_COLORS.COLORS[0]);
            this.bannerType = BannerType.parse(reader.getAttrAsInt("bannerType", BannerType.IMAGE_WITH_TITLE.toInt()));
            // Each child element is passed to this callback, which picks the field by tag name and
            // ignores any other tag.
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader reader) {
                    String readTag = reader.getTagName();
                    if (readTag.equals("loginImage")) {
                        loginImageID4FS = readImage(reader, "loginImage");
                    } else if (readTag.equals("logoImage")) {
                        logoImageID4FS = readImage(reader, "logoImage");
                    } else if (readTag.equals("backgroundImage")){
                        bgImageID4FS = readImage(reader, "backgroundImage");
                    }
                }
            });
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(SystemAttr.XML_TAG);
        writer.attr("loginUrl", this.loginUrl4FS);
        // Null and empty URLs are both left out of the output, so both read back as null, which
        // the getters turn into "".
        if (StringUtils.isNotEmpty(homePageURL)) {
            writer.attr("homePageURL", homePageURL);
        }
        if (StringUtils.isNotEmpty(homePageURL4Pad)) {
            writer.attr("homePageURL4Pad", homePageURL4Pad);
        }

        if (StringUtils.isNotEmpty(homePageURL4Phone)) {
            writer.attr("homePageURL4Phone", homePageURL4Phone);
        }

        // Unlike the URLs, an empty but non-null title is still written.
        if(this.loginTitle4FS != null) {
            writer.attr("loginTitle", this.loginTitle4FS);
        }

        writer.attr("isLoginPageImg", this.isLoginPageImg);
        writer.attr("isBackgroundImg", this.isBackgroundImg);
        writer.attr("backgroundColor", this.backgroundColor);
        writer.attr("customBackgroundColor", this.customBackgroundColor);
        writer.attr("bannerType", this.bannerType.toInt());

        // Images are written after every attribute because they become child elements of the open
        // SystemAttr tag.
        writeImage(writer, "loginImage", this.loginImageID4FS);
        writeImage(writer, "logoImage", this.logoImageID4FS);
        writeImage(writer, "backgroundImage", this.bgImageID4FS);
        writer.end();
    }

    /**
     * Returns the ID even when no bytes were embedded. In that case nothing is registered, and the
     * image is then found only if an attachment with that ID already exists.
     */
    private String readImage(XMLableReader reader, String tag) {
        String imageID = reader.getAttrAsString("id", null);
        byte[] imgByteArray = GeneralXMLTools.readByteArray(reader);
        if(StringUtils.isNotBlank(imageID) && imgByteArray != null) {
            AttachmentSource.putAttachment(imageID, new Attachment(imageID, "image", imageID, imgByteArray));
        }
        return imageID;
    }

    /**
     * Empty IDs produce no element at all. When the cache has no attachment for the ID, the
     * element carries only the ID, and readImage will register nothing for it.
     */
    private void writeImage(XMLPrintWriter writer, String tag, String imageID) {
        if(StringUtils.isNotEmpty(imageID)){
            writer.startTAG(tag);
            writer.attr("id", imageID);
            Attachment attachment = AttachmentCacheManager.getAttachment(imageID);
            if (attachment != null) {
                GeneralXMLTools.writeByteArray(writer, attachment.getBytes());
            }
            writer.end();
        }
    }

    /**
     * Shallow copy: the strings are immutable, and bannerType refers to the same object as in the
     * original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
