package net.jalnero.jmp.cmp.networkResourceManager.ejb;

/**
 * Read and write contract for resource pool domain objects. It exposes no setters for the value
 * data length or block size, because ResourcePool derives those itself.
 */
public interface ResourcePoolInterface {
    /**
     * Returns the initialization type of the resource pool.
     *
     * @return String The initialization type.
     *
     */
    public String getInitializationType();


    /**
     * This is expected to be either STANDARD_INITIALIZATION_TYPE or CUSTOM_INITIALIZATION_TYPE as
     * defined in ResourcePool.
     */
    public void setInitializationType(String initializationType);

    /**
     * Returns a flag indicating is the resource pool data has been persisted.
     *
     * @return persistentFlag <ul>
     *  <li>true if pool data is persisted</li>
     *  <li>false otherwise</li>
     * </ul>
     *
     */
    public boolean isInfoPersistent();

    public Identifier getIdentifier();

    public void setIdentifier(Identifier identifier);

    public ResourcePool.ResourcePoolTypes getType();

    public void setType(ResourcePool.ResourcePoolTypes type);

    public int getNumItems();

    public void setNumItems(int numItems);

    /**
     * Gets the unique id of the resource pool
     * @return id of the resource pool
     */
    public int getId();

    /**
     * Sets the id of the resource pool
     * @param id of the resource pool
     */
    public void setId(int id);

    /**
     * Gets the pool name of the resource pool
     * @return poolName of the resource pool
     */
    public String getPoolName();

    /**
     * Sets the pool name of the resource pool
     * @param poolName of the resource pool
     */
    public void setPoolName(String poolName);

    /**
     * Gets the type of the resource pool
     * @return resourceType of the resource pool
     */
    public String getResourceType();

    /**
     * Sets the type of the resource pool
     * @param resourceType of the resource pool
     */
    public void setResourceType(String resourceType);

    /**
     * Gets the subtype of the resource being managed
     *
     * @return resourceSubtype of the resource pool
     */
    public String getResourceSubtype();

    /**
     * Sets the subtype of the resource being managed
     *
     * @param resourceSubtype value.
     */
    public void setResourceSubtype(String resourceSubtype);

    /**
     * Gets the size of the resource being managed
     *
     * @return int value for the size of the value being managed
     */
    public int getResourceValueDataLen();

    /**
     * Gets the fixedPrefix of the resource pool
     * @return fixedPrefix of the resource pool
     */
    public long getFixedPrefix();

    /**
     * Sets the fixedPrefix of the resource pool
     * @param fixedPrefix of the resource pool
     */
    public void setFixedPrefix(long fixedPrefix);

    /**
     * Gets the fixedPrefix length of the resource pool
     * @return fixedPrefix length of the resource pool
     */
    public int getFixedPrefixLen();

    /**
     * Sets the fixedPrefixLen of the resource pool
     * @param fixedPrefixLen of the resource pool
     */
    public void setFixedPrefixLen(int fixedPrefixLen);

    /**
     * Gets the size of the resource pool
     * @return poolSize of the resource pool
     */
    public long getPoolSize();

    /**
     * Sets the size of the resource pool
     * @param poolSize of the resource pool
     */
    public void setPoolSize(long poolSize);

    /**
     * Gets the description of the resource pool
     * @return description of the resource pool
     */
    public String getDescription();

    /**
     * Sets the description of the resource pool
     * @param description of the resource pool
     */
    public void setDescription(String description);

    /**
     * Gets the block size of the resource pool
     * @return blockSize of the resource pool
     */
    public int getBlockSize();

}
