/*
 * On the master node, fetches report/report-spec.xml from each service's URL and hands its text to
 * the report-definition EJB, keyed by the service name without its .jar suffix.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import net.jalnero.jmp.cmp.reportManager.ReportSpecLoader;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.utils.InputStreamUtil;

public class ReportPlugin extends AppInitPluginAdapter {
    private final static String REPORT_SPEC_FILENAME = "/report/report-spec.xml";
    private static final String REPORT_SPEC_LOADER = "ReportDefinitionManagerEJB";

    @Override
    public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {

        if (ctx.isMasterNode()) {
            loadReportSpecs(ctx);
        }
        super.onDeployed(ctx, chain);
    }

    private void loadReportSpecs(AppInitContext ctx) {
        new ArrayList<>();

        for (Iterator<String> services = ctx.getServiceNames().iterator(); services.hasNext();) {
            String sname = services.next();
            // For a service URL "vfs:/d/rep.jar", this gives
            // "vfs:/d/rep.jar/report/report-spec.xml".
            String specFile = ctx.getServiceURL(sname).toString() + REPORT_SPEC_FILENAME;
            try {
                InputStream is = new URL(specFile).openStream();
                String specXml = new InputStreamUtil(is).toString();

                ReportSpecLoader loader = (ReportSpecLoader) JxServiceLocator.lookup(REPORT_SPEC_LOADER);
                // The name is cut at ".jar", so "rep.jar" loads as "rep". A name without ".jar"
                // throws and falls into the generic catch.
                if (loader != null)
                    loader.LoadReportSpec(sname.substring(0, sname.indexOf(".jar")), specXml);

            }
            catch (FileNotFoundException e) {
                // ignored

            }
            catch (Exception ex) {
                // Other failures are printed and the loop continues with the next service, while
                // services without a spec file are skipped silently.
                ex.printStackTrace();
            }
        }

    }
}
