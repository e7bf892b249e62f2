/*
 * Contract of application settings migration steps, each a method with no arguments and no result.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

public interface AppSettingsMigrationInterface {
    public void migratePre20();
    
    public void migrateTo122();
    
    public void migrateTo13Dot1();
    
    public void migrateTo132();
}
