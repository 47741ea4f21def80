// Stand-in for the report engine's com.fr.privilege.providers.dao.ClassPasswordValidator: passwords encoded by a
// custom PasswordValidator class named by the user source ("myencrypt").
package com.fr.privilege.providers.dao;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class ClassPasswordValidator extends PasswordValidator {
    private String className;
    private PasswordValidator custom;

    public void setClassName(String className) {
        this.className = className;
        this.custom = null;
    }

    private PasswordValidator getCustom() {
        if (custom == null) {
            try {
                custom = (PasswordValidator) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create password validator " + className, e);
            }
        }
        return custom;
    }

    public String encodePassword(String clearPassword) {
        return getCustom().encodePassword(clearPassword);
    }

    public boolean validatePassword(String storedPassword, String clearPassword, String userName) {
        return getCustom().validatePassword(storedPassword, clearPassword, userName);
    }

    public boolean shouldIgnoreUsername() {
        return getCustom().shouldIgnoreUsername();
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("encrypt", 1).put("myencrypt", className);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            setClassName(reader.getAttrAsString("className", null));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.attr("className", className);
    }
}
