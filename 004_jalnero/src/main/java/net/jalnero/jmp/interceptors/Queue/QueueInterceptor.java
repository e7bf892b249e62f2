package net.jalnero.jmp.interceptors.Queue;

import com.google.common.base.Objects;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.parsers.exception.ParsingException;
import net.jalnero.jmp.parsers.jobmanager.ScheduleParsedObject;
import net.jalnero.jmp.parsers.jobmanager.ScheduleParser;
import net.jalnero.jmp.parsers.jobmanager.ScheduleScanner;
import net.jalnero.jmp.cmp.rest.utils.JSRestClient2;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.log4j.Logger;
import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.spi.BadRequestException;
import org.jboss.resteasy.spi.Failure;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.AcceptedByMethod;
import org.jboss.resteasy.spi.interception.PreProcessInterceptor;

/**
 * This class intercepts requests for ReST methods returning a Task.
 * Whenever a request with 'queue' query parameter gets received by the web
 * service, the queue URL is checked with a HEAD request and stored in the
 * context. Schedule query parameters are parsed into a ScheduleTO which is
 * stored in the schedule context.
 * 
 */
@Provider
@ServerInterceptor
public class QueueInterceptor implements PreProcessInterceptor, AcceptedByMethod {
    private static final Logger logger = Logger.getLogger(QueueInterceptor.class);
    
    // Name of the query parameter that needs to be processed
    private static final String QUERY_PARAMETER_FOR_QUEUE = "queue";
    
    // Method creating a message in the queue
    private static final String MSG_CREATE_HEADER = "msg-create";

    // schedule query parameter given over queue
    private static final String SCHEDULE = "schedule";
    private static final String SCHEDULE_AT = "schedule-at";
    private static final String SCHEDULE_RECURRENCE = "schedule-recurrence";
    // x-date header
    private static final String DATE = "x-date";
    // text looked for processing interval parentheses for cron expression
    private static final String AT_PREFIX = "(at(";
    // text looked for processing interval parentheses for after expression
    private static final String AFTER_PREFIX = "(after(";

