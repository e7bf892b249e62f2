/*
 * Holds the shared state and behaviour of a schema attribute node: its name, key, title, type,
 * enum values, count and length/range limits, and boolean facts stored as bits through the
 * parent's bitset. References to other attributes start as a '|'-separated string of paths. The
 * first getRefs call resolves it through link(), which also registers this attribute as a referrer
 * on each target's last attribute. Availability checks read the device family, OS version and
 * platform from the context's object level context and pass them to the four-argument isAvailable.
 * Concrete subclasses supply setOrdered and the values these fields hold.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

public abstract class AttributeImp extends AbstractAttribute {
    private static Logger logger = Logger.getLogger(AttributeImp.class);
    
    /** attribute bitset facts */
    /** attribute is union type */
    protected final static int ISUNION = attributeBitSetCount++;
    /**
     * Each flag takes the next free index from the shared attributeBitSetCount counter, so the
     * declaration order fixes every bit index; getBooleanBitSet and setBooleanBitSet read and
     * write them.
     */
    protected final static int ISENUM = attributeBitSetCount++;

    /**
     * ISCOLLECTION is also set on a parent by setChild whenever the child being added is a star
     * attribute.
     */
    protected final static int ISSTAR = attributeBitSetCount++;
    protected final static int ISCOLLECTION = attributeBitSetCount++;

    protected final static int ISREQUIRED = attributeBitSetCount++;

    protected final static int ISAVAILABLE = attributeBitSetCount++;
    protected final static int ISADMONLY = attributeBitSetCount++;
    /**
     * Set only by setEditability, which can turn the bit on but never clears it.
     */
    protected final static int ISEDITABLE = attributeBitSetCount++;

    protected final static int ISORDERED = attributeBitSetCount++;

    /** attribute is key */
    protected final static int ISKEY_FIELD = attributeBitSetCount++;

    /** key field is case insensitive **/
    protected final static int ISCASE_INSENSITIVE_KEY = attributeBitSetCount++;
    
    /** unique key includes the reference attribute's external key field **/
    protected final static int ISUNIQUE_KEY_INCLUDE_LOOKUP_KEY = attributeBitSetCount++;
    
    /** whether its lookup unique key contains more than just itself **/
    protected final static int HASNESTEDKEY = attributeBitSetCount++;
    
    /** default constraints **/  
    protected static final int DEFAULT_MIN_LENGTH = 0;
    protected static final int DEFAULT_MAX_LENGTH = Integer.MAX_VALUE;
    protected static final long DEFAULT_MIN_RANGE = 0;
    /**
     * A long limit whose default is still the int maximum, matching the default maximum length.
     */
    protected static final long DEFAULT_MAX_RANGE = Integer.MAX_VALUE;
    
    /**
     * Access-ordered cache capped at ten entries; see AttrKeyCacheMap.
     */
    private static AttrKeyCacheMap attrKeyCacheMap = new AttrKeyCacheMap();
    protected String m_name;
    /**
     * May be null, in which case getKey and getAttrKeyType derive the key from the name.
     */
    private AttrKey m_key;
    protected String m_title;
    protected String m_description;
    protected String m_type;
    /**
     * Stays null until a reference path string or a referrer is recorded, so attributes without
     * references carry no extra object.
     */
    protected RefInfo refInfo;
    /**
     * Set either through setRefEnum, together with a reference path string, or directly through
     * setEnumValues.
     */
    private EnumObjectWrapper m_enumValues;
    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Count limits default to zero and the int maximum, that is, no bound.
     */
    protected int minCount = 0;
    protected int maxCount = Integer.MAX_VALUE;

    /** length/range constraints **/
    private LengthRangeInfo lengthRangeInfo;
    /**
     * Explicit unique key; when null, getUniqueKey may fall back to implicitKey.
     */
    protected SetList uniqueKey;
    protected final static SetList implicitKey;
    
    static {
        // All flag indexes, including the parent's, must fit below 16 bits; checked only when
        // assertions are enabled.
        assert attributeBitSetCount < 16;
        
        // The implicit unique key for this instance.
        implicitKey = new SetList().append( "",  "" );
    }

    /**
     * The key may be null; the name is not set here and is read later from m_name.
     */
    protected AttributeImp( Attribute parent, AttrKey attrKey) {
        super( parent );
        this.m_key = attrKey;
    }
    protected abstract void setOrdered(String orderedString);
    /**
     *
     *
     * @see net.jalnero.jmp.apps.datastorage.attr.AbstractAttribute#getName()
     */
    public String getName() {
        return m_name;
    }


    /**
     * Checks availability against the device family, OS version and platform
     * of the object level context.
     */
    public boolean isAvailable( ASMC context ) {
        // With no context there is nothing to compare against, so the stored availability bit
        // decides.
        if ( context == null ) { return getBooleanBitSet(ISAVAILABLE); }
        ObjectLevelContext olc = context.getObjectLevelContext();
        if( olc == null ) { return getBooleanBitSet(ISAVAILABLE); }
        
        String deviceFamily = olc.getDeviceFamily();
        String osVersion = olc.getOsVersion();
        String platform = olc.getPlatform();
                
        // if ObjectLevelContext does not contain deviceFamily, version, and platform 
        // then sysvpn objects are checked separately
        if (deviceFamily == null || osVersion == null || platform == null )
        {
            ObjectIdentifier olcObjectId = olc.getObjectIdentifier();
            if (olcObjectId != null && "sysvpn".equals(olcObjectId.getCategoryId())) {
                return isSysvpnAvailable(context);
            }
        }
        // Reached for every other case, including a non-sysvpn object with some of the three
        // values null; those nulls are passed on unchanged.
        return isAvailable( deviceFamily, osVersion, platform, context );
    }
    
    private boolean isSysvpnAvailable( ASMC context ) {
        // sysvpn availability ignores device family, version and platform
        String deviceFamily = null;
        String osVersion = null;
        String platform = null;

        // All three values passed as null, so only the context can affect the four-argument check.
        return isAvailable(deviceFamily, osVersion, platform, context);      
    }

    /**
     * @return true if this is a collection/star attribute false otherwise
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#isCollection()
     */
    public boolean isCollection() {
        return getBooleanBitSet(ISCOLLECTION);
    }

    /**
     * @return true if this is a star attribute false otherwise
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#isStar()
     */
    public boolean isStar() {
        return getBooleanBitSet(ISSTAR);
    }

    /**
     * whether an attribute has one child defined as '*'
     * 
     * @return boolean
     */public boolean hasStarChild() {
        // True only for exactly one child that is a star; zero children or two or more give false.
        return (size() == 1 && getChild(0).isStar());
    }

    /**
     * @return Map for enum types
     */
    public EnumObjectWrapper getEnumValues() {
        return m_enumValues;
    }

    /**
     * @return boolean , whether this collection is admonly
     */
    public boolean getAdmonly() {
        return getBooleanBitSet(ISADMONLY);
    }

    public int getAttrKeyType() {
        // A stored key decides the type; otherwise the name "*" maps to the wildcard type and any
        // other name to a field type.
        if ( m_key != null )
            return m_key.getType();
        else if ( getName().equals( "*" ) )
            return AttrKey.TYPE_WILDCARD; // star key
        else
            return AttrKey.TYPE_FIELD; // string key
    }
    public AttrKey getKey() {
        if (m_key != null)
            return m_key;
        else {
            // Builds a new AttrKey from the name on each call, so two calls return distinct
            // objects.
            return new AttrKey( getName() );
        }
    }

    public String getTitle() {
        // Union attributes ignore m_title; others fall back to the key's string form when no title
        // was set.
        if ( isUnion() ) {
            return getUnionTitle();
        }
        else
            return m_title != null ? m_title : getKey().toString();
        
    }
    /**
     * Builds a title for a union from the shortest title of its children.
     * 
     * @return String A title
     */
    private String getUnionTitle() {
        // Picks the shortest child title; ties keep the earlier child because the comparison is
        // strict. Example: children "Port" and "Interface" give "Port choices". With no children
        // retStr stays null and the result is "null choices".
        String retStr = null;
        Attribute[] children = getChildren();
        for ( int i = 0; i < children.length; i++ ) {
            String cTitle = children[i].getTitle();
            if ( retStr != null ) {
                if ( cTitle.length() < retStr.length() ) {
                    retStr = cTitle;
                }
            }
            else {
                retStr = cTitle;
            }
        }
        return retStr + " choices";
    }

    public void setTitle( String titleStrings ) {
        this.m_title = titleStrings;
    }

    public String getDescription() {
        return m_description;
    }

    public String getType() {
        return m_type;
    }

    public boolean isUnion() {
        return getBooleanBitSet(ISUNION);
    }

    public boolean isEnum() {
        return getBooleanBitSet(ISENUM);
    }

    public boolean isKeyField() {
        return getBooleanBitSet(ISKEY_FIELD);
    }

    public boolean hasNestedKey() {
        return getBooleanBitSet(HASNESTEDKEY);
    }

    public boolean uniqueKeyIncludeLookupKey() {
        return getBooleanBitSet(ISUNIQUE_KEY_INCLUDE_LOOKUP_KEY);
    }

    public SetList getUniqueKey() {
        // a star attribute without children and without its own key uses the implicit key
        if ( uniqueKey == null && size() == 0 && isStar() ) {
            return implicitKey;
        }

        return uniqueKey;
    }

    public String getFirstUniqueKey() {
        SetList uniqueKey = getUniqueKey();

        if ( uniqueKey != null ) {
            // the name of the key list takes precedence over its first entry
            String name = uniqueKey.getName();

            // A named key list returns its name; an unnamed or empty-named list returns its first
            // entry instead.
            if ( name == null || name.isEmpty() ) {
                return uniqueKey.getString( 0 );
            }

            return name;
        }

        return null;
    }

    /**
     * Marks the attribute editable when the value is absent or "true".
     */

    protected final void setEditability( String editable ) {
        // A missing value counts as editable; any value other than "true" leaves the bit unchanged
        // rather than clearing it.
        if ( editable == null || editable.equals( "true" ) ) {
            setBooleanBitSet(ISEDITABLE, true);
        }
    }

    /**
     * @return true if this is a external reference attribute false otherwise
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#isExternalReference()
     */
    public boolean isExternalReference() {
        // Calling getRef may trigger link() on first use.
        AttrPath refPath = getRef();
        if ( refPath == null ) { return false; }
        Attribute refSMAttr = refPath.getAttribute( 0 );
        // Compares the first attribute of the target path with this attribute's own first
        // attribute by identity; different roots mean the reference leaves this tree.
        return refSMAttr != getPath().getAttribute( 0 );
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#getRef()
     */
    public AttrPath getRef() {
        // Only the first resolved path is used; unresolvable ones were already dropped by link().
        AttrPath[] refPaths = getRefs();

        return (refPaths == null || refPaths.length == 0) ? null : refPaths[0];
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#getRefs()
     */
    public AttrPath[] getRefs() {
        if ( refInfo != null ) {
            // Paths resolve lazily on first request; they are transient, so after deserialization
            // they are null and get rebuilt here.
            if ( refInfo.m_refPaths == null ) {
                link();
            }
            // link() sets refInfo to null when no path resolves, so the field is checked again
            // before use.
            return refInfo == null ? null : refInfo.m_refPaths;
        }
        else return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#getReferenceChoiceKeyLinkMap()
     */
    public Map getReferenceChoiceKeyLinkMap() {      
        // Keys and links are two '|'-separated overlay values paired by position; if either is
        // missing the result is null.
        String s = getOverlayFieldValue( "reference-choice-keys" );
        String[] keys = null;

        if ( s != null ) {
            keys = s.split( "\\|" );
        }
        else {
            return null;
        }

        s = getOverlayFieldValue( "reference-choice-links" );
        String[] links = null;

        if ( s != null ) {
            links = s.split( "\\|" );
        }
        else {
            return null;
        }

        // Each key maps to the link at the same index, so the links value needs at least as many
        // entries as keys; extra links are ignored and a repeated key keeps its last link.
        HashMap map = new HashMap( keys.length );

        for ( int i = 0; i < keys.length; i++ ) {
            map.put( keys[i], links[i] );
        }

        return map;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#isReference()
     */
    public boolean isReference() {
        AttrPath[] refPaths = getRefs();
        // Asking for the paths may run link(), so this can resolve references as a side effect.
        return null == refPaths || refPaths.length <= 0 ? false : true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#getReferrers()
     */
    public Attribute[] getReferrers() {
        Set<Attribute> referrerAttributes = refInfo == null? null : refInfo.m_referrerAttributes;
        // A zero-length array given to toArray makes it allocate one of the set's size; with no
        // referrers the empty array itself is returned.
        Attribute[] emptyAttrs = new Attribute[0];
        if ( null == referrerAttributes )
            return emptyAttrs;

        return referrerAttributes.toArray( emptyAttrs );
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#hasReferrers()
     */
    public boolean hasReferrers() {
        Set referrerPaths = refInfo == null? null : refInfo.m_referrerAttributes;
        return null == referrerPaths || referrerPaths.size() <= 0 ? false : true;
    }

    /*
     * set the values of enum type
     */

    protected void setRefEnum( EnumObjectWrapper values, String refPaths ) {
        m_enumValues = values;
        // A null or blank path string leaves refInfo untouched, so enum-only attributes allocate
        // no RefInfo.
        if ( refPaths != null && !refPaths.trim().equals( "" ) ) {
            RefInfo refInfo = findOrCreateRefInfo();
            refInfo.m_refPathStrings = refPaths;
        }
    }
    public void setEnumValues( EnumObjectWrapper values ) {
        m_enumValues = values;
    }

    protected boolean isRefRelated() {
        return refInfo != null;
    }

    /**
     * Lazily creates the single RefInfo shared by the reference setters and addReferrer.
     */
    private RefInfo findOrCreateRefInfo() {
        if ( refInfo == null ) {
            refInfo = new RefInfo();
        }
        return refInfo;
    }

    /**
     * Called by link() on the target attribute; the set ignores repeat registrations from the same
     * referrer.
     */
    private void addReferrer( Attribute referrer ) {
        if ( referrer != null ) {
            RefInfo refInfo = findOrCreateRefInfo();
            if ( refInfo.m_referrerAttributes == null ) {
                refInfo.m_referrerAttributes = new HashSet<Attribute>();
            }
            refInfo.m_referrerAttributes.add( referrer );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#setRefPathStrings(java.lang.String)
     */
    public final void setRefPathStrings( String refPathStrings ) {
        // Blank or null strings are ignored and never clear a string set earlier.
        if ( refPathStrings != null && !refPathStrings.trim().equals( "" ) ) {
            findOrCreateRefInfo().m_refPathStrings = refPathStrings;
        }
    }

    /**
     * @return string of reference paths
     * 
     * @see net.jalnero.jmp.apps.datastorage.attr.Attribute#getRefPathStrings()
     */
    public final String getRefPathStrings() {
        return refInfo == null ? null : refInfo.m_refPathStrings;
    }

    protected void setChild( AbstractAttribute attribute, int index ) {
        // Adding a star child turns this attribute into a collection; the flag is never cleared
        // when children change.
        if ( attribute.isStar() ) {
            setBooleanBitSet(ISCOLLECTION, true);
        }
        super.setChild( attribute, index );
    }

    /**
     * Appends a newline, four spaces per level of indent, then the non-null fields in braces.
     */
    private void print( StringBuffer target, int level ) {
        target.append( "\n" );
        for ( int i = level; --i >= 0; ) {
            target.append( "    " );
        }
        target.append( "{attr" );
        if ( null != m_name )
            target.append( " name=[" + m_name + "]" );
        if ( null != m_title )
            target.append( " title=[" + m_title + "]" );
        if ( null != m_description )
            target.append( " descr=[" + m_description + "]" );
        if ( null != m_type )
            target.append( " type=[" + m_type + "]" );
        if ( null != getChildren() )
            target.append( " #children=[" + getChildren().length + "]" );
        if ( null != refInfo && null != refInfo.m_refPathStrings ) {
            target.append( " ref=[" + refInfo.m_refPathStrings + "]" );
        }
        target.append( "}" );
    }
    public void printReferrers() {
        if ( refInfo == null || null == refInfo.m_referrerAttributes )
            return;

        // The referrer strings are sorted so the debug output is in a stable order whatever the
        // set's iteration order.
        Object[] referrers = refInfo.m_referrerAttributes.toArray();

        if ( referrers.length > 0 ) {
            
            logger.debug( "Referrers of " + getPath().toString() + " (" + referrers.length + ") -----------" );
            String[] referrerStrings = new String[referrers.length];
            for ( int i = 0; i < referrers.length; i++ ) {
                referrerStrings[i] = referrers[i].toString();
            }
            Arrays.sort( referrerStrings );
            for ( int i = 0; i < referrers.length; i++ ) {
                logger.debug( " >> " + referrerStrings[i] );
            }
        }
    }

    protected final void setKeyField( boolean value ) {
        setBooleanBitSet(ISKEY_FIELD, value);
    }

    protected final void setHasNestedKey( boolean value ) {
        setBooleanBitSet(HASNESTEDKEY, value);
    }
    
    protected final void setAdmonly(String value) {
       // Only the exact string "true" sets the flag; null or any other value clears it.
       setBooleanBitSet(ISADMONLY, "true".equals( value ));
    }

    public boolean isRequired() {
        return getBooleanBitSet(ISREQUIRED);
    }

    public int getMinLength() {
        if (this.lengthRangeInfo == null)
            return DEFAULT_MIN_LENGTH;
        return this.lengthRangeInfo.minLength;
    }

    public int getMaxLength() {
        if (this.lengthRangeInfo == null)
            return DEFAULT_MAX_LENGTH;
        return this.lengthRangeInfo.maxLength;
    }

    public long getMinRange() {
        if (this.lengthRangeInfo == null)
            return DEFAULT_MIN_RANGE;
        return this.lengthRangeInfo.minRange;
    }

    public long getMaxRange() {
        if (this.lengthRangeInfo == null)
            return DEFAULT_MAX_RANGE;
        return this.lengthRangeInfo.maxRange;
    }

    public void setMinLength(int minLength) {
        // RefInfo-like lazy allocation: a default value with no existing holder needs nothing
        // stored, since the getters already return the defaults.
        if (this.lengthRangeInfo == null && minLength != DEFAULT_MIN_LENGTH ) {
            this.lengthRangeInfo = new LengthRangeInfo();
        }
        if (this.lengthRangeInfo != null) {
            this.lengthRangeInfo.minLength = minLength;
        }
    }

    public void setMaxLength(int maxLength) {
        if (this.lengthRangeInfo == null && maxLength != DEFAULT_MAX_LENGTH) {
            this.lengthRangeInfo = new LengthRangeInfo();
        }
        if (this.lengthRangeInfo != null) {
            this.lengthRangeInfo.maxLength = maxLength;
        }
    }

    public void setMinRange(long minRange) {
        if (this.lengthRangeInfo == null && minRange != DEFAULT_MIN_RANGE) {
            this.lengthRangeInfo = new LengthRangeInfo();
        }
        if (this.lengthRangeInfo != null) {
            this.lengthRangeInfo.minRange = minRange;
        }
    }

    public void setMaxRange(long maxRange) {
        if (this.lengthRangeInfo == null && maxRange != DEFAULT_MAX_RANGE) {
            this.lengthRangeInfo = new LengthRangeInfo();
        }
        if (this.lengthRangeInfo != null) {
            this.lengthRangeInfo.maxRange = maxRange;
        }
    }


    /**
     * Synchronized so that concurrent first calls to getRefs do not build the array twice at the
     * same time.
     */
    protected synchronized void link() {
        if(refInfo == null || null == refInfo.m_refPathStrings ) {
            return;
        }
        // Each '|'-separated fragment becomes one path; slots for fragments that fail to resolve
        // are removed as the loop goes.
        String[] fragments = refInfo.m_refPathStrings.split( "\\|" );
        int refPathsLength = fragments.length;
        refInfo.m_refPaths = new AttrPath[refPathsLength];
        for ( int i = 0; i < fragments.length; i++ ) {
            // Shifts the slot left by the number already dropped. Example: three fragments with
            // the second failing; i=1 uses slot 1, the array shrinks to length 2, then i=2 uses
            // slot 2-(3-2)=1.
            int refPathIndex = i - (fragments.length - refPathsLength);
            // Fragments starting with "../" on XML attributes are resolved relative to this
            // attribute, not as absolute paths.
            if (this instanceof XMLAttribute && fragments[i].startsWith("../")) {
                Attribute relativeAttr = getRelatedAttributeForXPath(fragments[i], false);
                if (relativeAttr != null)
                    refInfo.m_refPaths[refPathIndex] = relativeAttr.getPath();
            } else {
                refInfo.m_refPaths[refPathIndex] = AttrPath.getPath( fragments[i] );
            }
            if ( null == refInfo.m_refPaths[refPathIndex] ) {
                // drop references that could not be resolved
                refPathsLength--;
                // The new array keeps only slots before the failed one; later slots are filled by
                // the following iterations.
                refInfo.m_refPaths = rebuildRefPathsArray( refInfo.m_refPaths, refPathsLength, refPathIndex );
                // When nothing resolves the whole RefInfo is dropped, including the path string,
                // so getRefs then returns null.
                if ( (refInfo != null) && (refInfo.m_refPaths == null) ) {
                    refInfo = null;
                }
            }
            else if ( !refInfo.m_refPaths[refPathIndex].getLastAttribute().isStar() ) {
                // A target that is not a star attribute is logged but still kept as a reference.
                logger.error( getPath() + " has reference to invalid path: " + fragments[i] + " ( Not a * attribute)" );
            }
        }

        // Referrers are registered only after all fragments are processed, so each target records
        // this attribute once per resolved path.
        if ( (refInfo != null) && (refInfo.m_refPaths != null) ) {
            for ( int i = 0; i < refInfo.m_refPaths.length; i++ ) {
                if ( refInfo.m_refPaths[i] != null )
                    ((AttributeImp) refInfo.m_refPaths[i].getLastAttribute()).addReferrer( this );
            }
        }
    }

    /*
     * Builds a shorter array holding the references resolved before the
     * current index; returns null when no references remain.
     */
    private AttrPath[] rebuildRefPathsArray( AttrPath[] inputRefPaths, int refPathsLength, int currentRefPathIndex ) {
        // Copies the entries before the current index; the remaining slots are null until the loop
        // fills them.
        if ( refPathsLength > 0 ) {
            AttrPath[] outputRefPaths = new AttrPath[refPathsLength];
            System.arraycopy(inputRefPaths, 0, outputRefPaths, 0, currentRefPathIndex);

            return outputRefPaths;
        }
        else {
            return null;
        }
    }

    /**
     * Keeps reference data out of attributes that have none; the resolved paths are transient and
     * rebuilt by link() on demand.
     */
    private class RefInfo implements Serializable
    {
        private String m_refPathStrings;
        private transient AttrPath m_refPaths[];
        private HashSet<Attribute> m_referrerAttributes;
    }


    /**
     * Allocated only when a limit differs from its default; starts with every default so unset
     * limits still read correctly.
     */
    private class LengthRangeInfo implements Serializable {
        protected int minLength = DEFAULT_MIN_LENGTH ;
        protected int maxLength = DEFAULT_MAX_LENGTH ;
        protected long minRange = DEFAULT_MIN_RANGE ;
        protected long maxRange = DEFAULT_MAX_RANGE ;
    }
    
    /**
     * The third constructor argument makes iteration follow access order, so eviction removes the
     * least recently used entry.
     */
    private static class AttrKeyCacheMap extends LinkedHashMap<Attribute, AttrKey> {
        private static final int DEFAULT_MAX_ENTRY = 10;
        private int maxEntry = DEFAULT_MAX_ENTRY;
        
        public AttrKeyCacheMap() {
            super(DEFAULT_MAX_ENTRY, (float)1, true);
        }
        
        /**
         * Evicts after an insert pushes the size past maxEntry, keeping at most ten entries.
         */
        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (size() > maxEntry) {
                return true;
            } else {
                return false;
            }
        }
    }
}
