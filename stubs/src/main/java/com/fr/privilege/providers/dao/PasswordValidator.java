// Stand-in for the report engine's com.fr.privilege.providers.dao.PasswordValidator: checks an entered password against
// a stored one through the encoding of the user source (JSON "encrypt": 0 plain, 1 a class, 2 a message digest).
package com.fr.privilege.providers.dao;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public abstract class PasswordValidator implements XMLable {

    /**
     * Passwords stored as they are.
     */
    public static final PasswordValidator EMPTY_PASSWORD_VALIDATOR = new PasswordValidator() {
        public String encodePassword(String clearPassword) {
            return clearPassword;
        }
    };

    public abstract String encodePassword(String clearPassword);

    public boolean validatePassword(String storedPassword, String clearPassword, String userName) {
        return ComparatorUtils.equals(storedPassword, encodePassword(clearPassword));
    }

    /**
     * Whether the user name plays no part in the encoding.
     */
    public boolean shouldIgnoreUsername() {
        return true;
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("encrypt", 0);
    }

    public void readXML(XMLableReader reader) {
    }

    public void writeXML(XMLPrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
