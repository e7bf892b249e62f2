/*
 * Represents one step of a path into a tree of SetList nodes: a field name, a numeric index, a
 * wildcard, a schema reference or a quoted lookup key. The constructors and setters fix the type,
 * and lookup dispatches on that type to descend one level, optionally creating a missing child.
 * isEquivalentTo does pattern-style matching in which a wildcard matches other keys, while equals
 * and hashCode compare all four state fields so keys can serve in hash collections.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;

import net.jalnero.jmp.apps.datastorage.data.StorageManager;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * Alternative for using strings as key for attribute subtree
 */

public class AttrKey implements Serializable {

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

    private short type = -1;
    /**
     * Holds -1 unless the key was made numeric through setIndex or copied from such a key.
     */
    protected int index = -1;
    private String lookupKey;
    protected String dataType = null;

    /**
     * The string constructor first marks this as a wildcard with a null lookupKey; the type is
     * then overridden to numeric with index -1, so lookup on such a key returns null until
     * setIndex is called.
     */
    public AttrKey() {
        this("*");
        type = TYPE_NUMERIC;
    }

    public AttrKey(String v) {
        // Null and empty keys are rejected here, before any field is set.
        if (null == v || v.length() == 0)
            throw new ExceptionInInitializerError("Cannot construct AttrKey with empty key");

        if (v.equals(WILDCARD_STRING)) {
            type = TYPE_WILDCARD;
            return;
        }

        lookupKey = v;
        type = TYPE_FIELD;
    }

    /**
     * The identifier passes through the string constructor, so it lands in lookupKey unless it is
     * "*". It is also kept in dataType, which lookup uses to ask the repository for a storage
     * manager.
     */
    public AttrKey(AttrSchema schema) {
        this(schema.getIdentifier());
        dataType = schema.getIdentifier();
        type = TYPE_SCHEMA_KEY;
    }

    /**
     * @return the type of this key
     */
    public int getType() {
        return type;
    }

    /**
     * @return the numerical value of this key or -1 if this key is not numerical
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the key to an numerical value.
     */
    public void setIndex(int index) {
        type = TYPE_NUMERIC;
        this.index = index;
        lookupKey = null;
    }

    public void setLookupKey(String lookupKey) {
        type = TYPE_KEY;

        // Interning makes equal lookup keys share one String instance.
        if (lookupKey != null)
            lookupKey = lookupKey.intern();
        this.lookupKey = lookupKey;
        index = -1;
    }

    public String getLookupKey() {

        // The warning only prints a stack trace; null is still returned to the caller.
        if (null == lookupKey)
            new JMPRuntimeException("WARNING: Returning <null> lookup key inside attr path " + this).printStackTrace();

        return lookupKey;
    }

    @Override
    public String toString() {
        switch (type) {
            case TYPE_FIELD:
                return lookupKey;
            case TYPE_NUMERIC:
                return String.valueOf(index);
            case TYPE_WILDCARD:
                return WILDCARD_STRING;
            case TYPE_SCHEMA_KEY:
                // Concatenating the char with the String yields text such as "$" followed by the
                // schema identifier.
                return SCHEMA_MARKER + lookupKey;
            case TYPE_KEY:
                return "'" + lookupKey + "'";
        }
        return "<unknown type {" + type + "}>";
    }

    /**
     * @param attr       the SetList node that might have a child with given node.
     * @param storageMgr the storage manager used to resolve schema keys, may be null
     * @param create     whether a node should be created in case path is not found
     * @return the child node for this key or null if none could be found.
     */
    public SetList lookup(SetList attr, StorageManager storageMgr, boolean create) {

        SetList result = null;

        if (null == attr)
            return null;

        // Only the field and numeric cases honour create. A TYPE_KEY lookup never creates, a
        // schema key ignores attr entirely, and a wildcard or unknown type prints a trace and
        // returns null.
        switch (type) {
            case TYPE_FIELD:
                result = lookupKey(attr, getLookupKey(), create);
                break;
            case TYPE_NUMERIC:
                result = lookupIndex(attr, index, create);
                break;
            case TYPE_KEY:
                result = attr.getChildByName(lookupKey);
                break;
            case TYPE_SCHEMA_KEY:
                if (null != storageMgr)
                    result = storageMgr.getRepository().getStorageManager(dataType).toSetList();
                else
                    logger.debug("AttrKey.lookup: Could not resolve external reference.");
                break;
            case TYPE_WILDCARD:
                new JMPRuntimeException("Cannot resolve wildcard without context path").printStackTrace();
                break;
            default:
                new JMPRuntimeException("Unknown type: " + type + " while resolving attrkey").printStackTrace();
        }
        return result;
    }

