/*
 * Abstract contract for turning configlet XML text into encrypted XML and back; both directions
 * may throw.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.configletEncryption;

public abstract class ConfigletEncryptionStrategy {
	public abstract String encrypt(String plainTextConfigletXML) throws Exception;

	public abstract String decrypt(String encryptedXML) throws Exception;
}