    /**
     * preProcess will intercept all ReST method calls. In case when query parameter 
     * 'queue' exists, the queue url defined into the parameter is validated and
     * pushed into the context.
     * If query param 'schedule' is defined, then it populates serviceContext for schedule
     * and into it it sets ScheduleTO object
     */
    public ServerResponse preProcess(
            HttpRequest request, 
            ResourceMethod method
            ) throws Failure, WebApplicationException {

        // Check if the request contains a query parameter 'queue'
        MultivaluedMap<String, String> map = request.getUri().getQueryParameters();
        List<String> queueList = map.get(QUERY_PARAMETER_FOR_QUEUE);
        List<String> schedule = map.get(SCHEDULE);
        List<String> schedule_at = map.get(SCHEDULE_AT);
        List<String> schedule_recurrence = map.get(SCHEDULE_RECURRENCE);
        List<String> dateHeader = request.getHttpHeaders().getRequestHeader(DATE);
        TimeZone clientTimeZone = null;
        TimeZoneLocaleHelper tzhelper = null;
        String[] tzInputs = null;
        if (dateHeader != null && dateHeader.size() != 0) {
        	tzInputs = dateHeader.get(0).split(",");
        	if (tzInputs.length != 5) {
        		throw new BadRequestException("x-date header not in correct format");
        	}
        	tzhelper = new TimeZoneLocaleHelper(tzInputs[1], tzInputs[0], tzInputs[3], tzInputs[2], tzInputs[4]);
        	clientTimeZone = tzhelper.getTimeZone();
        }

        if (queueList != null && !queueList.isEmpty()) {

            String queueUrl = queueList.get(0);
            if(queueUrl == null){
                throw new BadRequestException("Queue URL can not be null!");
            }
            
            String msgCreateUrl = getMessageCreateURLFromQueue(queueUrl, request.getUri().getBaseUri().getHost());
            if(msgCreateUrl == null){
                throw new BadRequestException("Queue URL: \""+queueUrl+"\" is either invalid or queue does not exist");
            }
            
            QueueInfo queueInfo = new QueueInfo();
            queueInfo.setURL(queueUrl);
            ResteasyProviderFactory.pushContext(QueueInfo.class, queueInfo);
        }	// if

        // process schedule information
        
        UriContext restContext = ResteasyProviderFactory.getContextData(UriContext.class);
        final ScheduleContext sctx = new ScheduleContext();
        ApiContext apiContext = restContext.getApicontext();
        sctx.copyContexts(restContext.getAuthorizationCtxt(), apiContext != null ? apiContext.getHttpContext() : null, restContext.getBaseUrl());
        
        // Legacy schedule
        if (schedule != null && schedule.size() !=0) {
	        String scheduleString = schedule.get(0);
	        
	        if (scheduleString.startsWith(AT_PREFIX) && scheduleString.endsWith("))")) {
		        String cronExpression = scheduleString.substring(AT_PREFIX.length(), scheduleString.length() - 2);
		        JSCronExpression expression = null;
		        try {
		            
		            // we need to match parentheses
		            // path: (at(cronExpression))
		            // it seems as though cron expression does not accept
		            // parenthesis
		            // in order for parenthesis not be as problem while passing topic
		            // over queue
		            // we decided to generate all such parenthesis on the side of JS

		            // TODO validation of date and its allowed values 

		            expression = new JSCronExpression(cronExpression, tzInputs);
		            if (clientTimeZone != null) {
		            	expression.setTimeZone(clientTimeZone);
		            }
		            ScheduleTO scheduleTo = expression.getScheduleTO();
		            sctx.setSchedule(scheduleTo);
		            
		        } catch (ParseException ex) {
		            throw new BadRequestException("Invalid schedule passed as query parameter,"+ex.getMessage());

		        } catch (BadRequestException ex) {
		            throw new BadRequestException("Invalid schedule passed as query parameter,"+ex.getMessage());

		        } catch (Exception ex) {
		        	throw new WebApplicationException(ex);
		        }
	        } else if (scheduleString.startsWith(AFTER_PREFIX) && scheduleString.endsWith(")")){
	            JSAfterExpression expression = null;
	        	try {
	        		// TODO validation of date and its allowed values 
	        		expression = new JSAfterExpression(scheduleString, new Date());
	        		ScheduleTO scheduleTo = expression.getScheduleTO();
	        		sctx.setSchedule(scheduleTo);
	        	} catch (BadRequestException ex) {
	        		throw new BadRequestException("Invalid schedule passed as query parameter,"+ex.getMessage());
	        	} catch (Exception ex) {
	        		throw new WebApplicationException(ex);
	        	}
	        	
	        } else {
	            throw new BadRequestException("Passed query parameter for schedule is syntactically incorrect");
	        }
        } else if (schedule_at != null && schedule_at.size() > 0 || schedule_recurrence != null && schedule_recurrence.size() > 0) {
        	// Handle new format for "schedule-at" and "schedule-recurrence"
        	try	{
        		ScheduleTO scheduleToFromUIExpression = this.getScheduleToFromUIExpression(schedule_at,
        				schedule_recurrence, tzhelper);
        		String scheduleStr = Objects.toStringHelper(scheduleToFromUIExpression)
                .add("Start Time: ", scheduleToFromUIExpression.getStartTime())
                .add("End Time", scheduleToFromUIExpression.getEndTime())
                .add("Unit", scheduleToFromUIExpression.getUnit())
                .add("Repeat Interval",
                scheduleToFromUIExpression.getRepeatInterval()).toString();
        		logger.warn(scheduleStr);

        		sctx.setSchedule(scheduleToFromUIExpression);
        	} catch (ParsingException e) {
        		throw new BadRequestException("Passed query parameter for schedule is syntactically incorrect");
        	}
        }

        ResteasyProviderFactory.pushContext(ScheduleContext.class, sctx);

        return null;
    }

