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
import net.jalnero.jmp.apps.bizlogic.ObjectLevelEntry;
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
 * Top level context of an object. This context acts as an image for a complete object, in memory.
 */
public class ObjectLevelContext extends ASMC implements Expressible, ObjectLevelEntry {

    private static Logger logger = Logger.getLogger(ObjectLevelContext.class);
    /**
     * paths passed on as vsys template paths during template initialization of device objects
     */
    public static String[] RootDevInfoTrim_ATTRIBUTE_PATHS = null;

    public transient String originalOid = null;

    public static final String UNIQUE_EXTERNAL_ID = "uniqueExternalID";
    // indicate if a context has changed recursively
    private transient boolean hasContextChanged = false;
    // if this is set to true, this means that the context has changed
    private transient boolean olcChanged = false;
    // dynamic properties for this context, created lazily
    private transient Map m_contextProperties = null;
    /**
     * High level loading info of the category; null means detailed data is available.
     */
    private transient CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo = null;
    /**
     * cached object identifier, reset whenever the record id changes
     */
    private transient ObjectIdentifier oid;

    public void setDBVersionID(long lowDBVersionID_, long highDBVersionID_) {
        lowDBVersionID = lowDBVersionID_;
        highDBVersionID = highDBVersionID_;
    }
    public long getLowDBVersionID() {
        return lowDBVersionID;
    }
    public long getHighDBVersionID() {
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
    /**
     * record identifier of this object
     */
    private RecordIdentifier recordId;
    /**
     * db versions of this object, serialized together with the record id
     */
    private long lowDBVersionID = -1L;
    private long highDBVersionID = -1L;
    public static final Object DATA_LOADING_SUCCESSFUL_AND_POPULATED = "DATA_LOADING_SUCCESSFUL_AND_POPULATED";
    private static final String OS_VERSION_PATH = "header.os-version";
    private static final String PLATFORM_PATH = "header.platform";
    private static final String DEVICE_FAMILY_PATH = "startup.devicefamily";
    public ArrayList<ObjectLevelContext> templates;
    protected String osVersion;
    protected String platform;
    protected String deviceFamily;
    // if this context is a template
    public boolean isTemplate;
    // true if sorting done
    boolean sorted;
    // used by Templates
    byte firstUserTemplateNum;
    public transient int validationOption;
    public transient int validationType;
    public transient Object validationData;
    public boolean supressDefaults;
    private transient boolean bFromCopyBack = false;

    public boolean getFromCopyBack() {
        return bFromCopyBack;
    }

    public void setFromCopyBack(boolean value) {
        bFromCopyBack = value;
    }

    public ObjectLevelContext() {
        super();
    }

    /**
     * @param id Parent Record Identifier
     * @param attr Where to create the OLC
     * @param manager StorageManager that created it
     */
    ObjectLevelContext(RecordIdentifier id, Attribute attr, StorageManager manager, SetList entry, boolean populate) {
        // The record id is stored and validated before populate runs, so an invalid id throws
        // before any data is created.
        super(id, attr, manager, entry);
        recordId = id;
        validateRecordId(id);
        if (populate == true) {
            SetList defaultEntry = createListDefaultEntry();
            populate(getAttr(), defaultEntry);
        }
        // The loading info comes from the manager when there is one. Without a manager it stays
        // null, which hasDetailedData reads as detailed data being available.
        initializeHasDetailedData();
    }

    private ObjectLevelContext(RecordIdentifier id, Attribute attr, StorageManager manager, boolean readonly) {
        super(id, attr, manager, null, readonly);
        recordId = id;
        validateRecordId(id);
        SetList defaultEntry = createListDefaultEntry();
        populate(getAttr(), defaultEntry);
        // detailed data is available
        setCategoryHighLevelLoadingInfo(null);
    }

    protected void setCategoryHighLevelLoadingInfo(CategoryHighLevelLoadingInfo detailedData_) {
        categoryHighLevelLoadingInfo = detailedData_;
    }
    /**
     * Only to be used for a transient context (a one time or short-lived use). Its record id will always be a new RecordIdentifier.
     *
     * @param path Path to create. If null, it is derived from the context path of the storage manager
     * @param sMgr Provides the context path to this incarnation of this category. May be null if path provided
     * @param readonly Only reads of the data will occur
     * @return Transient context, null if both sMgr and path are null
     */
    public static ObjectLevelContext createTransientContext(AttrPath path, StorageManager sMgr, boolean readonly) {
        // A null path is derived from the manager's context path with "*" as the related element.
        // If both the path and the manager are null, there is nothing to derive from and null is
        // returned.
        if (path == null && sMgr != null) {
            path = sMgr.getContextPath().getRelatedPath("*");
        }
        if (path == null) {
            return null;
        }
        // The record id is always a new one, and sMgr may be null. A context built without a
        // manager reports itself as transient through isTransientContext.
        return new ObjectLevelContext(RecordIdentifier.createNewRecordIdentifier(), path.getLastAttribute(), sMgr, readonly);
    }

    public static ObjectLevelContext createTransientContext(AttrPath path) {
        return createTransientContext(path, null, false);
    }

    public static ObjectLevelContext createTransientContext(AttrPath path, StorageManager sMgr) {
        return createTransientContext(path, sMgr, false);
    }

    public boolean isTransientContext() {
        return getManager() == null;
    }

    private boolean findSelfInParent() {
        RecordIdentifier rid = getParentRecordId();
        if (rid == null || getManager() == null) {
            return false;
        }
        ObjectLevelContext olc = (ObjectLevelContext) (getManager().findChildContext(rid));
        return olc == this;
    }

    /**
     * Every change of record id must pass through here, so that the cached object identifier is
     * never derived from an older id.
     */
    public final void setParentRecordId(RecordIdentifier recordIdentifier) {
        oid = null; // Reset, must be recalculated if required
        this.recordId = recordIdentifier;
    }

    public RecordIdentifier getParentRecordId() {
        return recordId;
    }

    /**
     * Built lazily from the storage manager's domain id, the category key and the record id, then
     * cached until setParentRecordId clears it. A transient context has no manager, so this
     * returns null and nothing is cached.
     */
    @Override
    public ObjectIdentifier getObjectIdentifier() {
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

    private void initializeHasDetailedData() {
        if (getManager() != null) {
            setCategoryHighLevelLoadingInfo(getManager().getCatgoryHighLevelLoadingInfo());
        }
    }

    public ASMC createChildContext(Attribute attr, RecordIdentifier recordId, SetList entry, boolean initializeContext) {
        return new SubContext(attr, recordId, this, entry, initializeContext);
    }

    @Override
    protected ASMC createEmptyChildContext() {
        return new SubContext();
    }

    /**
     * Only record id types 2 and 4 are accepted. Any other type makes the constructors throw
     * IllegalArgumentException before the context is populated.
     */
    private void validateRecordId(RecordIdentifier id) {
        switch (id.getType()) {
            case RecordIdentifier.USE_RECORD_KEY:
                return;
            case RecordIdentifier.USE_LOOKUP_KEY:
                return;
        }
        throw new IllegalArgumentException("Cannot create ObjectLevelContext with record id: " + id);
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    //
    // DCF IMPLEMENTATION of ObjectLevelEntry
    //

    public String getPlatform() {
        // Only objects in the "deviceobj" category read the value fresh from the data. Every other
        // object returns whatever was last set or computed by initDCFParms.
        if ((null != getManager()) && "deviceobj".equals(getManager().getCategoryId().getCategoryKey())) {
            platform = getValueAsString(PLATFORM_PATH);
        }
        return platform;
    }

    public String getOsVersion() {
        if ((null != getManager()) && "deviceobj".equals(getManager().getCategoryId().getCategoryKey())) {
            osVersion = getValueAsString(OS_VERSION_PATH);
        }
        return osVersion;
    }

    public String getDeviceFamily() {
        if ((null != getManager()) && "deviceobj".equals(getManager().getCategoryId().getCategoryKey())) {
            deviceFamily = getValueAsString(DEVICE_FAMILY_PATH);
        }
        return deviceFamily;
    }

    public void setDeviceFamily(final String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    /**
     * These derived values use the cached osVersion and platform fields, not the getters. The
     * results therefore depend on initDCFParms or the setters having run first.
     */
    public String getSupportLevel() {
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

    public SetList getCapabilityValue(String capabilityName) {
        return DCFRepository.getCapabilityValue(capabilityName, osVersion, platform);
    }

    public boolean isAvailable(String capabilityName) {
        return DCFRepository.isAvailable(capabilityName, osVersion, platform);
    }

    public void initDCFParms() {
        // "any" is normalised to null after the DCF version mapping. Capability lookups then
        // receive null rather than the wildcard string.
        osVersion = ContextUtils.getOSVersion(getContextPath(), this);
        if (osVersion != null) {
            osVersion = OsVersion.getDcfVersion(osVersion);
            if ("any".equals(osVersion)) {
                osVersion = null;
            }
        }
        platform = ContextUtils.getPlatform(getContextPath(), this);
        // The device family is derived from the platform and OS version computed just above, so it
        // must be computed after both of them.
        deviceFamily = DCFRepository.getDeviceFamilyForPlatformAndOSVersion(platform, osVersion);
    }
    public void initTemplatePointers() {
        initTemplatePointers(false, true, true, true, false, true);
    }

    // deletedVpn is not used
    public void initTemplatePointers(Hashtable deletedVpn, boolean skipTemplate) {
        initTemplatePointers(skipTemplate, true, true, true, false, true);
    }

    public void initTemplatePointers(boolean skipTemplates, boolean loadClusterTemplates, boolean loadVsysTemplates, boolean loadVsysRootTemplate, boolean removeEmptyListElements, boolean loadVpn) {
        initTemplatePointers(skipTemplates, loadClusterTemplates, loadVsysTemplates, RootDevInfoTrim_ATTRIBUTE_PATHS,
                loadVsysRootTemplate, removeEmptyListElements, false, loadVpn);
    }

    // main entry for real template init
    public void initTemplatePointers(boolean skipTemplates, boolean loadClusterTemplates, boolean loadVsysTemplates, String[] vsysTemplatePaths,
                                     boolean loadVsysRootTemplate, boolean removeEmptyListElements, boolean removeSharedRootVrouterAttributes, boolean loadVpn) {

        // Template setup applies only under the deviceobj root and only for the listed device
        // types. Any other object returns silently, leaving templates unchanged.
        boolean isDeviceObj = getContextPath().getAttribute(0).getName().equals("deviceobj");
        if (!isDeviceObj) {
            return;
        }
        ContextInterface typeChild = findChild("type");
        String type = (typeChild == null) ? null : typeChild.getName();
        if (type == null) {
            // Objects still being added may carry partial data, so a missing type is not logged
            // for them.
            if (!isAdding()) { // skip report for adding (partial data during creation)
                logger.error("Missing :type field in object " + getName());
            }
            return;
        }
        if (!("device".equals(type))
                && !("virtualchassis".equals(type))
                && !("template".equals(type))
                && !("vsys".equals(type))
                && !("cluster".equals(type))
                && !("clustermember".equals(type))
                && !("vsys-cluster".equals(type))
                && !("vsys-clustermember".equals(type))) {
            return;          //unknown device type;
        }
        initDCFParms();
        isTemplate = "template".equals(type);
        // A template object suppresses defaults and never gets the defaults template added to
        // itself.
        if (isTemplate) {
            supressDefaults = true;
        }
        // Even when templates are skipped, a real device still gets a one-element list holding the
        // defaults template, so templates is never empty for it.
        if (skipTemplates) {
            templates = new ArrayList<ObjectLevelContext>();
            if (!isTemplate) { //real devices always have the defaults template
                ObjectLevelContext defaultTemplateContext = Templates.createDefaultsTemplate(this, true);
                templates.add(defaultTemplateContext);
            }
        } else {
            templates = Templates.initTemplateList(this, loadClusterTemplates, loadVsysTemplates,
                    vsysTemplatePaths, loadVsysRootTemplate, removeSharedRootVrouterAttributes, loadVpn);
        }
        // A null result from Templates.initTemplateList is only logged. The pointers in the
        // subtree are then left unset.
        if (templates == null) {
            logger.error(("Template initialization for \'" + getName() + "\' failed"));
        } else {
            initTemplatePointersSubtree(this, removeEmptyListElements);
        }
    }

    public static void initTemplatePointersSubtree(ASMC topContext, boolean removeEmptyListElements) {
        ObjectLevelContext olc = topContext.getObjectLevelContext();
        Templates.initTemplatePointersI(topContext, removeEmptyListElements);
    }

    public static void removeTemplate(ObjectLevelContext deviceObj, ObjectLevelContext template) {
        Templates.removeTemplateI(deviceObj, template);
    }

    public ASMC getLinkedContext(RecordIdentifier id, AttrPath subContextPath) {
        if (getParentRecordId().equals(id) && getContextPath().equals(subContextPath)) {
            return this;
        } else {
            return (ASMC) (getChild(subContextPath));
        }
    }

    /**
     * @param reuseIfExist if copy exists already, return that
     * @return the edit copy with loading info and template pointers set up, or null
     */
    public ASMC getEditContext(boolean reuseIfExist) {
        // The copy inherits this object's loading info. Its template pointers are rebuilt only
        // when it already has a template list.
        ObjectLevelContext copy = (ObjectLevelContext) super.getEditContext(reuseIfExist);
        if (copy != null) {
            copy.setCategoryHighLevelLoadingInfo(categoryHighLevelLoadingInfo);
            if (copy.templates != null) {
                copy.initTemplatePointers();
            }
        }
        return copy;
    }

    protected DomainIdentifier getDomainIdInternal() {
        final StorageManager manager = getManager();
        if (manager != null) {
            final StorageRepository repository = manager.getRepository();
            return repository.getDomainID();
        }
        return null;

    }

    public ASMC getAddContext() {
        return new SubContext(getAttr().getChild("*"), RecordIdentifier.newSubcontextRecord, this, null, true);
    }

    protected ASMC createDeepCopy(byte contextState) {
        ObjectLevelContext obj = new ObjectLevelContext(getParentRecordId(), getAttr(), getManager(), (SetList) null, false);
        obj.setContextState(contextState);
        obj.copy(this, null);
        return obj;
    }

    public void setModifiedData(final SetList modifiedRecordData) {
        changeData(getContextPath(), modifiedRecordData, this, true);
    }

    /**
     * Return whether detailed data is available
     *
     * @return true if detailed data is available
     */
    public boolean hasDetailedData() {
        // The context counts as detailed when no high-level loading info is set, or while it is
        // being added, or when it is transient.
        return ((categoryHighLevelLoadingInfo == null) || isAdding() || isTransient());
    }

    public boolean needDetailedData() {
        return needDetailedData(true);
    }

    private boolean needDetailedData(boolean validate) {
        if (isAdding()) {
            return true;
        }
        return false;
    }

    /**
     * Copies the data and the object level fields from the original context.
     *
     * @param originalContext the context to copy from
     * @param onlyIncludeHighLevelLoadingData if true, the high level loading info is not copied
     */
    @Override
    protected void changeData(ASMC originalContext, Object fromWhom, boolean performSuperCheckIn, boolean onlyIncludeHighLevelLoadingData) {
        super.changeData(originalContext, fromWhom, performSuperCheckIn, onlyIncludeHighLevelLoadingData);
        ObjectLevelContext oldOLC = (ObjectLevelContext) originalContext;
        // The record id is copied through the setter, so the cached object identifier is reset to
        // match.
        setParentRecordId(oldOLC.getParentRecordId());
        // When only high-level loading data is included, this context keeps its own loading info.
        if (!onlyIncludeHighLevelLoadingData) {
            setCategoryHighLevelLoadingInfo(oldOLC.categoryHighLevelLoadingInfo);
        }
        // The list itself is duplicated so that later edits to either list do not affect the
        // other. The template contexts inside it are shared, not copied.
        if (oldOLC.templates == null) {
            this.templates = null;
        } else if (oldOLC.templates != this.templates) {
            int numTemplates = oldOLC.templates.size();
            this.templates = new ArrayList<ObjectLevelContext>(numTemplates);    //must reset ref so they are not overwritten
            for (int i = 0; i < numTemplates; i++) {
                final ObjectLevelContext template = oldOLC.templates.get(i);
                ObjectLevelContext newTemp = template;
                this.templates.add(newTemp);
            }
        }
        setAttribute(oldOLC.getAttribute());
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

    /**
     * Sets the data of this context.
     *
     * @param contextPath context path
     * @param newData Incoming data
     * @param fromWhom reference of the caller
     * @param performSuperCheckIn
     */
    @Override
    protected void changeData(AttrPath contextPath, SetList newData, Object fromWhom, boolean performSuperCheckIn) {

        super.changeData(contextPath, newData, fromWhom, performSuperCheckIn);
    }

    /**
     * Copies the children found at the given paths of the original context.
     *
     * @param originalContext
     * @param includeMap keys are the paths to copy
     */
    public void copyByPath(ASMC originalContext, Map includeMap) {
        includeMap.keySet().iterator();
        for (Object aPath : includeMap.keySet()) {
            AttrPath path = (AttrPath) aPath;
            ElementContextInterface child = originalContext.findChild(path);
            if (child != null) {
                getChild(path).copy(child, null);
            }

        }
    }

    /**
     * Has the OLC changed ? If an edit happened, then it is reflected in this flag.
     */
    public boolean hasOLCChanged() {
        return olcChanged;
    }

    /**
     * Resets the OLC changed flag
     */
    public void resetOLCChangedState() {
        // Clearing or setting the changed flag also clears sorted, which forces a re-sort after
        // any change.
        olcChanged = false;
        setSorted(false);
    }

    /**
     * When there is a change in the OLC, this flag is set to true.
     */
    protected void setOLCChangedState(boolean changedFlag) {
        olcChanged = changedFlag;
        if (changedFlag) {
            setSorted(false);
        }
    }

    public boolean hasContextChanged() {
        return hasContextChanged;
    }

    protected void setContextChanged(boolean hasContextChanged) {
        this.hasContextChanged = hasContextChanged;
    }

    /**
     * Render the entire object
     */
    public void toXml(XmlPrettyPrintWriter out, AttrPath rootPath) {

        String setName = getNameRaw();
        boolean isCollect = isCollection();
        final String recID = getParentRecordId().getRecordKey();
        // A leading "#" on the record key is dropped from the node name. A collection or a null
        // key opens no node here, and it also skips the endNode call at the end.
        if ((recID != null) && !isCollection()) {
            if (recID.startsWith("#")) {
                out.startNode(recID.substring("#".length()));
            } else {
                out.startNode(recID);
            }

            out.setValue(setName);

        }

        final List<ASMC> childContextList = getChildContextList();
        for (ASMC child : childContextList) {
            child.toXml(out);
        }
        if ((recID != null) && !isCollect) {
            out.endNode();
        }
    }

    /**
     * The property map is created only on the first put. Before that, reads and removes return
     * null, and getContextProperties returns an immutable empty map.
     */
    public final Object getContextProperty(Object key) {
        if (null == m_contextProperties) {
            return null;
        }
        return m_contextProperties.get(key);
    }

    public final Object setContextProperty(Object key, Object value) {
        if (null == m_contextProperties) {
            m_contextProperties = new HashMap();
        }

        return m_contextProperties.put(key, value);
    }

    public final Object removeContextProperty(Object key) {
        if (null == m_contextProperties) {
            return null;
        }

        return m_contextProperties.remove(key);
    }

    public final Map getContextProperties() {
        if (null == m_contextProperties) {
            return Collections.EMPTY_MAP;
        }

        return m_contextProperties;
    }

    public String toExpressibleValue() {
        ObjectIdentifier objectIdentifier = getObjectIdentifier();
        return (objectIdentifier == null) ? null : objectIdentifier.getCompleteIdString();
    }

    /**
     * Returns the complete SetList of this object; an empty name is replaced by null
     *
     * @return data to be saved
     */
    public SetList getSaveData() {
        SetList set = toSetList(getManager().isSaveDefaultExpansion(), SKIP_SUBCATEGORY);
        // An empty set name is stored as null.
        if (set.getName().equals("")) {
            set.setName(null);
        }
        return set;
    }

    /**
     * Reads the record id and db versions, then the data of the super class.
     *
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    protected void readExternalHelper(ObjectInput in) throws IOException, ClassNotFoundException {
        // The read order here must match the write order in writeExternalHelper: record key, low
        // version, high version, then the super class data.
        readRecordId(in);
        lowDBVersionID = in.readLong();
        highDBVersionID = in.readLong();
        super.readExternalHelper(in);
    }

    /**
     * Writes the record id and db versions, then the data of the super class.
     *
     * @param out
     * @throws IOException
     */
    @Override
    protected void writeExternalHelper(ObjectOutput out) throws IOException {
        // The field order here is the serialized format. readExternalHelper must read the fields
        // back in this same sequence.
        writeRecordId(out);
        out.writeLong(lowDBVersionID);
        out.writeLong(highDBVersionID);
        super.writeExternalHelper(out);
    }

    protected void writeRecordId(ObjectOutput out) throws IOException {
        writeSmallString(out, getParentRecordId().getRecordKey());
    }

    protected void readRecordId(ObjectInput in) throws IOException, ClassNotFoundException {
        setParentRecordId(RecordIdentifier.createRecordIdentifier(readSmallString(in)));
    }
}
