/*
 * Aggregates the outcomes of a multi-object domain assignment. It holds the expected total,
 * success and failure counts, an audit log id, and the failing AssignDomainReport objects, split
 * into plain failures and failures with warnings. updateStatus is fed one report at a time.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.exception.JMPRuntimeException;

public class AssignmentStautsReport implements Serializable {

	public AssignmentStautsReport(int total)
	{
		this.total = total;
	}
	
	public AssignmentStautsReport() {
		
	}
	
	@Override
	public String toString() {
		StringBuilder strBldr  = new StringBuilder();
		// Example output: Audit Log: 7  Success: 2, Failed:1, total: 3, with two spaces after the
		// id because two space pieces are appended.
		strBldr.append("Audit Log: "+auditlogId).append(" ").append(" Success: ").append(successful).append(", Failed:").append(failed)
				.append(", total: ").append(total);
		return strBldr.toString();
	}
	
	int total;
	int successful;
	int failed;
	
	int auditlogId;
	Collection<AssignDomainReport> failedReports;
	Collection<AssignDomainReport> failedWithWarnings;
	
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getSuccessful() {
		return successful;
	}
	public void setSuccessful(int successful) {
		this.successful = successful;
	}
	public int getFailed() {
		return failed;
	}
	public void setFailed(int failed) {
		this.failed = failed;
	}
	public int getAuditlogId() {
		return auditlogId;
	}
	public void setAuditlogId(int auditlogId) {
		this.auditlogId = auditlogId;
	}
	
	public Collection<AssignDomainReport> getFailedReports() {
		return failedReports;
	}
	public void setFailedReports(Collection<AssignDomainReport> failedReports) {
		this.failedReports = failedReports;
	}
	
	
	
	public Collection<AssignDomainReport> getFailedWithWarnings() {
		return failedWithWarnings;
	}
	public void setFailedWithWarnings(
			Collection<AssignDomainReport> failedWithWarnings) {
		this.failedWithWarnings = failedWithWarnings;
	}
	/**
	 * Both failure kinds raise failed but go into separate lists created on first use. A null
	 * report is skipped, and both VALIDATION statuses throw JMPRuntimeException. SUCCESS, FAILED
	 * and FAILED_WITH_WARNING in turn give successful 1, failed 2 and one entry in each list.
	 */
	public void updateStatus (AssignDomainReport report)
	{

		if (report == null)
		{
			return;
		}
		if (report.getStatus() == AssignDomainReport.STATUS.FAILED)
		{
			failed++;
			if ( failedReports  == null)
			{failedReports = new ArrayList<AssignDomainReport>();}
			failedReports.add(report);
		}
		else if (report.getStatus() == AssignDomainReport.STATUS.FAILED_WITH_WARNING)
		{
			failed++;
			if ( failedWithWarnings  == null)
			{failedWithWarnings = new ArrayList<AssignDomainReport>();}
			failedWithWarnings.add(report);
		}
		else if (report.getStatus() == AssignDomainReport.STATUS.SUCCESS)
		{
			successful ++;
		}
		else
		{
			throw new JMPRuntimeException("Unexpected status received " +report.getStatus());
		}
	}
	
	/**
	 * Counts a failure that has no report, so failed can exceed the combined size of both lists.
	 */
	public void incrFailure()
	{
		failed ++;
	}
	
}
