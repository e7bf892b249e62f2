/*
 * Receives CSV import uploads as multipart POSTs and answers with a small HTML page whose body
 * holds a script-style object literal reporting success or failure. doInternalPost routes on the
 * type parameter to the download and excluded-record hooks, or else parses the multipart items,
 * reads the overwrite field, and hands everything to parseHttpRequest. Subclasses override
 * parseHttpRequest, createCSVRecord and the hooks. The returned status, the CSVRecord counts and
 * any parse error then go through sendResponse into generateResponse, which escapes the message
 * and file name before writing them.
 */
package net.jalnero.jmp.cems.shared.utils.fileUploadUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.action.JxUIBuilderAction;
import net.jalnero.common.client.server.JxAbstractServlet;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

public class CSVFileServlet extends JxAbstractServlet {


    private static final long serialVersionUID = 1L;
    static Logger              logger           = Logger.getLogger(CSVFileServlet.class);

    /**
     * Shared counter for the codes below: starting at 500, the three initializers take 500, 501
     * and 502 in declaration order, leaving index at 503.
     */
    public static int          index            = 500;
    public static final int    UPLOAD_FAILED    = index++;
    public static int          UPLOAD_FILE_ERROR = index++;
    
    public static int UPLOAD_CSV_FILE_SUCCESS_MESSAGE = index++;
    

