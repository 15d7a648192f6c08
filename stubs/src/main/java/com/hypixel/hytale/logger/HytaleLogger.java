/*
 * Stand-in for the game server's HytaleLogger: logs through java.util.logging under the name of
 * the class that created it.
 */
package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HytaleLogger {
    private final Logger logger;

    private HytaleLogger(Logger logger) {
        this.logger = logger;
    }

    public static HytaleLogger forEnclosingClass() {
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        return new HytaleLogger(Logger.getLogger(caller.getName()));
    }

    public Api atInfo() {
        return new Api(Level.INFO);
    }

    public class Api {
        private final Level level;

        private Api(Level level) {
            this.level = level;
        }

        public void log(String message) {
            Logger logger = HytaleLogger.this.logger;
            logger.logp(this.level, logger.getName(), null, message);
        }
    }
}
