package net.jalnero.common.client.nativejs;

import org.apache.commons.lang.StringEscapeUtils;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.nativejson.JxNativeJSONExternalizer;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;

/**
 * Base action for screens built from native javascript.
 * Method calls from the UI are dispatched by reflection to public methods of the subclass.
 * JxException, ValidationExceptions and EJBException thrown by an invoked method are re-thrown to the caller.
 *
 */
public abstract class JxNativeJsAction extends JxUIBuilderAction {
    /**
     * Folder under the context path that relative script names are resolved against.
     */
    public static final String JAVA_SCRIPT_LOCATION = "/js";
    public static final String PAGE_ID = "pageId";

    /** A unique identifer for this screen*/
    protected String uiDefName;

    public JxNativeJsAction() {
        super();
        uiDefName = this.getClass().getName();
        // Runs before subclass constructors and field initializers, so an override can rely only
        // on uiDefName and state set up by this point.
        setUiDefName();
    }

    /**
     * This method can be overidden to set your own name during screen creation in server
     *
     */
    public void setUiDefName() {

    }
    /** The name the screen's definitions are kept under: the UI definition name. */
    protected String getUIModelDefRootName() {
        return getUiDefName();
    }

    public String getUiDefName() {
        return uiDefName;
    }

    public static void enableClientNotificationForReturnedObjectCategory(String pageId, ApiContext apiCtx) {
            // The "$" prefix matches the pageId and path values written into the container config.
            String screenId = "$" + pageId;
            String browserId = JxServlet.getCurrentBrowserID();
            String sessionId = JxServlet.getCurrentUserKey();
            apiCtx.enableClientNotificationForReturnedObjectCategory(sessionId, screenId, browserId);
    }

    /**
     * This method is called from the UI to perform the User Action
     *
     * @param eventData The data for the action
     * @param eventId - the id of the event to be performed; "nativemethodcall" invokes a method, anything else builds the UI
     * @return the Screen Builder response String as appropriate
     * @see net.jalnero.common.client.action.JxAction#performAction
     */
    @Override
    protected String performAction(String eventData, String eventId)
    {

		String returnString = null;
		// Matched case-insensitively; any event that is neither a method call nor a clean-up
		// builds the UI.
		if ("nativemethodcall".equalsIgnoreCase(eventId)) {
			returnString = performMethodInvocation();
		} else if (isCleanUp(eventId)) {
			cleanUp();
			returnString = "";
		} else {
            try {
                returnString = constructUI();
            } catch (JxException e) {
                e.printStackTrace();
                // performAction declares no checked exceptions, so JxException is unchecked and
                // reaches the caller after being printed.
                throw e;
            }
		} 
		
		return returnString;
	}

	/** Releases what the screen kept when the client unloads it. */
	public void cleanUp() {
	}

	protected String performMethodInvocation() {
		String returnString = null;
		JxNativeJSONExternalizer externalizer = new JxNativeJSONExternalizer();
		HttpServletRequest httpRequest= JxServlet.getCurrentRequest();
		String methodName = httpRequest.getParameter("method");
		String jsonData;
		try {
			jsonData = httpRequest.getParameter("data");
			// Method name and arguments both come from the request parameters "method" and "data".
			Object[] params = externalizer.fromString(jsonData);
			Object resultObj = invokeFunctionByReflection(methodName, params);
			if (resultObj != null){
                    Object[] obj = new Object[1];
                    // An array result is sent as the list of values itself; any other result is
                    // wrapped as a one-element list. A null result returns null.
                    if (resultObj instanceof Object[]) {
                        obj = (Object[])resultObj;
                    }else {
                       obj[0] = resultObj;
                    }
                    returnString = externalizer.toString(obj);
			}
		} catch (InvocationTargetException e) {
                    // re-throw JxException, ValidationExceptions and EJBException raised by the invoked method
                    Throwable cause = e.getCause();
                    // Only these causes, when unchecked, propagate; every other failure is
                    // returned as a string starting with "Error:".
                    if ((cause != null) && ((cause instanceof JxException) || (cause instanceof ValidationExceptions) || cause instanceof EJBException) && cause instanceof RuntimeException) {
                        throw (RuntimeException)cause;
                    }
                    e.printStackTrace();
                    returnString = "Error: in Method " + getClass().getName() + "." + methodName + "Message" + e.getMessage();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			returnString  = "Error: Method " +  methodName +" does not exist in class " + getClass().getName() +". Please check if the method Signature method";
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			returnString  = "Error: Method " + methodName +" in " + getClass().getName() + "does not have sufficient privilages to invoke the Method. Method must be declared public.";
		} 
		return returnString;
		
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
    	return constructUI(null);
    }

