/*
 * Models a reference of the form "&domain.category.id" and converts between full references,
 * partial ones that omit the domain or category, and bare numeric ids. Partial input is completed
 * from caller-supplied default domain and category, with the count of dot-separated parts deciding
 * which are present. Instances compare and hash by their text form.
 */
package net.jalnero.jmp.utils;

import java.util.StringTokenizer;

public class Reference
{
    /**
     * Text form captured in the constructor; with no setters it stays equal to toString().
     */
    private String fullReference;
	private String domainId;
	private String category;
	private String refId;

	public static final boolean isFullReferenceSave = true;

    public Reference (String _domainId, String _category, String _refId)
    {
        domainId = _domainId;
	    category = _category;
	    refId = _refId;
	    fullReference = toString();
    }

	@Override
	public String toString()
    {
		// With domain "D1", category "policy" and id "42" this gives "&D1.policy.42"; a null part
		// appears as "null".
		return new StringBuffer("&").append(domainId).append(".").append(category).append(".").append(refId).toString();
    }

    @Override
    public boolean equals(Object o)
    {
        // Text comparison, so a String holding the same text also counts as equal; hashCode hashes
        // that same text.
        return (toString().equals(o.toString()));
    }

	@Override
	public int hashCode()
    {
        return toString().hashCode();
    }

    public String getFullReference() { return(fullReference); }

    /** Returns a partial display string for this reference, minus the domain ID */
    public String getPartialReference()
    {
        return new StringBuffer("&").append(category).append(".").append(refId).toString();
    }

    public String getRefId() { return refId; }
    public String getCategory() { return category; }
    public String getDomainId() { return domainId; }

    public static Reference createInstance(String ref, String myDomainId, String myCategory)
    {
        if (ref == null || ref.length() < 2 || !ref.startsWith("&"))
            return(null);

        String _domainId, _category;
	    String _refId = null;
        StringTokenizer tokenizer = new StringTokenizer(ref.substring(1), ".");

		// Three or more parts mean domain and category come first, two mean the domain is missing,
		// one means only the id is given. Extra parts rejoin the id, so "&D1.policy.a.b" has id
		// "a.b"; empty parts between dots are skipped by the tokenizer.
		if (tokenizer.countTokens() >= 3)
		{
			_domainId = tokenizer.nextToken();
			_category = tokenizer.nextToken();
		}

		else if (tokenizer.countTokens() == 2)
		{
			_domainId = myDomainId;
			_category = tokenizer.nextToken();
		}

		else
		{
			_domainId = myDomainId;
			_category = myCategory;
		}

		if (tokenizer.hasMoreTokens()) _refId = tokenizer.nextToken();
		while (tokenizer.hasMoreTokens()) _refId += "." + tokenizer.nextToken();

        return ( new Reference(_domainId, _category, _refId) );
    }

    public static String convertReference2Id(String ref)
    {
        if (ref == null || ref.length() < 2 || !ref.startsWith("&"))
            return(null);

        // The id is the text after the last dot, or after the leading & when there is none, so
        // "&42" gives "42".
        int index = ref.lastIndexOf('.');
        if (index == -1) index = 0;
        return( ref.substring(index + 1) );
    }

	public static String convertId2Reference(String domain, String category, String id)
	{
		// without a domain, fall back to the category-only form
		if (domain == null)
			return convertId2Reference(category, id);

		// A non-integer id yields null; the domain is uppercased, so ("d1", "policy", "42") gives
		// "&D1.policy.42".
		try { Integer.parseInt(id); }
		catch (NumberFormatException ex) { return(null); }
		return new StringBuffer("&").append(domain.toUpperCase()).append(".").append(category).append(".").append(id).toString();
	}

    public static String convertId2Reference(String category, String id)
    {
        try { Integer.parseInt(id); }
        catch (NumberFormatException ex) { return(null); }
        return new StringBuffer("&").append(category).append(".").append(id).toString();
    }

	public static String convertReferenceToDomainId(String ref)
	{
		if (ref == null || ref.length() < 2 || !ref.startsWith("&"))
			return(null);

		// Takes the text between & and the first dot, which for a two-part reference is its first
		// part.
		int index = ref.indexOf('.');
		if (index == -1) return null;
		return ref.substring(1, index);
	}

	public static String convertReferenceToCategory(String myDomainId, String myCategory, String ref)
	{
		if (ref == null || ref.length() < 2 || !ref.startsWith("&"))
			return(null);

		StringTokenizer tokenizer = new StringTokenizer(ref.substring(1), ".");
		// Same part-count rules as createInstance, with myCategory returned for a bare id.
		if (tokenizer.countTokens() >= 3) {
			tokenizer.nextToken();
			return tokenizer.nextToken();
		} else if (tokenizer.countTokens() == 2) {
			return tokenizer.nextToken();
		} else
			return myCategory;
	}

	public static String convertPartial2Reference(String myDomainId, String myCategory, String ref)
	{
		if (ref == null || ref.length() < 2 || !ref.startsWith("&"))
			return(null);

		String domainId;
		String category;
		String refId;

		StringTokenizer tokenizer = new StringTokenizer(ref.substring(1), ".");

		// Exactly three parts are taken as given; one part, or four and more, keep only the first
		// as the id and use both defaults. The result goes through convertId2Reference, so the id
		// must be an integer, the domain is uppercased and a null domain falls back to the
		// category-only form; "&42" with defaults "d1" and "policy" becomes "&D1.policy.42".
		if (tokenizer.countTokens() == 3) {
			domainId = tokenizer.nextToken();
			category = tokenizer.nextToken();
			refId = tokenizer.nextToken();
		} else if (tokenizer.countTokens() == 2) {
			domainId = myDomainId;
			category = tokenizer.nextToken();
			refId = tokenizer.nextToken();
		} else {
			domainId = myDomainId;
			category = myCategory;
			refId = tokenizer.nextToken();
		}

		return convertId2Reference(domainId, category, refId);
	}

    public static boolean isReference(String name)
    {
        return((name == null) ? false : name.startsWith("&"));
    }

	public static boolean equalsReference(String myDomainId, String myCategory, String ref1, String ref2)
	{
		String fullRef1 = convertPartial2Reference(myDomainId, myCategory, ref1);
		String fullRef2 = convertPartial2Reference(myDomainId, myCategory, ref2);

		// Both sides are completed first and case is ignored, so "&42" and "&D1.policy.42" match
		// under defaults "D1" and "policy".
		return fullRef1.equalsIgnoreCase(fullRef2);
	}
}
