/*
 * Wraps an XMLAttributeImp and presents it as a node with its own parent in the attribute tree.
 * Nearly every read is forwarded to the referent, returning false, 0, 0L or null while no referent
 * is set, and every metadata setter throws UnsupportedOperationException, so the proxy is
 * read-only. Children are built lazily on the first getChildren call by wrapping each child of the
 * referent, under double-checked locking on m_children. The referent is either passed to the
 * constructor or resolved later by setupReferToAttr from the parent's path and this proxy's name.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

public class XMLAttributeProxy extends AbstractAttribute implements XMLAttribute { 
	private static Logger logger =Logger.getLogger(XMLAttributeProxy.class);
	/**
	 * The wrapped attribute, possibly null until setupReferToAttr runs. Most forwarders check for
	 * null, but isLeaf, isCollectionSet, isListSet, localEvaluateDelayLoadingEligibility and the
	 * child-building path dereference it directly, so it must be set before those are called.
	 */
	protected XMLAttributeImp referToAttr;
	/**
	 * True once buildProxyChildren has run for the current m_children contents; getChildren clears
	 * it when the cached children are reset so they get rebuilt.
	 */
	private boolean childrenBuilt=false;


	public XMLAttributeProxy(XMLAttributeImp referTo, Attribute parentAttr) {
		super(parentAttr);
		referToAttr = referTo;
 }
	
	/**
	 * Gives the referent's path, not one built from this proxy's own parent chain, and null while
	 * the referent is unset; XMLAttributeDeviceFamilyProxy uses it as its getPath.
	 */
	public AttrPath getPathOfReferredAttr(){
		if(null != referToAttr)
			return referToAttr.getPath();
		else
			return null;
	}

	public XMLAttributeImp getReferToAttr(){
		return referToAttr;
	}

	@Override
	public String getName() {
		// A name given through setName takes precedence over the referent's; with neither set, the
		// result is null.
		if(null != name){
			return name;
		}
		return (null == referToAttr)? null : referToAttr.getName();
	}

	@Override
	public boolean isXmlAttribute() {
		return (null == referToAttr)? false : referToAttr.isXmlAttribute();
	}


	@Override
	public boolean isCollection() {
		return (null == referToAttr)? false : referToAttr.isCollection();
	}


	@Override
	public boolean isStar() {
		return (null == referToAttr)? false : referToAttr.isStar();
	}


	@Override
	public boolean hasStarChild() {
		return (null == referToAttr)? false : referToAttr.hasStarChild();
	}


	@Override
	public EnumObjectWrapper getEnumValues() {
		return (null == referToAttr)? null : referToAttr.getEnumValues();
	}


	@Override
	public boolean getAdmonly() {
		return (null == referToAttr)? false : referToAttr.getAdmonly();
	}


	@Override
	public int getAttrKeyType() {
		return (null == referToAttr)? 0 : referToAttr.getAttrKeyType();
	}


	@Override
	public AttrKey getKey() {
		return (null == referToAttr)? null : referToAttr.getKey();
	}


	@Override
	public String getTitle() {
		return (null == referToAttr)? null : referToAttr.getTitle();
	}


	/**
	 * Refused like the other setters here: the title is read from the referent, so every proxy of
	 * it sees the same value.
	 */
	@Override
	public void setTitle(String titleStrings) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public String getDescription() {
		return (null == referToAttr)? null : referToAttr.getDescription();
	}


	@Override
	public String getType() {
		return (null == referToAttr)? null : referToAttr.getType();
	}


	@Override
	public boolean isUnion() {
		return (null == referToAttr)? false : referToAttr.isUnion();
	}


	@Override
	public boolean isEnum() {
		return (null == referToAttr)? false : referToAttr.isEnum();
	}


	@Override
	public boolean isKeyField() {
		return (null == referToAttr)? false : referToAttr.isKeyField();
	}
	

	@Override
	public boolean uniqueKeyIncludeLookupKey() {
		return (null == referToAttr)? false : referToAttr.uniqueKeyIncludeLookupKey();
	}
	
	@Override
	public SetList getUniqueKey() {
		return (null == referToAttr)? null : referToAttr.getUniqueKey();
	}
	

	@Override
	public String getFirstUniqueKey() {
		return (null == referToAttr)? null : referToAttr.getFirstUniqueKey();
	}
	
	@Override
	public boolean isExternalReference() {
		return (null == referToAttr)? false : referToAttr.isExternalReference();
	}


	@Override
	public AttrPath getRef() {
		return (null == referToAttr)? null : referToAttr.getRef();
	}


	@Override
	public AttrPath[] getRefs() {
		return (null == referToAttr)? null : referToAttr.getRefs();
	}

	@Override
	public Map getReferenceChoiceKeyLinkMap() {
		return (null == referToAttr)? null : referToAttr.getReferenceChoiceKeyLinkMap();
	}


	@Override
	public boolean isReference() {
		return (null == referToAttr)? false : referToAttr.isReference();
	}


	@Override
	public Attribute[] getReferrers() {
		return (null == referToAttr)? null : referToAttr.getReferrers();
	}


	@Override
	public boolean hasReferrers() {
		return (null == referToAttr)? false : referToAttr.hasReferrers();
	}


	@Override
	public void setRefPathStrings(String refPathStrings) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public String getRefPathStrings() {
		return (null == referToAttr)? null : referToAttr.getRefPathStrings();
	}


	@Override
	public void printReferrers() {
		if (null != referToAttr) {
			referToAttr.printReferrers();
		}
	}

	@Override
	public boolean isRequired() {
		return (null == referToAttr)? false : referToAttr.isRequired();
	}


	@Override
	public boolean hasNestedKey() {
		return (null == referToAttr)? false : referToAttr.hasNestedKey();
	}


	@Override
	public int getMinLength() {
		return (null == referToAttr)? 0 : referToAttr.getMinLength();
	}


	@Override
	public int getMaxLength() {
		return (null == referToAttr)? 0 : referToAttr.getMaxLength();
	}


	@Override
	public long getMinRange() {
		return (null == referToAttr)? 0L : referToAttr.getMinRange();
	}


	@Override
	public long getMaxRange() {
		return (null == referToAttr)? 0L : referToAttr.getMaxRange();
	}

	/**
	 * Checks the proxy's own overlay value first through AbstractAttribute and asks the referent
	 * only when that is null. For example, if only the referent yields "A" for a key, the proxy
	 * returns "A"; if the proxy's own lookup yields "B", it returns "B" without consulting the
	 * referent.
	 */
	@Override
	public String getOverlayFieldValue(String overlayFieldKey) {
		String value = super.getOverlayFieldValue(overlayFieldKey);
		if (value == null) {
			value = (null == referToAttr)? null : referToAttr.getOverlayFieldValue(overlayFieldKey);
		}
		return value;
	}	
	
	/**
	 * Throws, because filling from an XSDElement has to happen on the wrapped XMLAttributeImp,
	 * whose values this proxy then reads.
	 */
	@Override
	public void setFields(XMLAttrCreator xmlattr, XSDElement element) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public void setOrdered(String isOrdered) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public String getElementInfoFieldMatchingValue(String strKey, ASMC cntxt) {
		return (null == referToAttr)? null : referToAttr.getElementInfoFieldMatchingValue(strKey, cntxt);
	}


	@Override
	public String getElementInfoFieldSingleValue(String strKey) {
		return (null == referToAttr)? null : referToAttr.getElementInfoFieldSingleValue(strKey);
	}


	@Override
	public void setDmiElementInfoSingleValueField(String strKey, String value) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public boolean getElementInfoFlag(String strKey) {
		return (null == referToAttr)? false : referToAttr.getElementInfoFlag(strKey);
	}


	@Override
	public void setDmiElementInfoFlag(String strKey, boolean flagValue) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public boolean getBetrim() {
		return (null == referToAttr)? false : referToAttr.getBetrim();
	}


	@Override
	public ArrayList<Attribute> getChildAttrsOfUnion() {
		return (null == referToAttr)? null : referToAttr.getChildAttrsOfUnion();
	}


	@Override
	public void setBetrim(String value) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public LinkedHashMap getXSDDebugInfoMap(ASMC cntxt) {
		return (null == referToAttr)? null : referToAttr.getXSDDebugInfoMap(cntxt);
	}


	@Override
	public boolean isEditable(ASMC context) {
		return (null == referToAttr)? false : referToAttr.isEditable(context);
	}


	@Override
	public int getMinCount(ASMC context) {
		return (null == referToAttr)? 0 : referToAttr.getMinCount(context);
	}


	@Override
	public int getMaxCount(ASMC context) {
		return (null == referToAttr)? 0 : referToAttr.getMaxCount(context);
	}


	@Override
	public int getMinLength(ASMC context) {
		return (null == referToAttr)? 0 : referToAttr.getMinLength(context);
	}


	@Override
	public int getMaxLength(ASMC context) {
		return (null == referToAttr)? 0 : referToAttr.getMaxLength(context);
	}


	@Override
	public long getMinRange(ASMC context) {
		return (null == referToAttr)? 0L : referToAttr.getMinRange(context);
	}


	@Override
	public long getMaxRange(ASMC context) {
		return (null == referToAttr)? 0L : referToAttr.getMaxRange(context);
	}


	@Override
	public SetList getDefaultValue(ElementContextInterface context) {
		return (null == referToAttr)? null : referToAttr.getDefaultValue(context);
	}


	@Override
	public SetList getResolvedDefaultValue(String osVersion, String platform) {
		return (null == referToAttr)? null : referToAttr.getResolvedDefaultValue(osVersion, platform);
	}
	
	@Override
	public SetList getResolvedDefaultValue(String deviceFamily, String platform, String subplatform) {
		return (null == referToAttr)? null : referToAttr.getResolvedDefaultValue(deviceFamily, platform, subplatform);
	}


	@Override
	public boolean isRequired(ASMC context) {
		return (null == referToAttr)? false : referToAttr.isRequired(context);
	}


	@Override
	public boolean isAvailable(ASMC context) {
		return (null == referToAttr)? false : referToAttr.isAvailable(context);
	}


	@Override
	public boolean isAvailable(String platform, String transalationFile, ASMC context) {
		return (null == referToAttr)? false : referToAttr.isAvailable(platform, transalationFile, context);
	}


	@Override
	public boolean isAvailable(String deviceFamily,String platform, String transalationFile, ASMC context) {
		return (null == referToAttr)? false : referToAttr.isAvailable(deviceFamily, platform, transalationFile, context);
	}


	@Override
	public boolean isOrdered() {
		return (null == referToAttr)? false : referToAttr.isOrdered();
	}


	@Override
	public boolean isTextChoice() {
		return (null == referToAttr)? false : referToAttr.isTextChoice();
	}


	@Override
	public String getReplicatedAcrossCluster() {
		return (null == referToAttr)? null : referToAttr.getReplicatedAcrossCluster();
	}


	@Override
	public String getClusterNodeValues() {
		return (null == referToAttr)? null : referToAttr.getClusterNodeValues();
	}


	@Override
	public String[] getNamesOfFieldsWithMatches() {
		return (null == referToAttr)? null : referToAttr.getNamesOfFieldsWithMatches();
	}


	@Override
	public String[] getNamesOfSingleValueFields() {
		return (null == referToAttr)? null : referToAttr.getNamesOfSingleValueFields();
	}


	@Override
	public String[] getNamesOfFlagFields() {
		return (null == referToAttr)? null : referToAttr.getNamesOfFlagFields();
	}


	@Override
	public XMLAttrSubCategorySchema getSubCategorySchema() {
		return (null == referToAttr)? null : referToAttr.getSubCategorySchema();
	}


	@Override
	public String getSchemaProperty(String propertyKey) {
		return (null == referToAttr)? null : referToAttr.getSchemaProperty(propertyKey);
	}


	@Override
	public void setAvail(String avail) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public void setType(String typeString) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public void setMinCount(String XSDMinCount) {
		throw new UnsupportedOperationException ();
	}


	@Override
	public void setMaxCount(String XSDMaxCount) {
		throw new UnsupportedOperationException ();
	}

	/**
	 * Not an override: a two-argument form that forwards to the referent's matching overload and
	 * gives null without a referent.
	 */
	protected String getDMIAppinfoCapability(String elemTagName, ASMC asmc) {
		return (null == referToAttr)? null : referToAttr.getDMIAppinfoCapability(elemTagName, asmc);
	}
	
	@Override
	public String getDMIAppinfoCapability(String elemTagName,String deviceFamily, String ver, String plat, ASMC asmc) {
		return (null == referToAttr)? null : referToAttr.getDMIAppinfoCapability(elemTagName, deviceFamily, ver, plat, asmc);
	}

	@Override
	public SetList getDefaultValue() {
		return (null == referToAttr)? null : referToAttr.getDefaultValue();
	}

	@Override
	public boolean getCaseInsensitiveKey() {
		return (null == referToAttr)? false : referToAttr.getCaseInsensitiveKey();
	}

	@Override
	public SetList createListDefaultEntry(ElementContextInterface context) {
		return (null == referToAttr)? null : referToAttr.createListDefaultEntry(context);
	}
	/**
	 * Overridden with a no-op so the linking step does nothing for a proxy; reference queries such
	 * as getRef and getReferrers are answered by the referent instead.
	 */
	@Override
	protected void link() {
		// nothing should happen
		
	}

	

	@Override
	public SetList getValidate() {
		return (null == referToAttr)? null : referToAttr.getValidate();
	}

	@Override
	public SetList getFilter() {
		return (null == referToAttr)? null : referToAttr.getFilter();
	}
	
	@Override
	public HashMap getDmiElementInfoProperties(){
		return (null == referToAttr)? null : referToAttr.getDmiElementInfoProperties();
	}	
	
	/**
	 * These deprecated accessors return fixed false or null and, unlike the rest of the class,
	 * never consult the referent, so a proxy reports these values whatever its referent holds.
	 */
	@Override
	@Deprecated
	public String getAvailableLink() {
		return null;
	}	
	

	@Override
	@Deprecated
	public String getAvailableLinkMissing() {
		return null;
	}	
	
	@Override
	@Deprecated
	public boolean isAllowAmpersand() {
		return false;
	}	
	
	@Override
	@Deprecated
	public boolean isAllowBackSlash() {
		return false;
	}	
	
	@Override
	@Deprecated
	public boolean isAllowSingleQuote() {
		return false;
	}	
	
	@Override
	@Deprecated
	public boolean isAllowPercentage() {
		return false;
	}	

	@Override
	@Deprecated
	public SetList getAvailCond() {
		return null;
	}

	@Override
	@Deprecated
	public String getUseConfiguredField() {
		return null;
	}	

	@Override
	@Deprecated
	public boolean getAutoDref() {
		return false;
	}

	@Override
	@Deprecated
	public boolean getDmonly() {
		return false;
	}

	@Override
	@Deprecated
	public boolean getBenodefaults() {
		return false;
	}

	@Override
	@Deprecated
	public boolean getUnsetWhenEmpty() {
		return false;
	}

	@Override
	@Deprecated
	public SetList getKeepOldDataOnImport() {
		return null;
	}
	
	@Override
	@Deprecated
	public SetList getResetValueOnNonImportedData() {
		return null;
	}

	@Override
	@Deprecated
	public boolean getDefaultAllowDelete() {
		return false;
	}

	@Override
	@Deprecated
	public String getRequiredPath() {
		return null;
	}
	
	/**
	 * Eligible only if the referent is eligible and isHighLevelSelectLoadingAttr, evaluated on
	 * this proxy, is false. An eligible referent therefore still yields false when that check is
	 * true here.
	 */
	protected boolean localEvaluateDelayLoadingEligibility() {
		return referToAttr.localEvaluateDelayLoadingEligibility() && !isHighLevelSelectLoadingAttr();
	}
	
	/**
	 * Setting false makes the next getChildren call run buildProxyChildren again, and that calls
	 * addChildren without first resetting m_children.
	 */
	public void setChildrenBuilt(boolean b){
		childrenBuilt =b;
	}
	
	public boolean isChildrenBuilt(){
		return childrenBuilt;
	}
	
	/**
	 * Double-checked locking on m_children means concurrent first calls run buildProxyChildren
	 * once, and later calls skip the lock.
	 */
	@Override
	public Attribute[] getChildren() {
		if (!childrenBuilt) {
			synchronized (m_children){
				if (!childrenBuilt) {
					buildProxyChildren();
					childrenBuilt=true;
					// A mismatch between proxy and referent child counts is only logged; the
					// children built are kept as they are.
					if (this.size()!=referToAttr.size()){
						logger.warn("size difference. ReferTo has: "+referToAttr.size() + ", Proxy has "+this.size() + " for proxy "+this.getPath());
					}
				}
			}

		}
		// If the cached children come back null and m_children reports it cannot reload them
		// itself, the cache is reset and getChildren runs again to rebuild the proxies from the
		// referent. The nested call re-enters the same monitor, which Java permits for the holding
		// thread.
		Attribute[] result = m_children.getChildren();
		if (result == null && m_children.cannotReloadChildren) {
			// children were dropped; rebuild them from the referred attribute
			synchronized (m_children) {
				childrenBuilt = false;
				m_children.reset();
				result = getChildren();
			}
		}
		return result;
	}
	/**
	 * Wraps each child of the referent through XMLAttrProxyBuilder.createAttributeProxy with this
	 * proxy as parent and adds them all in one addChildren call, in the referent's order. A null
	 * or empty child array adds nothing, and a child that is not an XMLAttributeImp makes the cast
	 * throw ClassCastException.
	 */
	protected void  buildProxyChildren() {
		Attribute attr = referToAttr; 
		Attribute[] childAttrs = attr.getChildren();
		if (null != childAttrs) {
			int count = childAttrs.length;
			if (count>0) {
				AbstractAttribute[] tmp = new AbstractAttribute[count];
				for (int i = 0; i < count; i++) {
					XMLAttributeImp child = (XMLAttributeImp) childAttrs[i];
					tmp[i] = XMLAttrProxyBuilder.createAttributeProxy(child, this);
				} 
				addChildren(tmp);
			}
		}
	}
	
	/**
	 * Double-checked locking on this proxy resolves the referent at most once. If AttrPath.getPath
	 * yields null the referent stays null and a later call tries again; an existing referent is
	 * never replaced.
	 */
	public void setupReferToAttr() {
		if (null ==referToAttr) {
			synchronized(this) {
				if (null ==referToAttr) {
					String path = getReferToAttrPath();
					AttrPath attrPath = AttrPath.getPath(path);
					if(null != attrPath)
						referToAttr = (XMLAttributeImp) (attrPath.getLastAttribute());
				}
			}
		}
	}

	/**
	 * Never modified; String.replace takes it as a CharSequence and replaces every occurrence in
	 * the parent path.
	 */
	private static StringBuffer groupCharSequence = new StringBuffer("configuration.collection-of-groups.*");
	/**
	 * A parent path without the group sequence passes through unchanged: parent
	 * configuration.system with name host gives configuration.system.host. Because getName falls
	 * back to the still-unset referent, setName must be called first, or the text null is
	 * appended.
	 */
	private String getReferToAttrPath() {
		//configuration.collection-of-groups.*.groups-ge-0-0-* 	--> configuration.groups-ge-0-0-*
		//configuration.collection-of-groups.*.groups-ge-0-1-* 	--> configuration.groups-ge-0-1-*
		//configuration.collection-of-groups.*.groups-ge-0-2-* 	--> configuration.groups-ge-0-2-*
		//configuration.collection-of-groups.*.groups-ge-global-* 	--> configuration.groups-ge-global-*
		String myParentPath = getParent().getPath().toString();
		String referToPath = myParentPath.replace(groupCharSequence, "configuration");
		referToPath = referToPath + "." + getName();
		return referToPath;
	}
	

	/**
	 * Local override read by getName; null means the referent's name is used.
	 */
	private String name=null;
	public void setName(String name) {
		this.name =name;
	}
	
	/**
	 * Unlike most getters, isLeaf, isCollectionSet and isListSet dereference the referent without
	 * a null check.
	 */
	@Override
	public boolean isLeaf() {
		return referToAttr.isLeaf();
	}

	@Override
	public boolean isCollectionSet() {
		return referToAttr.isCollectionSet();
	}

	@Override
	public  boolean isListSet() {
		return referToAttr.isListSet();
	}

	/**
	 * Forwards the always-set node settings declared on XMLAttribute, with false or null when no
	 * referent exists.
	 */
	@Override
	public boolean isAlwaysSetNodes(){
		if(null!=referToAttr)
			return referToAttr.isAlwaysSetNodes();
		else
			return false;
	}

	@Override
	public String getAlwaysSetNode(){
		if(null!=referToAttr)
			return referToAttr.getAlwaysSetNode();
		else
			return null;
	}

	@Override
	public boolean isAlwaysSetNodesRecursive(){
		if(null!=referToAttr)
			return referToAttr.isAlwaysSetNodesRecursive();
		else
			return false;
	}



}
