/*
 * Static wrapper that forwards log lines and exceptions to Crashlytics. It skips the call when
 * Crashlytics.getInstance() returns null and swallows any exception, so logging never throws.
 * debug, info and error all go through log, which ignores its level argument and always logs at
 * priority 1; header does the same directly.
 */
package com.telbevio.mobileapp.utils;

import com.crashlytics.android.Crashlytics;

/**
 * Generic CTB logger which forwards messages and exceptions to Crashlytics
 */
public class CTBLog {

    public static void logException(String msg, Throwable exception) {
        try {

            StringBuilder exceptionBuilder = new StringBuilder();
            exceptionBuilder.append("Exception inside");
            if (exception != null) {
                StackTraceElement stackTraceElement = exception.getStackTrace()[0];
                if (stackTraceElement != null) {
                    exceptionBuilder.append(" Method:: " + stackTraceElement.getMethodName())
                            .append(" Line:: " + stackTraceElement.getLineNumber());
                }
            }
            exceptionBuilder.append(" " + msg);

            // The summary line is logged before the exception itself.
            if (Crashlytics.getInstance() != null) {
                Crashlytics.log(exceptionBuilder.toString());
                Crashlytics.logException(exception);
            }

        } catch (Exception e) {
        }
    }

    /**
     * The level argument is never read; every call uses priority 1.
     */
    public static void log(String tag, String msg, String level) {
        try {
            if (Crashlytics.getInstance() != null)
                Crashlytics.log(1, tag, msg);

        } catch (Exception e) {
        }
    }

    /**
     * Falls back to the "CTB" tag.
     */
    public static void debug(String msg) {
        CTBLog.debug("CTB", msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg, "d");
    }

    /**
     * Behaves exactly like log, only without the unused level argument.
     */
    public static void header(String tag, String msg) {
        try {
            if (Crashlytics.getInstance() != null)
                Crashlytics.log(1, tag, msg);

        } catch (Exception e) {
        }
    }

    public static void info(String tag, String msg) {
        log(tag, msg, "i");

    }

    public static void error(String tag, String msg) {
        log(tag, msg, "e");
    }
}
