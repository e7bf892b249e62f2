/*
 * Encrypts and decrypts a whole configlet document with AES-128-CBC XML Encryption and a string
 * key. encrypt parses the text, replaces the root element with an EncryptedData element and
 * serializes the result. decrypt finds the first EncryptedData element, restores the plain element
 * in its place and serializes again. Parsing and serializing both go through
 * ConfigletEncryptionHelper.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.configletEncryption;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SymmetricEncryption extends ConfigletEncryptionStrategy {

	/**
	 * Raw key text; its bytes become the AES key on each call.
	 */
	private String symmetricKey = null; 
	
	public SymmetricEncryption(String symmetricKey) {
		this.symmetricKey = symmetricKey;
	}
	
	@Override
	public String encrypt(String plainTextConfigletXML) throws Exception {
		Document document = ConfigletEncryptionHelper.createXMLDocument(plainTextConfigletXML);
		// The key length is the byte length of getBytes() in the default charset, so 16 ASCII
		// characters give the 128-bit key the algorithm URI names.
		Key symmetricKeySpec = new SecretKeySpec(symmetricKey.getBytes(), "AES");
		Element rootElement = document.getDocumentElement();		
		String algorithmURI = "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
		XMLCipher xmlCipher = XMLCipher.getInstance(algorithmURI);
		xmlCipher.init(XMLCipher.ENCRYPT_MODE, symmetricKeySpec);
		// Passing false encrypts the root element itself rather than only its content, so the
		// output's root is the EncryptedData element.
		xmlCipher.doFinal(document, rootElement, false);
		return ConfigletEncryptionHelper.transformXMLDocument(document);
	}

	@Override
	public String decrypt(String encryptedXML) throws Exception {
		Document document = ConfigletEncryptionHelper.createXMLDocument(encryptedXML);
		Key symmetricKeySpec = new SecretKeySpec(symmetricKey.getBytes(), "AES");
	    // item(0) gives null when the input holds no EncryptedData element in the xmlenc
	    // namespace.
	    Element encryptedDataElement = (Element)(document.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedData").item(0));
	    // No algorithm is given here; XMLCipher takes it from the EncryptionMethod inside
	    // EncryptedData.
	    XMLCipher xmlCipher = XMLCipher.getInstance();
	    xmlCipher.init(XMLCipher.DECRYPT_MODE, symmetricKeySpec);
	    xmlCipher.doFinal(document, encryptedDataElement);
	    return ConfigletEncryptionHelper.transformXMLDocument(document);
	}
}
