/*
 * After deployment, the master node loads the application's paradigm module XML, optional rule and
 * XML-config specs and a list of predefined templates into their managers. Every node then clears
 * the user cache before calling the inherited handler. Resource paths are built from the short
 * name, e.g. "foo" gives /paradigm/foo-module.xml. The module file is mandatory and its failures
 * abort deployment, while the two specs only log failures. Templates load on a separate thread
 * after a pause, so onDeployed returns before they are imported.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import net.jalnero.jmp.cmp.rule.RuleManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmLoader;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigSpecManager;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefManager;
import net.jalnero.jmp.cmp.xmlconfig.device.ImportTemplateDefConflictName;
import net.jalnero.jmp.cmp.xmlconfig.device.ImportTemplateDefStatus;
import net.jalnero.jmp.utils.InputStreamUtil;

public class ParadigmPlugin extends AppInitPluginAdapter {

    @Override
    public void onDeployed(final AppInitContext ctx, final AppInitPluginChain chain) throws Exception {
        // deploy paradigm
        if (ctx.isMasterNode()) {
            loadParadigm(ctx);
        }

        // flush the user cache
        UserManager uMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
        if (uMgr != null) {
            uMgr.clearUserCacheFromJBoss();
        } else {
            logger.warn("onDeployed: lookup for UserManager returned null");
        }
        super.onDeployed(ctx, chain);
    }

    private void loadParadigm(final AppInitContext ctx) throws Exception {
        String earName = ctx.getAppShortName();
        InputStream is = ctx.getResourceAsStream("/paradigm/" + earName + "-module.xml");
        if (is != null) {
            String xml = new InputStreamUtil(is).toString();
            try 
            {
            		ParadigmLoader loader = (ParadigmLoader) JxServiceLocator.lookup("cmp.systemService.ParadigmLoaderEJB");
            	    loader.initDB(xml, earName);
            } catch(final Exception ex) {
            	   // Lookup and load errors are wrapped so that they abort deployment.
            	   throw new RuntimeException("Failed load paradigm xml data into database", ex);
            }
                                                              
		} else {
		    // A missing module file fails deployment, unlike the optional files loaded below.
		    throw new RuntimeException("Failed to find module.xml for ear: " + earName + ". Do you setup your project ant file properly?");
		}
        
        // Now Load rule-spec into the rule db
        is = ctx.getResourceAsStream("/rule/" + earName + "-rule-spec.xml");
        if (is != null) 
        {
        		final String xml = new InputStreamUtil(is).toString();
        		try {
        			RuleManager ruleManager = (RuleManager) JxServiceLocator.lookup("cmp.rule.RuleManagerEJB");
        			ruleManager.loadRuleDefs(xml, earName);
        		} catch(final Exception ex) {
        			// Rule load failures are logged with the full XML and do not stop the
        			// XML-config and template steps.
        			logger.error("Failed to load rule spec into database for " + earName +":\n"+xml, ex);
        	     }
		} 
        
        // Now Load xml-config-spec into the xmlconfig db
        is = ctx.getResourceAsStream("/xmlconfig/" + earName + "-xml-config-spec.xml");
        if (is != null) 
        {
        		final String xml = new InputStreamUtil(is).toString();
        		try {
        			XmlConfigSpecManager xmlConfigSpecManager = (XmlConfigSpecManager) JxServiceLocator.lookup("cmp.configTemplate.XmlConfigSpecManagerEJB");
        			xmlConfigSpecManager.loadXmlConfigSpec(xml, earName);
        		} catch(final Exception ex) {
        			logger.error("Failed to load xml config spec into database for " + earName +":\n"+xml, ex);
        	     }
		} 
        
        //now load templates
        is = ctx.getResourceAsStream("/template/template-preload-list.properties");
        if (is != null) {
            final Properties templateList = new Properties();
            templateList.load(is);
            if (templateList.size() > 0) {
                // we need to load all pre-defined templates
                asynLoadPredefinedTemplates(templateList, ctx);
            }
        }
        
    }

    private void asynLoadPredefinedTemplates(final Properties templateList, final AppInitContext ctx) {
        Thread worker = new Thread(new Runnable() {

            @Override
            public void run() {
                //wait before loading the templates
                try {
                    // The loader waits 10 seconds before its first lookup; if interrupted, it
                    // prints the trace and starts loading at once.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                final ConfigTemplateDefManager templateDefMgr = (ConfigTemplateDefManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateDefManagerEJB");

                // One conflict list is reused and cleared before each file, so conflicts from an
                // earlier import never carry over.
                List<ImportTemplateDefConflictName> nameConflicts = new ArrayList<ImportTemplateDefConflictName>();
                for (final Enumeration tgzFileNames = templateList.keys(); tgzFileNames.hasMoreElements();) {
                    //for each tgz, load it into database
                    final String tgzFileName = tgzFileNames.nextElement().toString();
                    final String templateTypeStr = templateList.getProperty(tgzFileName);
                    nameConflicts.clear();
                    try {
                        InputStream is = ctx.getResourceAsStream("/template/" + tgzFileName);
                        // A listed file that is not bundled is skipped without a log entry.
                        if (is != null) {
                            byte[] data = InputStreamUtil.toBytes(is);
                            XmlConfigEnum templateType = XmlConfigEnum.parse(templateTypeStr);
                            //if templateTypeStr is not defined, treat it as config template
                            if (templateType == null) {
                                // When parse returns null, the file is imported as a config
                                // template definition; the manager receives the enum's ordinal,
                                // not its name.
                                templateType = XmlConfigEnum.CONFIG_TEMPLATE_DEFINITION;
                            }                            
                            ImportTemplateDefStatus status = templateDefMgr.importTemplateDef(data, nameConflicts, templateType.ordinal());
                            if (status.getStatus() == ImportTemplateDefStatus.StatusTypes.FAILURE) {
                                logger.error("Failed to load predefined template due to error: " + status.getReason());
                            }
                        }
                    } catch (Exception ex) {
                        // A failure in one file is logged by name only, without the cause, and the
                        // loop moves on to the next file.
                        logger.error("Failed to load predefined template: " + tgzFileName);
                    }
                }                
            }
        });
        
        worker.setName("PredefinedTemplateLoader");
        worker.start();
    }

}
