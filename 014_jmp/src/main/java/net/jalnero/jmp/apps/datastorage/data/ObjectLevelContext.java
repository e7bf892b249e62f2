package net.jalnero.jmp.apps.datastorage.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.CategoryHighLevelLoadingInfo;
import net.jalnero.jmp.apps.datastorage.attr.Expressible;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.capabilities.DCFRepository;
import net.jalnero.jmp.setlist.SetList;
import net.jalnero.jmp.utils.OsVersion;
import net.jalnero.jmp.utils.Platform;

import org.apache.log4j.Logger;

/**
 * Data accessor for an Object Record in a Category collection within a domain.
 */
public class ObjectLevelContext extends ASMC implements Expressible{
	private static Logger logger = Logger.getLogger(ObjectLevelContext.class);
	public static String[] RootDevInfoTrim_ATTRIBUTE_PATHS = null;
	public transient String originalOid = null;
	public static final String UNIQUE_EXTERNAL_ID = "uniqueExternalID";

	/** true if this context has been changed */
	private transient boolean hasContextChanged = false;

	/** true if the context object has been changed, not it's children */
	private transient boolean olcChanged = false;

	/** holds context properties */
	private transient Map m_contextProperties = null;

	/*
	 * Holds high level loading info for its category. It is set from
	 * getCatgoryHighLevelLoadingInfo() when this class is constructed.
	 */
	private transient CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo = null;

	/**
	 * generated on demand from the domain id, category key and record id.
	 */
	private transient ObjectIdentifier oid;

	private RecordIdentifier recordId;

	// written and read by the external serialization helpers
	private long lowDBVersionID = -1;
	private long highDBVersionID = -1;

	public void setDBVersionID(long l, long h){
		lowDBVersionID = l;
		highDBVersionID = h;
	}
	
	public long getLowDBVersionID(){
		return lowDBVersionID;
	}
	public long getHighDBVersionID(){
		return highDBVersionID;
	}
	
	public boolean isSuppressCGT() {
	    return suppressCGT;
    }
	public void setSuppressCGT(boolean val) {
		suppressCGT = val;
    }

	private transient boolean suppressCGT = false;

	public boolean isSuppressTrimDefault() {
		return suppressTrimDefault;
	}


	public void setSuppressTrimDefault(boolean val) {
		this.suppressTrimDefault = val;
	}

	private transient boolean suppressTrimDefault = false;

	private static final String OS_VERSION_PATH = "header.os-version";
	private static final String PLATFORM_PATH = "header.platform";
	private static final String DEVICE_FAMILY_PATH = "startup.devicefamily";
	
	public ArrayList<ObjectLevelContext> templates;
	protected String osVersion;
	protected String platform;
	protected String deviceFamily;
	public boolean isTemplate;
	boolean sorted;
	byte firstUserTemplateNum;
	
	public transient int validationOption;
	public transient int validationType;
	public transient Object validationData;
	
	public boolean supressDefaults; 	  

	public static final Object DATA_LOADING_SUCCESSFUL_AND_POPULATED = "DATA_LOADING_SUCCESSFUL_AND_POPULATED";
	
	private transient boolean bFromCopyBack = false;
	
	public boolean getFromCopyBack() { return bFromCopyBack; }
	public void setFromCopyBack(boolean value) { bFromCopyBack = value; }
	
	public ObjectLevelContext() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param id
	 *            the record id for this object level context
	 * @param attr
	 *            a reference to the schema for the attribute used by this
	 *            object
	 * @param manager
	 *            the cache manager for this context
	 * @param setList
	 *            the set list for initialization
	 * @param initializeContext
	 *            true if the data should be initialized, otherwise false
	 */
	ObjectLevelContext(RecordIdentifier id, Attribute attr, StorageManager manager,
	        SetList setList, boolean initializeContext) {
		super(id, attr, manager, setList);
		// The record id is stored before validation, so an invalid id has already been assigned
		// when the exception is thrown.
		recordId = id;
		// Only record id types 2 and 4 are accepted; any other type throws
		// IllegalArgumentException before any data is populated.
		validateRecordId(id);
		if (initializeContext) {
			SetList defaultEntry = createListDefaultEntry();
			populate(getAttr(), defaultEntry);
		}
		// Must run after super() has set the manager; a transient context with no manager keeps a
		// null loading info, which makes hasDetailedData() true.
		initializeHasDetailedData();
	}

