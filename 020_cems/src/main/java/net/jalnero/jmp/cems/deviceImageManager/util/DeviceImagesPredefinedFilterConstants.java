/*
 * Defines three string constants that serve as keys for the predefined series, version and
 * device-image-name filters.
 */
package net.jalnero.jmp.cems.deviceImageManager.util;

public interface DeviceImagesPredefinedFilterConstants {
    public static final String DEVICEIMAGES_LP_SERIES_FILTER    = "SeriesFilter";
    public static final String DEVICEIMAGES_LP_VERSION_FILTER =  "VersionFilter";
    public static final String MD5VALIDATION_LP_VERSION_FILTER = "DeviceImageNameFilter" ; 
}
