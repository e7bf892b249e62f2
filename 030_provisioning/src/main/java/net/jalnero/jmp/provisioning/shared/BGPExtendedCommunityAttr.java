/*
 * Holds a BGP extended community as either an AS number or an IP address, paired with a long
 * value, and the asSpecific flag picks which of the two is used. The constructors and parse set
 * that flag together with the matching field. toString renders the pair as prefix:value.
 */
package net.jalnero.jmp.provisioning.shared;

public class BGPExtendedCommunityAttr {
    public BGPExtendedCommunityAttr() {
    }

    ;

    public BGPExtendedCommunityAttr(int as, int val) {
        asSpecific = true;
        this.as = as;
        this.val = val;
    }

    public BGPExtendedCommunityAttr(String ip, int val) {
        asSpecific = false;
        ipAddress = ip;
        this.val = val;
    }

    ;

    public String toString() {
        if (asSpecific) {
            String aString = new Integer(as).toString();
            String vString = new Long(val).toString();
            return aString + ":" + vString;
        } else {
            String vString = new Long(val).toString();
            return ipAddress + ":" + vString;

        }
    }

    /**
     * Decides whether toString uses as or ipAddress; the unused field is neither cleared nor
     * checked.
     */
    boolean asSpecific = true;
    int as;
    String ipAddress;
    long val;

    public void setAsSpecific(boolean specific) {
        asSpecific = specific;
    }

    public boolean getAsSpecific() {
        return asSpecific;
    }

    public void setAs(int asNumber) {
        as = asNumber;
    }

    public int getAs() {
        return as;
    }

    public void setIpAddress(String ip) {
        ipAddress = ip;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setVal(long value) {
        val = value;
    }

    public long getVal() {
        return val;
    }

    public static BGPExtendedCommunityAttr parse(String params) {
        BGPExtendedCommunityAttr community;
        // Input without a colon throws ArrayIndexOutOfBoundsException at arr[1], and any segments
        // after the second are ignored.
        String[] arr = params.split(":");
        String firstItem = arr[0];

        community = new BGPExtendedCommunityAttr();
        if (firstItem.indexOf(".") > 0) {
            community.setAsSpecific(false);
            community.setIpAddress(firstItem);
            community.setVal(Long.parseLong(arr[1]));
        } else {
            community.setAsSpecific(true);
            community.setAs(Integer.parseInt(firstItem));
            community.setVal(Long.parseLong(arr[1]));
        }
        return community;
    }
}
