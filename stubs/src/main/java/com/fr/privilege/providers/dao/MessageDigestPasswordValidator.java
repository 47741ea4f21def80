// Stand-in for the report engine's com.fr.privilege.providers.dao.MessageDigestPasswordValidator: passwords stored as
// the hex digest (MD5 unless the XML attribute algorithm says otherwise) of their UTF-8 bytes.
package com.fr.privilege.providers.dao;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.security.MessageDigest;

public class MessageDigestPasswordValidator extends PasswordValidator {
    public static final MessageDigestPasswordValidator MD5_PASSWORD_VALIDATOR = new MessageDigestPasswordValidator();

    private String algorithm = "MD5";

    public String encodePassword(String clearPassword) {
        if (clearPassword == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(clearPassword.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean validatePassword(String storedPassword, String clearPassword, String userName) {
        return storedPassword != null && storedPassword.equalsIgnoreCase(encodePassword(clearPassword));
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("encrypt", 2);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            algorithm = reader.getAttrAsString("algorithm", "MD5");
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.attr("algorithm", algorithm);
    }
}
