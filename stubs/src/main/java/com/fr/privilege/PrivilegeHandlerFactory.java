// Stand-in for the report engine's com.fr.privilege.PrivilegeHandlerFactory: the handlers a module registers for the
// engine's privilege events.
package com.fr.privilege;

import com.fr.privilege.base.PrivilegeHandler;

public class PrivilegeHandlerFactory {
    private static PrivilegeHandler authErrorHandler;
    private static PrivilegeHandler roleErrorHandler;
    private static PrivilegeHandler authTimeoutHandler;
    private static PrivilegeHandler encryptSignInHandler;

    public static void registerAuthErrorHandler(PrivilegeHandler handler) {
        authErrorHandler = handler;
    }

    public static void registerRoleErrorHandler(PrivilegeHandler handler) {
        roleErrorHandler = handler;
    }

    public static void registerAuthTimeoutHandler(PrivilegeHandler handler) {
        authTimeoutHandler = handler;
    }

    public static void registerEncryptSignInHandler(PrivilegeHandler handler) {
        encryptSignInHandler = handler;
    }
}
