/*
 * Stand-in for the report engine's com.fr.file.BaseClusterHelper: no cluster exists here.
 */
package com.fr.file;

public class BaseClusterHelper {

    public enum ClusterState {
        NOT_CLUSTER, LEADER, MEMBER
    }

    private BaseClusterHelper() {
    }

    public static ClusterState getClusterState() {
        return ClusterState.NOT_CLUSTER;
    }

    public static String getMainServiceIP() {
        return null;
    }
}
