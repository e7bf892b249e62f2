/*
 * Declares report generation, which turns a ReportMO into bytes under an ApiContext, and export of
 * those bytes to a named file in a given format.
 */
package net.jalnero.jmp.cmp.reportManager;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.exception.JMPException;

public interface JasperReportManager {

    public byte[] generateReport(ReportMO report, ApiContext ct) throws JMPException;

    public void exportReport(byte[] reportContents,
                             String outputType, String outputFileName, Integer reportId, String reportName) throws ReportDeserializationException, ReportException;

}
