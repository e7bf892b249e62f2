/*
 * Outcome of assigning one object to a domain: a status that defaults to SUCCESS, the object's id
 * and name, and any validation reports.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;
import java.util.Collection;

public class AssignDomainReport implements Serializable {
	
	STATUS status = STATUS.SUCCESS;
	Collection<AssignDomainValidationReport> validationReports;
		int id;
		String name;
	
	public  STATUS getStatus() {
		return status;
	}
	public  void setStatus(STATUS status) {
		this.status = status;
	}
	public Collection<AssignDomainValidationReport> getValidationReports() {
		return validationReports;
	}
	public void setValidationReports(
			Collection<AssignDomainValidationReport> validationReports) {
		this.validationReports = validationReports;
	}

	/**
	 * toString returns the display text rather than the constant name, so FAILED prints as Failed.
	 */
	public enum STATUS {
		
		SUCCESS("Succeeded"),
		FAILED("Failed"),
		FAILED_WITH_WARNING ("Failed with warninig"),
		VALIDATION_SUCCESS("Validation Successfull, No Errors"),
		VALIDATION_ERROR ("Validation Errors");
		
		String disp;
		STATUS(String disp) {this.disp = disp;}
		public String toString()
		{
			return disp;
		}
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("Status: ").append(status.toString()+"\n { ");
		if (validationReports != null)
		{
			for (AssignDomainValidationReport report : validationReports)
			{
				str.append( " ").append(report.getFormattedMessage("\n"));
			}
		}
		str.append(" } ");
		return str.toString();
	}
	
	
}
