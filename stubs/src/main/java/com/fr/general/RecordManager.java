/*
 * Stand-in for the report engine's com.fr.general.RecordManager (FRLogger.getRecordManager()): keeps
 * in memory the platform sign-ins (ip, user, department and post, time) for the visitor-info views.
 */
package com.fr.general;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordManager {

    private final List<SignIn> signIns = new ArrayList<SignIn>();

    public synchronized void recordFSInfo(String ip, String userName, String departmentAndPost) {
        signIns.add(new SignIn(ip, userName, departmentAndPost, new Date()));
    }

    /**
     * The sign-ins recorded so far, oldest first.
     */
    public synchronized List<SignIn> getFSInfos() {
        return new ArrayList<SignIn>(signIns);
    }

    public static class SignIn {
        private final String ip;
        private final String userName;
        private final String departmentAndPost;
        private final Date time;

        SignIn(String ip, String userName, String departmentAndPost, Date time) {
            this.ip = ip;
            this.userName = userName;
            this.departmentAndPost = departmentAndPost;
            this.time = time;
        }

        public String getIp() {
            return ip;
        }

        public String getUserName() {
            return userName;
        }

        public String getDepartmentAndPost() {
            return departmentAndPost;
        }

        public Date getTime() {
            return time;
        }
    }
}
