/*
 * Serves a CSV download of every device image validation result when a POST arrives.
 * doInternalPost hands off to doExport, which validates the parameters, looks up the repository
 * and fetches all results. It then signals 100% progress under an id built from the browser id,
 * waits, and assembles the file in an in-memory buffer. buildCSV walks the results, and
 * writeRowContent turns each one into a line through addComma and addLineFeed. generateFileName
 * names the attachment from the current time, and any failure after the lookup is logged and
 * becomes a 500 if nothing is committed yet.
 */
package net.jalnero.jmp.cems.deviceImageManager.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * 
 * Servlet for exporting all validation results from device image validation
 */
@WebServlet("/ValidationResultsExportServlet")
public class ValidationResultsExportServlet extends JxAbstractServlet {
    
    /**
     * generateFileName joins these around the timestamp; they are not final, so changing them
     * affects every later export.
     */
    protected static String FILE_NAME_PREFIX     = "ValidationResults_";
    protected static String FILE_EXTENSION      = ".csv";
    
    protected static final Logger logger = Logger.getLogger(ValidationResultsExportServlet.class);
    
    /**
     * POST entry point; all of the work happens in doExport.
     */
    protected void doInternalPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doExport(request, response);
    }
    
    private void doExport(HttpServletRequest request, HttpServletResponse response) throws IOException {
        
        // Validate the request's input parameters
        JxServletUtils.validInputParam(request);
        
        // When the lookup returns null, the method ends without setting headers or writing a body.
        DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
        String browserid;
        if (devImgrepository != null) {
            try {
                // A newly constructed PagingContext is passed unchanged, and every returned result
                // becomes a row.
                PagingContext ctx = new PagingContext();
                PagingResult<DeviceImageValidationMO> results = devImgrepository.getAllValidationResults(ctx);
                browserid = request.getParameter("_browserId");
                // The notification id is "ValidationExport" followed by the _browserId parameter;
                // if the parameter is missing, string concatenation gives "ValidationExportnull".
                String imageExportID = "ValidationExport" + browserid;
                devImgrepository.sendProgressPctNotification(imageExportID, 100);
                try {
                    // The thread pauses 2.5 seconds after the 100% notification before writing; an
                    // interruption is logged at info level and the export carries on.
                    Thread.sleep(2500);
                }
                catch (Exception e) {
                    logger.info("early wake up");
                }
                StringWriter buffer = new StringWriter();
                PrintWriter writer = new PrintWriter(buffer);

                long currentTime = System.currentTimeMillis();
                // Rows are collected in a buffer first; headers are set before the response writer
                // is obtained, so the charset from the content type applies to it.
                response.setHeader("Content-Disposition", "attachment; filename=" + generateFileName());
                response.setContentType("text/csv");
                // The file starts with an export time line and a blank line, then the column
                // header, whose order matches the fields written by writeRowContent.
                writer.write("Export time : " + (new Date(currentTime)).toString() + "\n\n");
                writer.write("Device Image Name, Device Name, Action, Checksum Result, Remarks, Verification Time" + "\n");
                buildCSV(results, writer);
                writer.flush();
                response.getWriter().write(buffer.toString());
            } catch (Exception e) {
                logger.error("Validation results export failed", e);
                // Resetting a committed response throws IllegalStateException, so the 500 is only
                // sent while nothing has gone out yet.
                if (!response.isCommitted()) {
                    response.reset();
                    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }
            }
        }
    }
    
    protected void buildCSV(PagingResult<DeviceImageValidationMO> pagingList, PrintWriter writer) throws IOException {
        // Rows follow the iteration order of the paging result; an empty result leaves only the
        // preamble and the header.
        for (DeviceImageValidationMO result : pagingList) {
            writeRowContent(result, writer);
        }
    }
    
    protected void writeRowContent(DeviceImageValidationMO result, PrintWriter writer) {
        StringBuilder stringBuilder = new StringBuilder();
        
        addComma(result.getImageFileName(), stringBuilder);
        addComma(result.getDeviceName(), stringBuilder);
        addComma(result.getActionType().toString(), stringBuilder);
        addComma(result.getResult().toString(), stringBuilder);
        addComma(result.getReason(), stringBuilder);
        // The pattern itself contains a comma, which addLineFeed turns into a space, so the time
        // stays in one column as "MMM dd yyyy hh:mm:ss a zzz".
        DateFormat df = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a zzz");
        addLineFeed(df.format(result.getUploadedTime()), stringBuilder);
        
        writer.write(stringBuilder.toString());
    }
    
    /**
     * Commas inside a value become spaces so that a field never splits into two columns, and null
     * writes a single space. For "a,b" the builder gets "a b, ", so every later field starts with
     * a space.
     */
    protected void addComma(String value, StringBuilder stringBuilder) {
        if (value != null) {
            stringBuilder.append(value.replace(',', ' '));
        } else {
            stringBuilder.append(" ");
        }
        stringBuilder.append(", ");
    }
    
    /**
     * Cleans the value the same way addComma does, but ends the row with a newline instead of a
     * separator.
     */
    protected void addLineFeed(String value, StringBuilder stringBuilder) {
        if (value != null) {
            stringBuilder.append(value.replace(',', ' '));
        } else {
            stringBuilder.append(" ");
        }
        stringBuilder.append("\n");
    }
    
    protected String generateFileName() {
        // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f…"; cutting at the last dot drops the
        // fractional seconds.
        String timeString = new Timestamp(System.currentTimeMillis()).toString();
        timeString = timeString.substring(0, timeString.lastIndexOf('.'));
        
        char[] chars = timeString.toCharArray();
        // Spaces become underscores and colons become hyphens, so "yyyy-mm-dd hh:mm:ss" turns into
        // "yyyy-mm-dd_hh-mm-ss" and the name reads "ValidationResults_yyyy-mm-dd_hh-mm-ss.csv".
        for (int i = 0; i < chars.length; i++) {
            String current = Character.toString(chars[i]);
            if (current.equals(" ")) {
                 chars[i] = '_';
            } else if (current.equals(":")) {
                chars[i] = '-';
            }
        }
        timeString = String.valueOf(chars);

        return FILE_NAME_PREFIX + timeString + FILE_EXTENSION;
    }
}
