/*
 * Locates a tree of bundled resource files under net/jalnero/jmp/var and hands out File objects
 * and path strings for its subdirectories. The first call to instance() captures the calling
 * thread's context class loader and runs initVarFiles, which picks a mode. When the tree sits in a
 * plain class directory, it is used in place through the class loader (debug mode). When it sits
 * inside a jar or JBoss VFS, every entry under that prefix is copied to jmp-tmp under the user's
 * home, and paths point there. Every getter builds on the root path string, so all of them depend
 * on that mode, which is held in static state.
 */
package net.jalnero.jmp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;
import org.jboss.vfs.VFS;
import org.jboss.vfs.VFSUtils;
import org.jboss.vfs.VirtualFile;

public class BuildUtils {

	private static Logger logger = Logger.getLogger(BuildUtils.class);
	protected static BuildUtils instance = null;
	/**
	 * Set by the constructor and read by the static helpers, so those helpers need instance() to
	 * have run first.
	 */
	protected static ClassLoader cl = null;
	protected static String varPath = "net/jalnero/jmp/var";
	protected static String tmpPath = "jmp-tmp";
	private static String tmpdir = null;
	/**
	 * Stays false until initVarFiles runs, so static getters called before instance() resolve to
	 * the home-directory copy.
	 */
	private static boolean isDebugMode = false;
	
	protected BuildUtils() {
		cl = Thread.currentThread().getContextClassLoader();
	}
	
	public static synchronized BuildUtils instance() {
		if (instance == null) {
			instance = new BuildUtils();
			// Runs inside the synchronized method and only when the instance is first created, so
			// the copy out of the jar happens at most once per class load.
			initVarFiles();
		}

		return instance;
	}
		
	/**
	 * In debug mode the path is class-path relative; otherwise it is absolute, e.g. a home of
	 * /home/u gives /home/u/jmp-tmp/net/jalnero/jmp/var.
	 */
	public String getRootDirString() {
		if (isDebugMode) {
			return varPath;
		} else {
			return getUserHomeDir() + "/" + tmpPath + "/" + varPath;
		}
	}
	
	/**
	 * Static twin of getRootDirString, usable without an instance; the result still depends on
	 * isDebugMode.
	 */
	public static String getStaticRootDirString() {
		if (isDebugMode) {
			return varPath;
		} else {
			return getUserHomeDir() + "/" + tmpPath + "/" + varPath;
		}
	}
	
	public String getSchemaDirString() {
		return getRootDirString() + File.separator + "schemas";
	}
	
	public String getDmiDirString() {
		return getSchemaDirString() + File.separator + "dmi";
	}
	
	public String getDmiNsmDirString() {
		return getSchemaDirString() + File.separator + "dmi-nsm";
	}
	
