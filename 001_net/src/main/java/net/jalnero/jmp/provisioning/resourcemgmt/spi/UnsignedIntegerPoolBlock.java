/*
 * Tracks per-item allocation states for one block of a resource pool, packing four 2-bit states
 * into each byte and storing the packed array in a ResourcePoolBlockEntity through a JPA
 * EntityManager. A block is keyed by the pool's Identifier and a byte-array block id that is
 * converted to a long for the named queries. Instance accessors lazily fetch the block record on
 * first use, and that fetch sets dbWriteOperation to UPDATE or CREATE. Later writes use that value
 * to choose between persist and merge. Static overloads apply the same bit layout to a caller-held
 * array with no database access, and whole-block load, replace and persist calls move the packed
 * array to and from the record.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import net.jalnero.jmp.provisioning.jpa.resources.ResourcePoolBlockEntity;
import net.jalnero.jmp.provisioning.resourcemgmt.ejb.ByteArrayConversion;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;

import org.apache.log4j.Logger;
import org.hibernate.EntityMode;
import org.hibernate.Session;
import org.hibernate.impl.SessionImpl;

public class UnsignedIntegerPoolBlock
implements Serializable,
           NumericIdentifierBlock,
           PoolBlockIndex {

	/**
	 * Records which database write the next persist step should use; NULL means no record lookup
	 * or forced create has happened yet.
	 */
	public enum DBUpdateOpType {
		NULL,
		CREATE,
		UPDATE,
		DELETE
	}

	private static final Logger logger = Logger.getLogger(UnsignedIntegerPoolBlock.class);

    // Fields
	private  EntityManager entityMgr = null;
    /**
     * Pool identifier; must be non-null and initialized before any record fetch.
     */
    private  Identifier rpId         = null;
    /**
     * Block key as big-endian bytes, converted with byteArrayToLong for queries and stored as-is
     * in new records.
     */
    private  byte[] blockId          = null;
    /**
     * Block length in bytes, bounded by MAX_BLOCK_SIZE when set through setBlockSize; it is
     * overwritten from the record or the loaded array on most database paths.
     */
    private  int blockSize           = 16384;
    /**
     * Working packed array that the load, grab, update and persist methods read and replace.
     */
    private  byte[] poolBlock        = null;

    /**
     * Entity for the current block; null until a fetch finds a row or persistLoadedBlock builds a
     * new one.
     */
    private  ResourcePoolBlockEntity blockRecord = null;
    /**
     * Set by retrieveBlockRecord, storeBrandNewBlock and deleteBlockRecord; persist paths write
     * only when it is CREATE or UPDATE, so NULL or DELETE skips the write.
     */
    private  DBUpdateOpType dbWriteOperation = DBUpdateOpType.NULL;

    // Constructor
    public UnsignedIntegerPoolBlock() {
    }

    /**
     * Stores the references as given; no query runs until a state or block accessor first needs
     * the record.
     */
    public UnsignedIntegerPoolBlock(EntityManager em, Identifier rpid, byte[] blockid) {
		if (logger.isTraceEnabled()) logger.trace("Entering constructor: UnsignedIntegerPoolBlock(EntityManager, Identifier, byte[])");
    	this.entityMgr = em;
		if (logger.isTraceEnabled()) logger.trace("this.entityMgr value:" + this.entityMgr);
    	this.rpId = rpid;
		if (logger.isTraceEnabled()) logger.trace("this.rpid value:" + this.rpId);
    	this.blockId = blockid;
		if (logger.isTraceEnabled()) logger.trace("this.blockId value:" + this.blockId);
		if (logger.isTraceEnabled()) logger.trace("Exiting constructor: UnsignedIntegerPoolBlock(EntityManager, Identifier, byte[])");
    }

    // State checkers

    public boolean isEntityManagerReady() {
    	return (this.entityMgr != null);
    }

    public boolean isBlockRecordReady() {
    	return (this.blockRecord != null);
    }

    public boolean isReady() {
    	// Both an EntityManager and a fetched or built record are required before state can be
    	// read without a lookup.
    	return this.isEntityManagerReady() && this.isBlockRecordReady();
    }

    // Field Methods

    public EntityManager getEntityManager() {
    	return this.entityMgr;
    }

    public void setEntityManager(EntityManager em) {
    	this.entityMgr = em;
    }

    /**
     * All three checks must pass: an EntityManager, an initialized pool id, and a non-empty block
     * id; retrieveBlockRecord queries nothing otherwise.
     */
    public boolean validFetchParams() {
         boolean ok = true;
         ok &= (this.entityMgr != null);
         ok &= (this.rpId != null) && this.rpId.isInitialized();
         ok &= (this.blockId != null) && (this.blockId.length > 0);
         return ok;
    }

    public Identifier getRPId() {
    	return this.rpId;
    }

    public void setRPId(Identifier rpid) {
    	this.rpId = rpid;
    }

    public byte[] getBlockId() {
    	return this.blockId;
    }

    public void setBlockId(byte[] blockid) {
    	this.blockId = blockid;
    }

    //Derived methods

    public int getBlockSize() {
    	return this.blockSize;
    }

    public void setBlockSize(int blockSize)
    throws Exception {
    	// Accepts 0 through MAX_BLOCK_SIZE inclusive; a negative or larger value throws and leaves
    	// the current size unchanged.
    	if ((blockSize >= 0) && (MAX_BLOCK_SIZE >= blockSize)) {
    		this.blockSize = blockSize;
    	} else {
    		throw new Exception("Invalid blockSize value");
    	}
    }

    public byte[] getMinIdValue() {
		return ByteArrayConversion.intToByteArray(0);
    }

    public byte[] getMaxIdValue() {
		// Highest id is blockSize minus one, so the default 16384 gives 16383; a size of zero or
		// less reports 0 instead of -1.
		return this.blockSize <= 0 ? ByteArrayConversion.intToByteArray(0) : ByteArrayConversion.intToByteArray(this.blockSize-1);
    }

    // Non-standard methods

    public boolean isSpecificBlockInUse(Identifier rpid, byte[] blockid) {
    	// Checks for a row with the named query findBriefRPBlockRecord and uses only the
    	// EntityManager, not this object's block fields or record.
    	int rawrpid = rpid.getValue();
		long lblockid = ByteArrayConversion.byteArrayToLong(blockid);
		Query searchQuery = this.entityMgr.createNamedQuery("findBriefRPBlockRecord");
		searchQuery.setParameter("rawrpid", rawrpid);
		searchQuery.setParameter("longblockid", lblockid);
		boolean verifyResult = false;
		Object rpBlockRecord = null;
		try {
			// getSingleResult throws NoResultException when no row matches, so the catch below,
			// not the null test, is the usual not-found path.
			rpBlockRecord = searchQuery.getSingleResult();
			if ( rpBlockRecord != null) {
				verifyResult = true;
				if (logger.isTraceEnabled()) logger.trace("Resource pool block (" + rawrpid + "," + lblockid + ") was found");
			}
		} catch (NoResultException nre) {
			verifyResult = false;
			if (logger.isDebugEnabled()) logger.debug("Resource pool block (" + rawrpid + "," + lblockid + ") not found");
		}
		return verifyResult;
    }

    /**
     * Returns the block ids for a pool from findBriefRPBlocksByRPId; each row is an Object array
     * whose index 1 holds the block id as a Long. The result is null only when no result list was
     * obtained and empty when no rows match.
     */
    public List<Long> getAllBlockIdsByRPId(Identifier rpid) {
    	ArrayList<Long> blockIdList = null;
    	int rawrpid = rpid.getValue();
		Query searchQuery = this.entityMgr.createNamedQuery("findBriefRPBlocksByRPId");
		searchQuery.setParameter("rawrpid", rawrpid);
		List rpBlockRecords = null;
		try {
			rpBlockRecords = searchQuery.getResultList();
		} catch (NoResultException nre) {
			if (logger.isDebugEnabled()) logger.debug("Resource pool blocks for RPId: " + rawrpid + " not found");
		}
		Iterator rpbIter = null;
		if (rpBlockRecords != null) {
			blockIdList = new ArrayList<Long>();
			rpbIter = rpBlockRecords.iterator();
			while (rpbIter.hasNext()) {
				Object[] currRecord = (Object[]) rpbIter.next();
				int recordrpid = (Integer) currRecord[0];
				long recordblockid = (Long) currRecord[1];
				int blocksize = (Integer) currRecord[2];
				int blockidlen = (Integer) currRecord[3];
				blockIdList.add(recordblockid);
			}
		}
		return blockIdList;
    }

    /**
     * Deletes every block of this object's pool by pointing blockId at each id in turn and
     * refetching, so the object is left aimed at the last block processed.
     */
    public void deleteAllBlocksByRPId() {
    	List<Long> blockIdList = this.getAllBlockIdsByRPId(this.rpId);
    	if ((blockIdList != null) && (blockIdList.size() > 0)) {
    		for (int i = 0; i < blockIdList.size(); i++) {
    			this.setBlockId(ByteArrayConversion.longToByteArray((long) blockIdList.get(i)));
    	    	if (this.isEntityManagerReady()) {
    	    		// retrieveBlockRecord always overwrites blockRecord, with null when nothing is
    	    		// found, so the readiness check below reflects only the current id.
    	    		this.retrieveBlockRecord();
    	    	}
    	    	if (this.isBlockRecordReady()) {
    	    		this.deleteBlockRecord();
    	    	}
    		}
    	}
    }

    /**
     * Converts the int to bytes and delegates, so int, long and byte-array callers share the same
     * bit layout.
     */
    public static byte getAllocationState(byte[] poolblock, int itemValue) {
    	return UnsignedIntegerPoolBlock.getAllocationState(poolblock, ByteArrayConversion.intToByteArray(itemValue));
    }

    public static byte getAllocationState(byte[] poolblock, long itemValue) {
    	return UnsignedIntegerPoolBlock.getAllocationState(poolblock, ByteArrayConversion.longToByteArray(itemValue));
    }

    // Each byte of a pool block holds four 2-bit allocation states, most significant first
    public static byte getAllocationState(byte[] poolblock, byte[] itemValue) {
    	byte dataElmt;
    	byte state = 0;
    	int byteIndex = 0;
    	int bitRemainder = 0;
    	// Values of up to four bytes are decoded as an int and longer ones as a long; both paths
    	// produce the same byte index and remainder.
    	if ((itemValue == null) || (itemValue.length <= 4)) { // value fits in an int
    		int bitIndex = ByteArrayConversion.byteArrayToInt(itemValue);
        	byteIndex = bitIndex/4;
        	bitRemainder = bitIndex % 4;
    	} else { // has to be > 4 ==> a long
    		long bitIndex = ByteArrayConversion.byteArrayToLong(itemValue);
        	byteIndex = (int) bitIndex/4;
        	bitRemainder = (int) bitIndex % 4;
    	}
    	dataElmt = poolblock[byteIndex];
    	// Masking with 3 keeps only the two state bits, so sign extension when the byte is
    	// promoted to int cannot leak into the result.
    	state = (byte) ((dataElmt >>> (2*(3-bitRemainder))) & 3);
    	return state;
    }

    /**
     * Throws when no EntityManager is set, fetches the record if needed, then takes the block size
     * and packed array from the record. Returns 0 when no record exists for this block.
     */
    public byte getAllocationState(byte[] idValue)
    throws Exception {
    	byte dataElmt;
    	byte state = 0;
    	if (!this.isEntityManagerReady()) {
    		logger.error("No Persistence Context: this.entityMgr not set");
    		throw new Exception("No Persistence Context: this.entityMgr not set");
    	}
    	if ((this.isEntityManagerReady()) && (!this.isBlockRecordReady())) {
    		this.retrieveBlockRecord();
    	}
    	if (this.isBlockRecordReady()) {
    		int blocksize = this.blockRecord.getBlocksize();
    		// setBlockSize throws on a stored size outside 0..MAX_BLOCK_SIZE, which aborts the
    		// read.
    		this.setBlockSize(blocksize);
    	    this.poolBlock = this.blockRecord.getPoolblock();
    		int byteIndex = 0;
    		int bitRemainder = 0;
    		if ((idValue == null) || (idValue.length <= 4)) { // value fits in an int
    			int bitIndex = ByteArrayConversion.byteArrayToInt(idValue);
    			byteIndex = bitIndex/4;
    			bitRemainder = bitIndex % 4;
    		} else { // has to be > 4 ==> a long
        		long bitIndex = ByteArrayConversion.byteArrayToLong(idValue);
    			byteIndex = (int) bitIndex/4;
    			bitRemainder = (int) bitIndex % 4;
    		}
    		dataElmt = poolBlock[byteIndex];
    		state = (byte) ((dataElmt >>> (2*(3-bitRemainder))) & 3);
    	}
    	return state;
    }

    public static void setAllocationState(byte[] poolblock, int itemValue, byte allocationState) {
    	UnsignedIntegerPoolBlock.setAllocationState(poolblock, ByteArrayConversion.intToByteArray(itemValue), allocationState);
    }

    public static void setAllocationState(byte[] poolblock, long itemValue, byte allocationState) {
    	UnsignedIntegerPoolBlock.setAllocationState(poolblock, ByteArrayConversion.longToByteArray(itemValue), allocationState);
    }

    /**
     * Clears the item's two bits, then ORs in the new value. For example, setting item 6 to state
     * 2 gives byte 1 and shift 2, so the mask is 0xF3 and 2<<2 = 0x08 is merged in.
     */
    public static void setAllocationState(byte[] poolblock, byte[] itemValue, byte allocationState) {
    	byte dataElmt;
    	byte mask;
    	int byteIndex = 0;
    	int bitRemainder = 0;
    	if ((itemValue == null) || (itemValue.length <= 4)) { // value fits in an int
    		int bitIndex = ByteArrayConversion.byteArrayToInt(itemValue);
        	byteIndex = bitIndex/4;
        	bitRemainder = bitIndex % 4;
    	} else { // has to be > 4 ==> a long
    		long bitIndex = ByteArrayConversion.byteArrayToLong(itemValue);
        	byteIndex = (int) bitIndex/4;
        	bitRemainder = (int) bitIndex % 4;
    	}
		dataElmt = poolblock[byteIndex];
   		mask = (byte) ~(3 << (2*(3-bitRemainder)));
   		dataElmt &= mask;
   		// Only the low two bits of allocationState are used, so values above 3 cannot spill into
   		// neighbouring items.
   		dataElmt |= ((allocationState & 3) << (2*(3-bitRemainder)));
   		poolblock[byteIndex] = dataElmt;
    }

    /**
     * Uses the same fetch-and-locate steps as the instance getter, writes the bits into poolBlock,
     * and then persists or merges the record according to dbWriteOperation. Nothing happens when
     * no record is found.
     */
    public void setAllocationState(byte[] idValue, byte allocationState)
    throws Exception {
    	byte dataElmt;
    	byte mask;
    	if (!this.isEntityManagerReady()) {
    		logger.error("No Persistence Context: this.entityMgr not set");
    		throw new Exception("No Persistence Context: this.entityMgr not set");
    	}
    	if ((this.isEntityManagerReady()) && (!this.isBlockRecordReady())) {
    		this.retrieveBlockRecord();
    	}
    	if ((this.isEntityManagerReady()) && (this.isBlockRecordReady())) {
    		int blocksize = this.blockRecord.getBlocksize();
    		this.setBlockSize(blocksize);
    		this.poolBlock = this.blockRecord.getPoolblock();
    		int byteIndex = 0;
    		int bitRemainder = 0;
    		if ((idValue == null) || (idValue.length <= 4)) { // value fits in an int
    			int bitIndex = ByteArrayConversion.byteArrayToInt(idValue);
    			byteIndex = bitIndex/4;
    			bitRemainder = bitIndex % 4;
    		} else { // has to be > 4 ==> a long
    			long bitIndex = ByteArrayConversion.byteArrayToLong(idValue);
    			byteIndex = (int) bitIndex/4;
    			bitRemainder = (int) bitIndex % 4;
    		}
    		dataElmt = poolBlock[byteIndex];
    		mask = (byte) ~(3 << (2*(3-bitRemainder)));
    		dataElmt &= mask;
    		dataElmt |= ((allocationState & 3) << (2*(3-bitRemainder)));
    		poolBlock[byteIndex] = dataElmt;
    		// A first fetch that found no row sets CREATE, but blockRecord is then null, so this
    		// path acts only on records that exist or were set through setBlockRecord.
    		if (this.dbWriteOperation == DBUpdateOpType.CREATE) {
    			this.createBlockRecord();
    		}
    		if (this.dbWriteOperation == DBUpdateOpType.UPDATE) {
    			this.updateBlockRecord();
    			}
    	}
    }

    /**
     * Returns a fresh copy of the record's array sized to the block size, zero-padded or
     * truncated. For example, a 10-byte stored array with block size 16 yields 16 bytes, the last
     * 6 zero. Returns the current poolBlock unchanged when no record exists.
     */
    public byte[] loadEntireBlock()
    throws Exception {
    	if (!this.isEntityManagerReady()) {
    		logger.error("No Persistence Context: this.entityMgr not set");
    		throw new Exception("No Persistence Context: this.entityMgr not set");
    	}
    	if ((this.isEntityManagerReady()) && (!this.isBlockRecordReady())) {
    		this.retrieveBlockRecord();
    	}
    	if (this.isBlockRecordReady()) {
    		int blocksize = this.blockRecord.getBlocksize();
    		try {
    			this.setBlockSize(blocksize);
    		} catch (Exception e) {
        		new Exception("Bad block-size");
    		}
    		this.poolBlock = Arrays.copyOf(this.blockRecord.getPoolblock(), this.getBlockSize());
    	}
   		return this.poolBlock;
    }

    /**
     * Returns the working array as held, with no fetch or copy.
     */
    public byte[] grabLoadedBlock() {
    	return this.poolBlock;
    }

    public void updateLoadedBlock(byte[] revisedPoolBlock) {
    	this.poolBlock = revisedPoolBlock;
    }

    /**
     * Writes poolBlock to the database, building a new entity when no record is held. The block
     * size is taken from the array length, so a 4096-byte array stores blocksize 4096.
     */
    public void persistLoadedBlock()
    throws Exception {
    	if (this.poolBlock == null) {
    		logger.error("No pool block has been loaded: this.poolBlock field not set");
    		throw new Exception("No pool block has been loaded: this.poolBlock field not set");
    	}
    	if (!this.isEntityManagerReady()) {
    		logger.error("No Persistence Context: this.entityMgr not set");
    		throw new Exception("No Persistence Context: this.entityMgr not set");
    	}
		if (logger.isTraceEnabled()) logger.trace("Entering method: persistLoadedBlock():void");
    	// A forced CREATE skips the lookup, so storeBrandNewBlock builds a new entity instead of
    	// loading an existing row.
    	if ((this.isEntityManagerReady()) && (!this.isBlockRecordReady()) && (this.dbWriteOperation != DBUpdateOpType.CREATE)) {
    		if (logger.isTraceEnabled()) logger.trace("this.isReady(): " + this.isReady());
    		if (logger.isTraceEnabled()) logger.trace("this.getBlockRecord(): " + this.getBlockRecord());
    		this.retrieveBlockRecord();
    		if (logger.isTraceEnabled()) logger.trace("this.getBlockRecord(): " + this.getBlockRecord());
    	}
    	if (this.isEntityManagerReady()) {
    		if (logger.isTraceEnabled()) logger.trace("this.isReady(): " + this.isReady());
    		int blocksize = this.poolBlock.length;
    		try {
    			this.setBlockSize(blocksize);
    		} catch (Exception e) {
        		logger.error("Bad block-size. Exception: " + e + ". " + e.getMessage());
    			new Exception("Bad block-size");
    		}
    		if (!this.isBlockRecordReady()) {
        		this.blockRecord = new ResourcePoolBlockEntity();
        		this.blockRecord.setRpid(this.getRPId().getValue());
        		// Block id length is stored in bits: an 8-byte id gives 8 × BITSPERBYTE.
        		this.blockRecord.setBlockidlen(ByteArrayConversion.BITSPERBYTE * this.getBlockId().length);
   	    		this.blockRecord.setBlockid(ByteArrayConversion.byteArrayToLong(this.getBlockId()));
    		}
    		this.blockRecord.setBlocksize(this.getBlockSize());
    		this.blockRecord.setPoolblock(this.poolBlock); 
    		if (logger.isTraceEnabled()) logger.trace("blockRecord.getBlocksize(): " + this.blockRecord.getBlocksize());
    		if (logger.isTraceEnabled()) logger.trace("blockRecord.getPoolblock(): " + this.blockRecord.getPoolblock()[0]);
			if (logger.isDebugEnabled()) logger.debug("persistLoadedBlock: before poolblock update: " + System.currentTimeMillis());
    		// With dbWriteOperation still NULL or DELETE, the entity is updated in memory but
    		// neither persist nor merge is called.
    		if (this.dbWriteOperation == DBUpdateOpType.CREATE) {
    			this.createBlockRecord();
    		}
    		if (this.dbWriteOperation == DBUpdateOpType.UPDATE) {
    			this.updateBlockRecord();
    		}
			if (logger.isDebugEnabled()) logger.debug("persistLoadedBlock: after poolblock update: " + System.currentTimeMillis());
    	}
		if (logger.isTraceEnabled()) logger.trace("Exiting method: persistLoadedBlock():void");
    }

    /**
     * Forces CREATE before storing, so the block is persisted as a new entity and no existing row
     * is looked up.
     */
    public void storeBrandNewBlock(byte[] entireIdBlock)
    throws Exception {
    	this.dbWriteOperation = DBUpdateOpType.CREATE;
    	this.storeEntireBlock(entireIdBlock);
    }

    /**
     * Replaces the working array with the caller's array and persists it; the mode comes from an
     * earlier fetch or from storeBrandNewBlock.
     */
    public void storeEntireBlock(byte[] entireIdBlock)
    throws Exception {
		if (logger.isDebugEnabled()) logger.debug("storeEntireBlock: before poolblock update: " + System.currentTimeMillis());
    	  this.updateLoadedBlock(entireIdBlock);
    	  this.persistLoadedBlock();
		if (logger.isDebugEnabled()) logger.debug("storeEntireBlock: after poolblock update: " + System.currentTimeMillis());
    }

    /**
     * The PoolBlockIndex methods here return fixed values: no index is kept, there are zero
     * values, and there is never a next value.
     */
    public void initIndex() {
    	return;
    }

    public void updateIndexValues() {
    	return;
    }

    public int getNumIndexValues() {
    	return 0;
    }

    public boolean hasNextIndexValue() {
    	return false;
    }

    public byte[] getNextIndexValue() {
    	return null;
    }

    public byte[] assignNextIndexValue() {
    	return null;
    }

    private byte[] popFirstIndexValue() {
    	return null;
    }

    private void addSuccessiveIndexValue() {
    }

    // DB Related Methods

    public ResourcePoolBlockEntity getBlockRecord() {
    	return this.blockRecord;
    }

    public void setBlockRecord(ResourcePoolBlockEntity blockRecord) {
    	this.blockRecord = blockRecord;
    }

    /**
     * Runs findFullRPBlockRecord when fetch parameters are valid, then sets UPDATE if a row was
     * found or CREATE if not. blockRecord is overwritten either way, becoming null when nothing
     * was found or the parameters were invalid.
     */
    private ResourcePoolBlockEntity retrieveBlockRecord() {
		if (logger.isDebugEnabled()) logger.debug("retrieveBlockRecord: before poolblock fetch: " + System.currentTimeMillis());
		ResourcePoolBlockEntity record = null;
		if(this.validFetchParams()) {
	   		int rawrpid = this.rpId.getValue();
	   		long lblockid = ByteArrayConversion.byteArrayToLong(this.blockId);
			Query searchQuery = this.entityMgr.createNamedQuery("findFullRPBlockRecord");
			searchQuery.setParameter("rawrpid", rawrpid);
			searchQuery.setParameter("longblockid", lblockid);
			try {
				record = (ResourcePoolBlockEntity)searchQuery.getSingleResult();
				if (record != null) {
					if (logger.isTraceEnabled()) logger.trace("Resource pool block (" + rawrpid + "," + lblockid + ") was found");
				}
			} catch (NoResultException nre) {
				if (logger.isDebugEnabled()) logger.debug("Resource pool block (" + rawrpid + "," + lblockid + ") not found");
			}
			if (record != null) {
				this.dbWriteOperation = DBUpdateOpType.UPDATE;
			} else {
				this.dbWriteOperation = DBUpdateOpType.CREATE;
			}
		}
		this.blockRecord = record;
		if (logger.isDebugEnabled()) logger.debug("retrieveBlockRecord: after poolblock fetch: " + System.currentTimeMillis());
		return this.blockRecord;
    }

    private ResourcePoolBlockEntity createBlockRecord() {
		if (logger.isDebugEnabled()) logger.debug("createBlockRecord: before poolblock persist: " + System.currentTimeMillis());
    	// persist makes the entity managed; the insert timing depends on the persistence context's
    	// flush.
    	this.entityMgr.persist(this.blockRecord);
    	return this.blockRecord;
    }

    private void deleteBlockRecord() {
    	// Marks the mode as DELETE so later persist calls on this object neither create nor merge.
    	this.dbWriteOperation = DBUpdateOpType.DELETE;
    	this.entityMgr.remove(this.blockRecord);
    }

    private ResourcePoolBlockEntity updateBlockRecord() {
		if (logger.isDebugEnabled()) logger.debug("updateBlockRecord: before poolblock merge: " + System.currentTimeMillis());
    	// merge returns the managed instance, and blockRecord keeps referring to the entity that
    	// was passed in.
    	return this.entityMgr.merge(this.blockRecord);
    }

   	/**
   	 * Reaches the Hibernate Session behind a JPA EntityManager in POJO mode; the cast fails with
   	 * ClassCastException unless the delegate is a SessionImpl.
   	 */
   	public static Session getSession(EntityManager entityMgr) {
   		return ((SessionImpl) entityMgr.getDelegate()).getSession(EntityMode.POJO);
   	}
}
