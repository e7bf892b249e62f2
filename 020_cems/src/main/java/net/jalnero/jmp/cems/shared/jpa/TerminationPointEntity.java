/*
 * Persists a network termination point with IPv4 and IPv6 address fields, primary and preferred
 * flags, address lists and a zipped XML configuration. setIpList and setIp6List take the first
 * comma-separated entry into the single-address fields, but only while no address is set yet. Call
 * order therefore matters: set the address first and the whole list is kept as it is. The XML text
 * is zipped on write and unzipped on read, and stored data without a zip header is returned as it
 * is.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.log4j.Logger;

@Entity
@Table(name="TerminationPoint")
public class TerminationPointEntity extends CommonResourceInfoEntity {
  private static final Logger logger =  Logger.getLogger(TerminationPointEntity.class);
  @Column(length=512)
  private String description;
  private Boolean edgePoint;
  private Boolean isLoopback;
  private Boolean isPrimary;
  private Boolean isPreferred;
  private Boolean isPreferredIpv6;
  private String ipAddr;
  private String ipNetmask;
  private Boolean isPrimaryIpv6;
  private String ipv6Addr;
  private String ipv6Netmask;
  @Column(length=12288)
  private String ipList;

  @Column(columnDefinition="MEDIUMTEXT") 
  private String ip6List;  
  
  /**
   * Holds the zipped UTF-8 bytes produced by setXmlData, not plain text.
   */
  @Lob
  @Column(length = 10*1024)
  private byte[] xmlData;
  
  /**
   * Inverse side: the owning field tps on MultiLayerSubnetworkEntity controls the join, so changes
   * made only here are not saved.
   */
  @ManyToMany(mappedBy="tps")
  private Collection<MultiLayerSubnetworkEntity> associatedWidth;
  
  /**
   * Inverse of TPIPAddressEntity.tp. It starts as null, not an empty collection, until set or
   * loaded.
   */
  @OneToMany(mappedBy="tp")
  private Collection<TPIPAddressEntity> ips = null;

  
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Collection<MultiLayerSubnetworkEntity> getAssociatedWidth() {
    return associatedWidth;
  }

  public void setAssociatedWidth(Collection<MultiLayerSubnetworkEntity> associatedWidth) {
    this.associatedWidth = associatedWidth;
  }

  public Boolean getEdgePoint() {
    return edgePoint;
  }

  public void setEdgePoint(Boolean edgePoint) {
    this.edgePoint = edgePoint;
  }

  public Boolean getLoopback() {
    return isLoopback;
  }

  public void setLoopback(Boolean loopback) {
    isLoopback = loopback;
  }

  public Boolean getIsPrimary() {
    return isPrimary;
  }

  public void setIsPrimary(Boolean primary) {
    isPrimary = primary;
  }

  public Boolean getIsPreferred() {
    return isPreferred;
  }

  public void setIsPreferred(Boolean preferred) {
    isPreferred = preferred;
  }

  public Boolean getIsPrimaryIpv6() {
    return isPrimaryIpv6;
  }

  public void setIsPrimaryIpv6(Boolean isPrimaryIpv6) {
    this.isPrimaryIpv6 = isPrimaryIpv6;
  }

  public Boolean getIsPreferredIpv6() {
    return isPreferredIpv6;
  }

  public void setIsPreferredIpv6(Boolean isPreferredIpv6) {
    this.isPreferredIpv6 = isPreferredIpv6;
  }

  public Collection<TPIPAddressEntity> getIps() {
    return ips;
  }

  public void setIps(Collection<TPIPAddressEntity> ips) {
    this.ips = ips;
  }

  public String getIpAddr() {
    return ipAddr;
  }

  public void setIpAddr(String ipAddr) {
    this.ipAddr = ipAddr;
  }

  public String getIpNetmask() {
    return ipNetmask;
  }

  public void setIpNetmask(String ipNetmask) {
    this.ipNetmask = ipNetmask;
  }

  public String getIpv6Addr() {
    return ipv6Addr;
  }

  public void setIpv6Addr(String ipv6Addr) {
    this.ipv6Addr = ipv6Addr;
  }

  public String getIpv6Netmask() {
    return ipv6Netmask;
  }

  public void setIpv6Netmask(String ipv6Netmask) {
    this.ipv6Netmask = ipv6Netmask;
  }

  public String getIpList() {
    return ipList;
  }

  public void setIpList(String ipList) {
    if(null == ipList || ipList.isEmpty())
    {
      this.ipList = null;
      return;
    }
    if(ipAddr == null)
    {
      int commaIndex = ipList.indexOf(",");
      // A comma at index 0 fails this check, so the whole string is parsed as one entry.
      if(commaIndex > 0)
      {
        String firstIp = ipList.substring(0, commaIndex);
        this.ipList = ipList.substring(commaIndex+1);
        setFirstIp(firstIp);
      }
      else
      {
        // Only single ip address in list
        setFirstIp(ipList);
        this.ipList = null;
      }
    }
    else
    {
      this.ipList = ipList;
    }
  }

  public String getIp6List() {
      return ip6List;
    }
  
  /**
   * Same logic as setIpList, but for ipv6Addr, ipv6Netmask, ip6List and the IPv6 flags.
   */
  public void setIp6List(String ip6List) {
      if(null == ip6List || ip6List.isEmpty())
      {
        this.ip6List = null;
        return;
      }
      if(ipv6Addr == null)
      {
        int commaIndex = ip6List.indexOf(",");
        if(commaIndex > 0)
        {
          String firstIp = ip6List.substring(0, commaIndex);
          this.ip6List = ip6List.substring(commaIndex+1);
          setFirstIpv6(firstIp);
        }
        else
        {
          // Only single ip address in list
          setFirstIpv6(ip6List);
          this.ip6List = null;
        }
      }
      else
      {
        this.ip6List = ip6List;
      }
    }
  
  /**
   * Entry format is address/mask, optionally followed by options in parentheses. If there is no
   * slash, indexOf returns -1 and substring throws.
   */
  private void setFirstIp(String firstIp) {
    int openBracketIndex = firstIp.indexOf("(");
    if(-1 != openBracketIndex)
    {
      String ip = firstIp.substring(0, openBracketIndex);
      // Text before "(" is empty when the entry carries only flags. The address then stays
      // unchanged, but the flags are still read.
      if(null != ip && !ip.isEmpty())
      {
        int slashIndex = firstIp.indexOf("/");
        ipAddr = ip.substring(0, slashIndex);
        ipNetmask = ip.substring(slashIndex+1);
      }
      
      int closeBracketIndex = firstIp.indexOf(")");
      // Options are the text between the first "(" and the first ")". It needs at least three
      // characters, or charAt(2) throws.
      String options = firstIp.substring(openBracketIndex+1, closeBracketIndex);
      // Index 0 is the primary flag and index 2 is the preferred flag. Only 'T' means true, and
      // any other character gives false.
      char primary = options.charAt(0);
      char preferred = options.charAt(2);
      if('T' == primary)
      {
        isPrimary = true;
      }
      else
      {
        isPrimary = false;
      }
      if('T' == preferred)
      {
        isPreferred = true;
      }
      else
      {
        isPreferred = false;
      }
    }
    else
    {
      // Without parentheses the flags are left untouched.
      int slashIndex = firstIp.indexOf("/");
      ipAddr = firstIp.substring(0, slashIndex);
      ipNetmask = firstIp.substring(slashIndex+1);
    }
  }
  
  /**
   * Mirrors setFirstIp but writes the IPv6 fields and the isPrimaryIpv6 and isPreferredIpv6 flags.
   */
  private void setFirstIpv6(String firstIp) {
    int openBracketIndex = firstIp.indexOf("(");
    if(-1 != openBracketIndex)
    {
      String ip = firstIp.substring(0, openBracketIndex);
      if(null != ip && !ip.isEmpty())
      {
        int slashIndex = firstIp.indexOf("/");
        ipv6Addr = ip.substring(0, slashIndex);
        ipv6Netmask = ip.substring(slashIndex+1);
      }
      
      int closeBracketIndex = firstIp.indexOf(")");
      String options = firstIp.substring(openBracketIndex+1, closeBracketIndex);
      char primary = options.charAt(0);
      char preferred = options.charAt(2);
      if('T' == primary)
      {
        isPrimaryIpv6 = true;
      }
      else
      {
        isPrimaryIpv6 = false;
      }
      if('T' == preferred)
      {
        isPreferredIpv6 = true;
      }
      else
      {
        isPreferredIpv6 = false;
      }
    }
    else
    {
      int slashIndex = firstIp.indexOf("/");
      ipv6Addr = firstIp.substring(0, slashIndex);
      ipv6Netmask = firstIp.substring(slashIndex+1);
    }
  }  
  
  public String getXmlData() {
    if(xmlData != null){
      // unzip returns non-zipped bytes unchanged, so this works for both stored forms. The bytes
      // are decoded with the platform default charset.
      return new String(unzip(xmlData));
    }
    else
    {
      return null;
    }
  }

  public void setXmlData(String xmlData) {
    // Null or empty input is ignored and keeps any previously stored XML, so this cannot clear the
    // field.
    if(xmlData == null || xmlData.length() == 0)
    {
      return;
    }
    try {
      this.xmlData = zip(xmlData.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      logger.error("Error while encoding ptp config information.");
      e.printStackTrace();
    }
  }

  /**
   * Writes one zip entry named config.xml. If an IOException occurs, the plain bytes are returned
   * instead, which unzip later passes through.
   */
  private byte[] zip(byte[] xml) {
    if(xml == null){
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(10*1024);
    ZipOutputStream outZipStream = new ZipOutputStream(out);
    try {
      outZipStream.putNextEntry(new ZipEntry("config.xml"));
      outZipStream.write(xml,0,xml.length);
      outZipStream.close();
      return out.toByteArray();
    } catch (IOException ex) {
      logger.error("Failed to zip xml, return it unzipped", ex);
      return xml;
    }
  }

  private byte[] unzip(byte[] xml)
  {
    // "PK" is the zip signature. Data without it, or of two bytes or fewer, is taken as
    // uncompressed and returned as is.
    if(xml == null || xml.length<=2 || xml[0]!=(byte)'P' || xml[1]!=(byte)'K')
      return xml;
    ByteArrayInputStream is = new ByteArrayInputStream(xml);
    ZipInputStream zis = new ZipInputStream(is);
    ByteArrayOutputStream out = new ByteArrayOutputStream(10*1024);
    try {
      // Only the first entry is read. ZipInputStream reports end of stream at the end of that
      // entry.
      zis.getNextEntry();
      TransferStream(out, zis);
    }
    catch (IOException e) {
      logger.error("Failed to unzip xml", e);
      return xml;
    }
    return out.toByteArray();
  }

  /**
   * Copies the stream in 4096-byte chunks until read returns -1.
   */
  private static void TransferStream(final ByteArrayOutputStream out,
      final InputStream in) throws IOException {
    final byte[] buf = new byte[4096];
    int bytesRead;

    while ((bytesRead = in.read(buf)) != -1) {
      out.write(buf, 0, bytesRead);
    }
  }
}
