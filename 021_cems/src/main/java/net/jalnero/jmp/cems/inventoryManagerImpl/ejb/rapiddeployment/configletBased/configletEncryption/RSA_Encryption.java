/*
 * Encrypts and decrypts a configlet XML document with W3C XML Encryption in hybrid form.
 * Encryption parses the text, makes a new 128-bit AES key on each call and wraps it with the RSA
 * public key. It then replaces the root element by an EncryptedData element that carries the
 * wrapped key. Decryption unwraps that key with the RSA private key and restores the element.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.configletEncryption;

import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.xml.security.encryption.EncryptedData;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.apache.xml.security.keys.KeyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML encryption of a configlet for a device holding the RSA private key: the document is
 * encrypted with a fresh AES key, which goes along wrapped with the RSA public key.
 */
public class RSA_Encryption extends ConfigletEncryptionStrategy {

	private final PublicKey publicKey;
	private final PrivateKey privateKey;

	/**
	 * encrypt uses only the public key and decrypt only the private one, so an instance used in
	 * one direction needs just that key.
	 */
	public RSA_Encryption(PublicKey publicKey, PrivateKey privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	@Override
	public String encrypt(String plainTextConfigletXML) throws Exception {
		Document document = ConfigletEncryptionHelper.createXMLDocument(plainTextConfigletXML);
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(128);
		SecretKey sessionKey = keyGenerator.generateKey();

		XMLCipher keyCipher = XMLCipher.getInstance(XMLCipher.RSA_v1dot5);
		keyCipher.init(XMLCipher.WRAP_MODE, publicKey);
		// The AES key is wrapped with RSA PKCS#1 v1.5 and built in this document, so it can be
		// embedded in the EncryptedData below.
		EncryptedKey encryptedKey = keyCipher.encryptKey(document, sessionKey);

		Element rootElement = document.getDocumentElement();
		XMLCipher xmlCipher = XMLCipher.getInstance(XMLCipher.AES_128);
		xmlCipher.init(XMLCipher.ENCRYPT_MODE, sessionKey);
		// The KeyInfo has to be set on this EncryptedData before doFinal, which writes it into the
		// output element.
		EncryptedData encryptedData = xmlCipher.getEncryptedData();
		KeyInfo keyInfo = new KeyInfo(document);
		keyInfo.add(encryptedKey);
		encryptedData.setKeyInfo(keyInfo);
		// false encrypts the whole root element rather than just its content, so the root itself
		// becomes the EncryptedData element.
		xmlCipher.doFinal(document, rootElement, false);
		return ConfigletEncryptionHelper.transformXMLDocument(document);
	}

	@Override
	public String decrypt(String encryptedXML) throws Exception {
		Document document = ConfigletEncryptionHelper.createXMLDocument(encryptedXML);
		// item(0) takes only the first EncryptedData element in the XML Encryption namespace; any
		// further ones stay encrypted.
		Element encryptedDataElement = (Element) (document.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedData").item(0));
		XMLCipher xmlCipher = XMLCipher.getInstance();
		// No data key is given here; with the key-encryption key set, the cipher unwraps the
		// embedded EncryptedKey to get the AES key.
		xmlCipher.init(XMLCipher.DECRYPT_MODE, null);
		xmlCipher.setKEK(privateKey);
		xmlCipher.doFinal(document, encryptedDataElement);
		return ConfigletEncryptionHelper.transformXMLDocument(document);
	}
}
