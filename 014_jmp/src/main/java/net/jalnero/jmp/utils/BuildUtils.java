package net.jalnero.jmp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * Class that works on initializing the folder structure for all files kept
 * under the "var" resource folder.
 * 
 * This is singleton class, and it invokes "initVarFiles()" to create a copy of
 * all files maintained under "var" folder from the jar that contains them
 * into the local filesystem (will have sub-folders under
 * user's home directory). We then return a File object representing
 * the folder location and its sub-folders for all functionality   
 */
public class BuildUtils {

	private static Logger logger = Logger.getLogger(BuildUtils.class);
	
	/**
	 * Created lazily by instance(); isDebugMode and tmpdir are only set once that first call has
	 * run initVarFiles.
	 */
	protected static BuildUtils instance = null;
    /**
     * Assigned in the constructor, so the static getters that read it fail until instance() has
     * been called once.
     */
    protected static ClassLoader cl = null;
    
    //Set var path where "var" xmls are maintained to be relative to classpath
    protected static String varPath = "net/jalnero/jmp/var";
    //Temporary directory where I work on unzipping the xmls from jar
    protected static String tmpPath = "jmp-tmp";
    //User's home directory
    private static String tmpdir = null;
    //Flag to indicate whether we are running this in debug mode or not   
    private static boolean isDebugMode = false;
    
    protected BuildUtils(){    	
    	cl = BuildUtils.class.getClassLoader();
    }
    
    
    /**
     * Static member for "getInstance()"
     */
    public static synchronized BuildUtils instance(){
        // Synchronized check so the jar is extracted at most once per class loader.
        if(instance == null ) {
        	instance = new BuildUtils();
        	// Must run after the constructor, because initVarFiles reads cl to locate the var
        	// resources.
        	initVarFiles();
        }
        return instance;
    }
    
    /**
     * Returns the path to root "var" folder on the local system
     */
    public String getRootDirString() {
    	// In debug mode the path stays relative to the classpath and is resolved later through the
    	// class loader.
    	if(isDebugMode) {
    		return varPath;
    	}
        // With home "/home/u" this gives "/home/u/jmp-tmp/net/jalnero/jmp/var".
        return (getUserHomeDir() + "/" + tmpPath + "/" + varPath);
    }
    
    /**
     * Returns the static path to the root "var" folder on the local system 
     */
    public static String getStaticRootDirString() {
    	if(isDebugMode) {
    		return varPath;
    	}
        return (getUserHomeDir() + "/" + tmpPath + "/" + varPath);
    }
    
    public String getSchemaDirString() {
        return (getRootDirString()  + File.separator + "schemas");
    }
    
    public String getDmiDirString() {
        return (getSchemaDirString()  + File.separator + "dmi");
    }
    
    public String getDmiNsmDirString() {
        return (getSchemaDirString()  + File.separator + "dmi-nsm");
    }
    
    public static File getRootDir(){
    	try {    		
    		return getStaticResourceFileForPath(getStaticRootDirString());
    	} catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns the File object to the "schemas" folder on the local system 
     */
    public File getSchemaDir() {
        try {
            return getResourceFileForPath(getRootDirString() + File.separator + "schemas");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the File object to the file path to directory containing netconf capabilities
     */
    public File getNetconfCapabilitiesDir() {
        try {
            return getResourceFileForPath(getRootDirString() + File.separator + "netconf-capabilities");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the File object to the file path to directory containing hardware type/part number mapping
     */
    public File getHwCatalogDir() {
        try {
            return getResourceFileForPath(getRootDirString() + File.separator + "hw-catalog");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public File getDmiDir() {
        try {
            return getResourceFileForPath(getSchemaDirString() + File.separator + "dmi");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public File getDmiNsmDir() {
        try {
            return getResourceFileForPath(getSchemaDirString() + File.separator + "dmi-nsm");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the File object to the schema files which is applicable for
     * loading only in ADM
     */
    public File getADMOnlyDir() {
        try {
            return getResourceFileForPath(getDmiNsmDirString() + File.separator + "admonly");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
  
    /**
     * Returns the File object to the "overlayappinfo" schema directory
     */
    public File getOverlayDir() {
        try {
            return getResourceFileForPath(getDmiNsmDirString() + File.separator + "overlayappinfo");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the File object to the "schemainfo" directory
     */
    public File getSchemaInfoDir() {
        try {
            return getResourceFileForPath(getDmiNsmDirString() + File.separator + "schemainfo");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the File object to the "managed-osversions" directory
     */
    public File getManagedOsVersionsDir() {
        try {
            return getResourceFileForPath(getDmiNsmDirString() + File.separator + "managed-osversions");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns File object for a given path.
     * This is used for instance based functionality
     * @param pathString
     */
    private File getResourceFileForPath(String pathString) {
    	if(isDebugMode) {
    		// Resolves the path through the class loader; if the resource is absent, getResource
    		// returns null and this throws, which the callers turn into a null return.
    		return new File(cl.getResource(pathString).getFile());
        } else {
        	return new File(pathString);
        }
    }

    /**
     * Returns File object for a given path.
     * This is used for static functionality
     * @param pathString
     */
    private static File getStaticResourceFileForPath(String pathString) {
    	if(isDebugMode) {
    		// Same resolution as the instance version, for static callers such as getRootDir.
    		return new File(cl.getResource(pathString).getFile());
        } else {
        	return new File(pathString);
        }
    }
    
    /**
     * NOTE: This method works *only* if we are dealing with JAR archive. 
     * Either make sure it is inside a JAR archive or ignore this magic
     * even if this is not being run inside JAR.  
     * 
     * If not running from a jar, just make sure that the var folder is on your classpath!
     * 
     * Here is how this would work:
     * (1) If .class file was loaded from a jar archive,
     *     then we would first determine if we have already extracted the files from the jar to the user's home directory
     *     If not, then we will extract all the files from the jar to that directory.
     *     If yes, then we check the sizes. 
     */    
    private static void initVarFiles() {
		try {			
			URL dirURL = cl.getResource(varPath);
		    String jarPath = null;
			// A "!" in the resource URL means it lives inside a jar, as in
			// "file:/x/app.jar!/net/jalnero/jmp/var".
			if (dirURL.getPath().indexOf("!") > 0) {				
				isDebugMode = false;
				//Need to deal with jar only
				tmpdir = getUserHomeDir();
				
				//Check if jmp-tmp exists
				File jmpTmpFile = new File(tmpdir, tmpPath);
				if(!jmpTmpFile.exists()) {
					jmpTmpFile.mkdir();
				}
				//Check if all other folders are created
				String[] subDirs = varPath.split("\\/");
				// Creates each level of "net/jalnero/jmp/var" in turn, because mkdir makes only
				// one level at a time.
				for (String subDir:subDirs) {
					jmpTmpFile = new File(jmpTmpFile.toString(), subDir);
					if(!jmpTmpFile.exists()) {
						jmpTmpFile.mkdir();
					}
				}
				
				int index = -1;
				//We are running packaged jar
				jarPath = new URI(dirURL.getPath().substring(0, dirURL.getPath().indexOf("!"))).getPath(); //strip out only the JAR
				JarFile jarFile = new JarFile(jarPath);
				Enumeration entries = jarFile.entries();
				while (entries.hasMoreElements()) {
					JarEntry entry = (JarEntry) entries.nextElement();
					String entryName = entry.getName();
					// Only entries under the var folder are copied; every other jar entry is
					// ignored.
					if(entryName.startsWith(varPath)) {
						//Process only entries within the var directory
						index = entryName.indexOf(varPath);
						//first determine the destination
						String destination = tmpdir + "/" + tmpPath + "/" + entryName.substring(index);
						// Jar entries list parent directories before their children, so folders
						// exist before their files are written.
						copyDirectory(entry, destination);
					}
				}	
			} else {
				//Resources are not inside a jar
				isDebugMode = true;
			}
		} catch (Exception e) {
			// Any failure here is only printed, so the singleton still exists with whatever was
			// extracted before the error.
			e.printStackTrace();
		}
    }
    
    /**
     * Copies the jar entry to a destination path.
     * Directory entries are created, file entries are copied.
     * @param entry
     * @param dstPath
     * @throws IOException
     */
    private static void copyDirectory(JarEntry entry, String dstPath)
            throws IOException {
    	String srcPath = entry.getName();
    	URL srcFileURL = cl.getResource(srcPath);
        File dstFile = new File(dstPath);

        if (srcFileURL != null && !srcPath.endsWith("/")) {
            //this is a file
        	//check if present and then read the size
        	if(dstFile.exists()) {
        		// Same size counts as up to date; a changed file of identical length is not copied
        		// again.
        		if(entry.getSize() == dstFile.length()) {
        			//We do not have to process this file again and return from here
        			return;
        		}        		
        	}
        	//if not present or size is different then copy it
            // Copy the resource from classloader to filesystem
            InputStream in = cl.getResourceAsStream(srcPath);
            OutputStream out = new FileOutputStream(dstPath);
            byte[] buf = new byte[1024];
            int len;
            // A read of 0 also ends the loop, though a stream normally returns -1 at its end.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();            
        } else if(srcFileURL != null && srcPath.endsWith("/")) {
        	//if this is a directory and does not exist then create it
        	if (!dstFile.exists()) {
                dstFile.mkdir();
            }
        }
    }
    
    public static String getUserHomeDir() {
    	// Cached after the first call, so later changes to user.home are not seen.
    	if(tmpdir == null) {
    		tmpdir = System.getProperty("user.home");
    	}
    	return tmpdir;
    }
    
    /**
     * Performs GC and logs memory utilization 
     */
    public static void gc() {
        long bTotal = Runtime.getRuntime().totalMemory();
        long bFree = Runtime.getRuntime().freeMemory();
        long bUsed = bTotal - bFree;
        logger.info("Before gc: " + bUsed + " bytes used out of " + bTotal + " bytes total");
        
        // Collects, runs pending finalizers, then collects again so that objects freed by
        // finalization are reclaimed too.
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        
        long aTotal = Runtime.getRuntime().totalMemory();
        long aFree = Runtime.getRuntime().freeMemory();
        long aUsed = aTotal - aFree;
        logger.info("After gc: " + aUsed + " bytes used out of " + aTotal + " bytes total");
    }
    
}
