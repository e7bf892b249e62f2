/*
 * Reads a named advanced parameter from a service document. checkElem finds the first
 * dynamicParameters node three levels below the root and returns the value paired with the
 * requested name. The single instance is reached through getInstance.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VPLSExtensions {

	private static final String SR_VPLS_ADV_PARMS = "/*/*/*/dynamicParameters";

	//This implements the Java design pattern Singleton, which guarantees one instance of this class exists
	private static class VPLSExtensionsCode {
		static final VPLSExtensions _Instance = new VPLSExtensions();
	}

	public static VPLSExtensions getInstance() {
		return VPLSExtensionsCode._Instance;
	}

	private VPLSExtensions() {

	}

	/**
	 * Scans item children for a name element equal to elemName, ignoring case, then returns the
	 * text of the next value element. nameFound is not cleared per item, so a value in a later
	 * item is returned if the matching item has none after its name. Returns null when no node or
	 * match exists, or when anything throws, including srDoc not being a Document.
	 */
	public String checkElem(String elemName, Node srDoc) {

		try {
			Boolean nameFound=false;
			NodeList advParmList = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_ADV_PARMS, (Document) srDoc);
			if (null == advParmList)
				return null;
			Node node = advParmList.item(0);
			if (null == node)
				return null;
			NodeList items = node.getChildNodes();
			for (int i=0; i<items.getLength();i++) {
				Node item = items.item(i);
				if (0 == "item".compareToIgnoreCase(item.getNodeName())) {
					NodeList elems = item.getChildNodes();
					for (int j=0;j<elems.getLength();j++) {
						Node elem = elems.item(j);
						if (0 == "name".compareToIgnoreCase(elem.getNodeName()))
							if( 0==elemName.compareToIgnoreCase(elem.getTextContent()))
								nameFound=true;
						if (nameFound && ( 0 == "value".compareToIgnoreCase(elem.getNodeName()))) {
							return elem.getTextContent();
						}
					}
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}


	}
	
}
