/*
 * Stand-in for the report engine's com.fr.write.ProcessProvider: the report process part's job,
 * queued when marked as "processBridge" (not present here).
 */
package com.fr.write;

public interface ProcessProvider extends Runnable {
}
