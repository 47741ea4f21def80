package com.fr.fs.auth;

import com.fr.stable.xml.XMLable;

/**
 * 平台的用户身份验证方式
 */
public interface AuthenticateObjectType extends XMLable {

    /**
     * 验证方式的标记, 给页面用
     */
    int markType();

    /**
     * 验证时是否不用密码(数据集用户可不设密码列)
     */
    boolean authenticationWithoutPassword();
}
