/*
 * Stand-in for the report engine's com.fr.base.push.PushSender: hands a message to the push network for one client
 * id. No push network is rebuilt here: it only records what it was given (client id and payload).
 */
package com.fr.base.push;

import java.util.ArrayList;
import java.util.List;

public class PushSender {
    private static PushSender instance = new PushSender();

    private List<String[]> sent = new ArrayList<String[]>();

    public static PushSender getInstance() {
        return instance;
    }

    public synchronized void push(String clientId, String payload) {
        sent.add(new String[]{clientId, payload});
    }

    /**
     * What was given so far, each as {client id, payload}.
     */
    public synchronized List<String[]> getSent() {
        return new ArrayList<String[]>(sent);
    }
}
