/*
 * Stand-in for the report engine's com.fr.general.FRLogger: the engine's log over
 * java.util.logging, with the record manager that keeps the platform's sign-ins.
 */
package com.fr.general;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FRLogger {

    private static final FRLogger LOGGER = new FRLogger();

    private final Logger logger = Logger.getLogger("com.fr");
    private final RecordManager recordManager = new RecordManager();

    private FRLogger() {
    }

    public static FRLogger getLogger() {
        return LOGGER;
    }

    public RecordManager getRecordManager() {
        return recordManager;
    }

    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }

    public void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }

    public void info(String message) {
        logger.log(Level.INFO, message);
    }

    public void log(Level level, String message) {
        logger.log(level, message);
    }
}
