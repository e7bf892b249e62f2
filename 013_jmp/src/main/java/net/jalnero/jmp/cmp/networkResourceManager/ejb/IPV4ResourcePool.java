/*
 * Builds a non-persistent IPv4 address pool with default settings: a 16-bit fixed prefix, a pool
 * size of two to the power of the remaining value bits, and a block size capped at 16384. The copy
 * constructors take their settings from an existing pool instead.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

public class IPV4ResourcePool extends ResourcePool {
	public IPV4ResourcePool() {
		super();
		init();
	}

	private void init() {
		setInitializationType("STANDARD");
		persistentFlag = false;

		setId(-1);
		setPoolName("");
		setResourceType("IPV4_ADDRESS_IDENTIFIER");
		setResourceSubtype("default");

		setResourceValueDataLen(RESOURCE_INIT_DATA.get(ResourcePool.ResourcePoolTypes.IPV4_ADDRESS_IDENTIFIER)
				.intValue());
		setFixedPrefixLen(16);
		setFixedPrefix(0xa00L);

		// If the value data length is 32, this gives 1 << 16 = 65536 addresses and a block size of
		// 16384.
		setPoolSize(1L << (getResourceValueDataLen() - getFixedPrefixLen()));

		setDescription("");

		if (getPoolSize() < 16384L) {
			setBlockSize((int) getPoolSize());
		} else {
			setBlockSize(16384);
		}

		setIdentifier(null);
		setType(convertString2RPType(getResourceType()));
		setNumItems((int) getPoolSize());
	}

	public IPV4ResourcePool(String resourceSubtype) {
		super();
		init();
		setResourceSubtype(resourceSubtype);
	}

	public IPV4ResourcePool(ResourcePool rpdo) {
		super(rpdo);

		setInitializationType("STANDARD");
	}

	public IPV4ResourcePool(IPV4ResourcePool rtrpdo) {
		super(rtrpdo);
	}
}
