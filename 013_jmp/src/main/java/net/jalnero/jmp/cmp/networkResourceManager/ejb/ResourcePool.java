package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Resource pool domain object describing the type, size and value ranges
 * of a pool of allocatable network resources.
 */
public class ResourcePool implements Serializable, ResourcePoolInterface {
    /**
     * The types of resource pool initialization.
     */
    //  Specifies that this is a standard resource pool for this site and the NRM should initialize it
    public static final String STANDARD_INITIALIZATION_TYPE = "STANDARD";
    //Specifies that this is a custom pool.  The NRM should have nothing to do with initialization
    public static final String CUSTOM_INITIALIZATION_TYPE = "CUSTOM";

    public static final String VIRTUAL_CIRCUIT_IDENTIFIER = "VIRTUAL_CIRCUIT_IDENTIFIER"; // type  1
    public static final String VLAN_IDENTIFIER = "VLAN_IDENTIFIER"; // type  2
    public static final String MPLS_LABEL_IDENTIFIER = "MPLS_LABEL_IDENTIFIER"; // type  9
    public static final String ROUTE_DISTINGUISHER_IDENTIFIER =
        "ROUTE_DISTINGUISHER_IDENTIFIER"; // type  3
    public static final String ROUTE_TARGET_IDENTIFIER =
        "ROUTE_TARGET_IDENTIFIER"; // type  4
    public static final String SITE_OF_ORIGIN_IDENTIFIER =
        "SITE_OF_ORIGIN_IDENTIFIER"; // type  5
    public static final String IPV4_ADDRESS_IDENTIFIER =
        "IPV4_ADDRESS_IDENTIFIER"; // type  6
    public static final String IPV6_ADDRESS_IDENTIFIER =
        "IPV6_ADDRESS_IDENTIFIER"; // type  7
    public static final String KOMPELLA_SITE_IDENTIFIER =
        "KOMPELLA_SITE_IDENTIFIER"; // type  8
    public static final String CUSTOM_IDENTIFIER = "CUSTOM_IDENTIFIER"; // type  0

    /**
     * A set of permissible values for the types of resource pools maintained
     * by the NRM.
     */
    public enum ResourcePoolTypes {
        VIRTUAL_CIRCUIT_IDENTIFIER, //1
        VLAN_IDENTIFIER, //2
        MPLS_LABEL_IDENTIFIER, //9
        ROUTE_DISTINGUISHER_IDENTIFIER, //3
        ROUTE_TARGET_IDENTIFIER, //4
        SITE_OF_ORIGIN_IDENTIFIER, //5
        IPV4_ADDRESS_IDENTIFIER, //6
        IPV6_ADDRESS_IDENTIFIER, //7
        KOMPELLA_SITE_IDENTIFIER, //8
        CUSTOM_IDENTIFIER //0
    }

    /**
     * Converts a resource pool type string (case-insensitive) to its enum
     * value.  Unknown strings map to VIRTUAL_CIRCUIT_IDENTIFIER.
     *
     * @param type the string version of the resource pool type
     * @return the corresponding type from the enum
     */
    public static ResourcePoolTypes convertString2RPType(String type) {
        // A null type string throws NullPointerException here. Matching ignores case.
        String upperCaseTypeStr = type.toUpperCase();
        // Any string that matches none of the constants leaves this default in place, so unknown
        // types are treated as VIRTUAL_CIRCUIT_IDENTIFIER.
        ResourcePoolTypes rptype = ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER;

        if (VIRTUAL_CIRCUIT_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER;
        }

        if (VLAN_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.VLAN_IDENTIFIER;
        }

        if (MPLS_LABEL_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.MPLS_LABEL_IDENTIFIER;
        }

        if (ROUTE_DISTINGUISHER_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER;
        }

        if (ROUTE_TARGET_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER;
        }

        if (SITE_OF_ORIGIN_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.SITE_OF_ORIGIN_IDENTIFIER;
        }

        if (IPV4_ADDRESS_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER;
        }

        if (IPV6_ADDRESS_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.IPV6_ADDRESS_IDENTIFIER;
        }

        if (KOMPELLA_SITE_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.KOMPELLA_SITE_IDENTIFIER;
        }

        if (CUSTOM_IDENTIFIER.equals(upperCaseTypeStr)) {
            rptype = ResourcePoolTypes.CUSTOM_IDENTIFIER;
        }

        return rptype;
    }

