/*
 * Identifies a child record by root, position index, record key or lookup key, plus an unindexed
 * marker. Each setter stores its value, clears the other two and sets type, so only one mode is
 * live; equals and hashCode switch on that type. Static factories build each kind, while ROOT and
 * UNINDEXED are shared instances that reject every setter.
 */
package net.jalnero.jmp.apps.datastorage;

import net.jalnero.jmp.exception.JMPRuntimeException;

public class RecordIdentifier {

    private int index;

    private String recordKey;

    private boolean isNewRecord = false;

    private String lookupKey;

    private boolean isSortedLookup = false;
    
   

    /**
     * Starts as INVALID, but both constructors overwrite it, so an instance holds INVALID only if
     * a subclass assigns it.
     */
    protected short type = INVALID;

    public static final short INVALID = -1;

    public static final short USE_ROOT = 0;

    public static final short USE_INDEX = 1;

    public static final short USE_RECORD_KEY = 2;

    public static final short USE_LOOKUP_KEY = 4;

    public static final short USE_UNINDEXED = 5;

    /**
     * Shared new-record identifier keyed by the string NEW; unlike ROOT it is a plain, mutable
     * instance.
     */
    public static final RecordIdentifier newSubcontextRecord = createRecordIdentifier("NEW", true);

    public static final RecordIdentifier ROOT = new ImmutableRecordIdentifier(USE_ROOT);

    public static final RecordIdentifier UNINDEXED = new ImmutableRecordIdentifier(USE_UNINDEXED);

    protected RecordIdentifier() {

        type = USE_ROOT;
    }
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public static RecordIdentifier createIndexIdentifier(int index) {
        return new RecordIdentifier(index);
    }

    public static RecordIdentifier createRecordIdentifier(String recordKey) {
        return createRecordIdentifier(recordKey, false);
    }

    /**
     * Counter shared by every caller of getNextNewRecordId; each call returns the current value
     * and increments it, so keys run #0, #1, #2.
     */
    private static long newRecordIndex = 0;
    
    private static String getNextNewRecordId()
    {
		return "#" +  (newRecordIndex++);
    	
    }
    public static RecordIdentifier createNewRecordIdentifier()
    {
        return createRecordIdentifier(getNextNewRecordId(), true);
    }
    public static RecordIdentifier createRecordIdentifier(String recordKey, boolean isNewRecord) {

        RecordIdentifier recId = new RecordIdentifier();

        recId.setRecordKey(recordKey);

        recId.isNewRecord = isNewRecord;

        return recId;
    }

    /**
     * Prefixes the pending header to uniqueName and marks the record new; e.g. uniqueName eth0
     * gives a key that isPendingRecordId accepts and getPendingLookupKey turns back into eth0.
     */
    public static RecordIdentifier createNewRecordIdentifier(String uniqueName) {

        RecordIdentifier recId = new RecordIdentifier();

        String recordKey = PENDING_KEY_SPECIAL_HEADER + uniqueName;

        recId.setRecordKey(recordKey);

        recId.isNewRecord = true;

        return recId;
    }

    private static final String PENDING_KEY_SPECIAL_HEADER = "?????????";

    public boolean isPendingRecordId() {

        return recordKey != null && recordKey.startsWith(PENDING_KEY_SPECIAL_HEADER);
    }

    /**
     * Returns null for a key without the header, including index and lookup identifiers, whose
     * record key is null.
     */
    public String getPendingLookupKey() {

        if (isPendingRecordId()) {

            return recordKey.substring(PENDING_KEY_SPECIAL_HEADER.length());
        }

        return null;
    }

    public boolean isSortedLookup() {
        return isSortedLookup;
    }

    public static RecordIdentifier createLookupIdentifier(String lookupKey) {
        return createLookupIdentifier(lookupKey, false);
    }

    // by lookup key
    public static RecordIdentifier createLookupIdentifier(String lookupKey, boolean isSortedLookup) {

        RecordIdentifier recId = new RecordIdentifier();
        recId.setLookupKey(lookupKey);
        recId.isSortedLookup = isSortedLookup;
        return recId;
    }

