/*
 * Base class for REST resources, supplying shared helpers: formatting timestamps in a time zone
 * taken from the x-date header, building or throwing JSON-typed error responses, looking up EJBs
 * through JxServiceLocator, checking that a reference href matches an entity URI template and
 * yields a positive id, and forwarding audit-log entries to JSAuditlogHelper. Errors are reported
 * by throwing WebApplicationException carrying a ready Response, so a subclass method that calls
 * these helpers stops at the first failure and RESTEasy sends that response.
 */
package net.jalnero.jmp.websvc.common;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;
import net.jalnero.jmp.websvc.helper.JSAuditlogHelper;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public abstract class WebSvcAbstract {
	static final String DEFAULT_CONTENT_TYPE = MediaType.APPLICATION_JSON;
	static final String SVC_COULD_NOT_LOCATE = "Could not locate service: ";
	static final String SVC_INVALID_REQUEST = "Invalid Request Parameters:";
	static final String SVC_COULD_NOT_GETDEVICE = "Invalid server response  ";
	private static final String INVALID_FORMAT = "format is Invalid";
	public static final String HREF  = "Href";
	public static final String URI = "Uri";
	protected static final String HEADER_XDATE = "x-date";
	private static final String DEFAULT_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss zzz";

	/**
	 * Returns null when either argument is null; otherwise formats in the formatter's default time
	 * zone unless the current request's x-date header yields one.
	 */
	public static String parseTimeStampUsingXDate(Long timestamp,String timeStampFormat)
	{
		if ( timestamp != null && timeStampFormat != null )
		{
			HttpServletRequest request =ResteasyProviderFactory.getContextData(HttpServletRequest.class);
			String xdateHeader = request.getHeader(HEADER_XDATE);
			SimpleDateFormat timestampformatter = new SimpleDateFormat(timeStampFormat);
			if(xdateHeader!=null)
			{
				// Need to update the time zone, if it comes in header
				try
				{
					// The header is split on commas and fields 1, 0, 3, 2 and 4 are passed to
					// TimeZoneLocaleHelper in that order; a header with fewer than five fields
					// throws ArrayIndexOutOfBoundsException, which the catch below swallows, so
					// the default zone is kept.
					String[] tzInputs = xdateHeader.split(",");
					TimeZoneLocaleHelper tzhelper = new TimeZoneLocaleHelper(tzInputs[1],tzInputs[0],tzInputs[3],tzInputs[2],tzInputs[4]);
					TimeZone timeZone = tzhelper.getTimeZone();
					if(timeZone != null)
					{    
						timestampformatter.setTimeZone(timeZone);
					}
				}
				catch (Exception e)
				{
					//Could not parse the header. Ignore the exception and keep the default time zone
				}
			}
			return getFormattedTS(timestamp,timestampformatter);
		}
		return null;
	}

	public static String parseTimeStampUsingXDate(Long timestamp)
	{
		return parseTimeStampUsingXDate(timestamp, DEFAULT_TIMESTAMP_FORMAT);

	}

	/**
	 * A null formatter falls back to the default pattern; the long is autoboxed and DateFormat
	 * treats a Number as epoch milliseconds.
	 */
	private static String getFormattedTS(long timeStamp, SimpleDateFormat formatter)
	{
		if ( formatter == null )
		{
			formatter = new SimpleDateFormat( DEFAULT_TIMESTAMP_FORMAT);
		}
		return formatter.format(timeStamp);
	}
	/**
	 * Never returns normally; the status and message become the response RESTEasy sends, typed
	 * application/json.
	 */
	protected void throwWebApplicationException(Response.Status status, String message) {
		ResponseBuilder builder = Response.status(status);
		builder.type(DEFAULT_CONTENT_TYPE);
		builder.entity(message);
		throw new WebApplicationException(builder.build());
	}

	protected Response invalidResponse(Response.Status status, String message) {
		ResponseBuilder builder = Response.status(status);
		builder.type(DEFAULT_CONTENT_TYPE);
		builder.entity( message);
		return builder.build();
	}

	/**
	 * Locate the EJB by its name
	 * @param clazz - type of the EJB
	 * @param ejbName - Name of the EJB to locate the service
	 * @param service - Service
	 * @return the located EJB
	 */	
	protected <T>  T locateEJB(Class<T> clazz, String ejbName, String service) {

		// A null lookup ends here with a 500 naming the service; a non-null object is cast
		// unchecked, so a wrong type shows up only as a ClassCastException where the caller
		// assigns the result.
		Object obj = JxServiceLocator.lookup(ejbName);
		if (obj == null) {
			throwWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, SVC_COULD_NOT_LOCATE + service);
		}
		return (T)obj;
	}	

	/**
	 * Matches only when a header value contains "+json;" after its first character, as in
	 * "application/vnd.x+json;version=1"; plain "application/json" or "application/vnd.x+json"
	 * with no parameter does not match, and a missing header gives false.
	 */
	protected boolean isAcceptHeaderJSON(HttpRequest httpRequest) {
		HttpHeaders headers = httpRequest.getHttpHeaders();
		List<String> headersList = headers.getRequestHeader(HttpHeaders.ACCEPT);
		if (headersList == null) return false;

		for (Iterator<String> i = headersList.listIterator(); i.hasNext();) {
			String header = i.next();
			if (header.indexOf("+json;") > 0) return true;
		}

		return false;
	}

	/**
	 * Applies the same "+json;" test as isAcceptHeaderJSON to the Content-Type header values.
	 */
	protected boolean isContentTypeHeaderJSON(HttpRequest httpRequest) {
		HttpHeaders headers = httpRequest.getHttpHeaders();
		List<String> headersList = headers.getRequestHeader(HttpHeaders.CONTENT_TYPE);
		if (headersList == null) return false;

		for (Iterator<String> i = headersList.listIterator(); i.hasNext();) {
			String header = i.next();
			if (header.indexOf("+json;") > 0) return true;
		}

		return false;
	}

	/**
	 * Get the entity Id from the reference
	 * @param ref
	 * @param entityUri
	 * @return
	 */
	protected int checkReference(String ref, String entityUri, int rid, String refType) {
		// A rid above zero is the id the caller expects; zero or less means the id is read from
		// the last path segment of ref. For example, entityUri "/api/devices/{id}" and ref
		// "/api/devices/12/" give prefix "/api/devices/", id 12 and expected href
		// "/api/devices/12", which matches, so 12 is returned; with rid 5 the same ref fails with
		// "should be /api/devices/5".
		try {
			if(ref == null || entityUri == null || ref.isEmpty() || entityUri.isEmpty()){
				Response response = invalidResponse(Response.Status.BAD_REQUEST , refType  + " : Passed Reference missing");
				throw new WebApplicationException(response);	
			}

			if (ref.endsWith("/")) ref = ref.substring(0, ref.length() -1);

			// If entityUri has no "{", indexOf returns -1 and substring throws, which the generic
			// catch below turns into a 500 carrying that exception's message.
			int i = entityUri.indexOf("{");
			String refUri= entityUri.substring(0, i);

			if (rid <= 0) { 
				int j = ref.lastIndexOf("/");
				String restHrefLink = ref.substring(j +1);
				rid = Integer.parseInt(restHrefLink);
			}

			String expectedHref = refUri + rid;
			if (!ref.equals(expectedHref)) {
				Response response = invalidResponse(Response.Status.BAD_REQUEST , refType + " " + INVALID_FORMAT + " : should be " + expectedHref);
				throw new WebApplicationException(response);
			}

		} catch (NumberFormatException ns) {
			Response response = invalidResponse(Response.Status.BAD_REQUEST , refType +" : Invalid Id");
			throw new WebApplicationException(response);			
		}
		catch(WebApplicationException wae){
			throw wae;
		}
		catch (Exception e) 
		{
			Response response = invalidResponse(Response.Status.INTERNAL_SERVER_ERROR , e.getMessage());
			throw new WebApplicationException(response);
		}
		// Reached when the parsed id is zero or negative: ref "/api/devices/0" with template
		// "/api/devices/{id}" matches its expected href yet is rejected here.
		if (rid <= 0 )
		{	
			Response response = invalidResponse(Response.Status.BAD_REQUEST , refType + " : Id less than or equal to zero is not a valid input");
			throw new WebApplicationException(response);
		}
		return rid;
	}	
	/**
	 * Get ResourceManagerBeanInstance
	 * 
	 */
	private ResourceManager getResourceManagerBeanInstance() throws WebApplicationException {
		try {
			ResourceManager resMgr = null;
			if (resMgr == null) {
				resMgr = locateEJB(ResourceManager.class, "cmp.sm.ResourceManagerEJB", "ResourceManager");
			}
			return resMgr;
		}
		catch (WebApplicationException wae)
		{
			throw wae;
		}			
	
	}
	/**
	 * Get UrlByMoType
	 * 
	 */
	protected String getUrlByMoType(String moType)
	{
		String uri = null;
		try 
		{
			// Any failure, including the 500 thrown when the bean cannot be located, is rewrapped
			// as a new 500 carrying the caught exception's message.
			uri=getResourceManagerBeanInstance().getUrlByMoType(moType);
		} catch (Exception ex) 
		{
			Response response = invalidResponse(Response.Status.INTERNAL_SERVER_ERROR , ex.getMessage());
			throw new WebApplicationException(response);	
		}
		return uri;
	}

	protected void addDescriptionToAuditLog(String description) {
		JSAuditlogHelper.addDescriptionToAuditLog(description);
	}

	/**	
	 * Adds only the description to the audit log; the job id is not used.
	 * @param jobId
	 * @param description
	 */
	@Deprecated
	protected void addJobIdToAuditLog(Integer jobId, String description) {		
		JSAuditlogHelper.addDescriptionToAuditLog(description);
	}

	protected void addModifiedObjectToAuditLog(AbstractManagedObject mo, String description) {
		JSAuditlogHelper.addModifiedObjectToAuditLog(mo, description);
	}
	
	protected void addModifiedObjectToAuditLog(List<AbstractManagedObject> moList, String description) {
		JSAuditlogHelper.addModifiedObjectsToAuditLog(moList, description);
	}

	/**
	 * Unlike the other overloads, this one also passes jobId on to the helper.
	 */
	protected void addModifiedObjectToAuditLogWithJobId(List<AbstractManagedObject> moList, String description, int jobId) {
		JSAuditlogHelper.addModifiedObjectsToAuditLog(moList, description, jobId);
	}

	protected void cancelAuditLogging() {
		JSAuditlogHelper.cancelAuditLogging();
	}

}