    /**
     * A set of Integer values initialized to standard sizes.  A particular
     * resource pool's value data length, in bits, is determined by looking
     * up the ResourcePoolType key.
     */
    public static final Map<ResourcePoolTypes, Integer> RESOURCE_INIT_DATA =
        new HashMap<ResourcePoolTypes, Integer>() {
        {
            // For example, a route target uses 48 bits. With a 16-bit prefix that leaves 32 bits,
            // so 2^32 values.
            put(ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER, new Integer(64));
            put(ResourcePoolTypes.VLAN_IDENTIFIER, new Integer(32));
            put(ResourcePoolTypes.MPLS_LABEL_IDENTIFIER, new Integer(20));
            put(ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER,
                new Integer(48));
            put(ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER, new Integer(48));
            put(ResourcePoolTypes.SITE_OF_ORIGIN_IDENTIFIER, new Integer(48));
            put(ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER, new Integer(32));
            put(ResourcePoolTypes.IPV6_ADDRESS_IDENTIFIER, new Integer(128));
            put(ResourcePoolTypes.KOMPELLA_SITE_IDENTIFIER, new Integer(64));
            put(ResourcePoolTypes.CUSTOM_IDENTIFIER, new Integer(64));
        }
    };

    /**
     * A set of Integer values initialized to standard resource pool type
     * identifiers.
     */
    public static final Map<ResourcePoolTypes,
        Integer> RESOURCE_TYPE_DATA =
        new HashMap<ResourcePoolTypes, Integer>() {
        {
            put(ResourcePoolTypes.CUSTOM_IDENTIFIER, new Integer(0));
            put(ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER, new Integer(1));
            put(ResourcePoolTypes.VLAN_IDENTIFIER, new Integer(2));
            put(ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER,
                new Integer(3));
            put(ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER, new Integer(4));
            put(ResourcePoolTypes.SITE_OF_ORIGIN_IDENTIFIER, new Integer(5));
            put(ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER, new Integer(6));
            put(ResourcePoolTypes.IPV6_ADDRESS_IDENTIFIER, new Integer(7));
            put(ResourcePoolTypes.KOMPELLA_SITE_IDENTIFIER, new Integer(8));
            put(ResourcePoolTypes.MPLS_LABEL_IDENTIFIER, new Integer(9));
        }
    };

    //------------------------------------------------------------------
    // class variables
    //------------------------------------------------------------------
    protected String initializationType = CUSTOM_INITIALIZATION_TYPE;

    /**
     * Whether the resource pool's information has been persisted.
     */
    protected boolean persistentFlag = false;

    /**
     * The resource pool's id.
     */
    protected int id;

    /**
     * The resource pool's name.
     */
    protected String poolName;

    /**
     * This is a string representation of the general type of resource
     * allocated by a pool (e.g. VLAN_IDENTIFIER, MPLS_LABEL_IDENTIFIER, etc.)
     * See the ResourcePoolTypes enum.
     *
     */
    protected String resourceType;

    /**
     * The type of resources allocated by the pool.
     * This is exists to allow selection of certain pool sub-types to be allocated.
     * For example, the RTResourcePool has Type0 and Type1 route target resource pool sub-types.
     */
    protected String resourceSubtype;

    /**
     * The resource value data length.
     */
    protected int resourceValueDataLen = -1;

    /**
     * The fixed prefix from which all values in the pool are made.
     */
    protected long fixedPrefix = 0;

    /**
     * The length of the fixed prefix, in bits.
     */
    protected int fixedPrefixLen = 0;

    /**
     * The size of the resource pool.
     */
    protected long poolSize;

    /**
     * A general description of the pool.
     */
    protected String description;

    /*
     * The block size, used for pool creation.
     */
    protected int blockSize = 16384;

    /**
     * A unique identifier for the ResourcePool object.
     */
    protected Identifier identifier = null;

