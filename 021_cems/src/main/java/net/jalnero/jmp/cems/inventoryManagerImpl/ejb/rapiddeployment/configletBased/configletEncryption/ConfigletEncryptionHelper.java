/*
 * Parses and serializes the XML that configlet encryption works on, and picks an encryption
 * strategy from a method name. The static block registers Apache XML Security and the BouncyCastle
 * provider once, when the class loads, so later XMLCipher and PEM calls can rely on them.
 * getEncryptionStrategy matches "RSA" or "AES" ignoring case. RSA builds RSA_Encryption from a
 * public key read from a classpath PEM file. AES builds SymmetricEncryption from the given key, or
 * from a key read through FilePersister when none is given. isEncryptionNeeded applies the same
 * two-name test, so a true result means getEncryptionStrategy builds a strategy rather than
 * returning null.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.configletEncryption;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.PublicKey;
import java.security.Security;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jalnero.jmp.crypt.FilePersister;

import org.apache.xml.security.Init;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ConfigletEncryptionHelper {
	static {
		// Init.init must run before any XMLCipher.getInstance call, and being in a static block it
		// happens on first use of the helper, which both strategies call.
		Init.init();
		Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * Matched with equalsIgnoreCase, so "rsa" or "Rsa" select RSA too.
	 */
	public static String RSA = "RSA";
	public static String AES = "AES";	
	
	public static Document createXMLDocument(String xmlString) throws Exception {
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Namespace awareness is needed for SymmetricEncryption.decrypt to find EncryptedData with
	    // getElementsByTagNameNS.
	    dbf.setNamespaceAware(true);
	    // Do not resolve external entities or DTDs
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    // Malformed XML makes parse throw, and the exception goes to the caller unchanged.
	    return db.parse(new InputSource(new StringReader(xmlString)));
	}

	/**
	 * Serializes through a JAXP identity Transformer with indentation switched on, into an
	 * in-memory String.
	 */
	public static String transformXMLDocument_orig(Document doc) throws Exception {
		StringWriter output = new StringWriter();
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(output);
		transformer.transform(source, result);
		return output.toString();
	}

	/**
	 * Both strategies return their result through this method, serializing with the Xerces
	 * XMLSerializer into a byte buffer.
	 */
	public static String transformXMLDocument(Document doc) throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		OutputFormat format = new OutputFormat(doc);
		format.setIndenting(true);
		XMLSerializer serializer = new XMLSerializer(output, format);		
		serializer.serialize(doc);
		// toString decodes the buffered bytes with the platform default charset.
		return output.toString();
	}
	

	/**
	 * Example: ("aes", "") reads the default key and wraps it in SymmetricEncryption, while "des"
	 * or a null method falls through to null.
	 */
	public static ConfigletEncryptionStrategy getEncryptionStrategy(String platform, String osVersion, String encryptionMethod, String encryptionKey) throws Exception {		
		if (RSA.equalsIgnoreCase(encryptionMethod)) {
			PublicKey rsaPublicKey = getPublicKey(platform, osVersion);
			return new RSA_Encryption(rsaPublicKey, null);
		}
		else if (AES.equalsIgnoreCase(encryptionMethod)) {
			// Fall back to the default key when no key was given
			if (encryptionKey == null || encryptionKey.length() == 0) {
				encryptionKey = getDefaultAESKey();
			}
			return new SymmetricEncryption(encryptionKey);
		}		
		return null;
	}
	
	/**
	 * Reads the key through a new FilePersister on every call; nothing is cached.
	 */
	private static String getDefaultAESKey() {
		String key = null;
		FilePersister keyReader= new FilePersister();
        key = keyReader.readKey();     
		return key;
	}
	
	/**
	 * Loads /rapidDeployment/rsapub.pem from the classpath; platform and osVersion do not change
	 * which file is read.
	 */
	private static PublicKey getPublicKey(String platform, String osVersion) throws Exception {
		SubjectPublicKeyInfo publicKeyInfo = null;
		PublicKey rsaPublicKey = null;
		String pemFilePath = "/rapidDeployment/rsapub.pem";
		InputStream stream = ConfigletEncryptionHelper.class.getResourceAsStream(pemFilePath);
		PEMParser pemParser = new PEMParser(new InputStreamReader(stream));
		Object object = pemParser.readObject();
		// Any first PEM object other than SubjectPublicKeyInfo leaves publicKeyInfo null, so the
		// method returns a null key.
		if (object instanceof SubjectPublicKeyInfo) {
			publicKeyInfo = (SubjectPublicKeyInfo) object;
		}
		try {
			if (publicKeyInfo != null) {
				rsaPublicKey = new JcaPEMKeyConverter().getPublicKey(publicKeyInfo);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return rsaPublicKey; 
	}	
	
	public static boolean isEncryptionNeeded(String encryptionMethod) {
		return RSA.equalsIgnoreCase(encryptionMethod) || AES.equalsIgnoreCase(encryptionMethod) ? true : false;
	}
}
