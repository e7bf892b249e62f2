/*
 * Abstract factory that turns an ASMC context into the XmlContextAdapter subclass that matches its
 * node kind. The built-in implementation, held in a private static field, switches on
 * getNodeKind() and builds one wrapper type per kind.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

public abstract class XmlAdapterFactory {
	
	private static XmlAdapterFactory defaultFactory = new XmlAdapterFactory() {
		@Override
		protected XmlContextAdapter createAdapter(ASMC context) {
			XmlContextAdapter xmlContextAdapter = null;
			// node kinds follow the org.w3c.dom.Node type numbers
			switch (context.getNodeKind()) {
			case 1:
				xmlContextAdapter = new XmlElement(context);
				break;
			case 2:
				xmlContextAdapter = new XmlAttr(context);
				break;
			case 3:
				xmlContextAdapter = new XmlText(context);
				break;
			case 4:
				xmlContextAdapter = new XmlCDATASection(context);
				break;
			case 5:
				xmlContextAdapter = new XmlEntityReference(context);
				break;
			case 6:
				xmlContextAdapter = new XmlEntity(context);
				break;
			case 7:
				xmlContextAdapter = new XmlProcessingInstruction(context);
				break;
			case 8:
				xmlContextAdapter = new XmlComment(context);
				break;
			case 9:
				xmlContextAdapter = new XmlDocument(context);
				break;
			case 10:
				xmlContextAdapter = new XmlDocumentType(context);
				break;
			// Kinds 11 and 12 leave the adapter null, so the method returns null for them; any
			// kind outside 1 to 12 falls back to a plain XmlNode.
			case 11:
				break;
			case 12:
				break;
			default:
				xmlContextAdapter = new XmlNode(context);
			}
			
			return xmlContextAdapter;
		}
	};
	
	protected abstract XmlContextAdapter createAdapter(ASMC context);
}
