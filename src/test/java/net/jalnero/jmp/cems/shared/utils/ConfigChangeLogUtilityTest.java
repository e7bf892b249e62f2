package net.jalnero.jmp.cems.shared.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Device configuration timestamps, as the device reports them in commit-localtime.
 */
public class ConfigChangeLogUtilityTest {

    /**
     * The expected value is in milliseconds since the epoch: 1577916245 seconds is 2020-01-01
     * 22:04:05 UTC.
     */
    @Test
    public void timestampWithZoneIsReadInThatZone() {
        // 2020-01-02 03:04:05 at UTC+05:00 is 2020-01-01 22:04:05 UTC
        assertEquals(1577916245000L, ConfigChangeLogUtility.parse("2020-01-02 03:04:05 GMT+05:00", 1).getTime());
    }
}
