/*
 * Object-level configuration entry: the top node of one record's configuration tree. Its
 * RecordIdentifier must be of record-key or lookup-key type. When a storage manager is present, an
 * ObjectIdentifier is built lazily from the manager's domain, its category key and that record id.
 * The entry carries device data (OS version, platform, device family) that feeds the OsVersion,
 * Platform and DCFRepository lookups, plus template references, change flags, a database version
 * stamp and a lazily created property map. A null manager marks the entry as transient. changeData
 * copies this per-object state from another entry after the base class has copied the tree.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.bizlogic.ObjectLevelEntry;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.CategoryHighLevelLoadingInfo;
import net.jalnero.jmp.apps.datastorage.attr.Expressible;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.apps.datastorage.data.ContextUtils;
import net.jalnero.jmp.apps.datastorage.data.StorageRepository;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;
import net.jalnero.jmp.capabilities.DCFRepository;
import net.jalnero.jmp.setlist.SetList;
import net.jalnero.jmp.utils.OsVersion;
import net.jalnero.jmp.utils.Platform;

import org.apache.log4j.Logger;

public class DmiConfigurationEntryObjectLevel extends AbstractDmiConfigurationEntry
                                       implements Expressible, ObjectLevelEntry
{

    private static Logger logger = Logger.getLogger(DmiConfigurationEntryObjectLevel.class); 
    public static String[] RootDevInfoTrim_ATTRIBUTE_PATHS = null;
  
    public transient String originalOid = null;
    public static final String UNIQUE_EXTERNAL_ID = "uniqueExternalID";
    
    /**
     * These transient fields are not written by this class's writeExternalHelper, so an entry read
     * back through readExternalHelper gets the field defaults for them.
     */
    private transient boolean hasContextChanged = false;
    private transient boolean olcChanged = false;
    private transient CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo = null;
    private transient ObjectIdentifier oid;
    /**
     * The record id of this object. Replacing it through setParentRecordId also clears the cached
     * oid.
     */
    private RecordIdentifier recordId;
    
    // The database version stamp of the data for this object, stored as two long values.
    private long lowDBVersionID = -1;
    /**
     * Both halves stay at -1 until setDBVersionID or readExternalHelper assigns them.
     */
    private long highDBVersionID = -1;
    
    public static final Object DATA_LOADING_SUCCESSFUL_AND_POPULATED = "DATA_LOADING_SUCCESSFUL_AND_POPULATED";
    
    private transient boolean bFromCopyBack = false;

    public void setDBVersionID(long lowDBVersionID, long highDBVersionID)
    {
	    this.lowDBVersionID = lowDBVersionID;
	    this.highDBVersionID = highDBVersionID;
    }
    
    public long getLowDBVersionID()
    {
    	return lowDBVersionID;
    }
    public long getHighDBVersionID()
    {
    	return highDBVersionID;
    }
    
    public boolean isSuppressCGT() {
		return suppressCGT;
	}

    	public void setSuppressCGT(boolean suppressCGT) {
		this.suppressCGT = suppressCGT;
    }
    
    private transient boolean suppressCGT = false;
    
    public boolean isSuppressTrimDefault() {
		return suppressTrimDefault;
	}

    	public void setSuppressTrimDefault(boolean suppressTrimDefault) {
		this.suppressTrimDefault = suppressTrimDefault;
    }
    
    private transient boolean suppressTrimDefault = false;


    public boolean getFromCopyBack()
    {
      return bFromCopyBack;
    }
    
    public void setFromCopyBack(boolean value)
    {
      bFromCopyBack = value;
    }

    public DmiConfigurationEntryObjectLevel()
    {
    }
    
    /**
     * Throws from validateRecordId before any population if the id type is not accepted. With
     * initializeContext, the tree is filled from a default list built for the attribute. The
     * manager's high-level loading info is then copied in, which makes hasDetailedData false for a
     * stored, non-adding entry whenever the manager supplies non-null info.
     */
    DmiConfigurationEntryObjectLevel (RecordIdentifier id, Attribute attr,
                                                 DmiConfigurationEntryStorageMgr manager, SetList setList, boolean initializeContext)
    {
        super(id, attr, manager, setList);
        this.recordId = id;
        validateRecordId(id);
        if (initializeContext)
        {
        	SetList defaultEntry = createListDefaultEntry();
            populate(getAttr(), defaultEntry);
        }
        initializeHasDetailedData();
    }
    
    
    /**
     * Always populates defaults and then clears the loading info, so entries made here report
     * hasDetailedData as true.
     */
    private DmiConfigurationEntryObjectLevel(RecordIdentifier id, Attribute attr, DmiConfigurationEntryStorageMgr manager, boolean forceReadOnly)
    {
        super(id, attr, manager, null, forceReadOnly);
        this.recordId = id;
        validateRecordId(id);
        SetList defaultEntry = createListDefaultEntry();
        populate(getAttr(), defaultEntry);
        setCategoryHighLevelLoadingInfo(null);
    }
    
    protected void setCategoryHighLevelLoadingInfo(CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo) {
        this.categoryHighLevelLoadingInfo = categoryHighLevelLoadingInfo;
    }

    public static DmiConfigurationEntryObjectLevel createTransientContext(AttrPath path, DmiConfigurationEntryStorageMgr sMgr, boolean forceReadOnly)
    {
        // With no path, the manager's context path related to "*" is used. With neither a path nor
        // a manager, no entry is built and null is returned.
        if (path == null && sMgr != null)
        {
            path = sMgr.getContextPath().getRelatedPath("*");
        }
        if (path == null)
        {
            return null;
        }
        // Each call uses a freshly created record identifier, which must pass validateRecordId or
        // the constructor throws.
        return new DmiConfigurationEntryObjectLevel(RecordIdentifier.createNewRecordIdentifier(), path.getLastAttribute(), sMgr, forceReadOnly);
    }
    
    
    public static DmiConfigurationEntryObjectLevel createTransientContext(AttrPath path)
    {
        // With no manager the result is a transient entry.
        return createTransientContext(path, null, false);
    }
    
    public static DmiConfigurationEntryObjectLevel createTransientContext(AttrPath path, DmiConfigurationEntryStorageMgr sMgr)
    {
        return createTransientContext(path, sMgr, false);
    }
    
    public boolean isTransientContext()
    {
        // Entries from createTransientContext without a manager always take this state.
        return getManager() == null;
    }
    
    /**
     * True only when the manager's lookup by this entry's record id returns this exact instance;
     * the test compares references, not equals.
     */
    private boolean findSelfInParent()
    {
        RecordIdentifier rid = getParentRecordId();
        if ( rid != null && getManager() != null)
        {
            DmiConfigurationEntryObjectLevel olc = (DmiConfigurationEntryObjectLevel) getManager().findChildContext(rid);
            return (olc == this);
        }
        return false;
    }
    
    public final void setParentRecordId(RecordIdentifier recordIdentifier)
    {
    	// Clearing the cache makes the next getObjectIdentifier call rebuild the identifier with
    	// the new record id.
    	this.oid = null;
    	this.recordId = recordIdentifier;
    }
    
    public RecordIdentifier getParentRecordId()
    {
        return this.recordId;
    }
    
    public ObjectIdentifier getObjectIdentifier()
    {
    	// Without a manager, null is returned and nothing is cached, so the identifier is
    	// attempted again on each call.
    	if (this.oid == null)
        {
            final DmiConfigurationEntryStorageMgr storageManager = getManager();
            if ( storageManager == null )
            {
                return null;
            }
            this.oid = new ObjectIdentifier(storageManager.getRepository().getDomainID(), storageManager.getCategoryId().getCategoryKey(), getParentRecordId());
        }
        return this.oid;
    }
    
    
    private void initializeHasDetailedData()
    {
        // The manager might be null, means it's transient
        DmiConfigurationEntryStorageMgr manager = getManager();
        if (manager != null)
        { // def not transient
            setCategoryHighLevelLoadingInfo( manager.getCatgoryHighLevelLoadingInfo() );
        }
    }

    public AbstractDmiConfigurationEntry createChildContext(Attribute attr,     RecordIdentifier recordId, SetList setList, boolean initializeContext)
    {

        return new DmiConfigurationEntry(attr, recordId, this, setList, initializeContext);
    }

    @Override
    protected DmiConfigurationEntry createEmptyChildContext()
    {
        return new DmiConfigurationEntry();
    }

    /**
     * Only the record-key and lookup-key types return normally; every other type, including ones
     * not listed here, throws IllegalArgumentException.
     */
    private void validateRecordId(RecordIdentifier id)
    {
        switch (id.getType())
        {
            case RecordIdentifier.USE_RECORD_KEY :
            case RecordIdentifier.USE_LOOKUP_KEY :
                return;
        }
        throw new IllegalArgumentException("Cannot create ObjectLevelContext with record id: " + id);
    }
    
    /**
     * Validation settings, copied field by field in changeData.
     */
    public transient int validationOption;
    public transient int validationType;
    public transient Object validationData;
    public boolean supressDefaults;
    boolean sorted;

    public boolean isSorted() {
		return sorted;
	}

	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	byte firstUserTemplateNum;

    public boolean isTemplate;

    /**
     * The template entries of this object. changeData gives the copy a new list that holds the
     * same template objects.
     */
    public ArrayList<DmiConfigurationEntryObjectLevel> templates;

    protected String osVersion;
    protected String platform;
    protected String deviceFamily;
    /**
     * Platform of the device,
     * read from the data only for the deviceobj category
     */
    public String getPlatform() 
    {
    	// For the deviceobj category, the field is reread from header.platform on every call,
    	// replacing whatever setPlatform stored. Other categories and transient entries return the
    	// stored field.
    	if ( null != getManager()  && "deviceobj".equals( getManager().getCategoryId().getCategoryKey() ) )
        {
            platform = getValueAsString(PLATFORM_PATH);

        }
        return this.platform;
    }

    /**
     * Current version of device,
     * read from the data only for the deviceobj category
     */
    public String getOsVersion() 
    {
    	// Same rule as getPlatform, using header.os-version.
    	if ( null != getManager()  && "deviceobj".equals( getManager().getCategoryId().getCategoryKey() ) )
        {
            osVersion = getValueAsString(OS_VERSION_PATH);

        }
        return this.osVersion;
    }
    
    /**
     * Family of the device,
     * read from the data only for the deviceobj category
     */
    public String getDeviceFamily() 
    {
    	// Same rule as getPlatform, using startup.devicefamily.
    	if ( null != getManager()  && "deviceobj".equals( getManager().getCategoryId().getCategoryKey() ) )
        {
            deviceFamily = getValueAsString(DEVICE_FAMILY_PATH);
        }
        return this.deviceFamily;
    }
    
    public void setDeviceFamily(String deviceFamily) 
    {
        this.deviceFamily = deviceFamily;
    }
    
    /**
     * Set current version of device 
     * @param os OS Version
     */
    public void setOsVersion(String os) 
    {
        osVersion = os;
    }    
    
    public void setPlatform(String hwModel) 
    {
    	platform = hwModel;
    }

    /**
     * The derived version getters read the osVersion field directly, not getOsVersion. They
     * reflect the last value from setOsVersion, initDCFParms or a deviceobj getOsVersion call.
     */
    public String getSupportLevel()
    {
        return OsVersion.getSupportLevel(osVersion);
    }
    
    public String getMajorVersion()
    {
        return OsVersion.getMajorVersion(osVersion);
    }
    
    public String getMinorVersion()
    {
        return OsVersion.getMinorVersion(osVersion);
    }
    
    public String getFeature()
    {
        return OsVersion.getFeature(osVersion);
    }

    /**
     * The platform-derived getters likewise read the platform field, not getPlatform.
     */
    public String getProductFamily()
    {
        return Platform.getProductFamily(platform);
    }

    public String getBaseModel()
    {
        return Platform.getBaseModel(platform);
    }

    public String getModel()
    {
        return Platform.getModel(platform);
    }
    
    public String getPortMode()
    {
        return Platform.getPortMode(platform);
    }
    
    public SetList getSupportedPortModes() {
        return Platform.getSupportedPortModes(platform);
    }
    
    public SetList getCapabilityValue(String capabilityName)
    {
        // Capability lookups use the stored fields; after initDCFParms, a version whose DCF form
        // was "any" is passed as null.
        return DCFRepository.getCapabilityValue(capabilityName, osVersion, platform);
    }
    
    public boolean isAvailable(String capabilityName)
    {
        return DCFRepository.isAvailable(capabilityName, osVersion, platform);
    }
    
    public void initDCFParms()
    {
        // Order matters: osVersion and platform must both be set before the family lookup that
        // takes them. A DCF version of "any" is stored as null, so that family lookup then
        // receives a null version.
        osVersion = ContextUtils.getOSVersion( getContextPath(), this );
        if ( osVersion != null )
        {
            osVersion = OsVersion.getDcfVersion( osVersion );

            if ("any".equals(osVersion))
            {
                osVersion = null;
            }
        }
        
        platform = ContextUtils.getPlatform( getContextPath(), this );
        deviceFamily = DCFRepository.getDeviceFamilyForPlatformAndOSVersion(platform, osVersion);
    }

    /***
     * Initialize template pointers in the object level config below the given context.
     * @param topContext  Topmost context at which to perform the initialization.
     * @param removeEmptyListElements  remove any empty list elements while initializing.
     */
    public static void initTemplatePointersSubtree( AbstractDmiConfigurationEntry topContext, boolean removeEmptyListElements )
    {
        topContext.getDmiObjectLevelEntry();
        DmiConfigurationEntryUtils.initTemplatePointersI(topContext, removeEmptyListElements);
    }
    
    public static void removeTemplate( DmiConfigurationEntryObjectLevel deviceObj, DmiConfigurationEntryObjectLevel template)
    {
        DmiConfigurationEntryUtils.removeTemplateI(deviceObj, template);
    }
    
    public DmiConfigurationEntryObjectLevel getLinkedContext(RecordIdentifier id, AttrPath subContextPath)
    {
    	
        // Returns this entry only when both the record id and the context path are equal.
        // Otherwise the child at the path is cast, and the cast throws ClassCastException if that
        // child is not an object-level entry.
        if (getParentRecordId().equals(id) && this.getContextPath().equals(subContextPath)) {
            return this;
        }
        return (DmiConfigurationEntryObjectLevel) getChild(subContextPath);
    }

    protected DomainIdentifier getDomainIdInternal()
    {
        DmiConfigurationEntryStorageMgr manager = this.getManager();
        if (manager != null)
        {
        	StorageRepository repository = manager.getRepository();
        	return repository.getDomainID();
        }
        return null;
    }

    @Override
    public DmiConfigurationEntry getAddContext()
    {
        // A new initialized child under the "*" attribute, marked with the shared new-subcontext
        // record id.
        return new DmiConfigurationEntry( this.getAttr().getChild("*"), RecordIdentifier.newSubcontextRecord, this, null, true);
    }
    
    
    @Override
    protected  DmiConfigurationEntryObjectLevel createDeepCopy(byte contextState)
    {
        // Built through the package constructor without initialization, so the tree comes only
        // from copy(this, null). The context state is set before copying.
        DmiConfigurationEntryObjectLevel obj = new DmiConfigurationEntryObjectLevel(getParentRecordId(), getAttr(), getManager(), null, false);
        obj.setContextState(contextState);
        obj.copy(this, null);
        return obj;
    }

    public void setModifiedData(SetList modifiedRecordData)
    {
    	// Passes this entry as the change source and asks the base class to perform the check-in.
    	this.changeData(getContextPath(), modifiedRecordData, this, true);  // sets this object as the source
    	
    }
    
    public boolean hasDetailedData()
    {
        // Example: a stored entry whose manager supplied loading info, and that is neither adding
        // nor transient, gives false.
        return (categoryHighLevelLoadingInfo == null || isAdding() || isTransient());
    }

    public boolean needDetailedData()
    {
        // Detailed data is reported as needed only while the entry is being added.
        return needDetailedData(true);
    }
    
    
    private boolean needDetailedData(boolean xx)
    {
        return (isAdding());
    }
    
    protected void changeData(DmiConfigurationEntryObjectLevel originalContext, Object fromWhom, boolean performSuperCheckIn, boolean onlyIncludeHighLevelLoadingData)
    {
        // The base class copies first; the record id is then taken from the original, which also
        // clears the cached oid.
        super.changeData(originalContext, fromWhom, performSuperCheckIn, onlyIncludeHighLevelLoadingData);
        
        DmiConfigurationEntryObjectLevel oldOLC = originalContext;
        setParentRecordId(oldOLC.getParentRecordId());
  
        // When only high-level data is included, this entry keeps its own loading info.
        if (!onlyIncludeHighLevelLoadingData)
        {
            this.setCategoryHighLevelLoadingInfo( oldOLC.categoryHighLevelLoadingInfo );
        }

        // A null template list copies as null, and a shared list instance is left as is. Otherwise
        // a new list is built, so adding or removing templates on one entry's list does not change
        // the other's.
        if ( oldOLC.templates == null )
        {
            templates = null;
        }
        else if ( oldOLC.templates != templates )
        { 
        	int numTemplates = oldOLC.templates.size();
        	templates = new ArrayList<DmiConfigurationEntryObjectLevel>(numTemplates);
        	for ( int i = 0; i < numTemplates; ++i )
        	{
        		DmiConfigurationEntryObjectLevel template = oldOLC.templates.get(i);
        		DmiConfigurationEntryObjectLevel newTemp = template;
        		templates.add( newTemp );
        	}
        }
        
        this.setAttribute( oldOLC.getAttribute() );
        
        // Fields are read directly rather than through getters, so the deviceobj rereads in
        // getPlatform and its siblings are not triggered.
        this.osVersion = oldOLC.osVersion;
        this.platform = oldOLC.platform;
        this.deviceFamily = oldOLC.deviceFamily;
        this.isTemplate = oldOLC.isTemplate;
        this.supressDefaults = oldOLC.supressDefaults;
        this.sorted = oldOLC.sorted;
        this.firstUserTemplateNum = oldOLC.firstUserTemplateNum;
        this.validationOption = oldOLC.validationOption;
        this.validationType = oldOLC.validationType;
        this.validationData = oldOLC.validationData;
    }

    protected void changeData( AttrPath contextPath, SetList setList, Object fromWhom, boolean performSuperCheckIn )
    {
    	
    	super.changeData( contextPath, setList, fromWhom, performSuperCheckIn );
    }
    
    public void copyByPath( DmiConfigurationEntryStorageMgr originalContext, Map pathMap )
    {
    	// For each path key in pathMap, the child found at that path in originalContext is copied
    	// into this entry's child at the same path. Paths with no match in the original are
    	// skipped, and the map values are not used.
    	Iterator pathIterator = pathMap.keySet().iterator();
    	Iterator iterator = pathMap.keySet().iterator();
        while (iterator.hasNext())
        {
            iterator = pathIterator; 
            AttrPath path = (AttrPath) iterator.next();
            ElementContextInterface child = originalContext.findChild(path);
            if ( child != null )
            {
            	this.getChild(path).copy(child, null);
            }
        }
    }
    
    

    public boolean hasOLCChanged()
    {
        return this.olcChanged;
    }
    
    public void resetOLCChangedState()
    {
        this.olcChanged = false;
        // Resetting the change flag also clears the sorted flag.
        this.setSorted(false);
    }
    
    protected void setOLCChangedState(boolean olcChanged)
    {
        this.olcChanged = olcChanged;
        // Marking the entry changed clears sorted; passing false leaves sorted as it was.
        if (olcChanged) {
        	this.setSorted(false);
        }
    }
    
    public boolean hasContextChanged()
    {
        return this.hasContextChanged;
    }
    
    protected void setContextChanged(boolean hasContextChanged)
    {
        this.hasContextChanged = hasContextChanged;
    }
    
    public void toXml(XmlPrettyPrintWriter out, AttrPath path)
    {

    	String setName = getNameRaw();

        boolean isCollection = false;
        isCollection = isCollection();
        String recID = this.getParentRecordId().getRecordKey();
        // Collections write their children with no wrapping node. Otherwise the record key, minus
        // any leading "#", names the node (for example "#abc" becomes node "abc"), and the raw
        // name becomes its value.
        if (recID != null && !isCollection()) 
        {
            if (recID.startsWith("#"))
            {
                recID = recID.substring(1);
            }
            out.startNode(recID);
            out.setValue(setName);
        }
        Collection<AbstractDmiConfigurationEntry> children = this.getDceChildren();

        for (AbstractDmiConfigurationEntry child : children)
        {
            child.toXml(out);
        }
        
        // The end node is written only when the start node was.
        if (recID != null && ! isCollection)
        {
            out.endNode();
        }
    }
    
    public final Object getContextProperty(Object key)
    {
        if (null == this.m_contextProperties)
        {
            return null;
        }
        return this.m_contextProperties.get(key);
    }
    
    public final Object setContextProperty(Object key, Object value)
    {
        // The map is created on the first set; until then the getters return null or an empty map.
        if (null == this.m_contextProperties)
        {
            this.m_contextProperties = new HashMap();
        }
        return this.m_contextProperties.put(key, value);
    }
    
    public final Object removeContextProperty(Object key)
    {
        if (null == this.m_contextProperties)
        {
            return null;
        }
        return this.m_contextProperties.remove(key);
    }
    
    public final Map getContextProperties()
    {
        if (null == this.m_contextProperties)
        {
            return Collections.EMPTY_MAP;
        }
        // Once the map exists, the live map is returned, so changes made through it reach this
        // entry.
        return this.m_contextProperties;
    }
    
    private transient Map m_contextProperties = null;
    
    private static final String OS_VERSION_PATH = "header.os-version";
    private static final String PLATFORM_PATH = "header.platform";
    private static final String DEVICE_FAMILY_PATH = "startup.devicefamily";

    public String toExpressibleValue()
    {
        // Uses the complete id string of the object identifier, which is built from domain,
        // category key and record id.
        return getObjectIdentifier().getCompleteIdString();
    }
    
    protected void readExternalHelper(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Read order must mirror writeExternalHelper: record key, low stamp, high stamp, then the
        // base data.
        this.readRecordId(in);
        lowDBVersionID = in.readLong();
        highDBVersionID =  in.readLong();
        super.readExternalHelper(in);
    }
    
    protected void writeExternalHelper(ObjectOutput out) throws IOException
    {
        this.writeRecordId(out);
        out.writeLong(lowDBVersionID);
        out.writeLong(highDBVersionID);
        super.writeExternalHelper(out);
    }
    
    protected void writeRecordId(ObjectOutput out) throws IOException
    {
        writeSmallString(out, getParentRecordId().getRecordKey());
    }
    
    protected void readRecordId(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Going through setParentRecordId also clears any cached oid.
        this.setParentRecordId(RecordIdentifier.createRecordIdentifier(readSmallString(in)));
    }
}