	private ObjectLevelContext(RecordIdentifier id, Attribute attr, StorageManager manager, boolean forceReadOnly) {
		super(id, attr, manager, null, forceReadOnly);
		recordId = id;
		validateRecordId(id);
		SetList defaultEntry = createListDefaultEntry();
		populate(getAttr(), defaultEntry);
		// Always cleared here, so a context built this way reports hasDetailedData() as true even
		// when it has a manager.
		setCategoryHighLevelLoadingInfo(null);
	}
	
	protected void setCategoryHighLevelLoadingInfo(CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfoValue) {
		this.categoryHighLevelLoadingInfo = categoryHighLevelLoadingInfoValue;
	}

	/**
	 * A static method that creates a transient context. The recordId is a new
	 * recordIdentifier.
	 * 
	 * @param path
	 * @param sMgr
	 * @return Transient ObjectLevelContext
	 */
	public static ObjectLevelContext createTransientContext(AttrPath path, StorageManager sMgr,
	        boolean forceReadOnly) {
		// With no path, the manager's "*" child path is used; with neither a path nor a manager
		// the result is null rather than an exception.
		if (path == null && sMgr != null) {
			path = sMgr.getContextPath().getRelatedPath("*");
		}
		if (path == null) {
			return null;
		}
		return new ObjectLevelContext(RecordIdentifier.createNewRecordIdentifier(), path
		        .getLastAttribute(), sMgr, forceReadOnly);
	}

	/**
	 * A static method that creates a transient context (no cache manager or
	 * domain association. The recordId is a new recordIdentifier.
	 * 
	 * @param path
	 * @return Transient ObjectLevelContext
	 */
	public static ObjectLevelContext createTransientContext(AttrPath path) {
		return createTransientContext(path, null, false);
	}

	/**
	 * A static method that creates a transient context. The recordId is a new
	 * recordIdentifier.
	 * 
	 * @param path
	 * @param sMgr
	 * @return Transient ObjectLevelContext
	 */
	public static ObjectLevelContext createTransientContext(AttrPath path, StorageManager sMgr) {
		return createTransientContext(path, sMgr, false);
	}

	/**
	 * Returns true is getManager() is null (no cache).
	 */
	public boolean isTransientContext() {
		return getManager() == null;
	}

	/**
	 * @return true if the manager holds this very context under its parent
	 *         record id.
	 */
	private boolean findSelfInParent() {
		// Identity comparison: a copy holding the same record id does not count as found.
		RecordIdentifier rid = getParentRecordId();
		if (rid != null && getManager() != null) {
			ObjectLevelContext olc  = (ObjectLevelContext)getManager().findChildContext(rid);
			return olc == this;
		}
		return false;
	}

	/**
	 * Sets the recordId.
	 * @param recordIdentifier the new recordId to set
	 */
	public final void setParentRecordId(RecordIdentifier recordIdentifier) {
		// Clearing oid makes getObjectIdentifier() rebuild it from the new record id on its next
		// call.
		oid = null; // oid is derived from the record id
		this.recordId = recordIdentifier;
	}

	/**
	 * Returns the recordId.
	 * @return the recordId
	 */
	@Override
	public RecordIdentifier getParentRecordId() {
		return recordId;
	}

	/**
	 * Return the ObjectIdentifier for this context or null if no manager is
	 * available.
	 * 
	 * @return ObjectIdentifier
	 */
	@Override
	public ObjectIdentifier getObjectIdentifier() {
		// The identifier is cached only once a manager exists; without one, null is returned and
		// nothing is cached, so a later call can still build it.
		if (oid == null) {
			StorageManager storageManager = getManager();
			if (storageManager == null) {
				return null;
			}
			oid = new ObjectIdentifier(storageManager.getRepository().getDomainID(),
			        storageManager.getCategoryId().getCategoryKey(), getParentRecordId());
		}
		return oid;
	}

	/**
	 * This method sets set the high level loading info for the structures that
	 * use this metadata.
	 */
	private void initializeHasDetailedData() {
		if (getManager() != null) {
			setCategoryHighLevelLoadingInfo(getManager().getCatgoryHighLevelLoadingInfo());
		}
	}

