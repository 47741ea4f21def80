/*
 * Stand-in for the report engine's com.fr.stable.CodeUtils: the "cjk" text encoding, where each
 * char above 127 is written as "[" + hex code + "]", and the custom password encoding.
 */
package com.fr.stable;

public class CodeUtils {

    private static final String PASSWORD_PREFIX = "___";

    private CodeUtils() {
    }

    /**
     * Turns every "[hex]" back into its char; text without that form is left as it is.
     */
    public static String cjkDecode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '[' ? text.indexOf(']', i) : -1;
            if (end > i + 1 && text.substring(i + 1, end).matches("[0-9a-fA-F]{1,4}")) {
                sb.append((char) Integer.parseInt(text.substring(i + 1, end), 16));
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * The engine's stored form of a password: a marker followed by the hex codes of its chars.
     */
    public static String customPasswordEncode(String password) {
        if (password == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(PASSWORD_PREFIX);
        for (int i = 0; i < password.length(); i++) {
            sb.append(String.format("%04x", (int) password.charAt(i)));
        }
        return sb.toString();
    }
}
