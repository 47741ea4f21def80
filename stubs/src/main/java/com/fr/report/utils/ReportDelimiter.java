/*
 * Stand-in for the report engine's com.fr.report.utils.ReportDelimiter: a role reference as text,
 * "$ROLE$" + kind + ":" + id (kind 1 company role, 2 custom role).
 */
package com.fr.report.utils;

public class ReportDelimiter {

    private static final String ROLE_DELIMITER = "$ROLE$";
    private static final String ID_DELIMITER = ":";

    private ReportDelimiter() {
    }

    public static String getUserAndRoleString(int kind, String id) {
        return ROLE_DELIMITER + kind + ID_DELIMITER + id;
    }

    public static boolean containsRoleDelimiter(String text) {
        return text != null && text.contains(ROLE_DELIMITER);
    }

    public static String getRoleType(String role) {
        String rest = role.substring(role.indexOf(ROLE_DELIMITER) + ROLE_DELIMITER.length());
        return rest.substring(0, rest.indexOf(ID_DELIMITER));
    }

    public static String getRoleId(String role) {
        String rest = role.substring(role.indexOf(ROLE_DELIMITER) + ROLE_DELIMITER.length());
        return rest.substring(rest.indexOf(ID_DELIMITER) + 1).trim();
    }
}