	@Override
	public ASMC createChildContext(Attribute attr, RecordIdentifier recordId, SetList setList,
	        boolean initializeContext) {
		return new SubContext(attr, recordId, this, setList, initializeContext);
	}

	@Override
	protected ASMC createEmptyChildContext() {
		return new SubContext();
	}

	private void validateRecordId(RecordIdentifier id) {
		// Every other type, including the one used for new subcontext records, throws.
		switch (id.getType()) {
		case 2:
		case 4:
			return;
		default:
			throw new IllegalArgumentException(
			        "Cannot create ObjectLevelContext with record id: "
			                + id);
		}
	}

	public boolean isSorted() {
		return sorted;
	}

	public void setSorted(boolean b) {
		sorted = b;
	}

	
	
	
	public String getPlatform() {
		// For the "deviceobj" category the cached value is refreshed from stored data on every
		// call, overwriting anything set through setPlatform; other categories return the cached
		// field.
		if (null != getManager() && "deviceobj".equals(getManager().getCategoryId().getCategoryKey())) {
			platform = getValueAsString(PLATFORM_PATH);
		}
		return platform;
	}

	public String getOsVersion() {
		if (null != getManager() && "deviceobj".equals(getManager().getCategoryId().getCategoryKey())) {
			osVersion = getValueAsString(OS_VERSION_PATH);
		}
		return osVersion;
	}

	public String getDeviceFamily() {
		if (null != getManager() && "deviceobj".equals(getManager().getCategoryId().getCategoryKey())) {
			deviceFamily = getValueAsString(DEVICE_FAMILY_PATH);
		}
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily1) {
		this.deviceFamily = deviceFamily1;
	}

	public void setOsVersion(String osVersion1) {
		this.osVersion = osVersion1;
	}

	public void setPlatform(String platform1) {
		this.platform = platform1;
	}

	public String getSupportLevel() {
		// These derived values read the cached field directly, so they reflect the last getter,
		// setter or initDCFParms() call and not the stored data.
		return OsVersion.getSupportLevel(osVersion);
	}

	public String getMajorVersion() {
		return OsVersion.getMajorVersion(osVersion);
	}

	public String getMinorVersion() {
		return OsVersion.getMinorVersion(osVersion);
	}

	public String getFeature() {
		return OsVersion.getFeature(osVersion);
	}

	public String getProductFamily() {
		return Platform.getProductFamily(platform);
	}

	public String getBaseModel() {
		return Platform.getBaseModel(platform);
	}

	public String getModel() {
		return Platform.getModel(platform);
	}

	public String getPortMode() {
		return Platform.getPortMode(platform);
	}

	public SetList getSupportedPortModes() {
		return Platform.getSupportedPortModes(platform);
	}

	public SetList getCapabilityValue(String cap) {
		return DCFRepository.getCapabilityValue(cap, osVersion, platform);
	}

	
	public boolean isAvailable(String cap) {
		return DCFRepository.isAvailable(cap, osVersion, platform);
	}

	public void initDCFParms() {
		osVersion = ContextUtils.getOSVersion(getContextPath(), this);
		// A DCF version of "any" is turned into null so that capability lookups are made with no
		// OS version.
		if (osVersion != null) {
			osVersion = OsVersion.getDcfVersion(osVersion);
			if ("any".equals(osVersion)) {
				osVersion = null;
			}
		}
		platform = ContextUtils.getPlatform(getContextPath(), this);
		// Runs after osVersion and platform are set, since the family is derived from both.
		deviceFamily = DCFRepository.getDeviceFamilyForPlatformAndOSVersion(platform, osVersion);
	}

	
	public void initTemplatePointers() {
		initTemplatePointers(false, true, true, true, false, true);
	}	
	
	public void initTemplatePointers(Hashtable deletedVpn, boolean skipTemplates) {
		initTemplatePointers(skipTemplates, true, true, true, false, true);
	}
	
	public void initTemplatePointers(boolean skipTemplates, boolean loadClusterTemplates, boolean loadVsysTemplates, boolean loadVsysRootTemplate,
	                                 boolean removeEmptyListElements, boolean loadVpnTemplate) {
		initTemplatePointers(skipTemplates, loadClusterTemplates, loadVsysTemplates, RootDevInfoTrim_ATTRIBUTE_PATHS, loadVsysRootTemplate, removeEmptyListElements, false, loadVpnTemplate);
	}

