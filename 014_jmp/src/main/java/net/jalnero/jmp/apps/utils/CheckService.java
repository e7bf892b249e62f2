package net.jalnero.jmp.apps.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.jboss.util.Base64;

public class CheckService {
	
	private static Logger logger = Logger.getLogger(CheckService.class);
	
	/*
	 * Try to connect to NMS REST service with a HEAD request, as only the reachability
	 * of the URL matters, not its content. Returns the response code, or 0 on failure.
	 */
	public static int checkFMPMRestAlarms() {
		URL url = null;
		HttpURLConnection conn = null;
		int code = 0;
		try {
			url = new URL("http://cluster-host.example:8980/opennms/rest/users");
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("HEAD");
			String credentials = Base64.encodeBytes("<username>:<password>".getBytes());
			conn.setRequestProperty("Authorization", "Basic " + credentials);
			conn.connect();
			code = conn.getResponseCode();           
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ConnectException e) { 			// this is a known case
			logger.warn(e.getMessage());
		} catch (IOException e) {				
			e.printStackTrace();
		}
		return code;
	}

}