    /**
     * Builds a ScheduleTO from the "schedule-at" and "schedule-recurrence" query parameters
     * @param schedule_at values of the "schedule-at" query parameter
     * @param schedule_recurrence values of the "schedule-recurrence" query parameter
     * @param tzHelper client timezone helper, may be null
     * @return schedule built from the parsed parameters
     * @throws ParsingException thrown in case when a parameter could not be parsed
     */
    private ScheduleTO getScheduleToFromUIExpression(
			List<String> schedule_at, List<String> schedule_recurrence, TimeZoneLocaleHelper tzHelper) throws ParsingException {
		ScheduleParsedObject scheduleParsedObject = new ScheduleParsedObject();
		if (schedule_at != null && schedule_at.size() > 0) {
			String query = SCHEDULE_AT + "=" + schedule_at.iterator().next();
			
			ScheduleParsedObject parsedObject = getParsedSchedule(query);
			if (parsedObject != null) {
				scheduleParsedObject.setStartTimeStr(parsedObject.getStartTimeStr());
			}
		}

		if (schedule_recurrence != null && schedule_recurrence.size() > 0) {
			String query = SCHEDULE_RECURRENCE + "=" + schedule_recurrence.iterator().next();
			
			ScheduleParsedObject parsedObject = getParsedSchedule(query);
			if (parsedObject != null) {
				scheduleParsedObject.copyIfEmpty(parsedObject);
			}
		}

		return scheduleParsedObject.buildScheduleTO(tzHelper);
	}

	/**
     * Gets parsed tree object for passed clause
     * @param query original query which is used while calling UI
     * @return object corresponding to parsed tree
     * @throws ParsingException thrown in case when parsing of clause could not be done
     */
    private ScheduleParsedObject getParsedSchedule(String query) throws ParsingException {
    	StringReader toParse = new StringReader(query);
        lr_parser parser = new ScheduleParser(new ScheduleScanner(toParse));
        ScheduleParsedObject parsedTree = (ScheduleParsedObject)getParsedTree(parser, query);
        if (parsedTree != null) {
        	String outString = Objects.toStringHelper(parsedTree).add("StartTime", parsedTree.getStartTimeStr())
        			.add("UnitString", parsedTree.getUnitString()).add("repeat-interval", parsedTree.getRepeatInterval())
        			.add("endTimeString", parsedTree.getEndTimeStr()).add("days", parsedTree.getSelectedDays())
        			.toString();
        	
        	logger.warn(outString);
        }
        return parsedTree;
    }


    /**
     * Gets parse tree from passed c-up parser instance.
     * @param parserObject c-up parser instance
     * @param stringToParse string which should be parsed
     * @return parse tree containing deserialized value of string into objects
     * @throws ParsingException generic exception which will be thrown in case when parser has thrown exception while parsing object
     */
    private Object getParsedTree(lr_parser parserObject, String stringToParse) throws ParsingException {
        Symbol parse_tree=null;
        try {
            parse_tree=parserObject.parse();
            return parse_tree.value;

        } catch (Throwable e) {
            throw new ParsingException("Bad URL passed URL::"+ stringToParse);
        }
    }


    /**
     * Gets queue URL from queue length attribute. Queue should look something like:
     * "https://<this server>:8443/api/system/queues/{uuid}"
     * @param queueUrl queue length attribute to which ReST request could be sent to create message
     * @param serverHost host name under which this server was called; a queue URL naming another host is not valid
     * @return message create Url in case when Queue is valid Queue URL, null in case when it is not valid
     */
    private String getMessageCreateURLFromQueue(String queueUrl, String serverHost){
        HttpHead head=null;

        String toReturn=null;
        
        try {
            JSRestClient2 client= new JSRestClient2();
            client.login();
            
            head = new HttpHead(queueUrl);
            // the check reaches this server only, so it holds only for a queue on this server
            if (head.getURI().getHost() != null && !head.getURI().getHost().equalsIgnoreCase(serverHost)) {
                return toReturn;
            }
            HttpResponse response=client.getClient().request(head);
            int statusCode = response.getStatusLine().getStatusCode();
            logger.info("Method: '"+queueUrl+"' returns error code: "+ statusCode);
            if(statusCode != 200){
                return toReturn;
            }else{
                return queueUrl;
            }
            

        } catch (Exception ex) {
            logger.error(ex.getMessage());
            toReturn = null;

        } finally {
            if(head!=null){
                head.releaseConnection();
            }
        }
        return toReturn;
    }

    /**
     * PreProcessInterceptor method which decides whether it should be invoked or not,
     * it will get invoked only when you got Task returned as a result of some ReST resource method 
     */
    @SuppressWarnings("rawtypes")
    public boolean accept(Class declaring, Method method) {
        boolean toReturn;

        if (declaring != null && method != null) {
            Class methodReturnType = method.getReturnType();
            String classNameOfReturnType = methodReturnType.getName();
            toReturn = Task.class.getName().equals(classNameOfReturnType);

        } else {
            toReturn = false;
        }

        return toReturn;
    }// accept method

}// QueueInterceptor class
