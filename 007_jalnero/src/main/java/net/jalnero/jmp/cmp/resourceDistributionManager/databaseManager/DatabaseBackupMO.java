/*
 * Describes one database backup: its id, name, date, comment, host, path, user, mode and items.
 * The password field holds only encrypted text, produced and reversed by a crypto service found
 * through JxServiceLocator and cached on first use. The MOID is rebuilt as name:id on every read,
 * and getNameFromMoid recovers the name from that form. The audit and job detail strings report
 * the name, IP and mode.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.crypto.CryptoServiceRemote;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class DatabaseBackupMO extends AbstractManagedObject implements Serializable {

	private static final long serialVersionUID = 6437263538975790739L;
	/**
	 * Stays null until first needed; getCryptoService then caches the looked-up service here.
	 */
	private CryptoServiceRemote cryptoService = null;
	
	private int id;
	private String name;
	private Timestamp backupDate;
	private String comment;
	private String moid;
	private String ip;
	private String path;
	private String user;
	private String pass;
	private String mode;
    public static String MODE_LOCAL = "local";
    public static String MODE_REMOTE = "remote";
	public String items;
	
	public String getMode() {
		return mode;
	}
	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	private CryptoServiceRemote getCryptoService() {
		if (cryptoService == null) {
			cryptoService = (CryptoServiceRemote) JxServiceLocator.lookup("cmp.CryptoServiceEJB");
		}
		return cryptoService;
	}
	/**
	 * Decrypts on every call; returns null only if no password was ever set.
	 */
	public String getPass() {
		if (null != pass)
			return getCryptoService().decrypt(pass);
		return null;
	}
	/**
	 * A null argument is ignored and leaves any earlier encrypted password in place.
	 */
	public void setPass(String pass) {
		if (null != pass)
			this.pass = getCryptoService().encrypt(pass);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Timestamp getBackupDate() {
		return backupDate;
	}
	public void setBackupDate(Timestamp backupDate) {
		this.backupDate = backupDate;
	}
	@Override
	public String getMOID() {
		// Overwrites whatever setMOID stored. For example, name "nightly" and id 7 give
		// "nightly:7", and a null name gives "null:7".
		moid = name + ":" + id;
		return moid;
	}
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	@Override
	public String getAuditDetail() {
		return "Db Backup Name: " + getName() + " Machine IP: " + getIp() + " Mode: " + getMode();
	}
	
	/**
	 * Always appends the fixed success suffix and checks no state.
	 */
	public String getJobDetail() {
		return getAuditDetail() + " completed successfully";
	}
	
	/**
	 * "nightly:7" gives "nightly". A name containing ':' yields more than two fields, so the whole
	 * moid is returned. "nightly:" splits to one field, because trailing empty parts are dropped,
	 * and is also returned whole.
	 */
	public static String getNameFromMoid(String moid) {
		String[] fields = moid.split(":");
		if (fields.length != 2)
			return moid;
		
		return fields[0];
	}

}
