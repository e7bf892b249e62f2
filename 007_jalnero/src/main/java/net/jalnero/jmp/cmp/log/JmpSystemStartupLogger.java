/*
 * Provides two loggers that write system-startup messages to files under /var/tmp. getLogger
 * builds one java.util.logging logger on its first call and returns that same instance afterwards.
 * That logger's file handler prints each record as a timestamp, two spaces and the message.
 * getLoggerForStartup builds a fresh log4j logger on every call, with a rolling appender that
 * writes only the message text and flushes each line. In both methods a failure to open the file
 * is printed to standard error, and the logger is returned without that output attached.
 */
package net.jalnero.jmp.cmp.log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class JmpSystemStartupLogger {
    public static Logger getLogger() {
        // Only the first call attaches the file handler; later calls skip this block, so the
        // handler is not added twice.
        if (sysStartupLogger == null) {
            sysStartupLogger = Logger.getLogger(JmpSystemStartupLogger.class.getName());
            try {
                // The false argument truncates the file when the handler opens it instead of
                // appending to it.
                FileHandler fileHandler = new FileHandler ("/var/tmp/systemStartup.log", false);

                /* override the format method */
                class MyFormatter extends Formatter {
                    private final DateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
                    @Override
                    public String format (LogRecord record) {
                        StringBuilder builder = new StringBuilder(1000);
                        // A line carries the record time in the pattern above, two spaces, the
                        // message with its parameters filled in by formatMessage, and a newline;
                        // the level and logger name are left out.
                        builder.append(df.format(new Date(record.getMillis()))).append("  ");
                        builder.append(formatMessage(record));
                        builder.append("\n");
                        return builder.toString();
                    }
                }
                MyFormatter formatter = new MyFormatter();

                fileHandler.setFormatter(formatter);
                sysStartupLogger.addHandler(fileHandler);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sysStartupLogger;
    }

    public static org.apache.log4j.Logger getLoggerForStartup() {
        org.apache.log4j.Logger loggerForStartup =
                org.apache.log4j.Logger.getLogger("StartupLoggerInJSON" + System.currentTimeMillis());
        try {
            org.apache.log4j.RollingFileAppender rollingFileAppender =
                new org.apache.log4j.RollingFileAppender(
                        new org.apache.log4j.PatternLayout("%m%n"), "/var/tmp/systemStartupInJSON.log", false);
            rollingFileAppender.setImmediateFlush(true);
            loggerForStartup.addAppender(rollingFileAppender);
            loggerForStartup.setLevel(org.apache.log4j.Level.ALL);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return loggerForStartup;
    }

    /**
     * Stays null until the first getLogger call.
     */
    private static Logger sysStartupLogger = null;
}
