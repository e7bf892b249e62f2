/*
 * On the master node after deployment, compares the application's stored current version with the
 * version of its packaged release and migrates data according to the application's migration spec.
 * When no version is stored, or the comparison comes out negative, it also scans each service jar
 * for classes carrying the managed-object annotation. It records in the resource manager which
 * entity classes and URIs belong to each managed-object type. The nested annotation index builds
 * that mapping during the scan, keyed by type name, with URIs stored under the type name plus
 * "_uri".
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javassist.bytecode.annotation.Annotation;

import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfo;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfoLoader;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppProp;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.migration.MigrationSpec;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;

import org.scannotation.AnnotationDB;

public class MigrationPlugin extends AppInitPluginAdapter {
	
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain)throws Exception {

		// Only the master node migrates; other nodes just pass the event down the chain.
		if(ctx.isMasterNode()){
			migrateData(ctx);
		}
		super.onDeployed(ctx, chain);
	}
	
	/**
	 * The data migration is executed if a jmp application is 
	 * going to upgrade. 
	 * @param ctx
	 */
	private void migrateData(AppInitContext ctx) {
		// Without the version bean, migration is logged and skipped instead of failing deployment.
		AppVersionInfoInterface avi = (AppVersionInfoInterface) JxServiceLocator.lookup("AppVersionInfoEJB");
		if (avi == null) {
			logger.error("Couldn't locate AppVersionInfoEJB.");
			return;
		}
		
		try	{
			String earName = ctx.getAppShortName();
	    	AppVersionInfoTO currentVersionInfo = avi.getAppCurrentVersion(earName);
	    	// A null result means no version is stored yet, so there is nothing to migrate from.
	    	if (currentVersionInfo == null){
	    		//no current version in database: only scan the service jars, no migration
	    		loadClassFromJarToGenerateMoTypeEntityCategoryTabe(createServiceJarPaths(ctx));
				return;
	    	}
			String currentVersion = currentVersionInfo.toVersionStr();			
			AppInfo appInfo = AppInfoLoader.instance().jaxbParse(ctx);
			if (appInfo == null) {
				throw new RuntimeException("appInfo is NULL");
			}
			
			// Only the first property entry of the parsed application info is used.
			AppProp appProp = appInfo.getProp().get(0);
			if (appProp == null) {
				throw new RuntimeException("appProp is NULL");
			}
			
			AppVersionInfoTO newAppInfo = avi.getAppNewVersion(appProp.getRpmName());
			if (newAppInfo == null) {
				throw new RuntimeException("newAppInfo is NULL");
			}
			newAppInfo.setReleaseType(appProp.getReleaseType());
			String newVersion = newAppInfo.toVersionStr();
			// A negative result rescans the service jars first; the spec-driven migration below
			// runs whatever the comparison gives.
			float compare = MigrationSpec.compareVersion(currentVersion, newVersion);
			if (compare < 0){
				loadClassFromJarToGenerateMoTypeEntityCategoryTabe(createServiceJarPaths(ctx));
			}
			
			MigrationSpec spec = MigrationSpec.loadMigrationSpec(ctx);		
			if (spec != null) {
				spec.migrateDataAccordingToSpec(currentVersion, newVersion);
			}
		} catch (Exception ex) {
			// This also wraps the RuntimeExceptions thrown above, so every failure surfaces with
			// the application's short name.
			throw new RuntimeException("Failed on data migration: " + ctx.getAppShortName(), ex);
		} 
	}
	private ArrayList<String> createServiceJarPaths(AppInitContext ctx){
		ArrayList<String> jarPaths = new ArrayList<String>();
		for(String sname :ctx.getServiceNames()){
			// One URL string per service name, in the order the context returns the names.
			jarPaths.add(ctx.getServiceURL(sname).toString());
		}
		return jarPaths;
	}
	//scan entity class from service jar by AnnotationDB
	private void loadClassFromJarToGenerateMoTypeEntityCategoryTabe(ArrayList<String> jarPaths){
			if (jarPaths == null || jarPaths.isEmpty()) return;
		try {
			 ResourceManager rm = (ResourceManager) JxServiceLocator.lookup("cmp.sm.ResourceManagerEJB");
			for(String jarPath : jarPaths){
				// A path ending in META-INF is cut back to its parent, e.g. ".../svc.jar/META-INF"
				// becomes ".../svc.jar/", so the archive root is scanned.
				if(null != jarPath && jarPath.endsWith("META-INF")) {
						jarPath = jarPath.substring(0,jarPath.length() - "META-INF".length());
				}
				URL url = new URL(jarPath);
				MoTypeMapEntityCategory annDB = new MoTypeMapEntityCategory();
				annDB.scanArchives(new URL[] {url});
				Map<String, Set<String>> moMentities = annDB.getAnnotationIndex();
				Set<String> moTypes = moMentities.keySet();
				
				for(String mo :moTypes){
					// Keys containing "_uri" after the first character are the URI sets added by
					// the index, and they are read below through their type key instead.
					if(mo.indexOf("_uri") > 0) continue;
					Set<String> es = moMentities.get(mo);
					// With several entity classes, the type and each class get dictionary ids, and
					// a mapping is stored only when both ids are positive; a single class goes
					// through handleMOPathAndEntityPath instead.
					if(es !=null && es.size() > 1){
						int moId = rm.addClassPath2Dictionary(mo);
						for(String eCategory : es){
							int ecId = rm.addClassPath2Dictionary(eCategory);
							if(moId > 0 && ecId > 0)
								rm.addMotype2EntityCategoryMap(moId, ecId);
						}
					}else if(es !=null && es.size() == 1){
						String epath = (String) es.toArray()[0];
						rm.handleMOPathAndEntityPath(mo, epath);
					}
					Set<String> urls = moMentities.get(mo+"_uri");
					if (urls != null) {
						// Only one URI is taken from the set. Its first two characters and its
						// last one are dropped before it is stored.
						String urlToAdd = urls.iterator().next();
						rm.addMoTypeToUrlMapping(urlToAdd.substring(2, urlToAdd.length() -1), mo);
					}
				} 
			}
		} catch (Exception e) {
			// Any failure stops scanning the remaining jars and is only printed, so deployment
			// continues.
			System.err.println("Scan annotation for MOType and EntityCategory: Exception");
		} 
	}
	
	/**
	 * this is Extend AnnotationDB and just grab net.jalnero.jmp.metadata.ManagedObject
	 */
	private class MoTypeMapEntityCategory extends AnnotationDB{
		private static final long serialVersionUID = 4027917740530516209L;
		private static final String managedObjectAnnType = "net.jalnero.jmp.metadata.ManagedObject";
		private static final String managedObjectAnnVaue = "value";
		private static final String managedObjectAnnUri = "uri";
		private static final String managedObjectAnnFlag = "createMetadata";
		
		/**
		 * Replaces the default indexing so that only the managed-object annotation is recorded,
		 * and only when its createMetadata member is absent or not "false". The value member's
		 * text loses its first two and last two characters (a 9-character string keeps the middle
		 * 5), and the result becomes the index key. The class name is added to that key's set, and
		 * the uri member, if present, to the set under the key plus "_uri".
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void populate(Annotation[] annotations, String className) {
			if (annotations != null) {
				// classIndex must already hold a set for this class, since the type name is added
				// to it below.
				Set<String> classAnnotations = classIndex.get(className);
				for (Annotation ann : annotations) {
					String annType = ann.getTypeName();
					if (managedObjectAnnType.equals(annType)) {
						String moType = ann.getMemberValue(managedObjectAnnVaue).toString();
						Object uri = ann.getMemberValue(managedObjectAnnUri);
						Object flag = ann.getMemberValue(managedObjectAnnFlag);
						if (flag == null || !flag.toString().equals("false")) {
							moType = moType.substring(2, moType.length() - 2);
							Set<String> classes = annotationIndex.get(moType);
							Set<String> uris = annotationIndex.get(moType + "_uri");

							if (uri != null) {
								if (uris == null) {
									uris = new HashSet<String>();
									annotationIndex.put(moType + "_uri", uris);
								}								
								uris.add(uri.toString());
							}
							if (classes == null) {
								classes = new HashSet<String>();
								annotationIndex.put(moType, classes);
							}
							classes.add(className);
							classAnnotations.add(moType);
						}
					}
				}
			}
		}
	}

}
