/*
 * Writes deployment configlets into a fresh temporary folder, adds a README from the classpath,
 * zips the folder under /tmp, deletes the folder and returns the zip path. The single-bean
 * createZippedConfiglets goes through parseToFILE, which writes the CLI text and then the XML text
 * unencrypted. The DownloadRDConfigletMO variant writes one file per device unit and picks content
 * and extension by download type; it usually names files per device only when there is more than
 * one unit. All content passes through writeConfigletToFile, which encrypts through AESEncryptor's
 * openssl path when a non-empty key is given. In the per-unit variant, any blank configlet makes
 * it return null before zipping.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.manageActivation.managedObject.ModeledDeviceConfigletBean;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DownloadRDConfigletMO;

import org.apache.log4j.Logger;

public class ConfigletTaskHelper {
	
	private static final Logger LOGGER = Logger.getLogger(ConfigletTaskHelper.class.getName());

	public static String CACHED_DEVICE_UNITS = "deploymentInstance_DevUnits";
	/**
	 * Base name of every configlet file; getFileName adds the extension, and the per-unit code may
	 * add a device name and serial number before it.
	 */
	public static String CONFIGLET_FILE_NAME = "juniper-config";

	
	
	/**
	 * Writes the CLI and XML configlet data of the given
	 * ModeledDeviceConfigletBean to files in the download folder, followed by
	 * a README file.
	 * 
	 * @param configletBean
	 *            ModeledDeviceConfigletBean
	 * @param downloadFolder
	 *            folder the files are written to
	 */
	public static String parseToFILE(ModeledDeviceConfigletBean configletBean,
			String downloadFolder) throws IOException {
		StringBuffer name = new StringBuffer();
		String configletString = "";
		name.append(downloadFolder.toString()).append("/")
				.append(getFileName("txt", ConfigletTaskHelper.CONFIGLET_FILE_NAME));

		configletString = new String(configletBean.getCli());
		// A blank CLI text stops before any file is written, and a blank XML text below stops
		// after the .txt file; the README is added only when both are present, and the result is
		// null on every path.
		if (configletString == null || configletString.trim().isEmpty()) {
			return null;
		}
		writeToFile(name.toString(), configletString);
		// Clearing the builder lets the same buffer build the .xml path next.
		name.setLength(0);

		name.append(downloadFolder.toString()).append("/")
				.append(getFileName("xml", ConfigletTaskHelper.CONFIGLET_FILE_NAME));

		configletString = new String(configletBean.getXml());
		if (configletString == null || configletString.trim().isEmpty()) {
			return null;
		}

		writeToFile(name.toString(), configletString);
		name.setLength(0);
		createREADMEFileInDir(downloadFolder.toString());
		return null;
	}

	/**
	 * Joins base name and extension, e.g. type "xml" with "cfg_r1" gives "cfg_r1.xml".
	 */
	private static String getFileName(String type, String deviceName) {
		return deviceName + "." + type;
	}

