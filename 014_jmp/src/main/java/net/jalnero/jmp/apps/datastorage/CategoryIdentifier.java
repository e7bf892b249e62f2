/*
 * Wraps a mutable category key string, with equality and hashing based on that key. Static tests
 * compare a key against fixed keys: "rb_" is matched as a prefix, and the nsmpolicy and domain
 * keys are matched exactly.
 */
package net.jalnero.jmp.apps.datastorage;

/**
 * Convenience class identifying a category by its key.
 */
public class CategoryIdentifier
{
    String categoryKey;
    public static final String NSM_POLICY_CAT = "nsmpolicy";
    public static final String RB_CAT = "rb_";
    public static final String DOMAIN_CAT = "domain";

    public CategoryIdentifier (String categoryID)
    { categoryKey = categoryID; }

    public String getCategoryKey()
    { return categoryKey; }

    public void setCategoryKey(String categoryKey)
    { this.categoryKey = categoryKey; }

    public int hashCode ()
    { return categoryKey.hashCode(); }

    /**
     * For example, "rb_main" counts as a rulebase. A null key makes this test and the two below
     * throw NullPointerException.
     */
    public static boolean isRulebase (CategoryIdentifier cid)
    { return cid.getCategoryKey().startsWith (RB_CAT); }

    public static boolean isNsmPolicy (CategoryIdentifier cid)
    { return cid.getCategoryKey ().equals (NSM_POLICY_CAT); }

    public static boolean isDomain (CategoryIdentifier cid)
    { return cid.getCategoryKey ().equals (DOMAIN_CAT); }
    
    public boolean equals (Object obj)
    {
       if (! (obj instanceof CategoryIdentifier) ) return false;
       CategoryIdentifier otherCategory = (CategoryIdentifier) obj;
       // Two null keys compare equal, and a null key never equals a non-null one.
       return categoryKey == null? otherCategory == null || otherCategory.getCategoryKey () == null :
              categoryKey.equals (otherCategory.getCategoryKey());
    }
    
}