	public void initTemplatePointers(boolean skipTemplates, boolean loadClusterTemplates, boolean loadVsysTemplates, String[] vsysTemplatePaths, boolean loadVsysRootTemplate,
	                                 boolean removeEmptyListElements, boolean removeSharedRootVrouterAttributes, boolean loadVpnTemplate) {

		// Only records under "deviceobj" get templates; everything else returns before any state
		// changes.
		boolean isDeviceObj = getContextPath().getAttribute(0).getName().equals("deviceobj");
		if (!isDeviceObj) {
			return;
		}

		ContextInterface typeChild = findChild("type");
		String type = typeChild==null ? null : typeChild.getName();
		if (type == null) {
			// A missing type is expected while a record is being added, so the error is logged
			// only for existing records.
			if (!isAdding()) {
				logger.error( "Missing :type field in object " + getName() );
			}
			return;
		}

		if (!("device".equals(type) || "virtualchassis".equals(type) || "template".equals(type) ||
        	 "vsys".equals(type) ||  "cluster".equals(type) || "clustermember".equals(type) ||  "vsys-cluster".equals(type) ||  "vsys-clustermember".equals(type))) {
			// ignore other things
			return;
		}

		// Must come before template setup, which works from the osVersion and platform resolved
		// here.
		initDCFParms();

		isTemplate = "template".equals(type);

		if (isTemplate) {
			supressDefaults = true;
		}

		// When skipping templates, only a non-template object gets the single defaults template; a
		// template object ends up with an empty list.
		if (skipTemplates) {
			templates = new ArrayList<ObjectLevelContext>();
			if (!isTemplate) {
				ObjectLevelContext defaultTemplateContext = Templates.createDefaultsTemplate(this, true);
				templates.add(defaultTemplateContext);
			} 
		} else {
			templates = Templates.initTemplateList(this, loadClusterTemplates, loadVsysTemplates, vsysTemplatePaths, loadVsysRootTemplate, removeSharedRootVrouterAttributes, loadVpnTemplate);
		}
		// Template pointers are set only when the list exists; on failure templates stays null and
		// the fields keep their previous pointers.
		if (templates == null) {
			logger.error( "Template initialization for '" + getName() + "' failed" );
		} else {
			// templates are now set up. Initialize the template pointer
			// for each field in the entire object.
			initTemplatePointersSubtree(this, removeEmptyListElements);
		}
	}

	public static void initTemplatePointersSubtree(ASMC topContext, boolean removeEmptyListElements) {
		topContext.getObjectLevelContext(); 
		Templates.initTemplatePointersI(topContext, removeEmptyListElements);
	}

	public static void removeTemplate(ObjectLevelContext deviceObj, ObjectLevelContext template) {
		Templates.removeTemplateI(deviceObj, template);
	}

	@Override
	public ASMC getLinkedContext(RecordIdentifier id, AttrPath subContextPath) {
		// The context answers for itself only when both the record id and the path match;
		// otherwise the path is resolved among its children.
		if (getParentRecordId().equals(id) && getContextPath().equals(subContextPath)) {
			return this;
		}
		return (ASMC) this.getChild(subContextPath);
	}

	@Override
	public ASMC getEditContext(boolean reuseIfExist) {
		ObjectLevelContext copy = (ObjectLevelContext) super.getEditContext(reuseIfExist);
		if (copy != null) {
			copy.setCategoryHighLevelLoadingInfo(categoryHighLevelLoadingInfo);
			// A copy that had templates has its pointers rebuilt, so the fields point into the
			// copy's own structure.
			if (copy.templates != null) {
				copy.initTemplatePointers();
			}
		}
		return copy;
	}


	@Override
	protected DomainIdentifier getDomainIdInternal() {
		final StorageManager manager = getManager();
		if(manager!=null) {
			final StorageRepository repository = manager.getRepository();
			return repository.getDomainID();
		}
		return null;
	}

	@Override
    public ASMC getAddContext() {
	    return new SubContext(getAttr().getChild("*"),
					RecordIdentifier.newSubcontextRecord,
	                this,
					null,
					true);
    }