public static String createZippedConfiglets(
			ModeledDeviceConfigletBean configlet) throws IOException {
		// The server temp directory property must be set; without it nothing is written and null
		// is returned.
		String tempLocation = System.getProperty("jboss.server.temp.dir");
		if (tempLocation == null) {
			return null;
		}
		// A random double such as 0.4172 names both the working folder <temp>/0.4172 and the zip
		// file /tmp/0.4172, tying the two together.
		double d = new SecureRandom().nextDouble();

		StringBuffer downloadFolder = new StringBuffer();
		downloadFolder.append(tempLocation).append("/").append(String.valueOf(d));
		File dirFile = new File(downloadFolder.toString());
		dirFile.mkdir();
		// parseToFILE's result is ignored, so if it stops at a blank configlet the zip holds only
		// the files written so far.
		parseToFILE(configlet, downloadFolder.toString());
		String zippedFilePath = "/tmp/"+String.valueOf(d);
		FileUploadDownloadUtils.zipDirectory(downloadFolder.toString(), zippedFilePath, null);
		// remove the download folder once it is zipped
		FileUploadDownloadUtils.deleteDirectory(dirFile);
		return zippedFilePath;

	}
	
	/**
	 * Writes the text unencrypted by passing a null key, and turns InvalidKeyException into
	 * IOException so callers handle one exception type.
	 */
	private static File writeToFile(String fileName, String configletString) throws IOException {
		File xmlFile = new File(fileName);
		xmlFile.createNewFile();
		try {
			writeConfigletToFile(xmlFile, configletString, null);
		} catch (InvalidKeyException e) {
			throw new IOException(e.getMessage());
		}
		return xmlFile;
	}
	
	
	public static String createZippedConfiglets(
			DownloadRDConfigletMO deploymentData) throws IOException {
		// The cast needs the unit collection to be an ArrayList at run time; list order decides
		// the order in which files are written.
		List<DeployDeviceUnitMO> deviceUnitMOList = (ArrayList<DeployDeviceUnitMO>) deploymentData
				.getDeployInstMO().getDeviceUnitsMOColl();
		String downloadType = deploymentData.getDownloadType();
		// A null or empty key leaves files as plain text; any other value encrypts each file
		// through openssl.
		String encryptionKey = deploymentData.getEncryptionKey();
		String tempLocation = System.getProperty("jboss.server.temp.dir");
		if (tempLocation == null) {
			return null;
		}double d = new SecureRandom().nextDouble();
		
		StringBuffer downloadFolder = new StringBuffer();
		downloadFolder.append(tempLocation).append("/").append(String.valueOf(d));
		File dirFile = new File(downloadFolder.toString());
		dirFile.mkdir();
		StringBuffer name = new StringBuffer();
		String configletString = "";
		File xmlFile = null;
		DeployInstanceMO instanceMO = deploymentData.getDeployInstMO();
		// Check Download type is CLI and deviceFamily is screenos
		if (downloadType.equals("CLI")) {
			if (deploymentData.getDeployInstMO().getDeviceFamily()
					.equals(DeployInstanceMO.DeploymentDeviceFamily.SCREENOS.toString())) {
				// ScreenOS CLI files always carry the device name, even for a single unit, e.g.
				// <CONFIGLET_FILE_NAME>_fw1.txt.
				for (DeployDeviceUnitMO depDeviceUnitMO : deviceUnitMOList) {
					name.append(downloadFolder).append("/")
							.append(getFileName("txt", CONFIGLET_FILE_NAME + "_" + depDeviceUnitMO.getDeviceName()));
					configletString = new String(depDeviceUnitMO.getCliConfigletData());
					if (configletString != null && !configletString.trim().isEmpty()) {
						xmlFile = new File(name.toString());
						xmlFile.createNewFile();
						try {
							writeConfigletToFile(xmlFile, configletString,encryptionKey);
						} catch (InvalidKeyException e) {
							throw new IOException(e.getMessage());
						}
						name.setLength(0);
					} else {
						// A blank configlet returns null at once, skipping the README and the zip
						// and leaving the folder and any files already written in place.
						return null;
					}
				}
			} else {
				for (DeployDeviceUnitMO depDeviceUnitMO : deviceUnitMOList) {
					String fileName = CONFIGLET_FILE_NAME;
					// Names get suffixes only when several units share the folder: with units r1
					// and r2 and serial validation on, r1 gets
					// <CONFIGLET_FILE_NAME>_r1_<serial>.txt, while a single unit gets plain
					// <CONFIGLET_FILE_NAME>.txt.
					if (deviceUnitMOList.size() > 1) {
						fileName = fileName + "_" + depDeviceUnitMO.getDeviceName();
						if (instanceMO.isSerialNumberValidation()) {
							fileName = fileName + "_" + depDeviceUnitMO.getSerialnumber();
						}
					}
					name.append(downloadFolder).append("/").append(getFileName("txt", fileName));
					configletString = new String(depDeviceUnitMO.getCliConfigletData());
					if (configletString != null && !configletString.trim().isEmpty()) {
						xmlFile = new File(name.toString());
						xmlFile.createNewFile();
						try {
							writeConfigletToFile(xmlFile, configletString,encryptionKey);
						} catch (InvalidKeyException e) {
							throw new IOException(e.getMessage());
						}
						// The path buffer is reset only after a successful write, ready for the
						// next unit.
						name.setLength(0);
					} else {
						return null;
					}
				}
			}
		} else if (downloadType.equals("Curly Braces")) {
			for (DeployDeviceUnitMO depDeviceUnitMO : deviceUnitMOList) {
				String fileName = CONFIGLET_FILE_NAME;
				if (deviceUnitMOList.size() > 1) {
					fileName = fileName + "_" + depDeviceUnitMO.getDeviceName();
					if (instanceMO.isSerialNumberValidation()) {
						fileName = fileName + "_" + depDeviceUnitMO.getSerialnumber();
					}
				}
				name.append(downloadFolder).append("/").append(getFileName("txt", fileName));
				configletString = new String(depDeviceUnitMO.getCurlyBracesConfiglet());
				if (null != configletString && !configletString.trim().isEmpty()) {
					xmlFile = new File(name.toString());
					xmlFile.createNewFile();
					try {
						writeConfigletToFile(xmlFile, configletString,encryptionKey);
					} catch (InvalidKeyException e) {
						throw new IOException(e.getMessage());
					}
					name.setLength(0);
				} else {
					return null;
				}

			}
		} else if (downloadType.equals("XML")) {
			/**
			 * all xml files are dumped in to same folder
			 */
			for (DeployDeviceUnitMO depDeviceUnitMO : deviceUnitMOList) {
				// The same naming rule applies here, with a .xml extension.
				String fileName = CONFIGLET_FILE_NAME;
				if (deviceUnitMOList.size() > 1) {
					fileName = fileName + "_" + depDeviceUnitMO.getDeviceName();
					if (instanceMO.isSerialNumberValidation()) {
						fileName = fileName + "_" + depDeviceUnitMO.getSerialnumber();
					}
				}
				name.append(downloadFolder).append("/").append(getFileName("xml", fileName));
				configletString = new String(depDeviceUnitMO.getXmlConfigletData());
				if (null != configletString && !configletString.trim().isEmpty()) {
					xmlFile = new File(name.toString());
					xmlFile.createNewFile();
					try {
						writeConfigletToFile(xmlFile, configletString,encryptionKey);
					} catch (InvalidKeyException e) {
						throw new IOException(e.getMessage());
					}
					name.setLength(0);
				} else {
					return null;
				}

			}
		}
		// The README is added only after every unit has produced a file.
		createREADMEFileInDir(downloadFolder.toString());
		String zippedFilePath = "/tmp/"+String.valueOf(d);
		FileUploadDownloadUtils.zipDirectory(downloadFolder.toString(), zippedFilePath, null);
		// remove the download folder once it is zipped
		FileUploadDownloadUtils.deleteDirectory(dirFile);
		return zippedFilePath;

	}

	/**
	 * Encrypted output is the base64 text from encryptAndBase64Encode; plain output is the
	 * string's bytes in the default charset.
	 */
	private static void writeConfigletToFile(File file, String configletString, String key) throws IOException, InvalidKeyException {
		FileOutputStream fos = new FileOutputStream(file);
		if (key != null && !key.isEmpty()) {
			byte[] encryptedBytes = null;
            try {
				encryptedBytes = AESEncryptor.encryptAndBase64Encode(configletString, key);
			}
            catch (Exception e) {
                // An encryption failure is logged here, not rethrown, so encryptedBytes is still
                // null at the write below.
                LOGGER.error("\n\nwriteConfigletToFile: ", e);
            }

			fos.write(encryptedBytes);

		} else {
			fos.write(configletString.getBytes());
		}
		fos.flush();
		fos.close();
	}
	
	private static void createREADMEFileInDir(String dir) throws IOException {
		String README = "README";
		// A relative resource name, so getResourceAsStream looks for README in this class's
		// package on the classpath.
		String readmeSrcFilePath = README;
		String readmeDestFilePath = dir + "/" + README;
		// The destination file is created first, then the resource bytes are copied into it.
		new File(readmeDestFilePath).createNewFile();
		FileUploadDownloadUtils.transferStream(new FileOutputStream(readmeDestFilePath), 
				ConfigletTaskHelper.class.getResourceAsStream(readmeSrcFilePath));
	}
	
	
}