    /**
     * The given ResourcePoolTypes, defined above
     */
    protected ResourcePoolTypes type;

    /**
     * The number of items of the given type
     */
    protected int numItems = 0;

    protected String sourceProfileName = null;
    /**
     * Each pool starts with an empty RangeSet whose bounds are both 0.
     */
    protected RangeSet rangeSet = new RangeSet();

    /**
     * The number of contiguous resource value units to allocate at
     * a time from the resource pool.  Defaults to 1.
     */
    protected int allocationChunkSize = 1;

    /**
     * Whether allocated chunks are aligned to bitmask boundaries.
     * Defaults to false.
     */
    protected boolean alignChunksToBitmaskBoundaries = false;


    /**
     * The default constructor.
     */
    public ResourcePool() {
        super();
    }

    /**
     * A constructor called by a managed object to create a resource pool
     * for local consumption.
     *
     * @param type The type of resource pool object
     * @param numItems The size of the resource pool
     */
    public ResourcePool(ResourcePoolTypes type, int numItems) {
        super();
        setType(type);
        setNumItems(numItems);
        // The type must be set before initializeData, which looks the type up in
        // RESOURCE_INIT_DATA.
        this.initializeData();
    }

    /**
     * The constructor called by a managed object to create a resource pool.
     *
     * @param id of the resource pool.
     * @param poolName of the resource pool.
     * @param resourceType is the resource this pool manages.
     * @param resourceSubtype is the subtype of resources allocated by the pool.
     * @param poolSize is the size of the pool.
     * @param description for the pool, if any.
     */
    public ResourcePool(int id, String poolName, String resourceType,
                        String resourceSubtype, long poolSize,
                        String description) {
        super();
        setId(id);
        // The identifier is built from the id, so setId must come first.
        setIdentifier(new Identifier(this.getId()));
        setPoolName(poolName);
        setResourceType(resourceType);
        // The enum type comes from the resource type string, so it must follow setResourceType.
        setType(ResourcePool.convertString2RPType(this.getResourceType()));
        setResourceSubtype(resourceSubtype);
        setFixedPrefix(0);
        setFixedPrefixLen(0);
        setPoolSize(poolSize);
        setDescription(description);

        // initializeData always runs here, so the value length comes from the type table rather
        // than from a parameter.
        this.initializeData();
    }

    /**
     * Constructor to initialize a <RPDO> from another <RPDO>.
     * @param rpdo the <RPDO>
     */
    public ResourcePool(ResourcePool rpdo) {
        // The identifier and the RangeSet are shared by reference with rpdo, not copied. The
        // subtype setter may be overridden by a subclass, and it runs before the data length and
        // prefix fields below are copied.
        this.setInitializationType(rpdo.getInitializationType());

        this.setIdentifier(rpdo.getIdentifier());
        this.setId(rpdo.getId());
        this.setPoolName(rpdo.getPoolName());
        this.setResourceType(rpdo.getResourceType());
        this.setType(this.getResourceType() == null
            ? rpdo.getType()
            : ResourcePool.convertString2RPType(this.getResourceType()));
        this.setResourceSubtype(rpdo.getResourceSubtype());
        this.setResourceValueDataLen(rpdo.getResourceValueDataLen());
        this.setFixedPrefix(rpdo.getFixedPrefix());
        this.setFixedPrefixLen(rpdo.getFixedPrefixLen());
        this.setPoolSize(rpdo.getPoolSize());
        this.setDescription(rpdo.getDescription());
        // numItems is derived from the pool size by an int cast, so sizes of 2^31 or more do not
        // survive as the same number.
        this.setNumItems((int)Math.min(this.getPoolSize(), Integer.MAX_VALUE));
        if (rpdo.isInfoPersistent()) {
            this.markPersistent();
        }
        this.setSourceProfileName(rpdo.getSourceProfileName());
        this.setRangeSet(rpdo.getRangeSet());
        this.setAllocationChunkSize(rpdo.getAllocationChunkSize());
        this.setAlignChunksToBitmaskBoundaries(rpdo.getAlignChunksToBitmaskBoundaries());
        this.setBlockSize(rpdo.getBlockSize());
        // For STANDARD pools, the value length is reset from the type table, replacing the length
        // copied from rpdo. CUSTOM pools keep the copied length.
        if (STANDARD_INITIALIZATION_TYPE.equals(this.getInitializationType())) {
            this.initializeData();
        }
    }

