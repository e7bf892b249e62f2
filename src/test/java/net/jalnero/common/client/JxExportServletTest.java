/*
 * Runs JxExportServlet against proxy objects. A zip named by the job id is written where the
 * servlet reads export files. DeviceInventoryExportSettings carrying that id are put into a
 * JxWebCache held in the session. The request names the export EJB and the cache attribute. The
 * test checks three things: the response body is the zip's single CSV entry unpacked, the
 * Content-Disposition name matches DeviceInventory_ plus an 8-digit and a 6-digit group, and
 * exactly one audit record reports Success.
 */
package net.jalnero.common.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.server.JxExportServlet;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.cems.inventory.DeviceInventoryExportSettings;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.DeviceInventoryExportBean;
import net.jalnero.jmp.cmp.export.ExportInterface;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.Test;

/**
 * A screen's export through JxExportServlet: the settings the screen left in the browser's web cache name the
 * inventory export job, the servlet finds the export bean by the name the request gives and downloads the job's
 * file, and the download is audited as a success.
 */
public class JxExportServletTest extends RestServiceTestSupport {

    @Test
    public void downloadsTheInventoryExportFile() throws Exception {
        start();
        final DeviceInventoryExportBean export = new DeviceInventoryExportBean();
        // Every ExportInterface call is forwarded by reflection to a real
        // DeviceInventoryExportBean with the same arguments.
        bean("DeviceInventoryExportEJB", ExportInterface.class, (p, m, a) -> m.invoke(export, a));
        final List<AuditlogTO> audits = new ArrayList<AuditlogTO>();
        // Each audit call's first argument is kept, so the test can count and inspect the records.
        bean("cmp.sm.AuditlogRecorderEJB", AuditlogRecorder.class, (p, m, a) -> audits.add((AuditlogTO) a[0]));
        // no paradigm task is known for the export, so the audit names the task by its class
        bean("cmp.sm.ParadigmManagerEJB", ParadigmManager.class, (p, m, a) -> new ArrayList<String>());

        // The file name and the settings' job id use the same number, which is what links the
        // download to the job.
        int jobId = 918274;
        File file = new File("/var/cache/jboss/exportInventory/" + jobId);
        // mkdirs lets the FileOutputStream create the file when the directory is absent.
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // The body asserted below equals this entry's text, so the servlet sends the entry
        // unpacked, not the zip bytes.
        zip.putNextEntry(new ZipEntry("DeviceInventory_1700000000000.csv"));
        zip.write("#Device Name, Chassis\nedge1, Chassis\n".getBytes("UTF-8"));
        zip.close();

        DeviceInventoryExportSettings settings = new DeviceInventoryExportSettings();
        settings.setJobId(jobId);
        settings.setXdate("yyyy-MM-dd");
        // The cache name is "JxWebCache:" plus the context path plus ":" plus the browser id; with
        // "/inventoryManagerWeb" and "B1" this gives the session key answered below.
        JxWebCache cache = new JxWebCache("JxWebCache:/inventoryManagerWeb:B1");
        cache.setAttribute("inventoryExport", settings);
        Map<String, Object> ctx = new HashMap<String, Object>();
        ctx.put("getContextPath", "/inventoryManagerWeb");
        Map<String, Object> cfg = new HashMap<String, Object>();
        cfg.put("getServletContext", JxServletTest.proxy(ServletContext.class, ctx));
        Map<String, Object> ses = new HashMap<String, Object>();
        ses.put("getId", "S1");
        ses.put("getAttribute:JxWebCache:/inventoryManagerWeb:B1", cache);
        Map<String, Object> req = new HashMap<String, Object>();
        req.put("getMethod", "POST");
        req.put("getSession", JxServletTest.proxy(HttpSession.class, ses));
        req.put("getContextPath", "/inventoryManagerWeb");
        req.put("getServletPath", "/JxExportServlet");
        // _browserId selects the session cache, ejb names the handler registered above, and
        // settings names the attribute set on the cache.
        req.put("getParameter:_browserId", "B1");
        req.put("getParameter:ejb", "DeviceInventoryExportEJB");
        req.put("getParameter:settings", "inventoryExport");
        req.put("getUserPrincipal", new JmpPrincipal("super"));
        req.put("getRemoteAddr", "127.0.0.1");
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final Map<String, Object> headers = new HashMap<String, Object>();
        // The response is built by hand because it must capture output. getOutputStream copies
        // each byte into body, and any two-argument call is stored in headers under its first
        // argument, so a later call with the same header name overwrites it. Every other call
        // returns null.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                    if (m.getName().equals("getOutputStream")) {
                        return new ServletOutputStream() {
                            public void write(int b) {
                                body.write(b);
                            }
                        };
                    }
                    if (a != null && a.length == 2) {
                        headers.put(String.valueOf(a[0]), a[1]);
                    }
                    return null;
                });

        JxExportServlet servlet = new JxExportServlet();
        servlet.init(JxServletTest.proxy(ServletConfig.class, cfg));
        servlet.service(JxServletTest.proxy(HttpServletRequest.class, req), response);
        // The file is deleted before the assertions, so a failed assertion does not leave it
        // behind.
        file.delete();

        assertEquals("#Device Name, Chassis\nedge1, Chassis\n", body.toString("UTF-8"));
        String disposition = (String) headers.get("Content-Disposition");
        assertTrue(disposition, disposition.matches("attachment; filename=\"DeviceInventory_\\d{8}_\\d{6}\\.csv\""));
        assertEquals(1, audits.size());
        assertEquals("Success", audits.get(0).getExecResult());
    }
}
