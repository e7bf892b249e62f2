/*
 * Models one component of a path into the data and resolves it against a SetList. A key has one of
 * five kinds, chosen by its constructors or later by setIndex and setLookupKey: a named field, a
 * wildcard, a numeric index, a schema reference or a lookup key. The type field drives toString,
 * lookup and isEquivalentTo, while equals and hashCode compare type, index, name and data type
 * together. lookup hands field and index keys to two static helpers, which can append a missing
 * element when the caller allows it.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;

import net.jalnero.jmp.apps.datastorage.data.StorageManager;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * AttrKeys denote data keys. A key is one component of a path into the data:
 * a field name, a wildcard ("*"), a numeric index, a schema key (marked with
 * '$') or a lookup key.
 */
public class AttrKey implements Serializable{

    /**
     * The type constants are the case labels in toString, lookup and isEquivalentTo, so a new kind
     * must be handled in each of those switches.
     */
    private static Logger logger = Logger.getLogger(AttrKey.class);
    public static final short TYPE_FIELD = 1;
    public static final short TYPE_NUMERIC = 2;
    
    protected static final short TYPE_WILDCARD = 3;
    protected static final short TYPE_SCHEMA_KEY = 4;
    public static final short TYPE_KEY = 5;
    
    public static final String WILDCARD_STRING = "*";
    public static final char PATH_SEPARATOR = '.';
    public static final char SCHEMA_MARKER = '$';
	public static final char XML_PATH_SEPARATOR = '/';
	public static final char XML_SCHEMA_MARKER = '/';
    public static final char XML_NAMESPACE_SEPARATOR = ':';

    
    /**
     * Stays -1 only if no constructor sets it; the default branches of toString and lookup then
     * report the unknown type.
     */
    private short type = -1;
    protected int index = -1;
    private String lookupKey;
    protected String dataType = null;
    
    /**
     * Builds a wildcard and then retypes it as numeric, so the result has index -1 and a null
     * lookupKey; cloneAttrKey then overwrites every field.
     */
    public AttrKey() {
        this(WILDCARD_STRING);
        this.type = TYPE_NUMERIC;
    }
    
    /**
     * Null or empty input throws ExceptionInInitializerError. "*" gives a wildcard with no
     * lookupKey; any other text becomes a field whose name is interned, so keys with equal names
     * share one String.
     */
    public AttrKey(String keyComponentString) {
        if (null == keyComponentString
                || 0 == keyComponentString.length()) {
            throw new ExceptionInInitializerError(
                    "Cannot construct AttrKey with empty key");
        }

        if (keyComponentString.equals(WILDCARD_STRING)) {
            this.type = TYPE_WILDCARD;
            return;
        }

        // for memory optimization only
        lookupKey = keyComponentString;
        if (lookupKey != null) {
        	lookupKey = lookupKey.intern();
        }

        this.type = TYPE_FIELD;
    }
    
