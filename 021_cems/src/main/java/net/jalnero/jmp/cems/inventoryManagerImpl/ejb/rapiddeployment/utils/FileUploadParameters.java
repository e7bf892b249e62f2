/*
 * Holds the settings for one file transfer: target host, login user name and password, local and
 * remote file paths, and whether the transfer is binary.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

public class FileUploadParameters {
	
	String host;
	String userName;
	String password;
	String localFile;
	String remoteFile;
	boolean binary;
	
	public FileUploadParameters(String host, String userName, String password, String localFile, String remoteFile, boolean binary) {
		this.host = host;
		this.userName = userName;
		this.password = password;
		this.localFile = localFile;
		this.remoteFile = remoteFile;
		this.binary = binary;
	}

}
