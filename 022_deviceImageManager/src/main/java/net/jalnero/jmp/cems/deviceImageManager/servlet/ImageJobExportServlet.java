/*
 * Serves a CSV download of the per-device results of one image deploy job. A POST looks up the
 * remote deploy scheduler bean and takes the paging context cached in the current web cache, or a
 * new one if none is cached. It fetches the job's results and sends a 100% progress notification
 * keyed by the browser id. It then writes a header block and one row per result. The CSV is built
 * in a StringWriter and written to the response only at the end, so a failure before that can
 * still become a 500 while the response is uncommitted.
 */
package net.jalnero.jmp.cems.deviceImageManager.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Exports the results of one image deploy job as a CSV download, in the paging context cached
 * under "ImageDeployPagingContext" (all of them when none is cached).
 */
@WebServlet("/ImageJobExportServlet")
public class ImageJobExportServlet extends JxAbstractServlet {
       
	/**
	 * The download name is this prefix, a timestamp from generateFileName and the extension.
	 */
	protected static String FILE_NAME_PREFIX = "ImageJob_";
	protected static String FILE_EXTENSION   = ".csv";
	
    protected static final Logger logger = Logger.getLogger(ImageJobExportServlet.class);

    public ImageJobExportServlet() {
        super();
    }
    
	protected void doInternalPost(HttpServletRequest request,
			                      HttpServletResponse response) throws IOException {
		doImageJobExport(request, response);
	}

    /**
     * If the scheduler lookup returns null, the method returns without writing a body or setting
     * an error status.
     */
    private void doImageJobExport(HttpServletRequest request, HttpServletResponse response) throws IOException {
        JxServletUtils.validInputParam(request);
        
        DeployImageSchedulerRemote imageBean = (DeployImageSchedulerRemote) JxServiceLocator.lookup("DeployImageSchedulerEJB.remote");
        if(imageBean != null) {
            try {
                PagingContext pagingCtx = null;
                
                // The web cache may be absent, or may hold no context under this key; in either
                // case a new PagingContext is used.
                if( JxAbstractServlet.getCurrentJxWebCache() != null ) {
                    pagingCtx = (PagingContext)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ImageDeployPagingContext");     
                }
                if (pagingCtx == null) {
                    pagingCtx = new PagingContext();
                }
                String jobId   = request.getParameter("jobId");
                String browserid = request.getParameter("_browserId");
                String imageExportID = "ImageJobExport"+browserid;

                // A missing or non-numeric jobId throws NumberFormatException here, which the
                // catch below turns into a 500.
                int jobid      = Integer.parseInt(jobId);
                PagingResult<DeviceImageDeployJobResult> pagingList = imageBean.getDeviceImageDeployJobResults(pagingCtx, jobid);     
                // Copies the total from the context returned with the results into pagingCtx,
                // which may be the cached instance.
                pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
                
                // Reports the export as complete before any CSV is written. Without a _browserId
                // parameter the key becomes "ImageJobExportnull".
                imageBean.sendProgressPctNotification(imageExportID, 100);
                		
                try {
                	// Waits 2.5 seconds after the notification before building the download; an
                	// interrupt is only logged and the export continues.
                	Thread.sleep(2500);
                } catch (Exception e) {
                	logger.info("early wake up");
                }
                response.setHeader("Content-Disposition", "attachment; filename=" + generateFileName());
                response.setContentType("text/csv");

                StringWriter buffer = new StringWriter();
                PrintWriter writer = new PrintWriter(buffer);
                
                long currentTime = System.currentTimeMillis();
                writer.write("Export time : " + new Date(currentTime).toString() + "\n\n");
                writer.write("Host Name, Status, Associated Tag(s), Completed%, Description\n");
                
                buildCSV(pagingList, writer);
                writer.flush();
                // The response body is written only here, after every row is in the buffer.
                response.getWriter().write(buffer.toString());
            }catch (Exception e) {
                    logger.error("Image job export failed", e);
                    // reset clears the attachment and content-type headers set above, so the error
                    // is not delivered as a CSV file.
                    if (!response.isCommitted()) {
                        response.reset();
                        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                    }
            }   
        }
    }

	protected void buildCSV(
	        PagingResult<DeviceImageDeployJobResult> pagingList, 
            PrintWriter writer) throws IOException {
		
	    for(DeviceImageDeployJobResult result : pagingList) {
	        writeRowContent(result, writer);
	    }
	}

    protected void writeRowContent(
            DeviceImageDeployJobResult result, 
            PrintWriter writer) {
        
        StringBuilder stringBuilder = new StringBuilder();

        // Commas inside a value are replaced by spaces rather than quoted, so each row keeps
        // exactly five columns; for example, tags "a,b" become "a b".
        addComma(result.getHostname(), stringBuilder);
        addComma(result.getDeviceImageDeployStatus().toString(), stringBuilder);
        addComma(result.getAssociatedTagList(), stringBuilder);
        addComma(Integer.toString(result.getPercComplete()), stringBuilder);
        addLineFeed(result.getDeployFailReason(), stringBuilder);

        writer.write(stringBuilder.toString());
    }

	/**
	 * A null value becomes a single space. Because the separator is ", ", each later field in the
	 * row starts with a space.
	 */
	protected void addComma(String value, StringBuilder stringBuilder) {
	
		if(value != null) {
			stringBuilder.append(value.replace(',', ' '));
		} else {
		    stringBuilder.append(" ");
		}
		stringBuilder.append(", ");
	}
	
	/**
	 * Works like addComma but ends the row with a newline, so it is used only for the last column.
	 */
	protected void addLineFeed(String value, StringBuilder stringBuilder) {

		if(value != null) {
			stringBuilder.append(value.replace(',', ' '));
		} else{
		    stringBuilder.append(" ");
		}
		stringBuilder.append("\n");
	}
	
	/*
	 * Generate the file name in the format as: [prefix]yyyy-MM-dd_HH-mm-ss.csv
	 */
	
	
	protected String generateFileName() {
		 
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f...; cutting at the last '.' drops the
		// fractional seconds.
		String timeString = new Timestamp(System.currentTimeMillis()).toString();
	    timeString = timeString.substring(0, timeString.lastIndexOf('.'));
		char[] chars = timeString.toCharArray();
		// Turns the space into '_' and each ':' into '-', giving the form yyyy-mm-dd_hh-mm-ss for
		// use in a file name.
		for (int i=0; i<chars.length; i++) {
			String charString = Character.toString(chars[i]);
			if (charString.equals(" ")) {
				chars[i] = '_';
			} else if (charString.equals(":")) {
				chars[i] = '-';
			}
		}
		timeString = String.valueOf(chars);
		
		return FILE_NAME_PREFIX + timeString + FILE_EXTENSION;
	}
}
