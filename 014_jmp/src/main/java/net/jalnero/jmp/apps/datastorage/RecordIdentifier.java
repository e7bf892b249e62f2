/*
 * Identifies a record in one of several ways: by numeric index, by record key, by lookup key, or
 * as the root or unindexed record, with the type field saying which applies. Static factories
 * build mutable instances, and each setter switches the type and clears the other two identifiers,
 * so only the field matching the type is meaningful. New records get a generated key, either from
 * a shared counter or from a pending prefix plus a name that can be read back as a lookup key.
 * equals and hashCode compare only the field the type selects, and the shared ROOT and UNINDEXED
 * constants reject every setter.
 */
package net.jalnero.jmp.apps.datastorage;

/**
 * Wrapper for getting and setting an identifier when getting and setting records.
 *   
 */
public class RecordIdentifier {
    private int index;
    private String recordKey;
    /**
     * Only the factories set this flag. The setters leave it alone, so an identifier keeps its
     * new-record flag after being pointed at another record.
     */
    private boolean isNewRecord = false; 
    private String lookupKey;
    private boolean isSortedLookup = false;
    
    /**
     * Starts as INVALID, but each constructor overwrites it: the no-arg one with USE_ROOT, and the
     * int one with USE_INDEX through setIndex.
     */
    protected short type = INVALID;

    public static final short INVALID      = -1;
    public static final short USE_ROOT     =  0;
    public static final short USE_INDEX    =  1;
    public static final short USE_RECORD_KEY  =  2;
    public static final short USE_LOOKUP_KEY =  4;
	public static final short USE_UNINDEXED =  5;
	/**
	 * Shared identifier with record key "NEW", flagged as new. It is an ordinary mutable instance,
	 * not an ImmutableRecordIdentifier, so a setter call on it changes it for every user.
	 */
	public static final RecordIdentifier newSubcontextRecord = createRecordIdentifier("NEW", true);
	public static final RecordIdentifier ROOT = new ImmutableRecordIdentifier ( USE_ROOT );
	public static final RecordIdentifier UNINDEXED = new ImmutableRecordIdentifier ( USE_UNINDEXED );
    private static long newRecordIndex = 0;
	
    /**
     * The factories call a setter right after this, which replaces USE_ROOT with the real type.
     */
    protected RecordIdentifier () {
        //Record Id for Root records
        this.type = USE_ROOT;
    }
    
    public boolean isNewRecord () {
    	return isNewRecord;
    }
    
    public static RecordIdentifier createIndexIdentifier ( int index ) {
        return new RecordIdentifier ( index );
    }

    public static RecordIdentifier createRecordIdentifier ( String recordKey ) {
        return createRecordIdentifier ( recordKey, false );
    }
    
    public static RecordIdentifier createNewRecordIdentifier () {
        // Keys come from one static counter shared by all callers: the first call gives "#0", the
        // next "#1", and so on.
        return createRecordIdentifier ( getNextNewRecordId(), true );
    }
    
    private static String getNextNewRecordId () {
    	return "#" + newRecordIndex++;
    }
    
    public static RecordIdentifier createRecordIdentifier ( String recordKey, boolean isNewRecord ) {
        RecordIdentifier recId = new RecordIdentifier ( );
        recId.setRecordKey(recordKey);
        recId.isNewRecord = isNewRecord;
        return recId;
    }

    public static RecordIdentifier createNewRecordIdentifier ( String uniqueName ) {
    	RecordIdentifier recId = new RecordIdentifier ( );
    	// isPendingRecordId looks for this prefix, and getPendingLookupKey strips it to recover
    	// uniqueName.
    	String recordKey = "?????????" + uniqueName;
    	recId.setRecordKey(recordKey);
    	recId.isNewRecord = true;
    	return recId;
    }
    
    /**
     * Checks for the special record key prefix that marks new records with pending
     * lookups associated with them.
     * 
     * @return true if this is a pending record id.
     */
    public boolean isPendingRecordId () {
    	return recordKey != null && recordKey.startsWith("?????????");
    }
    
    public String getPendingLookupKey () {
    	if ( isPendingRecordId () ) {
    		// Example: a key built by createNewRecordIdentifier("abc") returns "abc".
    		return recordKey.substring("?????????".length());
    	} else {
    		return null;
    	}
    }
    