    private static SetList lookupIndex(SetList attr, int index, boolean create) {
        int numAttrs = attr.getNumAttributes();

        // An index equal to the child count means one past the end. With three children, index 3
        // appends a new unnamed child when create is set, while index 4 returns null.
        if (index < 0 || index > numAttrs)
            return null;
        if (index < numAttrs)
            return attr.get(index);

        if (create) {
            SetList result = new SetList();
            attr.append("", result);
            return result;
        }
        return null;
    }

    private static SetList lookupKey(SetList attr, String key, boolean create) {
        SetList result = null;

        // a leading '?' means the rest of the key is looked up as a child name
        if (key.charAt(0) == '?') {
            result = attr.getChildByName(key.substring(1));
            if (null == result && create) {
                // For "?abc", the search and the new node both use the name "abc", and the new
                // node is appended under an empty key.
                result = new SetList(key.substring(1));
                attr.append("", result);
            }
        }
        else {
            // Without the '?' prefix the whole key is used both to search and as the key for the
            // appended child.
            result = attr.get(key);
            if (result == null && create) {
                result = new SetList();
                attr.append(key, result);
            }
        }

        return result;
    }

    /**
     * A wildcard argument matches field and numeric keys, and a wildcard receiver matches
     * anything. A schema key matches only another schema key with the same lookupKey.
     */
    public boolean isEquivalentTo(AttrKey key) {
        switch (type) {
            case TYPE_FIELD:
                return key.type == TYPE_WILDCARD || (key.type == TYPE_FIELD && lookupKey.equals(key.lookupKey));
            case TYPE_NUMERIC:
                return key.type == TYPE_WILDCARD || (key.type == TYPE_NUMERIC && index == key.index);
            case TYPE_WILDCARD:
                return true;
            case TYPE_SCHEMA_KEY:
                return (key.type == TYPE_SCHEMA_KEY && key.lookupKey.equals(lookupKey));
        }
        // Two TYPE_KEY keys are compared by lookup key. Otherwise TYPE_KEY and unknown types
        // defer to the argument.
        if (type == TYPE_KEY && key.type == TYPE_KEY)
            return lookupKey == null ? key.lookupKey == null : lookupKey.equals(key.lookupKey);
        // Deferring lets the argument decide: a TYPE_KEY compared with a wildcard returns true
        // through the wildcard's case, but compared with a field key it returns false.
        return key.isEquivalentTo(this);
    }

    public AttrKey cloneAttrKey() {
        // The default constructor is only a starting point; all four fields are overwritten, so
        // the clone repeats the source's type exactly.
        AttrKey key = new AttrKey();
        key.index = index;
        key.lookupKey = lookupKey;
        key.type = type;
        key.dataType = dataType;
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttrKey)) return false;

        AttrKey rhs = (AttrKey) o;

        // All four fields are compared with null-aware checks, so two keys are equal only when
        // type, index, dataType and lookupKey all match.
        if ((type != rhs.type) || (index != rhs.index))
            return false;

        if (dataType == null && rhs.dataType != null) return false;
        if (dataType != null && !dataType.equals(rhs.dataType)) return false;
        if (lookupKey == null && rhs.lookupKey != null) return false;
        if (lookupKey != null && !lookupKey.equals(rhs.lookupKey)) return false;

        return true;
    }

    @Override
    public int hashCode() {

        int result;
        result = type;
        // Folds in the same four fields that equals compares, using a multiplier of 29, so equal
        // keys always produce equal hashes.
        result = 29 * result + index;
        result = 29 * result + (lookupKey != null ? lookupKey.hashCode() : 0);
        result = 29 * result + (dataType != null ? dataType.hashCode() : 0);

        return result;
    }

}
