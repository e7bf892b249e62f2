/*
 * Describes one discovery target (a single address, an address range, a subnet with prefix length,
 * a host name or a parsed CSV record) along with the credentials used to reach it. Static factory
 * methods give each new bean a sequence id and a type code, and compress valid IPv6 input. The
 * type code then drives the display titles, the icon path, the address counts and validate.
 * validate records at most one failure key and throws only when it recorded one.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.inventoryManager.discovery.util.ParseCSVRecord;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.utils.IpAddressSetv6;

public class TargetBean implements Serializable {

    /**
     * Counter shared by every bean in the JVM. getNewId returns the current value and then
     * increments it, so the first bean gets id "0", the next "1", and so on.
     */
    private static int seqId = 0;

    @XmlTransient
    private String id;
    private String imageId;
    private String title;
    private String title2;
    /**
     * Type codes stored in type. getTitle, getTitle2, getImageId, the count methods and validate
     * all switch on them.
     */
    public static final int IP = 0;
    public static final int IP_RANGE = 1;
    public static final int IP_SUBNET = 2;
    public static final int HOST_NAME = 3;
    public static final int CSV_OBJ = 4;
    @XmlTransient
    private int type = IP;
    @XmlTransient
    private String ip;
    @XmlTransient
    private String ipLow;
    @XmlTransient
    private String ipHigh;
    @XmlTransient
    private String ipPrefix;
    /**
     * Converter whose ip2Int results are subtracted and compared by the range count and by
     * validate.
     */
    IpAddressSetv6  IpAddressSetv6_2 = new IpAddressSetv6();
    /**
     * Values ipVCheck returns. validate compares them to require that both ends of a range share
     * an address family.
     */
    public static final String IPv4 = "ipv4";
    public static final String IPv6 = "ipv6";
    
    private ParseCSVRecord csvObj;

    private String userName;
    private String userPwd;
    private String uploadKeyUserName;
    private String uploadKeyPwd;
    private String fingerPrint;
    private String passPhrase;      
    private String sshPrivateKey;
    /**
     * authType toString yields the same text as the constant's name, e.g. KEY_BASED gives
     * "KEY_BASED".
     */
    private AuthType 		authType;
    private Integer 		sshPort;
    
    private List<String> 	tagList;

    public ParseCSVRecord getCsvObj() {
		return csvObj;
	}

	public void setCsvObj(ParseCSVRecord csvObj) {
		this.csvObj = csvObj;
	}

	public enum AuthType {
    	CREDENTIAL_BASED("CREDENTIAL_BASED"),
    	KEY_BASED("KEY_BASED"),
    	CUSTOM_KEY_BASED("CUSTOM_KEY_BASED");

    private final String profileAuthType;

    AuthType(String type) {
       this.profileAuthType=type;
       		}
    
    @Override
    public String toString() {
       return this.profileAuthType;
    }
	}

	public List<String> getTagList() {
		return tagList;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserPwd() {
        return userPwd;
    }
    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
   
    public String getUploadKeyUserName() {
        return uploadKeyUserName;
    }
    public void setUploadKeyUserName(String uploadKeyUserName) {
        this.uploadKeyUserName = uploadKeyUserName;
    }
    public String getUploadKeyPwd() {
        return uploadKeyPwd;
    }
    public void setUploadKeyPwd(String uploadKeyPwd) {
        this.uploadKeyPwd = uploadKeyPwd;
    }
    public Integer getSshPort() {
		return sshPort;
	}

	public void setSshPort(Integer sshPort) {
		this.sshPort = sshPort;
	}

	public String getFingerPrint() {
		return fingerPrint;
	}

	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}

	public String getPassPhrase() {
		return passPhrase;
	}

	public void setPassPhrase(String passPhrase) {
		this.passPhrase = passPhrase;
	}

	public String getSshPrivateKey() {
		return sshPrivateKey;
	}

	public void setSshPrivateKey(String sshPrivateKey) {
		this.sshPrivateKey = sshPrivateKey;
	}

	public AuthType getAuthType() {
		return authType;
	}

	public void setAuthType(AuthType authType) {
		this.authType = authType;
	}

	public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIpLow() {
        return ipLow;
    }

    public void setIpLow(String ipLow) {
        this.ipLow = ipLow;
    }

    public String getIpHigh() {
        return ipHigh;
    }

    public void setIpHigh(String ipHigh) {
        this.ipHigh = ipHigh;
    }

    public String getIpPrefix() {
        return ipPrefix;
    }

    public void setIpPrefix(String ipPrefix) {
        this.ipPrefix = ipPrefix;
    }

    public String getSubnet() {
        return subnet;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
    @XmlTransient
    private String subnet;
    @XmlTransient
    private String hostname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @XmlTransient
    public String getImageId() {

        switch (type) {
            case IP:
                return "/mainui/images/IP_Address_38x38.png";
            case IP_RANGE:
                return "/mainui/images/IP_Address_Range_38x38.png";
            case IP_SUBNET:
                return "/mainui/images/Subnet_38x38.png";
            case HOST_NAME:
                return "/mainui/images/Host_38x38.png";
            case CSV_OBJ:
                return "/mainui/images/CSV_38x38.png";
            default:
                return "/mainui/images/Host_38x38.png";
        }
    }

    public void setImageId(String imageId) {
    // Nothing to do here.
    }

    @XmlTransient
    public String getTitle2() {
        switch (type) {
            case IP:
                return "";
            case IP_RANGE:
                return ipHigh;
            case IP_SUBNET:
                return " / " + subnet;
            case HOST_NAME:
                return "";
            default:
                return "";
        }
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    @XmlTransient
    public String getTitle() {
        switch (type) {
            case IP:
                return ip;
            case IP_RANGE:
                return ipLow + " - ";
            case IP_SUBNET:
                return ipPrefix;
            case HOST_NAME:
                return hostname;
            case CSV_OBJ:
            	return csvObj.getCsvFileName();
            default:
                return ip;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only text that IPv6AddressUtil accepts as IPv6 is compressed. Anything else, IPv4 included,
     * is stored exactly as given, without validation.
     */
    public static TargetBean createIp(String ip) {
        TargetBean result = new TargetBean();
        result.setId("" + getNewId());
        if(IPv6AddressUtil.isValidIPv6(ip))
        	result.setIp(IPv6AddressUtil.compress(ip));
        else
        	result.setIp(ip);
        result.setType(IP);
        return result;
    }

    public static int getNewId() {
        return seqId++;
    }

    /**
     * Both ends are compressed only when both are valid IPv6. A mixed pair is stored unchanged and
     * then fails the address-family check in validate.
     */
    public static TargetBean createIpRange(String ipLow, String ipHigh) {
        TargetBean result = new TargetBean();
        result.setId("" + getNewId());
        if(IPv6AddressUtil.isValidIPv6(ipLow) && IPv6AddressUtil.isValidIPv6(ipHigh)){
        	result.setIpLow(IPv6AddressUtil.compress(ipLow));
        	result.setIpHigh(IPv6AddressUtil.compress(ipHigh));
        }else{
        	result.setIpLow(ipLow);
        	result.setIpHigh(ipHigh);
        }
        result.setType(IP_RANGE);
        return result;
    }

    /**
     * The subnet argument is kept as a prefix-length string such as "24". The count methods and
     * validate later pass it to Integer.parseInt.
     */
    public static TargetBean createIpSubnet(String ipPrefix, String subnet) {
        TargetBean result = new TargetBean();
        result.setId("" + getNewId());
        if(IPv6AddressUtil.isValidIPv6(ipPrefix))
        	result.setIpPrefix(IPv6AddressUtil.compress(ipPrefix));
        else
        	result.setIpPrefix(ipPrefix);
        result.setSubnet(subnet);
        result.setType(IP_SUBNET);
        return result;
    }

    public static TargetBean createHostname(String hostname) {
        TargetBean result = new TargetBean();
        result.setId("" + getNewId());
        result.setHostname(hostname);
        result.setType(HOST_NAME);
        return result;
    }
    
    
    /**
     * Holds only the parsed record; the count of its targets is computed later by countCsvIPs or
     * getCsvIPsCountInBigInt.
     */
    public static TargetBean createCsvObject(ParseCSVRecord csvObj) {
        TargetBean result = new TargetBean();
        result.setId("" + getNewId());
        result.setCsvObj(csvObj);
        result.setType(CSV_OBJ);
        return result;
    }
    
    /**
     * Tries IPv4 before IPv6 and returns null when neither check accepts the text. Callers treat
     * null as an unrecognised address.
     */
    private String ipVCheck(String ipAddr) {

       if(IPv6AddressUtil.isValidIPv4(ipAddr))
    	   return IPv4;
       else if(IPv6AddressUtil.isValidIPv6(ipAddr))
    	   return IPv6;
       
		return null;
    }
    
    private boolean subNetCheck(String ipAddr, String subNet) {
    	// Integer.parseInt runs only after the address check succeeds, so an address that matches
    	// neither family returns false without parsing. A non-numeric length on a valid address
    	// throws NumberFormatException.
    	if(IPv6AddressUtil.isValidIPv4(ipAddr) && Integer.parseInt(subNet)<=32) return true;
    	else if(IPv6AddressUtil.isValidIPv6(ipAddr) && Integer.parseInt(subNet)<=128)    return true;
    	else
    		return false;
    }

    /**
     * A range counts both ends: if ip2Int yields 100 and 109, the count is 109 + 1 - 100 = 10. A
     * subnet leaves out two addresses, so "24" on an IPv4 prefix gives 2^8 - 2 = 254. Every other
     * type returns 0. longValue keeps only the low 64 bits of the BigInteger.
     */
    public long getIPCount() {
    	BigInteger iphosts = BigInteger.ZERO;

        switch (this.type) {
            case TargetBean.IP_RANGE:
                 iphosts = (((((IpAddressSetv6_2.ip2Int(ipHigh)).add(BigInteger.ONE)).subtract((IpAddressSetv6_2.ip2Int(ipLow))))));       
                break;
            case TargetBean.IP_SUBNET:
            	double hostbit = 0;
            	if(IPv6AddressUtil.isValidIPv4(ipPrefix)){
            		hostbit = 32 - Integer.parseInt(subnet);
            	}else if(IPv6AddressUtil.isValidIPv6(ipPrefix)){
            		hostbit = 128 - Integer.parseInt(subnet);
            	}
                iphosts = BigInteger.valueOf((long)(Math.pow(2, hostbit) - 2));
                break;
        }
        return iphosts.longValue();
	}
    
    /**
     * Same arithmetic as getIPCount, but returned without narrowing the range result to a long.
     * validate uses it for its range limit.
     */
    public BigInteger getIPCountInBigInt() {
    	BigInteger iphosts = BigInteger.ZERO;

        switch (this.type) {
            case TargetBean.IP_RANGE:
                 iphosts = (((((IpAddressSetv6_2.ip2Int(ipHigh)).add(BigInteger.ONE)).subtract((IpAddressSetv6_2.ip2Int(ipLow))))));       
                break;
            case TargetBean.IP_SUBNET:
            	double hostbit = 0;
            	if(IPv6AddressUtil.isValidIPv4(ipPrefix)){
            		hostbit = 32 - Integer.parseInt(subnet);
            	}else if(IPv6AddressUtil.isValidIPv6(ipPrefix)){
            		hostbit = 128 - Integer.parseInt(subnet);
            	}
                iphosts = BigInteger.valueOf((long)(Math.pow(2, hostbit) - 2));
                break;
        }
        return iphosts;
	}

    /**
     * Each IP or HOST_NAME target in the record counts as one address, and every other target adds
     * its getIPCount. A nested CSV_OBJ target therefore adds 0. Unlike the BigInteger version,
     * this one needs csvObj to be non-null.
     */
    public long countCsvIPs(){
		long iphosts = 0;
		List<TargetBean> csvTargets = csvObj.getTargetList();
		for(TargetBean csvTarget : csvTargets){
			if(csvTarget.type != IP && csvTarget.type != HOST_NAME)
				iphosts = iphosts + csvTarget.getIPCount();
			else
				iphosts = iphosts + 1;
		}
		return iphosts;
    }
    
    /**
     * With no record attached the total is zero. Otherwise it adds up the targets by the same
     * per-type rule as countCsvIPs.
     */
    public BigInteger getCsvIPsCountInBigInt(){
    	BigInteger iphosts = BigInteger.ZERO;
    	if(csvObj == null){
    		
    		return iphosts;
    	}
		else{
			List<TargetBean> csvTargets = csvObj.getTargetList();
			for(TargetBean csvTarget : csvTargets){
				if(csvTarget.type != IP && csvTarget.type != HOST_NAME)
					iphosts = iphosts.add(csvTarget.getIPCountInBigInt());
				else
					iphosts = iphosts.add(BigInteger.ONE);
			}
			return iphosts;
    	}
    }
    
    /**
     * Validate the data in this bean if it is an IP_RANGE or an IP_SUBNET. If 
     * there is an invalid range or subnet then the method will throw a 
     * ValidationExceptions with the appropriate message key.
     */
    public void validate() {
        // Each check breaks at its first failure, so at most one message key is collected before
        // the throw below.
        ValidationExceptions valExceptions = new ValidationExceptions();
    	switch (this.type) {
            case TargetBean.IP_RANGE:
            	BigInteger iphosts = BigInteger.ZERO;
            	// ipVCheck(ipLow) is null when the low end is not a recognised address. Checking
            	// it first keeps equals from being called on null and reports this case as a
            	// family mismatch too.
            	if(ipVCheck(ipLow) == null || !ipVCheck(ipLow).equals(ipVCheck(ipHigh))){
            		valExceptions.addFailure("{ERR_CEMS_DISCOVERY_IP_MISMATCH}");
            		break;
            	}//IP version Match Check
            	//Start IP should be always smaller than the End IP
            	if((IpAddressSetv6_2.ip2Int(ipLow)).compareTo(IpAddressSetv6_2.ip2Int(ipHigh)) >= 0){
            		valExceptions.addFailure("{ERR_CEMS_DISCOVERY_BAD_IP_RANGE}");
            		break;
            	}
            	//Max Host Check
            	iphosts = getIPCountInBigInt();
            	// If ip2Int yields 100 and 1124, the count is 1025, which is over the limit. The
            	// non-short-circuit | evaluates both comparisons.
            	if(iphosts.compareTo(BigInteger.valueOf(1024L))==1 | iphosts.compareTo(BigInteger.ZERO)==0){
            		valExceptions.addFailure("{ERR_CEMS_DISCOVERY_IP_LIMIT}");
            		break;
            	}
                break;
            case TargetBean.IP_SUBNET:
               double hostbit = 0;
               // Catches an invalid prefix address as well, since subNetCheck returns false when
               // neither family accepts it. This check runs before any parsing below.
               if(!subNetCheck(ipPrefix, subnet)){
            	   valExceptions.addFailure("{ERR_CEMS_DISCOVERY_IP_AND_SUBNET_MISMATCH}");
            	   break;
               }
               
               if(IPv6AddressUtil.isValidIPv4(ipPrefix)){
           		hostbit = 32 - Integer.parseInt(subnet);
               }else if(IPv6AddressUtil.isValidIPv6(ipPrefix)){
            	        hostbit = 128 - Integer.parseInt(subnet);
                }

                // Same host formula as the count methods, kept as a double. IPv4 "22" gives 2^10 -
                // 2 = 1022 and passes. "21" gives 2046 and fails. IPv6 "118" also gives 1022.
                double hosts = Math.pow(2.0, hostbit) - 2;
                if (hosts > 1024) {
                    valExceptions.addFailure("{ERR_CEMS_DISCOVERY_IP_LIMIT}");
                }
                break;
        }
       // ValidationExceptions is thrown from a method with no throws clause, so it is unchecked.
       // Targets other than ranges and subnets never collect failures and return normally.
       if (valExceptions.hasFailures()) {
           throw valExceptions;
       }
    }

    @Override
    public boolean equals(Object o) {
        if (false == o instanceof TargetBean) {
            return false;
        }

        TargetBean other = (TargetBean) o;

        // Beans are equal when they share a type, any one address group below matches, and
        // userName and userPwd match (Objects.equals treats two nulls as equal). A group whose
        // fields are null on this bean is skipped. createCsvObject sets none of these fields, so a
        // bean made by it matches no other bean.
        if (this.getType() == other.getType()) {
            if (null != this.getHostname()
                    && this.getHostname().equals(other.getHostname())
                    && Objects.equals(this.getUserName(), other.getUserName())
                    && Objects.equals(this.getUserPwd(), other.getUserPwd())) {
                return true;
            }
            if (null != this.getIp()
                    && this.getIp().equals(other.getIp())
                    && Objects.equals(this.getUserName(), other.getUserName())
                    && Objects.equals(this.getUserPwd(), other.getUserPwd())) {
                return true;
            }
            if (null != this.getIpHigh()
                    && null != this.getIpLow()
                    && this.getIpHigh().equals(other.getIpHigh())
                    && this.getIpLow().equals(other.getIpLow())
                    && Objects.equals(this.getUserName(), other.getUserName())
                    && Objects.equals(this.getUserPwd(), other.getUserPwd())) {
                return true;
            }
            if (null != this.getIpPrefix()
                    && null != this.getSubnet()
                    && this.getIpPrefix().equals(other.getIpPrefix())
                    && this.getSubnet().equals(other.getSubnet())
                    && Objects.equals(this.getUserName(), other.getUserName())
                    && Objects.equals(this.getUserPwd(), other.getUserPwd())) {
                return true;
            }
        }

        return false;
    }
}
