/*
 * Gathers managed-object metadata during annotation scanning and pushes it to the ResourceManager
 * EJB when scanning ends. onNext fills one shared map with three kinds of key: a managed-object
 * type maps to the classes annotated with it, the type plus "_uri" maps to its URIs, and a class
 * name plus "_#table" maps to its table names. onCompleted reads those keys back, registers types,
 * entity classes, tables and URL mappings, and then clears the map. isProcessingNeeded limits the
 * whole run to the master node, and there to a fresh install or a newer version.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins.annotation.subscribers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javassist.bytecode.annotation.Annotation;
import javassist.bytecode.annotation.MemberValue;

import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfo;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfoLoader;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppProp;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner.ClassInfo;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner.JmpAnnotationScannerSubscriber;
import net.jalnero.jmp.cmp.system.migration.MigrationSpec;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;

import org.apache.log4j.Logger;

public class JmpMOMetaDataAnnotationSubscriber extends JmpAnnotationScannerSubscriber {

    private final static String managedObjectAnnType = "net.jalnero.jmp.metadata.ManagedObject";
    private final static String managedObjectAnnVaue = "value";
    private final static String managedObjectAnnUri = "uri";
    private final static String managedObjectAnnFlag = "createMetadata";
    private final static String entityTableAnnoType = "javax.persistence.Table";
    private final static String entityTableAnnName = "name";

    private final static Logger logger = Logger.getLogger(JmpMOMetaDataAnnotationSubscriber.class);
    /**
     * One map holds all three kinds of key. The suffixes keep URI and table sets apart from type
     * keys, and onCompleted relies on them to tell the kinds apart.
     */
    private Map<String, Set<String>> moMentities = new HashMap<String, Set<String>>();
    private AppInitContext ctx;

    
    public JmpMOMetaDataAnnotationSubscriber(AppInitContext ctx) {
        this.ctx = ctx;
    }
    
    @Override
    public boolean isProcessingNeeded() {
        // Peer nodes skip the scan entirely, so only the master writes metadata.
        if (!ctx.isMasterNode()) {
            logger.warn("JmpMOMetaDataAnnotationSubscriber processing not needed in peer nodes: ");
            return false;
        }

        AppVersionInfoInterface avi = (AppVersionInfoInterface) JxServiceLocator.lookup("AppVersionInfoEJB.remote");
        if (avi == null) {
            logger.error("Couldn't locate AppVersionInfoEJB.");
            return false;
        }

        // Starts as false, so a failed lookup, missing app info or property, missing new version,
        // or any exception means no processing.
        boolean processingNeeded = false;

        String currentVersion = null;
        String earName = ctx.getAppShortName();
        try {
            AppVersionInfoTO currentVersionInfo = avi.getAppCurrentVersion(earName);
            if (currentVersionInfo != null) {
                currentVersion = currentVersionInfo.toVersionStr();
                AppInfo appInfo = AppInfoLoader.instance().jaxbParse(ctx);
                if (appInfo != null) {
                    // Only the first property entry of the parsed app info is consulted.
                    AppProp appProp = appInfo.getProp().get(0);
                    if (appProp != null) {
                        AppVersionInfoTO newAppInfo = avi.getAppNewVersion(appProp.getRpmName());
                        if (newAppInfo != null) {
                            logger.info("AppProb ReleaseType ::" + appProp.getReleaseType());
                            newAppInfo.setReleaseType(appProp.getReleaseType());
                            String newVersion = newAppInfo.toVersionStr();
                            // Processing runs only when the comparison result is negative. An
                            // equal or positive result leaves it false.
                            float compare = MigrationSpec.compareVersion(currentVersion, newVersion);
                            if (compare < 0) {
                                processingNeeded = true;
                            }
                        }
                    }
                }
            }else {
                // When no current version is recorded for this EAR, the run is treated as a fresh
                // install, which always needs the metadata.
                logger.warn("FRESH INSTALL CASE");
                processingNeeded=true;
            }
        } catch (Exception ex) {
            logger.error("Failed to process if annotation needed :", ex);
        }

        logger.warn("JmpMOMetaDataAnnotationSubscriber processing needed: " + processingNeeded);
        return processingNeeded;
    }
        
    @Override
    public void onCompleted () {
        ResourceManager rm = (ResourceManager)JxServiceLocator.lookup("cmp.sm.ResourceManagerEJB.remote");
        Set<String> moTypes = moMentities.keySet();
        for (String mo : moTypes) {
                // Skips the derived URI and table keys, so only managed-object type keys are
                // processed here.
                if ((mo.indexOf("_uri") <= 0) && (mo.indexOf("_#table") <= 0)) {
                        Set<String> es = moMentities.get(mo);
                        // When a type has several entity classes, the type and each class get
                        // dictionary ids. A type-to-class link is added only when both ids are
                        // positive, and each table recorded for a class is mapped under that
                        // class's id.
                        if (es != null && es.size() > 1){
                                int moId = rm.addClassPath2Dictionary(mo);
                                for (String eCategory: es){
                                        int ecId = rm.addClassPath2Dictionary(eCategory);
                                        if ((moId > 0) && (ecId > 0)) {
                                                 rm.addMotype2EntityCategoryMap( moId, ecId);
                                        }
                                        logger.debug("Lookup with " + eCategory);
                                        Set<String> tableNames = moMentities.get(eCategory + "_#table");
                                        if (tableNames != null) {
                                                for(String tblName : tableNames) {
                                                                rm.addEntityTableMapping(ecId, tblName, ctx.getAppShortName());
                                                        }
                                                }
                                        }
                        }else if (es != null && es.size() == 1){
                                // When a type has exactly one class, the type, that class and one
                                // recorded table (null when none) go to handleMOPathAndEntityPath
                                // in a single call. The table is taken from a HashSet, so which
                                // one is passed is not fixed when there are several.
                                String epath = (String)es.toArray()[0];
                                Set<String> tableNames = moMentities.get(epath+"_#table");
                                String dbTable = null;
                                if (tableNames != null) {
                                        dbTable = (String)tableNames.toArray()[0];
                                }
                                logger.debug("loadClassFromJarToGenerateMoTypeEntityCategoryTabe: epath: " + epath + " dbTable: " + dbTable + " appName: " + ctx.getAppShortName());
                                rm.handleMOPathAndEntityPath (mo, epath, dbTable, ctx.getAppShortName());
                        }
                        Set<String> urls = moMentities.get(mo + "_uri");
                        if (urls != null) {
                                // Only one URI per type is used, and because the set is a HashSet
                                // the choice among several is unspecified. The stored form loses
                                // its first two characters and its last one before it is mapped.
                                String urlToAdd = urls.iterator().next();
                                rm.addMoTypeToUrlMapping(urlToAdd.substring(2, (urlToAdd.length() - 1)), mo);
                        }
                }
        }
        // Clearing the map lets a later scan on the same instance start empty.
        moMentities.clear();
    }
              

    public void onError (Throwable exception) {
            logger.error("Failed in annottation parsing", exception);
    }
    
    @Override
    public void onNext (ClassInfo classInfo) {
            boolean hasManagedObjAnnotation = false;
            String tableName = null;

            String className = classInfo.getClassName();
            for(Annotation ann : classInfo.getAnnotations()) {
                    String annType = ann.getTypeName();
                    if (managedObjectAnnType.equals(annType)) {
                            // The value member must be present because toString is called on it
                            // directly. The uri and createMetadata members are optional and are
                            // checked for null.
                            String moType = ann.getMemberValue(managedObjectAnnVaue).toString();
                            Object uri = ann.getMemberValue(managedObjectAnnUri);
                            Object flag = ann.getMemberValue(managedObjectAnnFlag);
                            // An explicit createMetadata of false skips this annotation. The class
                            // is then not recorded for that type, and no table entry is made
                            // unless another ManagedObject annotation qualifies.
                            if(flag != null && flag.toString().equals("false"))
                                continue;
                            hasManagedObjAnnotation = true;
                            // The type name is the member value's string form with its first two
                            // and last two characters removed.
                            moType=moType.substring(2,moType.length()-2);
                            Set<String> classes = moMentities.get (moType);
                            Set<String> uris = moMentities.get(moType + "_uri");
                            if (uri != null) {
                                    if (uris == null) {
                                            uris = new HashSet<String>();
                                            moMentities.put (moType + "_uri", uris);
                                    }
                                    uris.add (uri.toString());
                            }

                            if (classes == null) {
                                    classes = new HashSet<String>();
                                    moMentities.put (moType, classes);
                            }
                            classes.add (className);
                    }
                    // A Table annotation may come before or after ManagedObject in the list. Its
                    // name, with double quotes stripped, is kept for use after the loop.
                    if (entityTableAnnoType.equals(annType)) {
                            MemberValue memberValue = ann.getMemberValue (entityTableAnnName);
                            if (memberValue != null) {
                                tableName = (memberValue.toString().replaceAll("\"", ""));
                            }
                    }
            }

            if (hasManagedObjAnnotation) {
                // Without a usable table name, the simple class name is used. For example,
                // a.b.Device gives Device, and a name with no dot is kept whole because
                // lastIndexOf returns -1.
                if ((tableName == null) || (tableName.isEmpty())) {
                    tableName = className.substring(className.lastIndexOf(".")+1);
                }
                
                // Tables are keyed by class name, which matches the lookup onCompleted makes with
                // each entity class plus "_#table".
                Set<String> set = moMentities.get(className + "_#table");
                if (set == null){
                    set = new HashSet<String>();
                    moMentities.put (className + "_#table", set);
                }

                logger.debug ("insert into annotation " + className + " table " + tableName);
                set.add(tableName);
            }
    }
}
