/*
 * Stand-in for the report engine's com.fr.data.load.LazyExecutionManager: runs an added job at once.
 */
package com.fr.data.load;

public class LazyExecutionManager {

    private LazyExecutionManager() {
    }

    public static void addJob(Runnable job) {
        job.run();
    }
}
