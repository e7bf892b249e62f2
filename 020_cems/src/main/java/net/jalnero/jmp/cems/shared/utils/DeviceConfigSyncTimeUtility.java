/*
 * Reads a commit timestamp and the committing user from device configuration XML using a streaming
 * SAX parse. Both public methods delegate to parseDeviceConfiguration, which runs a new
 * DeviceConfigHandler over the string and copies the handler's fields into a DeviceConfigInfo. The
 * handler ends the parse early by throwing a SAXException that carries STOP_PARSING_MSG once a
 * configuration element has a timestamp attribute. The caller tells that early stop apart from
 * real parse errors by the message text. Any other failure is logged and yields null.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DeviceConfigSyncTimeUtility {

	private static Logger logger = Logger.getLogger(DeviceConfigSyncTimeUtility.class);
	
	/**
	 * The handler throws this text and parseDeviceConfiguration looks for it with contains(), so
	 * one constant keeps both sides in step.
	 */
	private static final String STOP_PARSING_MSG = "Timestamp found";
	
	private static final String EXCEPTION_MSG = "Error while fetching the device config sync time ";

	/**
	 * Non-static inner class, so an instance exists only alongside an outer instance. timeStamp
	 * holds an attribute value or trimmed element text; userName is null when the commit-user
	 * attribute is absent.
	 */
	public class DeviceConfigInfo {
		public String userName;
		public String timeStamp;
	}

	public String getConfigSyncTime(final String deviceConfiguration) {
		DeviceConfigInfo configInfo = this.parseDeviceConfiguration(deviceConfiguration);
		// Null means the parse failed. A non-null info can still carry a null timestamp when no
		// timestamp attribute or element was present.
		return configInfo != null ? configInfo.timeStamp : null;
	}

	public DeviceConfigInfo getDeviceConfigurationInfo(final String deviceConfiguration) {
		return this.parseDeviceConfiguration(deviceConfiguration);
	}

	private DeviceConfigInfo parseDeviceConfiguration(final String deviceConfiguration) {
		final DeviceConfigInfo configInfo = new DeviceConfigInfo();
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Keep external entities and DTDs from being resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final SAXParser parser = factory.newSAXParser();
			factory.setFeature("http://xml.org/sax/features/namespaces", true);
			factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			final DeviceConfigHandler handler = new DeviceConfigHandler();
			try {
				parser.parse(new InputSource(new StringReader(deviceConfiguration)), handler);
			} catch (SAXException e) {
				/* The handler stops parsing with STOP_PARSING_MSG as soon as
				 * the timestamp attribute is found on <configuration>.
				 * */
				if (e.getMessage().contains(STOP_PARSING_MSG)) {
					configInfo.timeStamp = handler.getTimestamp();
					configInfo.userName = handler.getUserName();
					return configInfo;
				} else {
					logger.error(EXCEPTION_MSG + e.getMessage());
					return null;
				}
				
			}
			// Reached only when the whole document parsed without an early stop, so the timestamp
			// comes from timestamp element text or stays null.
			configInfo.timeStamp = handler.getTimestamp();
			configInfo.userName = handler.getUserName();
			return configInfo;
		} catch (Exception e) {
			logger.error(EXCEPTION_MSG + e.getMessage());
			return null;
		}
	}

	/**
	 * Holds per-parse state in its fields, which is why a new handler is created for each parse.
	 */
	private class DeviceConfigHandler extends DefaultHandler {
		String timestampValue = null;
		boolean isTimestampNode = false;
		String userName = null;
		
		String TIMESTAMP_NODE_NAME = "timestamp";
		String CONFIGURATION_NODE = "configuration";
		String TIMESTAMP_ATTR_FORMAT1 = "junos:commit-localtime";
		String TIMESTAMP_ATTR_FORMAT2 = "junos:changed-localtime";
		String USERNAME_ATTR = "junos:commit-user";

		@Override
		public void startElement(String namespaceUri, String localName,
				String qualifiedName, Attributes attributes)
				throws SAXException {
			if (qualifiedName.equals(TIMESTAMP_NODE_NAME)) {
				isTimestampNode = true;
				timestampValue = "";
			} 
			else if (qualifiedName.equals(CONFIGURATION_NODE)) {
				// The commit-localtime attribute wins; changed-localtime is read only when the
				// first is absent.
				timestampValue = attributes.getValue(TIMESTAMP_ATTR_FORMAT1);
				if (timestampValue == null) {
					timestampValue = attributes.getValue(TIMESTAMP_ATTR_FORMAT2);
				}
				userName = attributes.getValue(USERNAME_ATTR);
				if (timestampValue != null) {
					// Example: <configuration junos:commit-localtime="T" junos:commit-user="u">
					// stops the parse here with timestamp "T" and user "u".
					throw new SAXException(STOP_PARSING_MSG);
				} 
			}
		}

		@Override
		public void characters(char[] chars, int startIndex, int endIndex) {
			if (isTimestampNode) {
				// Text split across callbacks is appended until the timestamp end tag.
				timestampValue += new String(chars, startIndex, endIndex);
			} 
		}

		@Override
		public void endElement(String namespaceUri, String localName, String qualifiedName) {
			if (isTimestampNode && qualifiedName.equals(TIMESTAMP_NODE_NAME)) {
				// Trimming drops the whitespace and newlines around the element text.
				timestampValue = timestampValue.trim();
				isTimestampNode = false;
			}
		}

		String getUserName() {
			return userName;
		}

		String getTimestamp() {
			return timestampValue;
		}
	}
}
