/*
 * Adds no members, so it offers only ReportSpecLoader's single operation.
 */
package net.jalnero.jmp.cmp.reportManager;

public interface ReportSpecLoaderLocal extends ReportSpecLoader {

}