	@Override
    protected ASMC createDeepCopy(byte contextState) {
	    // Built without initialization and with a null set list; the copy call then fills the
	    // data, so no defaults are populated twice.
	    ObjectLevelContext obj =  new ObjectLevelContext(getParentRecordId(), this.getAttr(), getManager(),null, false);
	    obj.setContextState(contextState);
	    obj.copy(this, null);
	    return obj;
    }

	/**
	 * sets the passed modified data into this olc context
	 * WARNING: DO NOT CALL this method unless you know exactly what you are doing
	 * 
	 * @param modifiedRecordData
	 */
	public void setModifiedData(SetList modifiedRecordData) {
		changeData(getContextPath(), modifiedRecordData, this, true);
	}
	
	public boolean hasDetailedData() {
		// True when the category has no high-level loading info, or the record is being added or
		// is transient; in those cases there is no partial load to complete.
		return (categoryHighLevelLoadingInfo == null || isAdding() || isTransient()); 
	}
	
	public boolean needDetailedData() {
		return needDetailedData(true);
	}
	private boolean needDetailedData(boolean xx) {
		return isAdding();
	}

	@Override
	protected void changeData(ASMC originalContext,
	                          Object fromWhom, 
	                          boolean performSuperCheckIn,
							  boolean onlyIncludeHighLevelLoadingData) {
		super.changeData(originalContext, fromWhom, performSuperCheckIn, onlyIncludeHighLevelLoadingData);
		ObjectLevelContext oldOLC = (ObjectLevelContext) originalContext;
		// Resetting the record id through the setter also clears the cached object identifier.
		setParentRecordId(oldOLC.getParentRecordId());
		// When only high-level loading data is included, the current loading info is kept instead
		// of taking the original's.
		if(!onlyIncludeHighLevelLoadingData) {
			setCategoryHighLevelLoadingInfo(oldOLC.categoryHighLevelLoadingInfo);
      
		} 
	
		if(oldOLC.templates == null) {
			templates = null;
		} else if(oldOLC.templates != templates) {
			int numTemplates = oldOLC.templates.size();
			templates = new ArrayList<ObjectLevelContext>(numTemplates);
			for(int i=0; i < numTemplates; i++) {
				ObjectLevelContext template = oldOLC.templates.get(i);
				ObjectLevelContext newTemp = template;
				templates.add(newTemp);
			}
		}	
		setAttribute(oldOLC.getAttribute());
		osVersion = oldOLC.osVersion;
		platform = oldOLC.platform;
		deviceFamily = oldOLC.deviceFamily;
		isTemplate = oldOLC.isTemplate;
		supressDefaults = oldOLC.supressDefaults;
		sorted = oldOLC.sorted;
		firstUserTemplateNum = oldOLC.firstUserTemplateNum;
		validationOption = oldOLC.validationOption;
		validationType = oldOLC.validationType;
		validationData = oldOLC.validationData;  
	}

	@Override
	protected void changeData(AttrPath p, SetList data, Object fromWhom, boolean b) {
		super.changeData(p, data, fromWhom, b);
	}

	public void copyByPath(ASMC originalContext, Map pathMap) {
		pathMap.keySet().iterator();
		for(Object o: pathMap.keySet()) {
			AttrPath path = (AttrPath) o;
			ElementContextInterface child = originalContext.findChild(path);
			if(child != null) {
				// Only paths present in the original are copied; getChild on this context is
				// assumed to resolve for each such path.
				this.getChild(path).copy(child, null);
			}
		}
	}

	/**
	 * true if some property of this object level context has changed
	 */
	public boolean hasOLCChanged() {
		return olcChanged;
	}
	
	/**
	 * Clear the OLC changed state for this object level context.
	 * @see #setOLCChangedState(boolean)
	 * @see #hasOLCChanged()
	 */
	public void resetOLCChangedState() {
		olcChanged = false;
		// Clearing or setting the changed state both drop the sorted flag, so a later sort is
		// redone.
		setSorted(false);
	}
	
	/**
	 * Set the OLC changed state for this object level context.
	 * @see #hasOLCChanged()
	 * @see #resetOLCChangedState()
	 * @param olcChanged true if the OLC is changed
	 */
	protected void setOLCChangedState(boolean olcChanged) {
		this.olcChanged = olcChanged;
		if (olcChanged) {
			setSorted(false);
		}
	}
	
