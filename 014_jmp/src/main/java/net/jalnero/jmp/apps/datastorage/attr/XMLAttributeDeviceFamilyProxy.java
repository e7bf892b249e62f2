/*
 * Proxy variant that reports the referred attribute's path as its own. It wraps every child of the
 * referent as another instance of this class, so the whole subtree keeps that path behavior
 * instead of going through XMLAttrProxyBuilder.
 */
package net.jalnero.jmp.apps.datastorage.attr;

public class XMLAttributeDeviceFamilyProxy extends XMLAttributeProxy {
	private static final long serialVersionUID = -4984583920899522129L;

	public XMLAttributeDeviceFamilyProxy(XMLAttributeImp referTo, Attribute parentAttr) {
		super(referTo, parentAttr);
	}

	@Override
	public AttrPath getPath(){
		return getPathOfReferredAttr();
	}
	
	@Override
	protected void buildProxyChildren() {
		Attribute attr = referToAttr; 
		Attribute[] childAttrs = attr.getChildren();
		if (null != childAttrs) {
			int count = childAttrs.length;
			if (count>0) {
				AbstractAttribute[] tmp = new AbstractAttribute[count];
				for (int i = 0; i < count; i++) {
					XMLAttributeImp child = (XMLAttributeImp) childAttrs[i];
					tmp[i] = new XMLAttributeDeviceFamilyProxy(child, this);
				} 
				addChildren(tmp);
			}
		}
	}


}
