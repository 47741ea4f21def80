/*
 * Describes a scheduled-output action that emails the generated files, with its fields mapped by
 * OBJECT_MAPPER onto table fr_schedule_email. createJSONConfig and analyzeJSON move the settings
 * to and from JSON. getFilesToDealWith has to run before doFileAction, because it is the only
 * place the preview image that the send attaches is set. When isRole is set, recipient entries are
 * role references, and getNeedMailUser expands them into user email addresses. A partly failed
 * send is retried once for the valid addresses that went unsent.
 */
package com.fr.schedule.output;

import com.fr.base.ConfigManager;
import com.fr.base.EmailManager;
import com.fr.base.FRContext;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.CompatiableIDFCMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.FSBridge;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.fun.FileSenderProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.fs.schedule.ScheduleContext;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.Inter;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.report.utils.ReportDelimiter;
import com.fr.schedule.util.ScheduleLogUtils;
import com.fr.stable.ArrayUtils;
import com.fr.stable.CodeUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.File;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;

/**
 * 邮件分发文件
 */
public class EmailNotification extends AbstractOutputFileAction {
	public static final String XML_TAG = "EmailNotification";

	public static final String TABLE_NAME = "fr_schedule_email";
	private static final String EMAIL_SEPARATOR = ",";
	
	/**
	 * Maps each persisted field to a column, with id as the primary key and every text field, body
	 * included, in a 255-wide VARCHAR. isRole is the only column passed false in the last
	 * argument.
	 */
	public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(EmailNotification.class, new Table(TABLE_NAME), new FieldColumnMapper[] {
			//id
			new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
			//收件人
			new CommonFieldColumnMapper("toAddress", Types.VARCHAR, "toAddress", new ColumnSize(255), true),
			//抄送
			new CommonFieldColumnMapper("ccAddress", Types.VARCHAR, "ccAddress", new ColumnSize(255), true),
			//暗抄
			new CommonFieldColumnMapper("bccAddress", Types.VARCHAR, "bccAddress", new ColumnSize(255), true),
			//邮件主题
			new CommonFieldColumnMapper("subject", Types.VARCHAR, "subject", new ColumnSize(255), true),
			//正文
			new CommonFieldColumnMapper("bodyContent", Types.VARCHAR, "bodyContent", new ColumnSize(255), true),
			//是否可预览
			new CommonFieldColumnMapper("canPreviewAttach", Types.BOOLEAN, "canPreviewAttach", new ColumnSize(20), true),
			//收件人是否是角色
			new CommonFieldColumnMapper("isRole", Types.BOOLEAN, "isRole", new ColumnSize(20), false) });
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays -1 until set, and analyzeJSON leaves it at -1 for configurations sent without an id.
	 */
	private long id = -1;
    //收件人
    private String toAddress = null;
    //抄送
    private String ccAddress = null;
    //暗抄
    private String bccAddress = null;
    //邮件主题
    private String subject;
    //邮件正文
    private String bodyContent;
    //可预览
    private Boolean canPreviewAttach;
    //预览文件
    private File previewFile = null;
    
    private boolean isRole = false;
	
	private static FRLogger log = FRLogger.getLogger();

	public boolean isRole() {
		return isRole;
	}
	
	public void setRole(boolean isRole) {
		this.isRole = isRole;
	}
	
	public EmailNotification() {
		super();
	}
	
	/**
	 * 构造函数
	 * @param toAddress 收件人
	 * @param ccAddress 抄送
	 * @param bccAddress 暗抄
	 * @param subject 邮件主题
	 * @param bodyContent 正文
	 * @param canPreviewAttach 是否预览
	 * @param isRole 收件人是否是角色
	 */
	public EmailNotification(String toAddress, String ccAddress, String bccAddress, String subject, String bodyContent,
			Boolean canPreviewAttach, boolean isRole) {
		super();
		
		this.toAddress = toAddress;
		this.ccAddress = ccAddress;
		this.bccAddress = bccAddress;
		this.subject = subject;
		this.bodyContent = bodyContent;
		this.canPreviewAttach = canPreviewAttach;
		this.isRole = isRole;
	}

