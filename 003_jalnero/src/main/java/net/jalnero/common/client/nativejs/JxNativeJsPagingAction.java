/*
 * Serves paged data requests for native javascript screens. It rebuilds the call arguments from
 * paging request parameters when no data payload is sent, invokes the named public method of the
 * subclass by reflection, and serializes the result. Values set through setTotalRows and
 * setContentClass while the invoked method runs are handed to the externalizer afterwards, so they
 * shape the serialized result of that same call.
 */
package net.jalnero.common.client.nativejs;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.nativejson.JxNativeJSONExternalizer;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;

public abstract  class JxNativeJsPagingAction extends JxNativeJsAction{
    /** Total number of rows in dataset, -1 if unset */
    protected int totalRows = -1;
    /** The class of the objects being returned */
    protected Class contentClass;
    public void setTotalRows(int tRows)
    {
        this.totalRows = tRows;
    }

    public void setContentClass(Class contentClass) {
        this.contentClass = contentClass;
    }

    @Override
    protected String performMethodInvocation() {
        String returnString = null;
		JxNativeJSONExternalizer externalizer = new JxNativeJSONExternalizer();
		HttpServletRequest httpRequest= JxAbstractServlet.getCurrentRequest();
		String methodName = httpRequest.getParameter("method");
		String jsonData;
		try {
			jsonData = httpRequest.getParameter("data");
            // Without a data parameter, a six-slot argument list is assembled from paging
            // parameters: start defaults to "0", limit to "20", and sortDir and sortBy default to
            // empty, while the groupDir and groupBy slots are always empty here. For example,
            // start=40 alone gives ["40","20","","","",""].
            if(jsonData == null) {
                String groupDir = "";
                String groupBy = "";
                String start = httpRequest.getParameter("start") != null ? httpRequest.getParameter("start") : "0";
                String limit = httpRequest.getParameter("limit") != null ? httpRequest.getParameter("limit") : "20";
                String sortDir = httpRequest.getParameter("sortDir");
                if(sortDir == null) {
                    sortDir = "";
                }
                String sortBy =  httpRequest.getParameter("sortBy");
                if(sortBy == null) {
                    sortBy = "";
                }
                jsonData = "[\""+ start +"\",\"" + limit + "\",\"" +sortDir+ "\",\"" + groupDir + "\",\"" + sortBy + "\",\"" + groupBy + "\"]";
            }
            String filter =  httpRequest.getParameter("filter");
            String groupBy =  httpRequest.getParameter("groupBy");

			Object[] params = externalizer.fromString(jsonData);

            // Without a groupBy request parameter the sixth slot is dropped, so reflection looks
            // up a five-argument method; with it, a six-argument one. The example above becomes
            // ["40","20","","",""].
            if(groupBy == null && params.length > 5) {
                params = Arrays.copyOf(params,5);
            }
            // A filter request parameter overwrites slot 3, which the defaulted list fills with
            // groupDir.
            if(filter != null && params.length > 4) {
                params[3] = filter;
            }
            if(groupBy != null && params.length > 5) {
                params[5] = groupBy;
            }

			// Parameter classes are taken from the runtime classes of params, so the subclass
			// method's declared types must match them exactly.
			Object resultObj = invokeFunctionByReflection(methodName, params);
			// A null result returns null; a non-array result is wrapped in a one-element array
			// before serialization.
			if (resultObj != null){
                    Object[] obj = new Object[1];
                    if (resultObj instanceof Object[]) {
                        obj = (Object[])resultObj;
                    }else {
                       obj[0] = resultObj;
                    }
                    externalizer.setTotalRows(this.totalRows);
                    externalizer.setContectClass(this.contentClass);
                    returnString = externalizer.toString(obj);
			}
		} catch (InvocationTargetException e) {
                    // re-throw JxException and ValidationExceptions raised by the invoked method
                    Throwable cause = e.getCause();
                    // Other causes fall through and are reported as an error string rather than
                    // thrown.
                    if (cause != null ) {
                        if(cause instanceof JxException)
                            throw (JxException)cause;
                        else if(cause instanceof ValidationExceptions)
                            throw (ValidationExceptions)cause;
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
     * Precondition: filter must be non-null. A bracketed filter such as "[x]" becomes
     * [{"net.jalnero.common.client.nativejs.JxNativeFilter":[x]}], a one-element array keyed by
     * the filter class name; anything else is returned unchanged.
     */
    protected String handleCompoundFilter(String filter) {
        if(filter.startsWith("[") && filter.endsWith("]")) {
            filter = "[{\"net.jalnero.common.client.nativejs.JxNativeFilter\":"+ filter +"}]";
        } else {
            return filter;
        }

        return filter;
    }
    /**
     * Same wrapping as handleCompoundFilter but keyed by java.lang.String, so "[a]" becomes
     * [{"java.lang.String":[a]}]; groupBy must be non-null.
     */
    protected String handleGroupBy(String groupBy) {
        if(groupBy.startsWith("[") && groupBy.endsWith("]")) {
            groupBy = "[{\"java.lang.String\":" + groupBy + "}]";
        } else {
            return groupBy;
        }

        return groupBy;
    }

}
