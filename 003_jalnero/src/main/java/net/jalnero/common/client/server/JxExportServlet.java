/*
 * Servlet that streams an export file as a download. The browser id from the request parameter is
 * stored as a request attribute before the base class runs, because the base class reads that
 * attribute to pick the web cache. The export then takes its settings from that cache, uses an
 * export bean found by name, and ends by writing an audit record.
 */
package net.jalnero.common.client.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.action.JxUIBuilderAction;
import net.jalnero.jmp.cmp.export.ExportInterface;
import net.jalnero.jmp.cmp.export.ExportResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

@WebServlet("/JxExportServlet")
public class JxExportServlet extends JxAbstractServlet
{
	private static Logger logger = Logger.getLogger(JxExportServlet.class);
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws IOException
	{
		String browserId = request.getParameter("_browserId");
		request.setAttribute(JxServletUtils.REQ_ATTR_BROWSERID, browserId);
		super.doPost(request, response);
	}

	public void doInternalPost(HttpServletRequest request, HttpServletResponse response)
		throws IOException
	{
		doExport(request, response);
	}

	private void doExport(HttpServletRequest request, HttpServletResponse response)
		throws IOException
	{
		// When the settings parameter is absent or empty, the export receives null settings.
		String settingsName = request.getParameter("settings");
		Serializable settings = null;
		if(settingsName != null && settingsName.length() > 0) {
			settings = JxServlet.getCurrentJxWebCache().getAttribute(settingsName);
		}
		String ejbName = request.getParameter("ejb");
		// The service locator is tried first; JNDI is searched under mainui/<ejb>/remote only when
		// the locator yields null.
		ExportInterface export = (ExportInterface)JxServiceLocator.lookup(ejbName);
		if(export == null) {
			InitialContext  ctx  = null;
			try {
				ctx = new InitialContext();
				export = (ExportInterface)ctx.lookup("mainui/" + ejbName + "/remote");
			} catch(NamingException e) {
				e.printStackTrace();
			}
		}
		ExportResult  result = export.export(settings);
		// The octet-stream type and attachment disposition make the browser save the file under
		// the name the export result supplies.
		response.setContentType("application/octet-stream");
		response.setHeader("Content-Disposition", "attachment; filename=\""+result.getFileName()+"\"");
		byte[] content = result.getContent();
		// A null content array is sent as a zero-length body.
		if(content == null) {
			response.setContentLength(0);
		} else {
			response.setContentLength(content.length);
		}
		OutputStream out = response.getOutputStream();
		if(content != null && content.length != 0) {
			out.write(content);
		}
		String desc = "Download Physical Inventory Export File";
		String classString = "net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceInventoryExportDialogBuilder";
		// An audit entry is written for every export and is marked successful only when some bytes
		// were sent.
		if(content != null && content.length != 0) {
			JxUIBuilderAction.setAuditLogRecord(request, classString, desc, true);
		} else {
			JxUIBuilderAction.setAuditLogRecord(request, classString, desc, false);
		}
	}
}
