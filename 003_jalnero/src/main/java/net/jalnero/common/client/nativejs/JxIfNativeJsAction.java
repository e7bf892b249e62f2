package net.jalnero.common.client.nativejs;

import org.apache.commons.lang.StringEscapeUtils;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;
import net.jalnero.common.client.uiModelDef.JxUIModelProperties;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

public abstract class JxIfNativeJsAction extends JxNativeJsAction
{
	private JxUIModelProperties propertyMap;

	public JxIfNativeJsAction()
	{
		super();
	}

	/** 
	 * This  method returns the Javascript config to be constructed in the UI.
	 * It sets up properties of the container and in addition gets currently selected data on the screen and adds selected data
	 * to javascript configuration.
	 * If JxNativeJsAction is to support model updates then loadData must be implemented.
	 * 
	 * @return - returns the Javascript config to be constructed in the UI
	 */
	@Override
	public String constructUI() {
		// Properties must be put before constructUI(null) reads propertyIterator, or they are left
		// out of the config.
		setupProperties();
		return constructUI(null);
	}

	/**
	 * Sets up the properties for a container 
	 * 
	 */
	protected void setupProperties() {
	}
	
	/**
	 * Build a string as per Javascript grammar using the arguments to the method
	 * It gets the filename to be loaded from ifFilename property
	 * Any subclass which wishes to pass a different file must override this method.
	 * 
	 * @param filename - the name of the file to load in the sencha container
	 * @return - String containing the result for JSON being constructed by this class
	 */
	@Override
	protected String constructUI(String filename) {
		HttpServletRequest httprequest = JxServlet.getCurrentRequest();

		ServletContext context = JxServlet.getCurrentServletConfig().getServletContext();
		
		String contextPath = context.getContextPath();
		
		if (filename == null) {
			filename = httprequest.getParameter("ifFilename");
			// Unlike the base class, the context path and "/js" prefix are always added: context
			// "/app" and ifFilename "page.html" give "/app/js/page.html". Only the request part is
			// escaped, since it sits inside single quotes.
			filename = contextPath + JAVA_SCRIPT_LOCATION + "/" + StringEscapeUtils.escapeJavaScript(filename);
		}

        String selectedRecord = getSelectedRecord(); 
        Iterator<Map.Entry<String, JxUIModelProperty>> propertyIterator = this.propertyIterator();
        StringBuffer propertyStringBuf = new StringBuffer();
        // Null means no property was ever put; the property text and its trailing comma are then
        // left out.
        if (propertyIterator != null) {
			JxUIModelDefJSONExternalizer.toJSON(propertyIterator, propertyStringBuf, 0);
        }
		return "{ " + "xtype: 'jxifnativejscontainer', " +
					  "category: 'base'," +
					  (propertyStringBuf.length() <= 0 ? "" : propertyStringBuf.toString() + ", ") +
					  "fileName: '" + filename + "'," +
					  "nativeJsPageId: '$" + getUiDefName() + "'," +
	                  "path: '$" + getUiDefName() + "'," +
					  (selectedRecord != null ? "selectedData: '" + selectedRecord +"'," : "")+
					  "items: [ { }]  }";
	}
	
	/**
	 * Put a property in container property definition
	 * 
	 * @param property - the property to add
	 */
	protected void putProperty(JxUIModelProperty property) {
		// Created on first put, so a screen that puts nothing keeps propertyIterator returning
		// null.
		if (propertyMap == null)
			propertyMap = new JxUIModelProperties();
		propertyMap.put(property.getKey(), property);
	}
	
	/**
	 * @return - an iterator on properties map where key is String and value is Property
	 */
	protected Iterator<Map.Entry<String, JxUIModelProperty>> propertyIterator() {
		if (propertyMap != null)
			return propertyMap.entrySet().iterator();
		else
			return null;
	}
	
	protected void putStringProperty(String key, boolean isStringType, String value) {
		putProperty(JxUIModelProperty.createStringProperty(key, value, isStringType, null, false));
	}


	protected void putStringProperty(String key, String value) {
		// Defaults isStringType to true.
		putStringProperty(key, true, value);
	}
	
	protected void putBooleanProperty(String key, Boolean value) {
		putProperty(JxUIModelProperty.createBooleanProperty(key, value, null, false));
	}

	protected void putNumberProperty(String key, Number value) {
		putProperty(JxUIModelProperty.createNumericProperty(key, value, null, false));
	}
	
	/**
	 * Get entry function to use when loading if, usually returns null if constructed adhoc html is passed
	 * 
	 * @return - null
	 */
	@Override
	protected String getEntryFunc()
	{
		// The config built by this class has no entryFunc entry; null marks that none is used.
		return null;
	}
}
