/*
 * Holds the md5, size and reference of a large binary item, filled either from a compact
 * "key=value,key=value" string or by loading md5 and file size for a reference identifier from
 * storage. Two instances are compared on md5 and size, and toString writes the same
 * comma-separated form that initWithString reads back. A static switch and a static check decide
 * whether an attribute counts as a large binary data field.
 */
package net.jalnero.jmp.apps.utils;

import java.util.StringTokenizer;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.StorageRepository;

import org.apache.log4j.Logger;

public class LargeBinaryData {
    private static Logger logger = Logger.getLogger(LargeBinaryData.class);

    /**
     * Global switch read by isLargeBinaryDataField; when false, no attribute is treated as large
     * binary data.
     */
    public static boolean supportLargeBinaryData = true;        //turn on support

    private String md5 = null;
    private String size = null;
    private String ref = null;

    public static final String MD5KEY = "md5";
    public static final String SIZEKEY = "size";
    public static final String REFKEY = "ref";

    public static final int MIN_MD5_LEN = 128;


    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public String getRef() {
        return ref;
    }

    /** return data from ref; currently always null */
    public String getBinaryData() {
        return null;
    }


    /**
     * Leaves all fields unchanged unless the text starts with "&", parses to an identifier and has
     * category id "largebinarydata".
     */
    public void initWithRef(String ref_) {
        if (ref_ == null)
            return;
        if ( ! ref_.startsWith("&"))
            return;

        ObjectIdentifier oid = ObjectIdentifier.parse(ref_, null, null);
        if (oid == null)
            return;

        if (oid.getCategory() != null && "largebinarydata".equals(oid.getCategoryId())) {
            this.ref = oid.getCompleteIdString();
            ObjectLevelContext lbdOlc = StorageRepository.getObjectLevelContext(oid);

            // The stored field is named "filesize" while this class calls it size.
            this.md5 = lbdOlc.getValueAsString("md5");
            this.size = lbdOlc.getValueAsString("filesize");
        }
    }

   public void initWithString(String value) {
       if (value == null)           // no data
           return;
       // Strings over 100 characters are ignored entirely, so fields keep whatever values they
       // had.
       if (value.length() > 100)    // suspicious too long
           return;

       // Splitting on commas means a value cannot itself contain a comma.
       StringTokenizer st = new StringTokenizer(value, ",");
       while (st.hasMoreTokens())
           processKeyValueComponent(st.nextToken());
    }

    private void processKeyValueComponent(String s) {
        int separtorPosition = s.indexOf("=");
        if (separtorPosition == -1)
            return;

        // Keys are trimmed and lowercased, values only trimmed: " MD5 = Ab " sets md5 to "Ab";
        // parts without "=" or with unknown keys are skipped, and a repeated key keeps its last
        // value.
        String key = s.substring(0, separtorPosition).trim().toLowerCase();
        String value = s.substring(separtorPosition+1).trim();

        if (key.equals(MD5KEY))
            this.md5 = value;
        else if (key.equals(SIZEKEY))
            this.size = value;
        else if (key.equals(REFKEY))
            this.ref = value;
        return;
    }

    /** true if we have enough to make decisions */
    public boolean hasHighlevelData() {
        if (md5 != null && size != null)
           return true;
        return false;
    }

    /**
     * Both sides need md5 and size; ref is not compared, so differing refs with equal md5 and size
     * still count as equal.
     */
    public boolean isEqual(LargeBinaryData other) {
        if (hasHighlevelData() && other.hasHighlevelData())
            return (md5.equals(other.getMd5()) && size.equals(other.getSize()));
        return false;
    }

    public static boolean isLargeBinaryDataField(Attribute attr) {
        if (supportLargeBinaryData == false)
          return false;

        try {
                // A reference attribute whose getRef() is null throws here; the catch turns that
                // into a warning and a false result.
                if (attr.isReference() && "$largebinarydata.*".equals(attr.getRef().toString()))
                    return true;
        } catch (Exception ex) {
                if (attr != null && attr.isReference()) {
                        logger.warn("Path: " + attr.getPath().toString() + " is marked as a reference field but has a null getRef()");
                }
        }

        return false;
    }

    @Override
    public String toString() {
        String result = "";
        if (md5 != null)      result = MD5KEY + "=" + md5;
        // Adds a comma only after an earlier part, e.g. md5 "a" and size "5" give "md5=a,size=5",
        // the form initWithString parses.
        if (size != null)     result += (result.length() > 0 ? ",": "") + SIZEKEY + "=" + size;
        if (ref != null)      result += (result.length() > 0 ? ",": "") + REFKEY + "=" + ref;
        if (result.length() == 0) return "uninitialzed";
        return result;
    }
}
