/*
 * Declares storage and retrieval of generated reports. Reports can be added, updated with a
 * completed definition count, deleted, and listed by page or by definition name. Report contents
 * are saved as compressed bytes and read back either compressed or as a file in a requested
 * format. The interface also maps report ids to job ids, counts reports per user, and must meet
 * the MOInfo and MOACInf contracts.
 */
package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

public interface ReportGenerationResultManager extends MOInfo, MOACInf, Serializable {

    public ReportMO addReport(ReportMO report, ApiContextInterface ctx) throws DuplicateUniqueKeyException, JMPException;

    public void deleteReport(int id, ApiContextInterface ct) throws ReportNotFoundException;


    public PagingResult<ReportMO> getAllReports(PagingContext pctx) throws ReportNotFoundException;

    public ReportMO getReport(int id) throws ReportNotFoundException;

    public ReportMO getReport(String name) throws ReportNotFoundException;

    /**
     * The rdCount argument is passed along with the MO that carries the new report values.
     */
    public ReportMO updateReport(int id, ReportMO report, ApiContextInterface ctx, int rdCount) throws JMPException;

    public ReportDefinitionMO getReportDefinition(String name) throws ReportNotFoundException;

    /**
     * Takes the output format as a String and declares deserialization failure separately from the
     * wider ReportException.
     */
    public String getReportFile(int reportId, String reportFormat) throws ReportNotFoundException, ReportDeserializationException, ReportException;

    public byte[] getCompressedReportContents(int reportId) throws ReportNotFoundException, JMPException;

    /**
     * Expects data that is already compressed; getCompressedReportContents returns the stored
     * contents in that form.
     */
    public void saveReportContentsToDB(byte[] compressedReportData, ReportMO report) throws JMPException;


    public int getJobIdByReportId(int reportId) throws ReportNotFoundException;

    public List getReportCountByUser(ApiContext ctx) throws JMPException;

    public PagingResult<ReportMO> getReportsByDefinition(PagingContext pagingCtx, String reportDefinitionName) throws ReportNotFoundException;
}