	/**
	 * Uses the same keys analyzeJSON reads, but subject and body go out as stored, while
	 * analyzeJSON runs them through cjkDecode on the way in.
	 */
	public JSONObject createJSONConfig() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("id", this.getId());
		jo.put("toAddress", this.getToAddress());
		jo.put("ccAddress", this.getCcAddress());
		jo.put("bccAddress", this.getBccAddress());
		jo.put("subject", this.getSubject());
		jo.put("bodyContent", this.getBodyContent());
		jo.put("canPreviewAttach", this.getCanPreviewAttach());
		jo.put("isRole", this.isRole());
		return jo;
	}	
	
	public OutputFileAction analyzeJSON(JSONObject jsonConfig) {
		try {
			EmailNotification emailNotification = null;
			// With an id the stored record is loaded and its fields are overwritten, so an edit
			// updates that record instead of creating a new one.
			if (jsonConfig.has("id")) {
				emailNotification = (EmailNotification) ScheduleContext.createDAOSession().load(EmailNotification.class, jsonConfig.getLong("id"));
			} else {
				emailNotification = new EmailNotification();
			}
			
			// getString and getBoolean throw when a key is missing, which ends in the catch below
			// and a null result. Only isRole is optional and defaults to false.
			String toAddress = jsonConfig.getString("toAddress");
			String ccAddress = jsonConfig.getString("ccAddress");
			String bccAddress = jsonConfig.getString("bccAddress");
			String subject = jsonConfig.getString("subject");
			String bodyContent = jsonConfig.getString("bodyContent");
			Boolean canPreviewAttach = jsonConfig.getBoolean("canPreviewAttach");
			boolean isRole = jsonConfig.optBoolean("isRole");
			
			// If decoding fails, both fields go back to their raw JSON values, so a half-decoded
			// pair is never kept.
			try {
				subject = CodeUtils.cjkDecode(subject);
				bodyContent = CodeUtils.cjkDecode(bodyContent);
			} catch (Exception e) {
				subject = jsonConfig.getString("subject");
				bodyContent = jsonConfig.getString("bodyContent");
			}
			
			emailNotification.setToAddress(toAddress);
			emailNotification.setCcAddress(ccAddress);
			emailNotification.setBccAddress(bccAddress);
			emailNotification.setSubject(subject);
			emailNotification.setBodyContent(bodyContent);
			emailNotification.setCanPreviewAttach(canPreviewAttach);
			emailNotification.setRole(isRole);
			
			return emailNotification;
		} catch (JSONException e) {
			ScheduleLogUtils.error(e);
			return null;
		}
	}
	
	public ObjectTableMapper objectTableMapper2Register(){
		return null;
	}

	/**
	 * Picks the preview image from the unfiltered input and then returns the files that the
	 * plugin's sender processor, or the default one, lets through.
	 */
	public File[] getFilesToDealWith(File[] pngs2Process){

		//是否需要预览文件
		if(getCanPreviewAttach()){
			
			ArrayList fileList = new ArrayList();
			
			//取其中的第一个作为预览文件
			if (getPngFromOutputFile(pngs2Process) != null) {
				fileList.add(getPngFromOutputFile(pngs2Process));
			}
			
			if (!fileList.isEmpty()) {
				File[] files = (File[])fileList.toArray(new File[fileList.size()]);
				
				// The list holds at most one file, so files[0] is the PNG found above.
				setPreviewFile(files[0]);
			}
		} 
		
		FileSenderProcessor fileSenderProcessor = ExtraPlatformClassManager.getInstance().getFileSenderProcessor();
		if(fileSenderProcessor == null){
			fileSenderProcessor = new DefaultFileSenderProcessor();
		}
		
		return fileSenderProcessor.filterFiles(pngs2Process);
	}
	
	/**
     * 返回外部文件处理action和报表块的外键关系
     *
     * @return 返回外键关系，返回null表示没有外键
     *
     */
    public CompatiableIDFCMapper getExtraOutputFileActionForeignKey(){
    	return null;
    }

	/**
	 * Only EmailException is logged here before being rethrown, and any other exception passes
	 * through unlogged.
	 */
	public void doFileAction(File[] outputFiles) throws Exception{
		try{
			doFileAction(outputFiles, getToAddress());
		}catch(EmailException emailException){
			ScheduleLogUtils.error(emailException);
			throw emailException;
		}
	}
	
	public String getNeedMailUser(){
		return getNeedMailUser(getToAddress());
	}
	
	/**
	 * The address string is returned unchanged unless the instance is flagged as role-based and
	 * the string also contains a role delimiter. Both conditions must hold.
	 */
	public String getNeedMailUser(String toAddress){
		boolean isRoles = ReportDelimiter.containsRoleDelimiter(toAddress);
		if (!isRole || !isRoles) {
			return toAddress;
		}
		StringBuffer eamilBuff = new StringBuffer();
		String[] roles  = toAddress.split(EMAIL_SEPARATOR);
		List<User> userList = null;
		try {
			userList = UserControl.getInstance().findAllUser();
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage());
		}
		for (String role : roles) {
			Set userIds = getUserIdsInRole(role);
			for (User user : userList) {
				long userId = user.getId();
				String email = user.getEmail();
				// Every entry is followed by a comma, so putting one comma in front makes each
				// address comma-enclosed. For example, the buffer "a@x,b@y," becomes ",a@x,b@y,",
				// and the search for ",b@y," finds it, so b@y is not added twice.
				if (!StringUtils.isEmpty(email)
						&& (EMAIL_SEPARATOR + eamilBuff).indexOf(EMAIL_SEPARATOR + email + EMAIL_SEPARATOR) == -1
						&& userIds.contains(userId)) {
					eamilBuff.append(email).append(EMAIL_SEPARATOR);
				}
			}
		}
		String result = eamilBuff.toString();
		// Removes the trailing comma left by the last append. When no user matches, the result is
		// the empty string.
		return result.endsWith(EMAIL_SEPARATOR) ? result.substring(0, result.length() - 1) : result;
	}
	
	/**
	 * Unknown role types and parse failures are logged and give an empty set, so such a role
	 * contributes no addresses.
	 */
	protected Set getUserIdsInRole(String role) {
		Set<Long> userIds = new HashSet<Long>();
		try {
			if (Long.parseLong(ReportDelimiter.getRoleType(role)) == FSBridge.CUSTOM_ROLE) {
				userIds = CustomRoleControl.getInstance().getUsersID(
						Integer.parseInt(ReportDelimiter.getRoleId(role)));
			} else if (Long.parseLong(ReportDelimiter.getRoleType(role)) == FSBridge.COMPANY_ROLE) {
				userIds = CompanyRoleControl.getInstance().getUsersID(
						Integer.parseInt(ReportDelimiter.getRoleId(role)));
			}
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage());
		}
		return userIds;
	}
	
	/**
	 * Invalid addresses replace the original exception with one listing them, joined by ";". The
	 * valid unsent addresses get one resend with the same content, files and preview. An exception
	 * from that resend leaves this method instead of the returned exception.
	 */
	private MessagingException emailSendFailedProcess(File[] outputFiles, SendFailedException sfe) throws Exception {
		MessagingException messagingException = sfe;
		
		Address[] unSentAddresses = sfe.getValidUnsentAddresses();
		Address[] invalidAddresses = sfe.getInvalidAddresses();
		
        if (!ArrayUtils.isEmpty(invalidAddresses)) {
            String invalidAddressString = StableUtils.join(invalidAddresses, ";");
            messagingException = new MessagingException (
            		"\n" + Inter.getLocText("FS-Schedule-Invalid_Unsent_Email_Address") 
					+ invalidAddressString + "\n" + sfe.getCause()
            );
        }
        
        if (!ArrayUtils.isEmpty(unSentAddresses)) {
    		String unSentAddressString = StableUtils.join(unSentAddresses, EMAIL_SEPARATOR);
        	getEmailManager().send(
        			unSentAddressString, 
        			getCcAddress(), getBccAddress(), null, 
        			dealWithParameter(getSubject()), dealWithParameter(getBodyContent()),
        			outputFiles, getPreviewFile());
        }
        
        return messagingException;
	}
	
	public void doFileAction(File[] outputFiles, String toAddress) throws Exception{
		// A blank recipient string sends nothing and raises no error.
		if (StringUtils.isNotBlank(toAddress)) {
			String needMailUser = getNeedMailUser(toAddress);
			try {
				EmailManager em = getEmailManager();
				if (em != null) {
					em.send(needMailUser, getCcAddress(), getBccAddress(), null, dealWithParameter(getSubject()),
							dealWithParameter(getBodyContent()), outputFiles, getPreviewFile());
				} else {
					throw new EmailException("Email Manager is not Configed!");
				}
			} catch (SendFailedException sfe) {
				throw new EmailException(emailSendFailedProcess(outputFiles, sfe));
			} catch (MessagingException messagingException) {
				throw new EmailException(messagingException);
			}
		}
	}
	
	/**
	 * Lazily creates a default manager and stores it in the config provider, so later calls reuse
	 * the same instance.
	 */
	public static EmailManager getEmailManager(){
		EmailManager emailManager = ConfigManager.getProviderInstance().getEmailManager();
		if (emailManager == null) {
			emailManager = new EmailManager();
			ConfigManager.getProviderInstance().setEmailManager(emailManager);
		}
		return emailManager;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setCcAddress(String ccAddress) {
		this.ccAddress = ccAddress;
	}

	public String getCcAddress() {
		return ccAddress;
	}

	public void setBccAddress(String bccAddress) {
		this.bccAddress = bccAddress;
	}

	public String getBccAddress() {
		return bccAddress;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setBodyContent(String bodyContent) {
		this.bodyContent = bodyContent;
	}

	public String getBodyContent() {
		// Null is turned into an empty string here, while getSubject can still return null.
		if(bodyContent == null){
			return "";
		}
		return bodyContent;
	}

	public void setCanPreviewAttach(Boolean canPreviewAttach) {
		this.canPreviewAttach = canPreviewAttach;
	}

	public Boolean getCanPreviewAttach() {
		return canPreviewAttach;
	}

	public void setPreviewFile(File previewFile) {
		this.previewFile = previewFile;
	}

	public File getPreviewFile() {
		return previewFile;
	}
	
	public boolean equals(Object _argNotification){
		if (!(_argNotification instanceof EmailNotification)) {
			return false;
		}
		EmailNotification argNotification = (EmailNotification)_argNotification;
		// Only the recipients and the role flag are compared, so two notifications that differ
		// only in subject, body or preview setting count as equal.
		return ComparatorUtils.equals(argNotification.getBccAddress(), this.getBccAddress())
			   && ComparatorUtils.equals(argNotification.getCcAddress(), this.getCcAddress())
			   && ComparatorUtils.equals(argNotification.getToAddress(), this.getToAddress())
			   && ComparatorUtils.equals(argNotification.isRole(), this.isRole());
	}
	
	public Object clone() throws CloneNotSupportedException{
		EmailNotification en = (EmailNotification)super.clone();
		return en;
	}

	@Override
	public String getJsonTag() {
		return "emailNotification";
	}

	public boolean isEmailNotification() {
		return true;
	}
}