	public static File getRootDir() {
		try {
			// Goes through getStaticResourceFileForPath; any exception it throws, for example when
			// the resource is absent in debug mode, is logged and null is returned.
			return getStaticResourceFileForPath(getStaticRootDirString());
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}	
		
	public File getSchemaDir() {
		try {
			return getResourceFileForPath(getRootDirString() + File.separator + "schemas");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	
	public File getNetconfCapabilitiesDir() {
		try {
			return getResourceFileForPath(getRootDirString() + File.separator + "netconf-capabilities");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	public File getHwCatalogDir() {
		try {
			return getResourceFileForPath(getRootDirString() + File.separator + "hw-catalog");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	
	public File getDeviceDriverFilePath() {
		try {
			return getResourceFileForPath(getRootDirString() + File.separator + "deviceDriver" + File.separator + "device-driver-registration.xml");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}

	
	
	public File getDmiDir() {
		try {
			return getResourceFileForPath(getSchemaDirString() + File.separator + "dmi");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	
	/**
	 * Builds the path string only; nothing checks that the file exists.
	 */
	public String getDiscoverySettingsFilePath() {
		try {
			return getRootDirString() + File.separator + "deviceDriver" + File.separator + "application-settings.txt";
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}

	
	public File getDmiNsmDir() {
		try {
			return getResourceFileForPath(getSchemaDirString() + File.separator + "dmi-nsm");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	
	public File getADMOnlyDir() {
		try {
			return getResourceFileForPath(getDmiNsmDirString() + File.separator + "admonly");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	
	public File getOverlayDir() {
		try {
			return getResourceFileForPath(getDmiNsmDirString() + File.separator + "overlayappinfo");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	

	public File getSchemaInfoDir() {
		try {
			return getResourceFileForPath(getDmiNsmDirString() + File.separator + "schemainfo");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	
	public File getManagedOsVersionsDir() {
		try {
			return getResourceFileForPath(getDmiNsmDirString() + File.separator + "managed-osversions");
		} catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}

	/**
	 * In debug mode the path is resolved through the class loader, and null comes back when the
	 * resource is absent or cl is unset. Otherwise the string is taken as a filesystem path as-is.
	 * A null path gives null.
	 */
	private File getResourceFileForPath(String pathString) {
		File retval = null;
		if (pathString != null) {
			if (isDebugMode) {
				// debug mode is set to true, load from class loader
				if (cl != null) {
					URL url = cl.getResource(pathString);
					if (url != null) {
						retval = new File(url.getFile());
					}
				}
			} else {
				retval = new File(pathString);
			}
		}

		return retval;
	}

	private static File getStaticResourceFileForPath(String pathString) {
		if (isDebugMode)
			return new File(cl.getResource(pathString).getFile());
		else
			return new File(pathString);
	}
	
	/**
	 * Determine whether we are running directly out of a jar file or from class
	 * directories.
	 * 
	 * If running in jar, will copy var files out to the jmp-tmp directory under
	 * the user's home directory and the debug mode flag will be set to false,
	 * the opposite is also true if class directories are used.
	 * 
	 */
	private static void initVarFiles() {
		try {
			URL dirURL = cl.getResource(varPath);
            // A path with no '!' after its first character and a non-vfs protocol means the tree
            // is a plain directory on the class path, for example
            // file:/build/classes/net/jalnero/jmp/var.
            if (dirURL.getPath().indexOf("!") <= 0 && !dirURL.getProtocol().equals("vfs")) {
                isDebugMode = true;
            } else {
				isDebugMode = false;
				// Shadows the static cache field; the value still comes from getUserHomeDir.
				String tmpdir = getUserHomeDir();
				
				// check if jmp-tmp exists, if not, create it.
				File jmpTmpFile = new File(tmpdir, tmpPath);
				if (!jmpTmpFile.exists())
					jmpTmpFile.mkdirs();
				// resolve the physical location of the VFS directory
				VFSUtils.getPhysicalURL(VFS.getChild(dirURL));
                String jarPath = getJarFilePath(dirURL);
				JarFile jarFile = new JarFile(jarPath);
				Enumeration<JarEntry> entries = jarFile
						.entries();
				while (entries.hasMoreElements()) {
					JarEntry entry = entries.nextElement();
					String entryName = entry.getName();
					// The entry must start with varPath, so index is 0 and the whole entry name is
					// kept. For example, net/jalnero/jmp/var/schemas/a.xsd lands at
					// <home>/jmp-tmp/net/jalnero/jmp/var/schemas/a.xsd.
					int index = entryName.indexOf(varPath);
					if (entryName.startsWith(varPath)) {
						String destination = tmpdir + "/" + tmpPath
								+ "/" + entryName.substring(index);
						// An IOException from one entry leaves the loop and is logged below, so
						// later entries are not copied.
						copyDirectory(entry, destination);
					}
					
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}

	}

    /**
     * Return the path of the jar that contains the files under varPath.
     */
    private static String getJarFilePath(URL dirURL) {
        String jarPath = null;
        try {
            // Cuts the URL path just before the '/' that precedes varPath, so
            // /opt/app.jar/net/jalnero/jmp/var becomes /opt/app.jar, and looks that up from the
            // VFS root.
            VirtualFile vFile = VFS.getRootVirtualFile().getChild(dirURL.getPath().substring(0, dirURL.getPath().indexOf(varPath) - 1));

            File pFile = vFile.getPhysicalFile();

            // If the physical file is not a regular file, the jar path is rebuilt from its parent
            // directory and the virtual file's name.
            if (pFile.isFile()) {
                jarPath = pFile.getAbsolutePath();
            } else {
                jarPath = pFile.getParent() + File.separator + vFile.getName();
            }
        } catch (IOException ioe) {
            logger.error("", ioe);
        }

        // Null when the VFS lookup throws IOException.
        return jarPath;
    }

	private static void copyDirectory(JarEntry entry, String dstPath)
			throws IOException {
		String srcPath = entry.getName();
		URL srcFileURL = cl.getResource(srcPath);
		File dstFile = new File(dstPath);

		// Entries ending in '/' are directories; the others are files read back through the class
		// loader.
		if ((srcFileURL != null) && !srcPath.endsWith("/")) {
			// A destination with the same length as the entry counts as already copied. An entry
			// of unknown size (-1) never matches, so it is copied again.
			if (dstFile.exists() && entry.getSize() == dstFile.length())
				return;

			InputStream in = cl.getResourceAsStream(srcPath);
			// FileOutputStream needs the parent directory to exist already, for example one
			// created for an earlier directory entry.
			OutputStream out = new FileOutputStream(dstPath);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} else if ((srcFileURL != null) && srcPath.endsWith("/")
				&& !dstFile.exists()) {
			// mkdirs also creates any missing parent directories.
			dstFile.mkdirs();
		}
	}

	public static String getUserHomeDir() {
		// Read once and cached; later changes to user.home are not seen.
		if (tmpdir == null) {
			tmpdir = System.getProperty("user.home");
		}
		return tmpdir;
	}
	
	public static void gc() {
		// Used bytes are total heap minus free heap. They are logged before and after two
		// collections, with finalization run between them.
		long bTotal = Runtime.getRuntime().totalMemory();
		long bFree = Runtime.getRuntime().freeMemory();
		long bUsed = bTotal - bFree;
		logger.info("Before gc: " + bUsed + " bytes used out of " + bTotal + " bytes total");
		Runtime.getRuntime().gc();
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		long aTotal = Runtime.getRuntime().totalMemory();
		long aFree = Runtime.getRuntime().freeMemory();
		long aUsed = aTotal - aFree;
		logger.info("After gc: " + aUsed + " bytes used out of " + aTotal + " bytes total");
	}
}
