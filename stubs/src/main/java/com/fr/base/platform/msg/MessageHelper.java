/*
 * Stand-in for the report engine's com.fr.base.platform.msg.MessageHelper: no message stores are
 * registered here.
 */
package com.fr.base.platform.msg;

public class MessageHelper {

    private MessageHelper() {
    }

    public static int getMessageDataAccessObjectCount() {
        return 0;
    }
}