    public boolean isSortedLookup() {
        return isSortedLookup;
    }

    public static RecordIdentifier createLookupIdentifier ( String lookupKey ) {
        return createLookupIdentifier ( lookupKey, false );
    }
    
    public static RecordIdentifier createLookupIdentifier ( String lookupKey, boolean isSortedLookup ) {
        RecordIdentifier recId = new RecordIdentifier ( );
        recId.setLookupKey ( lookupKey );
        recId.isSortedLookup  =  isSortedLookup;
        return recId;
    }

    protected RecordIdentifier ( int index ) {
        setIndex(index);
    }

    
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        recordKey = null;
        lookupKey = null;
        type = USE_INDEX;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(String recordId) {
        this.recordKey = recordId;
        // -1 marks the index as unused; type, not the index value, decides which field counts.
        this.index = -1;
        lookupKey = null;
        type = USE_RECORD_KEY;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
        recordKey = null;
        index = -1;
        type = USE_LOOKUP_KEY;
    }
    
    public String getLookupKey () {
        return lookupKey;
    }
    
    public short getType() {
        return type;
    }

    /**
     * Only the type changes. The index and keys keep their values, but equals and hashCode ignore
     * them once the type is USE_ROOT.
     */
    public void setUseRoot() {
        this.type = USE_ROOT;
    }
    
    @Override
    public String toString () {
    	// This is an identity check, so only the shared ROOT constant prints as "<Root>".
    	if ( this == ROOT ) {
    		return "<Root>";
        }
        switch ( type ) {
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
    
    @Override
    public int hashCode() {
        int result = 37;
        switch ( type ) {
            case USE_ROOT:
                return result;
            case USE_INDEX:
                // Example: index 2 hashes to 37*33*2 = 2442, and index 0 hashes to 0. Large
                // indexes or key hashes overflow int and wrap silently.
                return result * 33 * getIndex();
            case USE_RECORD_KEY:
                return result * 33 * 43 * getRecordKey().hashCode();
            case USE_LOOKUP_KEY:
                return result * 33 * 43 * 33 * getLookupKey().hashCode();
            case USE_UNINDEXED:
                return result * 43;
            // INVALID lands here, so hashing it, for example as a map key, throws.
            default:
                throw new RuntimeException ( "Unknown type: " + getType() );
        }
    }

    @Override
    public boolean equals ( Object obj ) {
        if ( !(obj instanceof RecordIdentifier) ) {
            return false;
        } 

        RecordIdentifier otherObj = (RecordIdentifier)obj;
        
        if ( otherObj.getType() != getType() ) {
            return false;
        }
        // The types already match here, so each case compares only the field that type uses. Any
        // two root identifiers are equal, and so are any two unindexed ones.
        switch ( type ) {
            case USE_ROOT:
            case USE_UNINDEXED:
                return true;
            case USE_INDEX:
                return getIndex() == otherObj.getIndex();
            case USE_RECORD_KEY:
                return getRecordKey().equals(otherObj.getRecordKey());
            case USE_LOOKUP_KEY:
                return getLookupKey().equals(otherObj.getLookupKey());
            default:
                throw new RuntimeException ( "Unknown type: " + getType() );
        }
        
    }

    /**
     * Backs ROOT and UNINDEXED. Every setter, setUseRoot included, throws, so these shared
     * constants keep their type.
     */
    static class ImmutableRecordIdentifier extends RecordIdentifier {
        private 
        ImmutableRecordIdentifier ( short type ) {
            // super() first sets USE_ROOT; this line then stores the requested type.
            this.type = type;
        }
        @Override
        public void setUseRoot() {
            throw new UnsupportedOperationException ( "Root ID is immutable" );
        }
         @Override
        public void setRecordKey(String recordId) {
            throw new UnsupportedOperationException ( "Root ID is immutable" );
        }
         @Override
        public void setLookupKey(String lookupKey) {
            throw new UnsupportedOperationException ( "Root ID is immutable" );
        }
         @Override
         public void setIndex(int index) {
            throw new UnsupportedOperationException ( "Root ID is immutable" );
        } 
    }
}