    protected RecordIdentifier(int index) {
        setIndex(index);
    }

    public int getIndex() {

        return index;
    }

    /**
     * Setting one mode clears the others: here both keys become null, while setRecordKey and
     * setLookupKey set index to -1; no setter touches isNewRecord or isSortedLookup.
     */
    public void setIndex(int index) {

        this.index = index;

        this.recordKey = null;

        this.lookupKey = null;

        type = USE_INDEX;
    }

    public String getRecordKey() {

        return recordKey;
    }

    public void setRecordKey(String recordId) {

        this.recordKey = recordId;

        this.index = -1;

        this.lookupKey = null;

        type = USE_RECORD_KEY;
    }

    public void setLookupKey(String lookupKey) {

        this.lookupKey = lookupKey;

        this.recordKey = null;

        this.index = -1;

        type = USE_LOOKUP_KEY;
    }

    public String getLookupKey() {

        return this.lookupKey;
    }

    public short getType() {
        return type;
    }

    public void setUseRoot() {
        type = USE_ROOT;
    }

    /**
     * ROOT prints <Root>; UNINDEXED and other root-type instances fall to the default branch, e.g.
     * UNINDEXED prints Unknown RecordIdentifier type: 5.
     */
    public String toString() {
        if (this == ROOT) {

            return "<Root>";
        }

        switch (type) {

        case USE_INDEX:

            return "" + getIndex();

        case USE_RECORD_KEY:

            return getRecordKey();

        case USE_LOOKUP_KEY:

            return getLookupKey();

        default:

            return "Unknown RecordIdentifier type: " + type;
        }
    }
    
	/**
	 * Backs ROOT and UNINDEXED: each setter throws UnsupportedOperationException, and the
	 * constructor overwrites the USE_ROOT set by super() with the given type.
	 */
	static class ImmutableRecordIdentifier extends RecordIdentifier {

        public void setUseRoot() {

            throw new UnsupportedOperationException("Root ID is immutable");
        }

        public void setRecordKey(String recordId) {

            throw new UnsupportedOperationException("Root ID is immutable");
        }

        public void setLookupKey(String lookupId) {

            throw new UnsupportedOperationException("Root ID is immutable");
        }

        public void setIndex(int index) {

            throw new UnsupportedOperationException("Root ID is immutable");
        }

        private ImmutableRecordIdentifier(short type) {

            this.type = type;
        }
    };

	/**
	 * Multiplies 37 by a per-type factor and the key's value, wrapping on int overflow; e.g. index
	 * 2 gives 37*33*2 = 2442, root gives 37, unindexed 1591. Index 0 hashes to 0, and record and
	 * lookup keys must be non-null since their hashCode is called.
	 */
	public int hashCode() {
		int result = 37;
		
		switch(type) {
			case USE_ROOT: break;
			case USE_INDEX: result *= 33 * getIndex(); break;
			case USE_RECORD_KEY: result *= 33 * 43 * getRecordKey().hashCode(); break;
			case USE_LOOKUP_KEY: result *= 33 * 43 * 33 * getLookupKey().hashCode(); break;
			case USE_UNINDEXED: result *= 43; break;
			// INVALID throws here.
			default: throw new JMPRuntimeException("Unknown type: " + getType());
		}

		return result;
	}

	/**
	 * Matches on type and key only; isNewRecord and isSortedLookup are not compared, and every
	 * root or unindexed instance equals any other of the same type. Types outside the five listed
	 * throw JMPRuntimeException instead of returning false.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof RecordIdentifier)) {
			return false;
		}

		RecordIdentifier otherObj = (RecordIdentifier)obj;

		if (otherObj.getType() != getType()) {
			return false;
		}

		switch(type) {
			case USE_ROOT:
			case USE_UNINDEXED: return true;
			case USE_INDEX: return getIndex() == otherObj.getIndex();
			case USE_RECORD_KEY: return getRecordKey().equals(otherObj.getRecordKey());
			case USE_LOOKUP_KEY: return getLookupKey().equals(otherObj.getLookupKey());
			default: throw new JMPRuntimeException("Unknown type: " + getType());
		}
	}
}
