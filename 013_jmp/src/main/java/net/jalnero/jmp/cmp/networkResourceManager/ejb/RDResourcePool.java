/*
 * Sets up pools of route distinguisher identifiers: construction fills defaults for subtype TYPE0,
 * and each subtype change resizes the pool from the fixed prefix length. The pool holds 2 to the
 * power of the value bit length minus the prefix length items, grouped in blocks of at most 16384.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

public class RDResourcePool extends ResourcePool {

    private static final long serialVersionUID = -5729469836602134864L;
    public static final String TYPE0 = "TYPE0";
    public static final String TYPE1 = "TYPE1";
    public static final String TYPE2 = "TYPE2";

    public RDResourcePool() {
        init();
    }

    private void init() {
        setInitializationType("STANDARD");
        persistentFlag = false;
        setId(-1);
        setPoolName("");
        setResourceType(ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER.name());
        setResourceSubtype(TYPE0);
        setResourceValueDataLen(ResourcePool.RESOURCE_INIT_DATA.get(ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER)
                .intValue());
        setFixedPrefixLen(16);
        setFixedPrefix(0L);
        // pool size is 2 ^ (data len - fixed prefix len)
        setPoolSize(1L << (getResourceValueDataLen() - getFixedPrefixLen()));
        setDescription("");

        if (getPoolSize() < 16384L) {
            setBlockSize((int) getPoolSize());
        }
        else {
            setBlockSize(16384);
        }
        setIdentifier(null);

        setType(convertString2RPType(getResourceType()));
        setNumItems((int) getPoolSize());
    }

    /**
     * init must run first so the value data length is set before setResourceSubtype recomputes
     * prefix length, pool size and block size from it.
     */
    public RDResourcePool(String resourceSubtype) {
        init();
        setResourceSubtype(resourceSubtype);
    }

    public RDResourcePool(ResourcePool rpdo) {
        super(rpdo);
        setInitializationType("STANDARD");
    }

    public RDResourcePool(RDResourcePool rdrpdo) {
        super(rdrpdo);
    }

    @Override
    public void setResourceSubtype(String resourceSubtype) {

        super.setResourceSubtype(resourceSubtype);

        // TYPE1 and TYPE2 carry a 32-bit prefix, matching RDIdResource's field maps; any other
        // subtype, null included, gets 16 bits.
        if (TYPE1.equals(getResourceSubtype()) || TYPE2.equals(getResourceSubtype())) {
            setFixedPrefixLen(32);
        }
        else {
            setFixedPrefixLen(16);
        }

        setPoolSize(1L << (getResourceValueDataLen() - getFixedPrefixLen()));

        setNumItems((int) getPoolSize());

        // For example, a 48-bit value with a 32-bit prefix gives 65536 items in blocks of 16384;
        // smaller pools form one block.
        if (getPoolSize() < 16384L) {
            setBlockSize((int) getPoolSize());
        }
        else {
            setBlockSize(16384);
        }

    }

}
