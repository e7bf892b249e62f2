/*
 * Declares logger queries and create, change and delete operations on category thresholds, each
 * answering with a String.
 */
package net.jalnero.jmp.cmp.log;

public interface JmpLogManager {

    String getAllLogger();

    String getLoggerByCategory(String category);

    String changeLogSetting(String categories, String threshold);

    String createLogSetting(String category, String threshold);

    String deleteLogSetting(String category);
}