	/**
	 * true is the current context has been changed. The OLC may not have
	 * changed, only an Attribute that contains value info.
	 * @see #setContextChanged(boolean)
	 * @see #hasOLCChanged()
	 */
	public boolean hasContextChanged() {
		return hasContextChanged;
	}

	/**
	 * Signal whether some aspect of the OLC has changed.
	 */
	protected void setContextChanged(boolean b) {
		hasContextChanged = b;
	}

	public void toXml(XmlPrettyPrintWriter out, AttrPath path) {
		String setName = getNameRaw();
		final boolean isCollection = isCollection();
		String recID = getParentRecordId().getRecordKey();
		// isCollection() is called again here although its result is already held in isCollection;
		// a record gets its own node only when it has a key and is not a collection.
		if(recID != null && !isCollection()) {
			// One leading "#" is dropped from the key before it is used as the node name, e.g.
			// "#12" becomes "12".
			if(recID.startsWith("#")) recID = recID.substring(1);
			out.startNode(recID);
			out.setValue(setName);
		}
		
        final List<ASMC> childContextList = getChildContextList();
        for(ASMC child : childContextList) {
			child.toXml(out);
		}

		// Closes the node opened above; endNode is called only when startNode was called.
		if(recID != null && !isCollection) out.endNode();
	}
	
	/** 
	 * Return the value for the specified key that was set with {@link #setContextProperty(Object, Object)}.
	 * @param key a reference key
	 * @return the value set for the context property or null if no value is set.
	 */
	public final Object getContextProperty(Object key) {
		if(null == m_contextProperties) {
			return null;
		}
		return m_contextProperties.get(key);
	}
	
	/**
	 * Set a property on this context, creating the property map on first use.
	 * @param key a reference to the key
	 * @param value some value
	 * @return the previous value of <code>key</code>
	 */
	public final Object setContextProperty(Object key, Object value) {
		if(null == m_contextProperties) {
			m_contextProperties = new HashMap();
		}
		return m_contextProperties.put(key, value);
	}
	
	/**
	 * Remove a property from this context.
	 * @param key a reference to the key
	 * @return the value set for the key or null
	 */
	public final Object removeContextProperty(Object key) {
		if(null == m_contextProperties) {
			return null;
		}
		return m_contextProperties.remove(key);
	}
	
	/** 
	 * Returns the context properties map
	 * @return a non-null but possibly empty map of objects
	 * @see #getContextProperty(Object)
	 * @see #setContextProperty(Object, Object)
	 */
	public final Map getContextProperties() {
		if(null == m_contextProperties) {
			// The shared empty map is returned until a property is set, so callers must not add
			// entries to the returned map.
			return Collections.EMPTY_MAP;
		}
		return m_contextProperties;
	}

	@Override
	public String toExpressibleValue() {
		// Gives null when there is no manager, since the identifier is then null.
		ObjectIdentifier objectIdentifier = getObjectIdentifier();
		return (objectIdentifier == null) ? null : objectIdentifier.getCompleteIdString();
	}
	
	@Override
	public SetList getSaveData() {
		SetList set = toSetList(getManager().isSaveDefaultExpansion(), (byte) 1);
		// An empty name is stored as null in the saved data.
		if(set.getName().equals("")) set.setName(null);
		return set;
	}

	@Override
	protected void readExternalHelper(ObjectInput in) throws IOException, ClassNotFoundException {
		// The read order must match writeExternalHelper exactly: record key, low version, high
		// version, then the superclass data.
		readRecordId(in);
		lowDBVersionID = in.readLong();
		highDBVersionID = in.readLong();
		super.readExternalHelper(in);
	}

	@Override
	protected void writeExternalHelper(ObjectOutput out) throws IOException {
		writeRecordId(out);
		out.writeLong(lowDBVersionID);
		out.writeLong(highDBVersionID);
		super.writeExternalHelper(out);
	}

	@Override
	protected void writeRecordId(ObjectOutput out) throws IOException {
		// Only the record key is written; on read the identifier is rebuilt from that key.
		writeSmallString(out, getParentRecordId().getRecordKey());
	}

	@Override
	protected void readRecordId(ObjectInput in) throws IOException, ClassNotFoundException {
		setParentRecordId(RecordIdentifier.createRecordIdentifier(readSmallString(in)));
	}
}