    /**
     * Build a string as per Javascript grammar using the arguments to the method
     *
     * @param filename - the name of the file to load in the sencha container; if null the servlet request is queried to get the parameter filename
     * @return - String containing the result for JSON being constructed by this class
     */
    protected String constructUI(String filename) {
            HttpServletRequest httprequest = JxServlet.getCurrentRequest();

            ServletContext context = JxServlet.getCurrentServletConfig().getServletContext();

            String contextPath = context.getContextPath();

            if (filename == null) {
                    filename = httprequest.getParameter("jsFilename");
                    // A name starting with "/" is used as given; otherwise context "/app" and
                    // "screen.js" give "/app/js/screen.js". The request must carry jsFilename, as
                    // startsWith is called on it directly.
                    if(!filename.startsWith("/")) {
                        filename = contextPath + JAVA_SCRIPT_LOCATION + "/" + filename;
                    }
                    // Escaped after prefixing so the whole value can sit inside the single quotes
                    // below.
                    filename = StringEscapeUtils.escapeJavaScript(filename);
            }

        String selectedRecord = getSelectedRecord();
        // An empty record counts as no selection, so no selectedData key is written.
        if (selectedRecord != null && selectedRecord.length() == 0) {
            selectedRecord = null;
        }
        String cmpConfig = addToContainerConfig();
		return "{ " + "xtype: 'jxnativejscontainer', " +
					  "category: 'base', " +
					  "jsFilename: '" + filename + '\'' +
                      ", entryFunc: '" + getEntryFunc() + '\'' + ", " +
					  "pageId" + ": '$" + getUiDefName() + '\''+
	                  ", path: '$" + getUiDefName() + '\'' +
					  (selectedRecord != null ? ", selectedData: "+selectedRecord : "")+
                      (cmpConfig != null ? ", " +cmpConfig : "") +
					  ", items: [ { }]  }";
	}
    /**
     * This  method is invoked if there is single selected record in the From where this action is invoked
     * Subclasses overide this if they are part of a from.
     *
     * @return null if there is no selected row
     */
    protected String getSelectedRecord() {
        // No sub-event means the action was not started from a selection. Otherwise the event
        // source must be a String, or the cast fails.
        if(getRequest().getEvent().getSubEventId() == null) {
            return null;
        }
          return (String) getRequest().getEvent().getSource();
    }
    /**
         * This  method is invoked if there is multiple selected records in the From where this action is invoked
         * Subclasses overide this if they are part of a from.
         *
         * @return empty ArrayList if there is no selected row
         */
        protected ArrayList getSelectedRecords() {
            String origData = (String) getRequest().getEvent().getSource();
            // Source "CMP" means no row selection. This method never returns null.
            if("CMP".equals(origData)) {
                return new ArrayList();
            }
            ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
            if(selectedDataList == null) {
                return new ArrayList();
            }
            return selectedDataList;
        }

	/**
	 * Get entry function to use when loading javascript code in UI
	 * Default builds a screen loader call, override to change
	 * 
	 * @return - returns the entry function, null if not needed/used
	 */
	protected String getEntryFunc() {
		// Written quoted into the config; an override returning null produces the text 'null'.
		return "loadScreen";
	}

    /**
	 * Add more information to the Container Sencha Configuration
     *
     * @return Sencha configuration added to the ext container
	 */
	protected String addToContainerConfig() {
	    return null;
	}

    /**
	 * Used to load data to update the model - loads data from model into a map of name/value pairs to be sent to UI
	 * Maps are much easier to work with on the client side to individually update components/properties/members
         * @return null for now subclasses must implement
     */
    @Override
    public String loadData() {
        return null;
    }

    /**
     * Saves data to the model from input name/value pairs

     * @param dataString map of name/value pairs to use in building input
     */
    @Override
    public void saveData(String dataString) {
    }

	/**
	 * Looks up a public method of this class by name whose parameter types are the runtime classes of the given parameters
	 * 
	 * @param methodName the name of the method
	 * @param params the parameters the method is to be called with
	 * @return the matching method
	 */
	protected Method getMethod(String methodName, Object[] params) throws NoSuchMethodException {
		// Lookup uses the exact runtime classes, so a method declared with int or a supertype
		// parameter is not found for an Integer or subtype argument. A null element throws
		// NullPointerException.
		Class[] paramClasses = new Class[params.length];
		for (int i = 0; i < params.length; i++)
		{
			if (params[i].getClass().isAssignableFrom(List.class)) {}
			paramClasses[i] = params[i].getClass();
		}
		return this.getClass().getMethod(methodName, paramClasses);
	}
	
	
	protected Object invokeFunctionByReflection(String topicMethodEntry,
			Object[] params) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
	    Object resultObj = null;
	
	    // collect the parameter classes
	    final Class[] paramClasses = new Class[params.length];
	    for (int i = 0; i < params.length; i++) {
	            paramClasses[i] = params[i].getClass();
	    }
	
	    // get method and invoke
	    
	    final Method method = this.getClass().getMethod(topicMethodEntry,
	                    paramClasses);
	    resultObj = method.invoke(this, params);
	
	    return resultObj;
	}
}
