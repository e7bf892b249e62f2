/*
 * Declares the JAX-RS REST resources for job management: a root entry, the full job list, one job
 * by id, a job's progress update, and cancelling a job through DELETE. The job list is marked with
 * RESTEasy's @Cache and @ParseContext. Every id-based path limits the id to digits with a regex
 * template. Only cancel carries an RBAC check, of DELETE type, on the cancelJob capability.
 */
package net.jalnero.jmp.cmp.jobManager.service;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.cmp.jobManager.service.dto.v1.Jobs.Job;
import net.jalnero.jmp.cmp.jobManager.service.dto.v1.Jobs;
import net.jalnero.jmp.cmp.notification.ProgressUpdate;
import net.jalnero.jmp.parsers.annotations.ParseContext;

import org.jboss.resteasy.annotations.cache.Cache;
import org.jboss.resteasy.annotations.providers.jaxb.json.Mapped;
import org.jboss.resteasy.annotations.providers.jaxb.json.XmlNsMap;

@Path("/")
public interface JSJobManagerSvc {

	/**
	 * Path of the job collection relative to the interface root.
	 */
	String JOBS = "/jobs";
	
	/**
	 * As in the other resources, each representation has an XML and a JSON media type at version
	 * 1.
	 */
	String JOB_MANAGEMENT_JSON = "application/vnd.net.juniper.space.job-management+json;version=1";
	String JOB_MANAGEMENT_XML = "application/vnd.net.juniper.space.job-management+xml;version=1";
	
	String JOB_MANAGEMENT_JOBS_JSON = "application/vnd.net.juniper.space.job-management.jobs+json;version=1";
	String JOB_MANAGEMENT_JOBS_XML = "application/vnd.net.juniper.space.job-management.jobs+xml;version=1";
	
	String JOB_MANAGEMENT_JOB_JSON = "application/vnd.net.juniper.space.job-management.job+json;version=1";
	String JOB_MANAGEMENT_JOB_XML = "application/vnd.net.juniper.space.job-management.job+xml;version=1";
	
	String JOB_MANAGEMENT_JOB_PROGRESS_UPDATE_JSON = "application/vnd.net.juniper.space.job-management.progress-update+json;version=1";
	String JOB_MANAGEMENT_JOB_PROGRESS_UPDATE_XML = "application/vnd.net.juniper.space.job-management.progress-update+xml;version=1";
	
	// Note :  The return type for this function can be used for both XML and JSon representation
	@GET
	@Path("/")
	@Produces({ JOB_MANAGEMENT_XML, JOB_MANAGEMENT_JSON })
	JSJobManagerSvc getRoot(); 
	
	// Note :  The return type for this function can be used for both XML and JSon representation
	@GET
	@Cache
	@ParseContext
	@Path("/jobs")
	@Produces({JOB_MANAGEMENT_JOBS_XML, JOB_MANAGEMENT_JOBS_JSON })
	Jobs getAllJobs(); 
	
	/**
	 * The [0-9]+ template means only all-digit segments reach this method; /jobs/42 gives id 42,
	 * while /jobs/abc or /jobs/-1 matches no id route here.
	 */
	@GET
	@Path("/jobs/{id:[0-9]+}")
	@Produces({JOB_MANAGEMENT_JOB_XML,JOB_MANAGEMENT_JOB_JSON })
	Job getJobById(@PathParam("id") int id);
	
	/**
	 * Maps the XML Schema instance namespace to an empty JSON name, so the JSON form of the
	 * progress update carries names from that namespace without a prefix.
	 */
	@GET
	@Path("/jobs/{id:[0-9]+}/progress-update")
	@Produces({JOB_MANAGEMENT_JOB_PROGRESS_UPDATE_XML, JOB_MANAGEMENT_JOB_PROGRESS_UPDATE_JSON})
	@Mapped(namespaceMap = { @XmlNsMap(namespace="http://www.w3.org/2001/XMLSchema-instance", jsonName="")})
	ProgressUpdate getProgressUpdateByJobId(@PathParam("id") int id);
	
	// Cancels the job with the given id
	@DELETE
	@Path("/jobs/{id:[0-9]+}")
	@RBAC(type=CRUDEnum.DELETE, capability="cancelJob")
	void cancelJob(@PathParam("id")int id);
	
}