    public void doInternalPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // Each recognised type value goes to a hook that is empty here; any other value, including
        // a missing parameter, is handled as an upload.
        if ("CSVFile".equals(request.getParameter("type")))
            handleCSVFileDownload(request, response);
        else if ("CSVExcludedCount".equals(request.getParameter("type")))
            handleCSVExcludedCount(request, response);
        else if ("CSVExcludedDownload".equals(request.getParameter("type")))
            handleCSVExcludedDownload(request, response);
        else
        {
            String respType = "text/html";
            response.setContentType(respType);

            int fileupload_status = 0;
            int messageCode = UPLOAD_FAILED;
            String fName = new String();

            /*
             * Is it a Multipart Content?
             */
            boolean isMultipart = ServletFileUpload.isMultipartContent(request);
            if (!isMultipart)
            {
                logger.error("Content is not in MultiPart format");
                // A non-multipart request gets status 500 with failure code 0, and no parsing is
                // attempted.
                generateResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, 0, "Upload file error!", fName);
            }
            else
            {

                // Built through an overridable factory so a subclass can supply its own record;
                // parseHttpRequest fills it and sendResponse reads its counts and error text.
                CSVRecord csvObj = createCSVRecord();
                String errorMsg = "";

                boolean overwrite = false;

                /*
                 * Parsing the Http Request
                 */
                try
                {
                    List items = null;
                    FileItemFactory factory = new DiskFileItemFactory();
                    ServletFileUpload upload = new ServletFileUpload(factory);
                    items = upload.parseRequest(request);

                    // get overwrite option first
                    Iterator itr = items.iterator();
                    // Every item is scanned before parseHttpRequest runs, so the flag is settled
                    // whatever order the form fields and file parts arrive in. Only the exact
                    // value true turns it on, and a repeated field can set it but never clear it.
                    while (itr.hasNext())
                    {
                        FileItem item = (FileItem) itr.next();

                        /*
                         * Handle normal form fields
                         */
                        if (item.isFormField())
                        {
                            String name = item.getFieldName();
                            String value = item.getString();
                            if ("overwrite".equals(name) && "true".equals(value))
                                overwrite = true;


                        }

                    }

                    // sendResponse treats 0 as failure and 2 as success only when overwrite is
                    // set; this base implementation returns -1, which counts as success.
                    fileupload_status = parseHttpRequest(request, items, errorMsg, csvObj, fName, overwrite);
                }
                catch (FileUploadException e)
                {
                    // The status stays 0 here, so sendResponse reports failure and shows this
                    // message instead of the record's own error.
                    errorMsg = "Unable to parse http request.";
                    logger.error(errorMsg, e);
                }

               

                sendResponse(request, response, csvObj, fileupload_status, errorMsg, fName, overwrite);
            }
        }
    }

    protected CSVRecord createCSVRecord()
    {
        return new CSVRecord();
    }

    protected void sendResponse(HttpServletRequest request, HttpServletResponse response, CSVRecord csvObj,
            int fileupload_status, String errorMsg, String fName, boolean overwrite)
    {
        try
        {
            // The summary is built before the status check and uses whatever counts the record
            // holds, e.g. 8 of 10.
            String msg = "CSV Import Results: " + csvObj.getSuccessRecords() + " of " + csvObj.getTotalRecords()
                    + " records were imported successfully.";
            // status 0 is a failure; status 2 only counts as success when overwriting
            if (fileupload_status != 0 && (fileupload_status != 2 || overwrite))
            {
                generateResponse(response, HttpServletResponse.SC_OK, fileupload_status, msg, fName);
            }
            else
            {
                // A non-empty errorMsg from the caller replaces the record's error text; e.g.
                // status 2 without overwrite answers 500 with csvObj.getErrorMsg().
                String dispmsg = csvObj.getErrorMsg();
                if (errorMsg.length() > 0)
                    dispmsg = errorMsg;

                generateResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, fileupload_status, dispmsg, fName);
            }

           
        }
        catch (Exception e)
        {
            // Write failures are only logged, so the client may receive a partial or empty body.
            errorMsg = "Exception while sending response: " + e.getMessage();
            logger.error(errorMsg, e);
        }
    }

    protected int parseHttpRequest(HttpServletRequest request, List items, String errorMsg, CSVRecord csvObj, String fName,
            boolean overwrite)
    {
        return -1;
    }

    /**
     * Writes an audit entry attributed to the discovery target UI builder class, naming the
     * uploaded file; doInternalPost does not call it.
     */
    protected void setAuditRecord(HttpServletRequest request, String fName)
    {
        String targetClass = "net.jalnero.jmp.cems.inventoryManager.discovery.action.DiscoveryTargetUIBuilder";
        String auditMessage = "Upload discovery csv file " + fName;
        JxUIBuilderAction.setAuditLogRecord(request, targetClass, auditMessage, true);

    }

    protected void handleCSVFileDownload(HttpServletRequest request, HttpServletResponse response) throws IOException
    {

    }

    protected void handleCSVExcludedCount(HttpServletRequest request, HttpServletResponse response) throws IOException
    {

    }

    protected void handleCSVExcludedDownload(HttpServletRequest request, HttpServletResponse response) throws IOException
    {

    }

    /**
     * The body is a single object literal: success output has no failureCode, while failure output
     * carries it as a quoted string.
     */
    protected void generateResponse(HttpServletResponse response, int status, int failureCode, String message, String fName)
            throws IOException
    {
        try
        {
            PrintWriter out = response.getWriter();

            out.println("<html>");
            out.println("<head>");

            out.println("</head>");
            out.println("<body>");

            // encodeForScriptString calls length() on its argument, so nulls skip it and are
            // printed as the text null.
            if (message != null)
            {
                message = encodeForScriptString(message);
            }
            if (fName != null)
            {
                fName = encodeForScriptString(fName);
            }

            if (status == HttpServletResponse.SC_OK)
                out.println("{success: true, message:'" + message + "',title:'Import success',fName:'" + fName + "'}");
            else
                out.println("{success: false, message:'" + message + "' ,failureCode:'" + failureCode + "'," + "title:'Import Failure',fName:'" + fName + "'}");
            out.println("</body>");
            out.println("</html>");
            out.flush();
        }
        catch (IOException e)
        {
            // The exception is rethrown after printing, so callers still see the write failure.
            e.printStackTrace();
            throw e;
        }
    }

    private static String encodeForScriptString(String value)
    {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
