package com.fr.fs.auth;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 默认的验证方式: 平台自己的用户名和密码
 */
public class DefaultAuthenticateObjectType implements AuthenticateObjectType {

    public int markType() {
        return 0;
    }

    public boolean authenticationWithoutPassword() {
        return false;
    }

    public void readXML(XMLableReader reader) {
    }

    public void writeXML(XMLPrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