    //------------------------------------------------------------------
    // methods
    //------------------------------------------------------------------
    /**
     * Returns the initialization type of the resource pool.
     *
     * @return A string with a value of either:
     * <ul>
     *  <li>STANDARD_INITIALIZATION_TYPE or</li>
     *  <li>CUSTOM_INITIALIZATION_TYPE</li>
     * </ul>
     *
     */
    @Override
    public String getInitializationType() {
        return initializationType;
    }

    /**
     * Sets the initialization type of the resource pool.
     *
     * @param initializationType A string with a value of either:
     * <ul>
     *  <li>STANDARD_INITIALIZATION_TYPE or</li>
     *  <li>CUSTOM_INITIALIZATION_TYPE</li>
     * </ul>
     *
     */
    @Override
    public void setInitializationType(String initializationType) {
        this.initializationType = initializationType;
    }

    /**
     * Returns a flag indicating is the resource pool data has been persisted.
     *
     * @return persistentFlag <ul>
     *  <li>true if pool data is persisted</li>
     *  <li>false otherwise</li>
     * </ul>
     *
     */
    @Override
    public boolean isInfoPersistent() {
        return persistentFlag;
    }

    public void markPersistent() {
        this.persistentFlag = true;
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    @Override
    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    @Override
    public ResourcePoolTypes getType() {
        return type;
    }

    @Override
    public void setType(ResourcePoolTypes type) {
        this.type = type;
    }

    @Override
    public int getNumItems() {
        return numItems;
    }

    @Override
    public void setNumItems(int numItems) {
        this.numItems = numItems;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only identifier, type and numItems. Pools that differ in name, size or
        // ranges can still compare equal.
        boolean result = false;

        if (o != null &&
            o instanceof ResourcePool &&
            (this.identifier == null
                ? ((ResourcePool)o).identifier == null
                : this.identifier.equals(((ResourcePool)o).identifier)) &&
            this.type == ((ResourcePool)o).type &&
            this.numItems == ((ResourcePool)o).numItems) {
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = (type == null ? 0 : type.hashCode());
        result = 31 * result + numItems;
        return result;
    }

    /**
     * Gets the unique id of the resource pool
     * @return id of the resource pool
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * Sets the id of the resource pool
     * @param id of the resource pool
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the pool name of the resource pool
     * @return poolName of the resource pool
     */
    @Override
    public String getPoolName() {
        return poolName;
    }

    /**
     * Sets the pool name of the resource pool
     * @param poolName of the resource pool
     */
    @Override
    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    /**
     * Gets the type of resource this pool allocates
     * @return resourceType being allocated by this pool
     */
    @Override
    public String getResourceType() {
        return resourceType;
    }

    /**
     * Sets the type of resource allocated by the pool.
     * @param resourceType of the resource pool
     */
    @Override
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Gets the subtype of resources allocated
     * @return resourcesubType being allocated by this pool
     */
    @Override
    public String getResourceSubtype() {
        return resourceSubtype;
    }

    /**
     * Sets the subtype of resource allocated by the pool.
     * @param resourceSubtype of the resource pool
     */
    @Override
    public void setResourceSubtype(String resourceSubtype) {
        this.resourceSubtype = resourceSubtype;
    }

    /**
     * Gets the resource value data length in bits.
     * @return length in bits of the values allocated by this pool.
     */
    @Override
    public int getResourceValueDataLen() {
        return resourceValueDataLen;
    }

    /**
     * Initializes the resource value data length of this pool by looking up
     * the pool's type in RESOURCE_INIT_DATA.
     */
    public void initializeData() {
        // A null type makes the lookup return null, and intValue then throws. In that case the
        // length stays at -1.
        resourceValueDataLen = -1;
        Integer value =
            ResourcePool.RESOURCE_INIT_DATA.get(this.getType());
        resourceValueDataLen = value.intValue();
    }

    protected void setResourceValueDataLen(int resourceValueDataLen) {
        this.resourceValueDataLen = resourceValueDataLen;
    }

    /**
     * Gets the fixed prefix of this resource.
     * @return fixedPrefix of the resource pool
     */
    @Override
    public long getFixedPrefix() {
        return fixedPrefix;
    }

    /**
     * Sets the fixedPrefix of the resource pool
     * @param fixedPrefix of the resource pool
     */
    @Override
    public void setFixedPrefix(long fixedPrefix) {
        this.fixedPrefix = fixedPrefix;
    }

    /**
     * Gets the fixed prefix length of this resource.
     * @return fixedPrefix length of the resource pool
     */
    @Override
    public int getFixedPrefixLen() {
        return fixedPrefixLen;
    }

    /**
     * Sets the fixed prefix length of this resource.
     * @param fixedPrefixLen of the resource pool
     */
    @Override
    public void setFixedPrefixLen(int fixedPrefixLen) {
        this.fixedPrefixLen = fixedPrefixLen;
    }

    /**
     * Gets the size of the resource pool
     * @return poolSize the size of the pool
     */
    @Override
    public long getPoolSize() {
        return poolSize;
    }

    /**
     * Sets the size of the resource pool
     * @param poolSize the size of the pool
     */
    @Override
    public void setPoolSize(long poolSize) {
        this.poolSize = poolSize;
    }

    /**
     * Gets the description of the Resource pool
     * @return description of the resource pool
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the resource pool
     * @param description of the resource pool
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the block size of the resource pool
     * @return blockSize the block size of the pool
     */
    @Override
    public int getBlockSize() {
        return blockSize;
    }

    /**
     * Sets the block size of the resource pool
     * @param blockSize the block size of the pool
     */
    protected void setBlockSize(int blockSize) {
        // Subclasses may set this. Outside code can only read it through the interface.
        this.blockSize = blockSize;
    }

    /**
     * Gets the profile name of the resource pool
     * @return sourceProfileName the profile name of the pool
     */
    public String getSourceProfileName() {
        return sourceProfileName;
    }

    /**
     * Sets the profile name of the resource pool
     * @param sourceProfileName for the pool
     */
    public void setSourceProfileName(String sourceProfileName) {
        this.sourceProfileName = sourceProfileName;
    }

    /**
     * Gets the input Range set of the resource pool
     *
     */
    public RangeSet getRangeSet() {
        return rangeSet;
    }

    /**
     * Sets the input Range set of the resource pool
     *
     */
    public void setRangeSet(RangeSet rangeSet) {
        // The given RangeSet is stored by reference, not copied.
        this.rangeSet = rangeSet;
    }

    /**
     * Looks up the profile name for a profile alias.
     *
     * @param aliasString The alias name for the resource pool
     * @return String the profile name, or null if the alias is unknown
     */
    public String lookupProfileAlias(String aliasString) {

        // The map is rebuilt on every call. Only "default" resolves, and every other alias,
        // including null, yields null.
        Map<String, String> profileNameMap =
            new HashMap<String, String>() {
            {
                put("default", "default");
            }
        };

        return profileNameMap.get(aliasString);
    }

    /**
     * Gets the current resource pool's default profile name.
     *
     * @return profileName  The current resource pool's default profile name
     *
     */
    public String getDefaultProfileName() {
        return lookupProfileAlias("default");
    }

    /**
     * get allocation ChunkSize
     * @return allocationChunkSize
     */
    public int getAllocationChunkSize() {
        return allocationChunkSize;
    }

    public void setAllocationChunkSize(int allocationChunkSize) {
        this.allocationChunkSize = allocationChunkSize;
    }

    /**
     * get boolean to decide whether or not to align the chunks to bitmask boundaries
     * @return alignChunksToBitmaskBoundaries
     */
    public boolean getAlignChunksToBitmaskBoundaries() {
        return alignChunksToBitmaskBoundaries;
    }

    public void setAlignChunksToBitmaskBoundaries(boolean alignChunksToBitmaskBoundaries) {
        this.alignChunksToBitmaskBoundaries = alignChunksToBitmaskBoundaries;
    }
}
