/*
 * Builds route-target pool settings in which the subtype picks a 16- or 32-bit fixed prefix within
 * the 48-bit value length, and pool size, item count and block size follow from the remaining
 * bits. The no-argument and subtype constructors fill defaults through init(); the copy
 * constructors take values from another pool.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

/**
 * Route Target Resource Pool domain object.
 *
 */
public class RTResourcePool extends ResourcePool {
    static public final String TYPE0 = "TYPE0";
    static public final String TYPE1 = "TYPE1";

    /**
     * Default constructor.  Creates an RTResourcePool instance of TYPE0
     */
    public RTResourcePool() {

        super();
        init();
    }

    private void init() {
        setInitializationType(ResourcePool.STANDARD_INITIALIZATION_TYPE);

        persistentFlag = false;

        setId(-1);
        setPoolName("");
        setResourceType(ResourcePool.ROUTE_TARGET_IDENTIFIER);
        setResourceSubtype(TYPE0);
        setResourceValueDataLen(ResourcePool.RESOURCE_INIT_DATA
                                .get(ResourcePool.ResourcePoolTypes.
                                     ROUTE_TARGET_IDENTIFIER));
        // The subtype setter above ran before the 48-bit length was set, so the derived sizes are
        // computed again here.
        setFixedPrefixLen(16);
        setFixedPrefix(0L);
        // For TYPE0, 48 - 16 = 32 bits, so 1L << 32 = 4294967296 values; block size caps at 16384
        // and item count at Integer.MAX_VALUE.
        setPoolSize(1L << (getResourceValueDataLen() - getFixedPrefixLen()));
        setDescription("");
        if (getPoolSize() < 16384L) {
            setBlockSize((int)getPoolSize());
        } else {
            setBlockSize(16384);
        }
        setIdentifier(null);
        setType(ResourcePool.convertString2RPType(getResourceType()));
        setNumItems((int)Math.min(getPoolSize(), Integer.MAX_VALUE));
    }

    public RTResourcePool(String resourceSubtype) {
        super();

        init();

        setResourceSubtype(resourceSubtype);
    }

    /**
     * Constructor to initialize a RTResourcePool object from a RPDO.
     * @param rpdo an instance of a ResourcePool
     */
    public RTResourcePool(ResourcePool rpdo) {
        super(rpdo);
        // Forces STANDARD after the copy, whatever initialization type the source pool carried.
        setInitializationType(STANDARD_INITIALIZATION_TYPE);
    }

    public RTResourcePool(RTResourcePool rtrpdo) {
        super(rtrpdo);
    }

    @Override
    public void setResourceSubtype(String resourceSubtype) {

        super.setResourceSubtype(resourceSubtype);

        // Only TYPE1 selects a 32-bit prefix (1L << 16 = 65536 values); any other subtype, null
        // included, gets 16.
        if(TYPE1.equals(getResourceSubtype())) {
            setFixedPrefixLen(32);
        }
        else {
            setFixedPrefixLen(16);
        }
        setPoolSize(1L << (getResourceValueDataLen() - getFixedPrefixLen()));
        setNumItems((int)Math.min(getPoolSize(), Integer.MAX_VALUE));
        if (getPoolSize() < 16384L) {
            setBlockSize((int)getPoolSize());
        } else {
            setBlockSize(16384);
        }
    }
}
