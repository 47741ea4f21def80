/*
 * Stand-in for the report engine's com.fr.cluster.rpc.RPC: no cluster exists here, so nothing is
 * exported and no remote proxy can be made.
 */
package com.fr.cluster.rpc;

public class RPC {

    private RPC() {
    }

    public static void registerSkeleton(Object object) {
    }

    public static Object getProxy(Class cls, String ip) {
        throw new UnsupportedOperationException("no cluster: cannot reach " + ip);
    }
}
