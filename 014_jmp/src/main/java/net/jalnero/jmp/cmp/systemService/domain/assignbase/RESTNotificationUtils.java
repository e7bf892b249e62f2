/*
 * Posts domain-assignment notifications to a HornetQ REST queue, sending only some of them. The
 * constructor logs in a REST client and fixes the granularity. Each postTOHornetQ call advances a
 * counter, and sendNotification decides whether this call sends. On the first send, a HEAD request
 * on the queue finds the message-create URL, and the marshalled message is then POSTed there.
 * cleanup sends a DELETE to the queue URL.
 */
package net.jalnero.jmp.cmp.systemService.domain.assignbase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.jalnero.jmp.cmp.rest.utils.JSRestClient2;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignmentNotification;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.log4j.Logger;

public class RESTNotificationUtils {
	
	private static final Logger logger = Logger.getLogger(RESTNotificationUtils.class);
	
	private String msgCreateUrl = null;
	private String queueUrl = null;
	private JSRestClient2 client = null;
	private int totalRequests = 0;
	private int count = 0;
	/**
	 * Used when the constructor receives a granularity of zero or less.
	 */
	private static int DEFAULT_GRANULARITY = 4;
	private static int MIN_GRANULARITY	= 3;

	private int granularity = 0;
	
	
	/**
	 * A login failure is only logged. If the client could not be built, later calls fail inside
	 * their try blocks and that failure is handled there.
	 */
	public RESTNotificationUtils(String queueURL, int totalRequest, int granularity) {
		
		this.queueUrl = queueURL;
		this.totalRequests = totalRequest;
		try {
			this.client = new JSRestClient2();
			client.login();
		} catch (Exception e) {
			logger.error("Could not login to http client");
		}
		
		
		if(granularity > 0){
			this.granularity = granularity;
		} else {
			this.granularity = DEFAULT_GRANULARITY;
		}

	}
	
	
	/**
	 * On a 2xx reply, the first msg-create header becomes the POST target. On any other status
	 * msgCreateUrl stays null, so the next send repeats the lookup.
	 */
	private void setMessageCreateURLFromQueue( String queueUrl) throws Exception {
		HttpHead head = null;
		try {
		head = new HttpHead(queueUrl);
		HttpResponse response = client.getClient().request(head);
		int statusCode = response.getStatusLine().getStatusCode();
		if(statusCode >=200 && statusCode <300) {
			Header header		=	response.getHeaders("msg-create")[0];
		this.msgCreateUrl	=	header.getValue();
		}
		
		}finally {
			if(head != null) {
				head.releaseConnection();
			}
		}
	}
	
	/**
	 * With 10 total requests and granularity 4, sends happen at counts 4, 8 and 10. With 2 total
	 * and granularity 4, counting uses 3: count 1 is skipped and count 2 sends because it equals
	 * the total.
	 */
	private boolean sendNotification(){
		if(this.totalRequests == count)
			return true;
		else if ( this.totalRequests < this.granularity){
			return (count %  MIN_GRANULARITY == 0);
		} 
		
		return (count % this.granularity == 0);
	}
		
	public void postTOHornetQ(DomainAssignmentNotification notifyMsg) {
		// Incremented before the check, so the first call is count 1 and skipped calls still
		// advance it.
		count++;

		if (sendNotification() == false)
			return;
		HttpResponse response = null;
		HttpPost request = null;
		try {
			
			if(this.msgCreateUrl == null ) {
				setMessageCreateURLFromQueue(this.queueUrl);
			}

			String dataString = notifyMsg.marshall();
			// An empty marshalled message is not posted, though it has already been counted.
			if (dataString.isEmpty()) {
				return;
			}
			request = new HttpPost(msgCreateUrl);
			byte[] input = dataString.getBytes("UTF-8");
			InputStream instream = new ByteArrayInputStream(input);
			String body = IOUtils.toString(instream, "UTF-8");
			StringEntity stringEntity = new StringEntity(body);
			request.setEntity(stringEntity);
			request.setHeader("Content-type",
					"application/hornetq.jms.queue+xml");

			response = client.getClient().request(request);
			logger.info("Posting  notification to queue: "
					+ (response != null ? response.getStatusLine() : " No Response"));

		} catch (Exception e) {
			// Failures are logged at info level and never reach the caller.
			logger.info("Error while POSTing  notifiaction to queue.  URL: " +
							(this.msgCreateUrl != null? this.msgCreateUrl :  "No queue found") + 
							" Response: "+ (response != null ? response.getStatusLine() : " No Response"));
		} finally {
			if (request != null)
				request.releaseConnection();
		}
	}
	
	/**
	 * Removes the queue resource; any error is ignored.
	 */
	public void cleanup() {	
		HttpDelete request = null;
		try {
			request = new HttpDelete(this.queueUrl);
			client.getClient().request(request);
		} catch (Exception e) {			
			
		} finally {
			if (request != null)
				request.releaseConnection();
		}
	}
	
}
