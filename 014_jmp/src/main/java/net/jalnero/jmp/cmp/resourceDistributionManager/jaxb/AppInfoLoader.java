/*
 * Reads an application's app-info descriptor into an AppInfo with JAXB and feeds its tables.xml
 * into the application manager's table registry. Each descriptor lookup tries the
 * application-specific file first and falls back to a default app-info.xml, returning null when
 * neither is found. Resources come either from a class loader or from an AppInitContext, and both
 * public updateTableRegistry overloads funnel into the private one that parses the stream. The
 * single instance is created on the first call to instance() and holds no state.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.jaxb;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;

import org.apache.log4j.Logger;

public class AppInfoLoader {
	
	private static final Logger logger = Logger.getLogger(AppInfoLoader.class);
	
	private static AppInfoLoader instance = null;
	private AppInfoLoader() {}
	public static AppInfoLoader instance() {
		if (instance == null) {
			instance = new AppInfoLoader();
		}
		return instance;
	}
	private static String APPINFO_DEFAULT = "META-INF/app-info/app-info.xml";
	public AppInfo jaxbParse(ClassLoader cl, String ear) throws Exception {
		
		// For ear "foo" the file tried first is META-INF/app-info/foo-app-info.xml.
		String fileName = "META-INF/app-info/" + ear + "-app-info.xml";
		// The cl argument is replaced by the current thread's context class loader, so resources
		// are read from that loader; if it is null the method returns null.
		cl = Thread.currentThread().getContextClassLoader();
		
		if (cl == null) {
			return(null) ;
		} else {
			InputStream is = null;
			
			AppInfo retval = null;
			try {
				is = cl.getResourceAsStream(fileName);
				if (is == null) {
					is = cl.getResourceAsStream(APPINFO_DEFAULT);
					logger.warn(fileName + " not found, using default app-info.xml");
				}
				
				if (is == null) {
					logger.warn("both app specific and default app-info.xml could not be found");
					return null;
				}
				
				JAXBContext jaxbCtx = JAXBContext.newInstance(AppInfo.class);
				Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
				retval = (AppInfo) unmarshaller.unmarshal(is);
			} catch (JAXBException ex) {
				// Only JAXB failures are wrapped, and the message names the app-specific file even
				// when the default one was read.
				throw new Exception("Failed to parse: " + fileName, ex);
			}
			
			return retval;
		}
	}
	
	/**
	 * Same as jaxbParse(ClassLoader, String), reading the files from the application's META-INF
	 * through the init context.
	 */
	public AppInfo jaxbParse(AppInitContext ctx) throws Exception {
		// Paths here start with /app-info/ and are resolved by the context, not by a class loader.
		String fileName = "/app-info/" + ctx.getAppShortName() + "-app-info.xml";
		InputStream is = ctx.getResourceAsStream(fileName);
		if (is == null) {
			is = ctx.getResourceAsStream("/app-info/app-info.xml");
			logger.warn(fileName + " not found, using default app-info.xml");
		}
		if (is == null) {
			logger.warn("both app specific and default app-info.xml could not be found");
			return null;
		}
		try {
			return (AppInfo) JAXBContext.newInstance(AppInfo.class).createUnmarshaller().unmarshal(is);
		} catch (JAXBException ex) {
			throw new Exception("Failed to parse: " + fileName, ex);
		} finally {
			// Runs after both a successful parse and a JAXB failure, so the stream is closed
			// either way.
			is.close();
		}
	}

	/**
	 * Same as updateTableRegistry(String, ClassLoader), reading tables.xml through the init context.
	 */
	public void updateTableRegistry(AppInitContext ctx) throws Exception {
		updateTableRegistry(ctx.getAppShortName(), ctx.getResourceAsStream("/app-info/tables.xml"));
	}

	public void updateTableRegistry(String aname, ClassLoader cl) throws Exception {
		// Uses the passed class loader, unlike jaxbParse
		updateTableRegistry(aname, cl.getResourceAsStream("META-INF/app-info/tables.xml"));
	}

	private void updateTableRegistry(String aname, InputStream is) throws Exception {
		
		// A missing tables.xml returns without contacting the application manager.
		if (is == null)
		{
			logger.warn("missing tables.xml " + aname );
			return;
		}
		BufferedReader input = 
				new BufferedReader(new InputStreamReader(is));

		 
		@SuppressWarnings("unused")
		ArrayList<String> tables = new ArrayList<String>();
		
		try {
			 HashMap<String, String> map = new HashMap<String, String>(); 
			 String line;
			 while((line=input.readLine())!=null){
				  // Each line must hold exactly two tokens separated by one space; an empty line
				  // or a double space yields a different count and is skipped with an error log.
				  String[] ts = line.split(" ");
				  if (ts.length != 2) {
					  logger.error("tables has invalid data");
					  continue;
				  }
				  
				  // Keyed by the second token: "t1 app_t1" stores app_t1 -> t1, and a repeated
				  // second token keeps the value from the last such line.
				  map.put(ts[1], ts[0]);
			 }
		 
			// The manager is contacted only after the whole file is read, even if every line was
			// skipped and the map is empty.
			ApplicationManager mgr = (ApplicationManager) JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
			mgr.upgradeTableRegistry(map);
		} finally {
		 
			 // Closing the reader also closes the stream passed in, on success and on failure
			 // alike.
			 input.close();
		 }
		 // Reached only when reading and the registry update raise no exception.
		 logger.warn("migrate application table registry complete");
	}

}
