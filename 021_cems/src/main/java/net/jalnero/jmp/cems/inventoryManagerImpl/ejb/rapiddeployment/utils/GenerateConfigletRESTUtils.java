/*
 * Masks secret values in device configuration text of three kinds (set-style CLI lines,
 * curly-brace blocks and XML) by replacing what follows a sensitive keyword with a placeholder
 * token. Each public method decodes the bytes with the platform default charset, rewrites the text
 * and encodes it again the same way. The CLI and XML methods share the keyword-to-placeholder map.
 * The curly-brace method uses its own constants, and some of its placeholders differ. The methods
 * keep no state between calls, so they can be used in any order.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenerateConfigletRESTUtils {
	/**
	 * The leading space makes indexOf match the keyword only where it follows a space; the SNMP
	 * keywords below have no leading space.
	 */
	private static final String PLAIN_TEXT_PASSWORD = " plain-text-password";
	private static final String ENCRYPTED_PASSWORD = " encrypted-password";
	private static final String SSH_RSA = " ssh-rsa";
	private static final String SECRET = " secret";
	private static final String DEFAULT_CHAP_SECRET = " default-chap-secret";
	private static final String LOCAL_PWD = " local-password";
	private static final String CHAP_SECRET = " chap-secret";
	private static final String PAP_PWD = " pap-password";
	private static final String SNMP_AUTH_PW = "authentication-password";
	private static final String SNMP_PRIV_PW = "privacy-password";
	
	
	/**
	 * Filled once in the static block and only read afterwards. HashMap iteration order is
	 * unspecified, so the order in which keys are applied may vary.
	 */
	private static Map<String, String> obfuscateContents = new HashMap<String, String>();
	static {
		obfuscateContents.put("plain-text-password", "$Password$");
		obfuscateContents.put("encrypted-password", "$Encrypted-Password$");
		obfuscateContents.put("secret", "$OTP$");
		obfuscateContents.put("default-chap-secret", "$Default-CHAP-Password$");
		obfuscateContents.put("local-password", "$Local-Password$");
		obfuscateContents.put("chap-secret", "$CHAP-Secret$");
		obfuscateContents.put("pap-password", "$PAP-Password$");
		obfuscateContents.put("plain-text-password-value", "$Password$");
		obfuscateContents.put("authentication-password", "$Password$");
		obfuscateContents.put("privacy-password", "$Password$");
	}
	
	public static byte[] rephraseCLIComments(byte[] confContents) {
		String cliComments = new String(confContents);
		for (String key : obfuscateContents.keySet()) {
			// In a replaceAll replacement string "$" starts a group reference, so "$OTP$" is
			// escaped to "\$OTP\$" to be inserted literally. The " +" after the key means
			// "plain-text-password" does not match inside "plain-text-password-value"; for example
			// " secret abc123 x" becomes " secret $OTP$ x".
			String replacement =
					obfuscateContents.get(key).replace("$", "\\$");
			// Mask the value that follows each sensitive keyword
			cliComments = cliComments.replaceAll(" " + key + " +(\\S)+ *",
					" " + key + " " + replacement + " ");
		}
		// An ssh-rsa value can contain spaces, so "(.)+" masks everything to the end of the line
		// rather than a single token.
		String key = "ssh-rsa";
		String replacement = "\\$RSA_KEY\\$";
		cliComments = cliComments.replaceAll(" " + key + " +(.)+",
				" " + key + " " + replacement + " ");
		return cliComments.getBytes();
	}
	
	public static byte[] rePharseCurlyBraces(byte[] confContents) {
		int startPos = -1;
		int endPos = -1;
		String subStr = null;
		
		String cliComments = new String(confContents);
		// The first two lines are kept as they are. Each later line is buffered and joined,
		// without its newline, until a line ending in "}" arrives. For example, "a","b","c
		// {","d;","}" gives "a","b","c {d;}".
		String[] tempCLIComments = cliComments.split("\\n");
		ArrayList<String> temp= new ArrayList<String>();
		String str = null;
		int i = 0;
		for (String ss: tempCLIComments) {
			if (i >= 2) {
				if (!ss.endsWith("}")) {
					str = (str == null) ? ss : str + ss;
					continue;
				}else if (str != null) {
					ss = str + ss;
					str = null;
				}
			} 
			temp.add(ss);
			i++;
		}
		// A trailing block that never reached "}" is still kept as one line.
		if (str != null) {
			temp.add(str);
		}
		StringBuffer retrunStr = new StringBuffer();
		for (String comment : temp) {
			// Only the first keyword that matches, in this order, is masked on each line; the SNMP
			// authentication branch also masks a privacy password on the same line. For secret the
			// value ends at "services" if present, otherwise just after the next ";" or at the end
			// of the line.
			if (comment.indexOf(SECRET) > 0) {
				startPos = comment.indexOf(SECRET) + SECRET.length();
				endPos = comment.indexOf("services",startPos);
				if (endPos < 0) {
					endPos = comment.indexOf(";", startPos) < 0 ? comment.length() : comment.indexOf(";", startPos) + 1;
				}
				subStr = comment.substring(startPos, endPos);
				// String.replace swaps every occurrence of subStr in the line, not only the one at
				// startPos.
				comment = comment.replace(subStr, " $OTP$; ");
			} else if (comment.indexOf(SSH_RSA) > 0) {
				startPos = comment.indexOf(SSH_RSA) + SSH_RSA.length();
				// endPos includes the ";" so the terminator is consumed with the value.
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $RSA_KEY$; ");
			} else if (comment.indexOf(PLAIN_TEXT_PASSWORD) > 0 ) {
				startPos = comment.indexOf(PLAIN_TEXT_PASSWORD) + PLAIN_TEXT_PASSWORD.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $Password$; ");
			} else if (comment.indexOf(ENCRYPTED_PASSWORD) > 0) {
				startPos = comment.indexOf(ENCRYPTED_PASSWORD) + ENCRYPTED_PASSWORD.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $Encrypted-Password$; ");
			} else if (comment.indexOf(DEFAULT_CHAP_SECRET) > 0) {
				startPos = comment.indexOf(DEFAULT_CHAP_SECRET) + DEFAULT_CHAP_SECRET.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $Default-CHAP-Password$ ");
			} else if (comment.indexOf(LOCAL_PWD) > 0) {
				startPos = comment.indexOf(LOCAL_PWD) + LOCAL_PWD.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $Local-Password$ ");
			} else if (comment.indexOf(CHAP_SECRET) > 0) {
				startPos = comment.indexOf(CHAP_SECRET) + CHAP_SECRET.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $CHAP-Secret$ ");
			} else if (comment.indexOf(PAP_PWD) > 0) {
				startPos = comment.indexOf(PAP_PWD) + PAP_PWD.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $PAP-Password$ ");
			} else if (comment.indexOf(SNMP_AUTH_PW) > 0) {
				startPos = comment.indexOf(SNMP_AUTH_PW) + SNMP_AUTH_PW.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $AuthenticationPassword$ ");
				// A joined block can hold both SNMP passwords, so the privacy password is checked
				// again here.
				if(comment.indexOf(SNMP_PRIV_PW) > 0) {
					startPos = comment.indexOf(SNMP_PRIV_PW) + SNMP_PRIV_PW.length();
					endPos = comment.indexOf(";",startPos) + 1;
					subStr = comment.substring(startPos, endPos);
					comment = comment.replace(subStr, " $PrivacyPassword$ ");
				}
			}
			else if (comment.indexOf(SNMP_PRIV_PW) > 0) {
				startPos = comment.indexOf(SNMP_PRIV_PW) + SNMP_PRIV_PW.length();
				endPos = comment.indexOf(";",startPos) + 1;
				subStr = comment.substring(startPos, endPos);
				comment = comment.replace(subStr, " $PrivacyPassword$ ");
			}
			
			retrunStr.append(comment).append("\n");
		}

		return retrunStr.toString().getBytes();
	}
	
	public static byte[] rePharseXMLComments(byte[] confContents) {
		String xmlData = new String(confContents);

		try {
		Document doc = XmlConfigUtils.constructDom(xmlData);
		// normalize merges adjacent text nodes before the elements are inspected.
		doc.normalize();
		boolean modified = false;
		for (String key : obfuscateContents.keySet()) {
			// getElementsByTagName finds elements at any depth. A value is masked only when the
			// helper accepts the element's children, and setTextContent replaces them with one
			// text node.
			NodeList nodeList = doc.getElementsByTagName(key);
			for (int i = 0; i < nodeList.getLength(); i++) {
        		Node temp = nodeList.item(i);
				if (XmlConfigUtils.containsOnlyTextChildNodes(temp)) {
					temp.setTextContent(obfuscateContents.get(key));
		        	modified = true;
				}
			}
		}
		String key = "ssh-rsa";
		// No escaping here, because setTextContent inserts the text literally.
		String replacement = "$RSA_KEY$";
		NodeList nodeList = doc.getElementsByTagName(key);
        for (int i = 0; i < nodeList.getLength(); i++) {
        		Node temp = nodeList.item(i);
        		NodeList childList =temp.getChildNodes();
        		// Only the first direct element child named "name" (after trimming) is masked for
        		// each ssh-rsa element.
        		for (int j = 0; childList != null && j<childList.getLength(); j++) {
        			Node child = childList.item(j);
        			if (child == null || (child.getNodeType() != Node.ELEMENT_NODE)) {
        				continue;
        			}
        			if (child.getNodeName().trim().equals("name")) {
        				child.setTextContent(replacement);
        				modified = true;
        				break;
        			}
        		}
        		
        }
        // Serialize again only after a change; otherwise the decoded input string is returned
        // unchanged.
        if (modified) {
        	xmlData = XmlConfigUtils.doc2Xml(doc);
        }
		}catch (Exception e) {
			e.printStackTrace();
			// XML that cannot be masked is not returned, so no password in it is shown
			xmlData = "";
		}
		// On failure the result is an empty byte array.
		return xmlData.getBytes();
	}
}