    /**
     * Delegates to the string constructor, which sets the name and FIELD type, then retypes as a
     * schema key; dataType keeps the identifier for lookup, and toString renders "dev" as "$dev".
     */
    public AttrKey(AttrSchema schema) {
        this(schema.getIdentifier());
        this.dataType = schema.getIdentifier();
        this.type = TYPE_SCHEMA_KEY;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
    
    /**
     * Clears lookupKey so that equals and hashCode no longer see the old field name.
     */
    public void setIndex(int index) {
        this.type = TYPE_NUMERIC;
        this.index = index;
        //make sure lookupKey is null
        this.lookupKey = null;
    }

    /**
     * Resets index to -1 so that two lookup keys compare by name alone.
     */
    public void setLookupKey(String lookupKey) {
        this.type = TYPE_KEY;
        if (lookupKey != null) {
        	lookupKey.intern();
        }
        
        this.lookupKey = lookupKey;
        this.index = -1;
    }
    
	/**
	 * Wildcard and numeric keys have no lookupKey, so calling this on them prints a stack trace
	 * and returns null.
	 */
	public String getLookupKey() {
		if( null == this.lookupKey ) {
			new Throwable( "WARNING: Returning <null> lookup key inside attr path " +
                        this ).printStackTrace();
		}
        return this.lookupKey;
    }
    
    /**
     * Returns the string representation of this AttrKey
     */
    public String toString() {
        // For the name "abc" the results are 'abc' (lookup key), abc (field) and $abc (schema
        // key); index 3 prints as 3.
        switch (this.type) {
            case TYPE_KEY :
                return "'" + this.lookupKey + "'";
            case TYPE_FIELD:
                return this.lookupKey;
            case TYPE_NUMERIC:
                return String.valueOf(this.index);
            case TYPE_WILDCARD:
                return WILDCARD_STRING;
            case TYPE_SCHEMA_KEY:
                return "" + SCHEMA_MARKER + this.lookupKey;

            default :
                return "<unknown type {"+this.type + "}>";
        }
    }


    /**
     * Uses this AttrKey to lookup the element representing the data in the
     * supplied source collection which is denoted by this AttrKey
     * 
     * @param source
     *                A SetList to search into
     * @param storage
     *                A <code>StorageManager</code> to resolve external schema
     *                types with
     * @param allowCreate
     *                whether a missing element may be created
     */
    public SetList lookup(SetList source, StorageManager storage,
            boolean allowCreate) {
        
        // A null source gives null for every key kind, including schema keys that would not need
        // it.
        if (source == null)
                return null;
            
        SetList rv = null;
        switch(type){
            case TYPE_KEY :
                rv = source.getChildByName(lookupKey);
                break;

            case TYPE_FIELD:
                rv = lookupKey(source, getLookupKey(), allowCreate);
                break;

            case TYPE_NUMERIC:
                rv = lookupIndex(source, index, allowCreate);
                break;

            case TYPE_WILDCARD:
                new Throwable(
                        "Cannot resolve wildcard without context path").printStackTrace();
                break;

            // A schema key ignores the source and returns the whole set list of the storage
            // manager registered for dataType; without a storage manager the result stays null.
            case TYPE_SCHEMA_KEY:
                if (null != storage) {
                    rv = storage.getRepository().getStorageManager( this.dataType ).toSetList();
                } else {
                    logger.debug("AttrKey.lookup: Could not resolve external reference.");
                }
                break;
                
            default:
                new Throwable(
                        "Unknown type: "+type+" while resolving attrkey").printStackTrace();
                break;
        }
        
        return rv;
    }

    private static SetList lookupIndex(SetList source, int index,
            boolean create) {
        
        // Valid indexes run from 0 to numAttributes; with 3 attributes, index 3 appends a new
        // unnamed entry when create is set, and index 4 returns null.
        int numAttributes = source.getNumAttributes();

        if( index < 0 || index > numAttributes ) {
            return null;
        }

        if( index < numAttributes ) {
            return source.get(index);
        }

        //special case the next index to imply adding of a new entry
        if( create ) {
            SetList result = new SetList();
            source.append("", result);
            return result;
        }
        return null;
    }

    /**
     * The constructor rejects empty strings, so charAt(0) always has a character for field keys.
     */
    private static SetList lookupKey(SetList source, String key, boolean create) {
        SetList result = null;

        //supporting name value node, required for xpath
        if (key.charAt(0) == SCHEMA_TOKEN) {
        	result = 
        		source.getChildByName(key.substring(1));
        	
        	if (result==null && create) {
        		result = new SetList(key.substring(1));
            	source.append("", result);
        	}
        	
        } else {
        	// Plain keys are matched by key and, if missing, appended under that same key.
        	result = source.get(key);
        	if (result==null && create) {
        		result = new SetList();
            	source.append(key, result);
        	}
        }

        return result;
    }
    private static final char SCHEMA_TOKEN = '?';

    
    /**
     * Not symmetric: a wildcard matches anything, field and numeric keys match a wildcard or an
     * equal key of their own type, and schema keys match only schema keys with the same
     * identifier.
     */
    public boolean isEquivalentTo(AttrKey other) {
        switch (type) {
            case TYPE_FIELD :
                return other.type == TYPE_WILDCARD || (other.type == TYPE_FIELD && lookupKey.equals(other.lookupKey));
            case TYPE_NUMERIC :
                return other.type == TYPE_WILDCARD || (other.type == TYPE_NUMERIC && index == other.index);
            case TYPE_WILDCARD :
                return true;
            case TYPE_SCHEMA_KEY :
                return other.type == TYPE_SCHEMA_KEY && other.lookupKey.equals(lookupKey);	
            default:
                // Two TYPE_KEY keys are compared by lookup key; otherwise defer to the argument.
                if (type == TYPE_KEY && other.type == TYPE_KEY)
                    return lookupKey == null ? other.lookupKey == null : lookupKey.equals(other.lookupKey);
                // Lookup keys compared with any other kind let the argument decide, so a lookup
                // key against a wildcard is true through the wildcard case.
                return other.isEquivalentTo(this);
    	    }   //end switch(type)
    }   //end isEquivalentTo()
    
    
    /**
     * The copy has its own identity but equals the original, since all four compared fields are
     * copied.
     */
    public AttrKey cloneAttrKey() {
    	AttrKey newKey = new AttrKey();
    	newKey.index = this.index;
    	newKey.lookupKey = this.lookupKey;
    	newKey.type = this.type;
    	newKey.dataType = this.dataType;
    	return newKey;
    }
    
    public boolean equals(Object obj) {
        if (!(obj instanceof AttrKey)) return false;
        
        AttrKey other = (AttrKey)obj;
        
        // A field "a" and a schema key "$a" share the lookupKey "a" but differ here by type.
        if (this.type != other.type) return false;
        if (this.index != other.index) return false;
        if (this.dataType == null && other.dataType != null) return false;
        if (this.dataType != null && !this.dataType.equals(other.dataType)) return false;
        if (this.lookupKey == null && other.lookupKey != null) return false;
        if (this.lookupKey != null && !this.lookupKey.equals(other.lookupKey)) return false;
        
        return true;
    }
    
    /**
     * Combines the same four fields as equals, with multiplier 29, so equal keys always get equal
     * hashes.
     */
    public int hashCode() {
        int result;
        result = type;
        result = 29 * result + index;
        result = 29 * result + (lookupKey != null ? lookupKey.hashCode() : 0);
        result = 29 * result + (dataType != null ? dataType.hashCode() : 0);
        return result;
    }
    
}   //end class AttrKey
