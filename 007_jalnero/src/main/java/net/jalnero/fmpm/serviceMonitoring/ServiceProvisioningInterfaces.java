/*
 * Declares addService, which POSTs an XML body to the NCS path with deleteOrphans as a query
 * parameter and returns a RESTEasy ClientResponse.
 */
package net.jalnero.fmpm.serviceMonitoring;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import org.jboss.resteasy.client.ClientResponse;

public interface ServiceProvisioningInterfaces{

	@POST
	@Consumes("application/xml")
    @Path("NCS")
    public ClientResponse<String> addService(@QueryParam(value = "deleteOrphans") String deleteOrphans, String request);

}
