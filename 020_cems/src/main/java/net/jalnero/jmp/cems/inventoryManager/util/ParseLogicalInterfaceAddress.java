/*
 * SAX handler that turns address elements into TPIPAddress objects and adds them to the collection
 * supplied by the caller. The caller must run a SAX parser with this handler to fill the
 * collection. startElement starts a new object at each address element and flags its name, primary
 * and preferred children. characters gathers the name text, and endElement for address finishes
 * the object. Parser state is kept in instance fields between callbacks, so one instance should
 * handle one document at a time.
 */
package net.jalnero.jmp.cems.inventoryManager.util;

import java.util.Collection;

import net.jalnero.jmp.cems.inventory.TPIPAddress;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseLogicalInterfaceAddress extends DefaultHandler {
	private boolean foundAddr = false;
	private boolean foundName = false;
	private boolean isPrimary = false;
	private boolean isPreferred = false;
	private Collection<TPIPAddress> ipAddresses;
	private String XmlData;
	private TPIPAddress addressObj = null;
	private String addrValue = null;
	
	public ParseLogicalInterfaceAddress(Collection<TPIPAddress> ipAddresses, String xml) {
		this.ipAddresses = ipAddresses;
		this.XmlData = xml;
	}
	
    @Override
    public void startElement(String namespaceUri, String localName,
            String qualifiedName, Attributes attrs) throws SAXException {
    	// Child elements are flagged only while inside an address, so name elements elsewhere in
    	// the document are ignored.
    	if (qualifiedName != null && "address".equals(qualifiedName)) {
	    	foundAddr = true;
	    	addressObj = new TPIPAddress();
    	} else if (foundAddr == true) {
			if ("name".equals(qualifiedName)) {
				foundName = true;
			} else if ("primary".equals(qualifiedName)) {
				isPrimary = true;
			} else if ("preferred".equals(qualifiedName)) {
				isPreferred = true;
			}
    	}
    	return;
    }

    
    @Override
    public void endElement(String namespaceUri, String localName,
            String qualifiedName) throws SAXException {
    	// An address element with no name text adds nothing to the collection.
    	if ("address".equals(qualifiedName)) {
        	foundAddr = false;
        	if (addrValue != null) {
 	        	foundName = false;
 	        	int slashIndex = addrValue.indexOf("/");
 	        	if (slashIndex == -1) {
 	        		addressObj.setIpAddr(addrValue);
 	        	} else {
 	        		String ipAddr = addrValue.substring(0, slashIndex);
 	        		String ipNetmask = addrValue.substring(slashIndex + 1);
 	            	addressObj.setIpAddr(ipAddr);
 	            	addressObj.setIpNetmask(ipNetmask);
 	        	}
 	        	// The flags are cleared once used so they do not carry over to the next address.
 	        	if (isPrimary) {
 	        		addressObj.setIsPrimary(true);
 	        		isPrimary = false;
 	        	} else {
 	        		addressObj.setIsPrimary(false);
 	        	}
 	        	if (isPreferred) {
 	        		addressObj.setIsPreferred(true);
 	        		isPreferred = false;
 	        	} else {
 	        		addressObj.setIsPreferred(false);
 	        	}
 	        	ipAddresses.add(addressObj);
 	        	addressObj = null;
 	        	addrValue = null;
        	}
    	} else if ("name".equals(qualifiedName) && foundName) {
    		foundName = false;
    		if (addrValue != null) {
    			// Trimmed only at the closing name tag, after every text chunk has been appended.
    			addrValue = addrValue.trim();
    		}
    	}
    }

    @Override
    public void characters(char[] chars, int startIndex, int endIndex) {
    	if (foundAddr == true && foundName == true) {
    		// The third SAX argument is a length, not an end index. Name text may arrive in
    		// several characters callbacks, so chunks are appended until </name>.
    		String chunk = new String(chars, startIndex, endIndex);
    		addrValue = (addrValue == null) ? chunk : addrValue + chunk;
    	}
    }
    
    @Override
    public void endDocument() throws SAXException {
    	
    }    
}
