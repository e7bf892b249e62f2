/*
 * Identifies a stored record by domain, category and record id, read from or written as
 * "&"-tagged, dot-separated text. The private string constructor splits such text into one, two or
 * three fragments and marks a missing domain or category with placeholder values. parse then
 * replaces those placeholders with defaults from the caller or from a StorageManager. Untagged
 * text keeps its raw string and has no record id. Category identifiers created from text come from
 * a shared cache, so each key maps to one instance.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.HashMap;

import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.StorageManager;

import org.apache.log4j.Logger;

public class ObjectIdentifier {
    private static Logger logger = Logger.getLogger ( ObjectIdentifier.class );
    /**
     * These initial values are what remain when the string constructor meets more than three
     * fragments.
     */
    private DomainIdentifier domainId = DomainIdentifier.DEFAULT_DOMAIN_IDENTIFIER;
    private CategoryIdentifier categoryId = null;
    private RecordIdentifier recordId = null;
    public static final String SEPARATOR = ".";
    public static final String SEPARATOR_REGEXP = "\\.";
    /**
     * Marks "no category given"; hasCategoryId compares by identity, so only this instance counts
     * as missing, not a category parsed from the text "%CAT%".
     */
    static final CategoryIdentifier CURRENT_CATEGORY = new CategoryIdentifier("%CAT%");
    /**
     * When set, toString returns it unchanged.
     */
    private String stringValue = null; //raw string kept for strings that are not object identifiers
    public final static String OID_TAG = "&";
    /**
     * Marks a record id that is not yet assigned; text after it is kept whole when the string is
     * split.
     */
    public final static String PENDING_RECORD_ID = "?????????";
    
    /**
     * The number becomes its decimal string, so 42 and "42" go through the same
     * createRecordIdentifier call.
     */
    public ObjectIdentifier (DomainIdentifier domainId, String categoryId, int recordId) {
        this.domainId = domainId;
        this.categoryId = getCategoryId(categoryId);
        this.recordId = RecordIdentifier.createRecordIdentifier(String.valueOf(recordId));
    }
    
    public ObjectIdentifier (DomainIdentifier domainID, String categoryId, String recordId) {
        this(domainID, categoryId, RecordIdentifier.createRecordIdentifier(recordId));
    }
    
    public ObjectIdentifier (DomainIdentifier domainID, String categoryId, RecordIdentifier id) {
        domainId = domainID;
        this.categoryId = getCategoryId(categoryId);
        recordId = id;
    }

    public DomainIdentifier getDomainId() {
        return domainId;
    }
    
    public String getCategoryId() {
        return categoryId.getCategoryKey();
    }

    public CategoryIdentifier getCategory() {
        return categoryId;
    }
    
    public RecordIdentifier getRecordId() {
        return recordId;
    }
    
    public static ObjectIdentifier parse (String idString, DomainIdentifier defaultDomainId, 
        CategoryIdentifier defaultCategory)
    {
        // A non-identifier string comes back as is, with its raw text; otherwise only the fields
        // that hasDomainId and hasCategoryId report as unset are replaced.
        final ObjectIdentifier result = new ObjectIdentifier (idString);

        //if not valid -- recordId already null
        if (null == result.recordId)
            return result;

        if (!result.hasDomainId())
            result.domainId = defaultDomainId;

        if (!result.hasCategoryId())
            result.categoryId = defaultCategory;

        return result;
    }
    
    public static ObjectIdentifier parse (String idString, ObjectLevelContext context) {
        return parse (idString, context.getManager());
    }

    /**
     * Defaults are the manager repository's domain and the manager's category.
     */
    public static ObjectIdentifier parse (String idString, StorageManager manager)
    {
        return parse (idString, manager.getRepository().getDomainID(), manager.getCategoryId());
    }
    
    public static boolean isReference(String referenceStr) {
        return (referenceStr != null && referenceStr.startsWith(OID_TAG)); 
    }
    
    /**
     * Applies the same test the string constructor uses to decide whether text is an identifier.
     */
    public static boolean isValidOID(String idString) {
        //if not specified or not starting with the OID tag
        if (   null == idString
            || 0    == idString.length()
            || !idString.startsWith(OID_TAG)
           )
        {
            return false;
        }            
        return true;
    }
    
    private ObjectIdentifier (String idString)
    {
        //if not specified or not starting with the OID tag
        if (   null == idString
            || 0    == idString.length()
            || !idString.startsWith(OID_TAG)
           )
        {
            logger.warn ( "Not an ObjectIdentifier: "+idString);
            this.stringValue = idString;
            domainId = DomainIdentifier.DEFAULT_DOMAIN_IDENTIFIER;
            categoryId = null;
            recordId = null;
            return;
        }
        
        //assume it is specified
        final int indexOfPendingRecordID = idString.indexOf(PENDING_RECORD_ID);
        String pendingRecordIDString = null;
        String[] fragments;
        if (indexOfPendingRecordID>=0) {
            pendingRecordIDString = idString.substring(indexOfPendingRecordID+PENDING_RECORD_ID.length());
            idString = idString.substring(0,indexOfPendingRecordID+PENDING_RECORD_ID.length());
            fragments = idString.split(SEPARATOR_REGEXP);
            fragments[fragments.length-1] += pendingRecordIDString;
        } else {
            fragments = idString.split(SEPARATOR_REGEXP);
        }
        // Only the first fragment carries the tag.
        fragments[0] = fragments[0].substring(1); //remove leading &
        
        // The fragment count selects the format: one leaves both domain and category as
        // placeholders for parse to fill, two leaves only the domain, three sets both.
        switch (fragments.length) {
        case 1:
            //&<#ID>, e.g. "&056456"
            domainId = DomainIdentifier.getDomainIdentifier(DomainIdentifier.CURRENT_DOMAIN_ID, DomainIdentifier.CURRENT_VERSION_ID);
            categoryId = CURRENT_CATEGORY; //special value to auto-replace later
            recordId = RecordIdentifier.createRecordIdentifier(fragments[0], pendingRecordIDString != null);
            break;
        case 2:
            //& <CAT> . <#ID>      e.g. "&location.056456"
            domainId = DomainIdentifier.getDomainIdentifier(DomainIdentifier.CURRENT_DOMAIN_ID, DomainIdentifier.CURRENT_VERSION_ID);
            categoryId = getCategoryId(fragments[0]);
            recordId = RecordIdentifier.createRecordIdentifier(fragments[1], pendingRecordIDString != null);
            break;
        case 3:
            //& <dom> . <CAT> . <#ID> e.g. "&l.location.056456"
            domainId = DomainIdentifier.getDomainIdentifier(DomainIdentifier.domainKeyToDomainID(fragments[0]),
                                                            DomainIdentifier.CURRENT_VERSION_ID);
            categoryId = getCategoryId(fragments[1]);
            recordId = RecordIdentifier.createRecordIdentifier(fragments[2], pendingRecordIDString != null);
            break;
        // More than three fragments keeps the field initializers, so recordId is null and parse
        // returns the object unchanged.
        default:
            //other than 1 or 2 or 3 components is mal-formed..
            //return NULLs
            break;
        }
    }

    /**
     * Shared across all instances and keyed by category text.
     */
    private static HashMap categoryIdMap = new HashMap();

    /**
     * On a miss, a new identifier is created and stored, so later calls with the same text return
     * the same instance.
     */
    private static CategoryIdentifier getCategoryId(String idString)
    {
        CategoryIdentifier result = (CategoryIdentifier)categoryIdMap.get(idString);
        if (null == result) {
            result = new CategoryIdentifier(idString);
            categoryIdMap.put(idString, result);
        }
        return result;
    }

    
    public String toString() {
        return toString (domainId, null);
    }
    
    /**
     * Always writes all three parts, as in "&l.location.056456"; categoryId and recordId must be
     * set, since categoryId is dereferenced.
     */
    public String getCompleteIdString() {
        return new StringBuffer(OID_TAG).append(DomainIdentifier.domainIDToDomainKey(domainId.getDomainId()))
                            .append(SEPARATOR).append(categoryId.getCategoryKey())
                            .append(SEPARATOR).append(recordId).toString();
    }
        
    public String toString(DomainIdentifier defaultDomainId, CategoryIdentifier defaultCategory) {
        // Raw text of a non-identifier comes back unchanged; with both defaults null the result is
        // "null.null".
        if (null != stringValue)
            return stringValue;
            
        //if not enough info
        if (null == defaultDomainId && null == defaultCategory)
            return "null.null";

        //if need domain-part, need complete form
        if (   DomainIdentifier.DEFAULT_DOMAIN_ID != domainId.getDomainId()
            && domainId.getDomainId() != defaultDomainId.getDomainId())
        {
            // Both this path and the final return give the complete three-part form.
            return getCompleteIdString();
        }

        final StringBuffer result = new StringBuffer (OID_TAG);

        return getCompleteIdString();
    }
    
    public String toString(StorageManager aManager) {
        return toString (aManager.getRepository().getDomainID(), aManager.getCategoryId());
    }
    
    protected boolean hasCategoryId() {
        return categoryId != CURRENT_CATEGORY;
    }

    protected boolean hasDomainId() {
        return domainId.getDomainId() != DomainIdentifier.CURRENT_DOMAIN_ID;
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ObjectIdentifier)) return false;

        final ObjectIdentifier identifier = (ObjectIdentifier) o;

        // Raw text takes part in equality, so an unparsed string only equals another with the same
        // text.
        if (stringValue != null ? !stringValue.equals (
                identifier.stringValue) : identifier.stringValue != null) return false;
        if (categoryId != null ? !categoryId.equals (
                identifier.categoryId) : identifier.categoryId != null) return false;
        // The domain is compared by reference; the other fields use equals.
        if (domainId != identifier.domainId) return false;
        if (recordId != null ? !recordId.equals (
                identifier.recordId) : identifier.recordId != null) return false;

        return true;
    }

    /**
     * Combines domain, category, record id and raw text in that fixed order with multiplier 29,
     * using 0 for null fields.
     */
    public int hashCode() {
        int result;
        result = (domainId != null ? domainId.hashCode () : 0);
        result = 29 * result + (categoryId != null ? categoryId.hashCode () : 0);
        result = 29 * result + (recordId != null ? recordId.hashCode () : 0);
        result = 29 * result + (stringValue != null ? stringValue.hashCode () : 0);
        return result;
    }
    
    /**
     * Logs one sample of each format (three-part, two-part and one-part) next to its toString
     * output.
     */
    public static void main(String[] args) {
        String test1 = OID_TAG+"3"+SEPARATOR+"netobj"+SEPARATOR+"99";
        logger.error("In: "+test1+" Out: "+new ObjectIdentifier(test1).toString());

        String test2 = OID_TAG+"netobj"+SEPARATOR+"99";
        logger.error("In: "+test2+" Out: "+new ObjectIdentifier(test2).toString());

        String test3 = OID_TAG+"99";
        logger.error("In: "+test3+" Out: "+new ObjectIdentifier(test3).toString());
    }
}
