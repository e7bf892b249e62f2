/*
 * Persists one connection termination point of a device as a JPA entity. Rows are unique per name
 * and device and tied to one physical termination point, and optionally to a managed element.
 * Static finders and the named queries look rows up by id, name, device list, physical port id or
 * IP address. JAXB unmarshalling calls the hooks in order: beforeUnmarshal takes the hosting
 * element from the parent and the device name from the custom parameters. afterUnmarshal then
 * pulls the vlan-id-list values out of the raw XML in xmlData and stores them sorted,
 * comma-joined, capped at 512 characters and compressed. cleanupMetadata also drops the labels
 * kept under this row's id.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.utils.CompressUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Queries that select columns return Object[] rows whose slots follow the select order;
 * getAllCtpsForUI gives 14 slots and both getBasicDetails queries give 10, so callers index by
 * position and reordering a select breaks them. Column selects of vlanMemberList return the stored
 * compressed text, not the decoded value the getter yields. Since name and deviceName are unique
 * together, findCtpByNameAndDevice yields at most one row, while findCtpByName can yield one per
 * device.
 */
@Entity
@NamedQueries({ @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findAllCtp",
        query = "select p from ConnectionTerminationPointEntity p"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findCtpByName",
                query =
                        "select p from ConnectionTerminationPointEntity p where p.name = :ctpName"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findCtpByNameAndDevice",
                query =
                        "select p from ConnectionTerminationPointEntity p where p.name = :name and p.deviceName =:deviceName"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findAllCtpIdWithIpNetmask",
                query =
                        "select p.id from ConnectionTerminationPointEntity p where p.ipAddr is not null or p.ipNetmask is not null"),
        @NamedQuery(
                name = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findCtpList",
                query = "select p from ConnectionTerminationPointEntity p where (p.id  in (:ctpIdList))"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceList",
                query =
                        "select p from ConnectionTerminationPointEntity p where p.deviceName in (:deviceList)"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForUI",
                query =
                        "select p.name,p.id,p.deviceName,p.ipAddr,p.ipv6Addr,p.description,p.vlanId,p.vlanIdRange,p.vlanTagsInnerRange,p.vlanTagsOuter,p.vlanTagsInner,p.vlanMemberList,p.encapsulation,p.domainId from ConnectionTerminationPointEntity p where p.deviceName in (:deviceList)"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceListExcludedptpIds",
                query =
                        "select p from ConnectionTerminationPointEntity p where p.deviceName in (:deviceList) and p.ptp.id not in (:ptpList)"),

        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForAPtp",
                query =
                        "select p from ConnectionTerminationPointEntity p where p.ptp.id = (:ptpId)"),

        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getBasicDetailsOfCtpsForDeviceList",
                query =
                        "select p.id, p.name, p.ptp.id, p.ipAddr,p.ipNetmask,p.isPrimary,p.isPreferred,p.ipList,p.ip6List, p.xmlData from ConnectionTerminationPointEntity p where p.deviceName in (:deviceList)"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getBasicDetailsOfAllCtpsForDeviceList",
                query =
                        "select p.id, p.name, p.deviceName, p.ipAddr,p.ipNetmask,p.isPrimary,p.isPreferred,p.ipList,p.ip6List, p.xmlData from ConnectionTerminationPointEntity p where p.deviceName in (:deviceList)"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDistinctCtpNamesForDeviceList",
                query =
                        "select distinct p.name from ConnectionTerminationPointEntity p where p.deviceName in (:deviceList)"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForReport",
                query =
                        "select p,ptp from ConnectionTerminationPointEntity p,PhysicalTerminationPointEntity ptp where p.ptp=ptp"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDeviceIdForIpAddr",
                query =
                        "select p.ipAddr, p.name, p.deviceName from ConnectionTerminationPointEntity p where p.ipAddr in (:ipAddrList)"),
        @NamedQuery(
                name =
                        "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDistinctDeviceIdsForCtpList",
                query =
                        "select distinct p.deviceName from ConnectionTerminationPointEntity p where (p.id  in (:ctpIdList))") })
@Table(name = "ConnectionTerminationPoint", uniqueConstraints = @UniqueConstraint(columnNames = {
        "name", "deviceName" }))
@ManagedObject(
        value = "net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO",
        mappedTo = "net.jalnero.jmp.cmp.deviceManager.DeviceDO")
public class ConnectionTerminationPointEntity extends TerminationPointEntity {

    // Named by the simple class name, so log configuration must target that name rather than the
    // fully qualified one.
    private static final Logger LOGGER = Logger.getLogger(ConnectionTerminationPointEntity.class
            .getSimpleName());

    // Prefix shared by the empty-input and SAX failure log messages in extractVlanIdList.
    private static final String ERROR_MESSAGE_VLAN_ID_LIST =
            "Expect to see element 'vlan-id-list' in XML snippet: ";
    // Absolute path, so it only matches vlan-id-list elements that are direct children of a root
    // element named unit; any other root yields an empty node set and an empty list.
    private static final String XPATH_EXPR_VLAN_ID_LIST = "/unit/vlan-id-list";

    // named query for this class:
    public static final String CLASSNAME =
            "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity";
    // Each constant must equal the matching name in the NamedQuery annotations above;
    // createNamedQuery fails at run time on a mismatch.
    public static final String FIND_ALL_CTP = CLASSNAME + ".findAllCtp";
    public static final String FIND_CTP_BY_NAME = CLASSNAME + ".findCtpByName";
    public static final String FIND_CTP_BY_NAME_AND_DEVICE = CLASSNAME + ".findCtpByNameAndDevice";
    public static final String FIND_ALL_CTP_ID_WITH_IP_NETMASK = CLASSNAME
            + ".findAllCtpIdWithIpNetmask";
    public static final String FIND_CTP_LIST = CLASSNAME + ".findCtpList";
    public static final String FIND_ALL_CTPS_FOR_DEVICE_LIST = CLASSNAME
            + ".getAllCtpsForDeviceList";
    public static final String FIND_ALL_CTPS_FOR_UI = CLASSNAME + ".getAllCtpsForUI";
    public static final String FIND_ALL_CTPS_FOR_DEVICE_LIST_EXCLUDED_PTP_IDS = CLASSNAME
            + ".getAllCtpsForDeviceListExcludedptpIds";
    public static final String FIND_ALL_CTPS_FOR_A_PTP = CLASSNAME + ".getAllCtpsForAPtp";

    public static final String FIND_BASIC_DETAILS_OF_CTPS_FOR_DEVICE_LIST = CLASSNAME
            + ".getBasicDetailsOfCtpsForDeviceList";
    public static final String FIND_BASIC_DETAILS_OF_ALL_CTPS_FOR_DEVICE_LIST = CLASSNAME
            + ".getBasicDetailsOfAllCtpsForDeviceList";
    public static final String FIND_DISTINCT_CTPS_NAMES_FOR_DEVICE_LIST = CLASSNAME
            + ".getDistinctCtpNamesForDeviceList";
    public static final String FIND_DEVICEID_FOR_IPADDR = CLASSNAME + ".getDeviceIdForIpAddr";
    public static final String FIND_ALL_CTPS_FOR_REPORT = CLASSNAME + ".getAllCtpsForReport";
    public static final String FIND_DISTINCT_DEVICE_IDS_BY_CTP_LIST = CLASSNAME
            + ".getDistinctDeviceIdsForCtpList";

    // Excluded from JAXB marshalling only; it carries no JPA transient marker.
    @XmlTransient
    private Integer partitionId = null;

    // store the device ID which this CTPE object belongs to
    @XmlTransient
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;

    // Plain persistent string, set only through its setter.
    private String family;

    private String unit;

    // true for a management CTP, false otherwise
    private Boolean isManagement;

    // A single id, kept apart from the string range and tag fields below.
    private Integer vlanId;

    private String vlanIdRange;

    private String vlanTagsOuter;

    private String vlanTagsInner;

    private String vlanTagsInnerRange;

    // Holds the compressed, encoded form produced by setVlanMemberList, so its stored length
    // differs from the decoded text's.
    @Column(
            columnDefinition = "TEXT",
            length = 20000)
    private String vlanMemberList;

    // Never null once set through setEncapsulation, which maps null to NONE.
    private CTPEncapsulationTypes encapsulation;

    private String nativeVlanIdRange;

    // a CTPE has exactly one PTPE, while one PTPE can have many CTPEs
    @ManyToOne(
            fetch = FetchType.LAZY,
            optional = false)
    private PhysicalTerminationPointEntity ptp;

    // Not unmarshalled from XML; beforeUnmarshal copies it from the parent object instead.
    @XmlTransient
    @ManyToOne(
            fetch = FetchType.LAZY,
            optional = true)
    private ManagedElementEntity hostingMe;

    // Returns null only while the field has never been assigned; once the setter has run, the
    // field holds either encoded data or an empty string.
    public String getVlanMemberList() {
        if (vlanMemberList == null) {
            return null;
        } else {
            return CompressUtils.decodeAndUnzip(vlanMemberList);
        }
    }

    // Null and empty input both store an empty string, so a cleared list reads back through the
    // getter as whatever decodeAndUnzip makes of "", not as null.
    public void setVlanMemberList(String vlanMemberList) {
        if (null != vlanMemberList && !vlanMemberList.isEmpty()) {
            this.vlanMemberList = CompressUtils.zipAndEncode(vlanMemberList);
        } else {
            this.vlanMemberList = "";
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    // JAXB writes the physical port as an ID reference rather than nesting it; the lazy,
    // non-optional mapping means this must be set before the entity is persisted.
    @XmlIDREF
    public PhysicalTerminationPointEntity getPtp() {
        return ptp;
    }

    public void setPtp(PhysicalTerminationPointEntity ptp) {
        this.ptp = ptp;
    }

    public Boolean getManagement() {
        return isManagement;
    }

    public void setManagement(Boolean management) {
        isManagement = management;
    }

    public ManagedElementEntity getHostingMe() {
        return hostingMe;
    }

    public void setHostingMe(ManagedElementEntity hostingMe) {
        this.hostingMe = hostingMe;
    }

    public String getNativeVlanIdRange() {
        return nativeVlanIdRange;
    }

    public void setNativeVlanIdRange(String nativeVlanIdRange) {
        this.nativeVlanIdRange = nativeVlanIdRange;
    }

    public CTPEncapsulationTypes getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(CTPEncapsulationTypes encapsulation) {
        // Substitutes NONE for null so getDetailInfo and stored rows always carry an encapsulation
        // value.
        this.encapsulation = (encapsulation == null ? CTPEncapsulationTypes.NONE : encapsulation);
    }

    public Integer getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(Integer partitionId) {
        this.partitionId = partitionId;
    }

    public Integer getVlanId() {
        return vlanId;
    }

    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    public String getVlanIdRange() {
        return vlanIdRange;
    }

    public void setVlanIdRange(String vlanIdRange) {
        this.vlanIdRange = vlanIdRange;
    }

    public String getVlanTagsOuter() {
        return vlanTagsOuter;
    }

    public void setVlanTagsOuter(String vlanTagsOuter) {
        this.vlanTagsOuter = vlanTagsOuter;
    }

    public String getVlanTagsInner() {
        return vlanTagsInner;
    }

    public void setVlanTagsInner(String vlanTagsInner) {
        this.vlanTagsInner = vlanTagsInner;
    }

    public String getVlanTagsInnerRange() {
        return vlanTagsInnerRange;
    }

    public void setVlanTagsInnerRange(String vlanTagsInnerRange) {
        this.vlanTagsInnerRange = vlanTagsInnerRange;
    }

    // Passes the ordinal, which constructDetailInfo maps back through values(); reordering the
    // enum constants would change which label is shown for stored ordinals.
    public String getDetailInfo() {
        if (encapsulation != null) {
            return constructDetailInfo(getName(), encapsulation.ordinal(), getIpAddr());
        }
        return constructDetailInfo(getName(), null, getIpAddr());
    }

    @Override
    public String toString() {
        // Missing name or unit are replaced by placeholders so logging an incomplete entity never
        // prints "null" for them.
        StringBuilder sb = new StringBuilder(512);
        sb.append("CTPE Object for Device ");
        sb.append(getDeviceName() == null ? "--\t" : getDeviceName());
        sb.append(": \t");
        sb.append(getName() == null ? "(no name)" : getName());
        sb.append(" unit #");
        sb.append(getUnit() == null ? "" : getUnit());
        sb.append(" \t#change ops: ");
        // Null change-operation list counts as zero.
        sb.append(getAttributeChangeOperations() == null ? 0 : getAttributeChangeOperations()
                .size());
        return sb.toString();
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        // Only physical or connection termination point parents pass on a hosting element; any
        // other parent leaves hostingMe unchanged.
        if (parent instanceof PhysicalTerminationPointEntity) {
            setHostingMe(((PhysicalTerminationPointEntity) parent).getHostingMe());
        } else if (parent instanceof ConnectionTerminationPointEntity) {
            setHostingMe(((ConnectionTerminationPointEntity) parent).getHostingMe());
        }

        // The custom parameters must be non-null, since the device name is always read from them.
        setDeviceName(custom.getDeviceName());
    }

    @Override
    public void afterUnmarshal(Object parent, JaxbCustomParms custom) {
        // Logs the toString summary of each entity as it finishes unmarshalling.
        LOGGER.info(toString());

        // only parse the XML data when it holds a vlan-id-list element
        if (getXmlData() != null && getXmlData().length() > 0
                && getXmlData().contains("</vlan-id-list>")) {
            // A self-closing vlan-id-list element has no closing tag, so it fails the check above
            // and leaves the stored list untouched.
            setVlanMemberList(extractVlanIdList(getXmlData()));
        }
    }

    // Empty or null input, a document with no matches and any parse or XPath failure all return
    // "". Example: vlan-id-list texts "300", "20", "300" give "20, 300", since duplicates drop and
    // ordering is by string, not number.
    protected String extractVlanIdList(String xmlDocument) {
        String vlanListDataAsString = "";

        if (xmlDocument == null || xmlDocument.length() < 1) {
            LOGGER.error(ERROR_MESSAGE_VLAN_ID_LIST + "(snippet was null or zero length)");
            return vlanListDataAsString;
        }

        // add a log message to indicate the correct XML document was picked up:
        LOGGER.info("XML document to parse: " + xmlDocument);

        // begin parsing the XML document to extract the vlan-id-list elements:
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // Each call builds its own factory, parser and XPath objects, so no parser state is shared
        // between calls or threads.
        Document doc;
        try {
            // reject DOCTYPE declarations so no external entities get resolved
            domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            InputSource inputSrc = new InputSource(new StringReader(xmlDocument));
            doc = builder.parse(inputSrc);

            XPath xpath = XPathFactory.newInstance().newXPath();
            XPathExpression xpathVlanIdList = xpath.compile(XPATH_EXPR_VLAN_ID_LIST);

            // Every matching element is returned, not just the first.
            NodeList nodes = (NodeList) xpathVlanIdList.evaluate(doc, XPathConstants.NODESET);

            // sort the vlan ids so the resulting list has a stable order
            Set<String> nodesSorted = new ConcurrentSkipListSet<String>();
            // Text content is taken whole, so surrounding whitespace inside an element becomes
            // part of the stored value.
            for (int n = 0; n < nodes.getLength(); n++) {
                nodesSorted.add(nodes.item(n).getTextContent());
            }

            // Each entry gets a trailing ", " that the length check below strips off the last one.
            StringBuilder vlans = new StringBuilder();
            for (String node : nodesSorted) {
                vlans.append(node + ", ");
                // Logs the whole running buffer at warn level on every iteration, so log volume
                // grows with the square of the list size.
                LOGGER.warn(" -- updated vlans: " + vlans.toString());
            }

            // A single element with empty text appends only ", " (length 2), which falls through
            // to an empty result.
            if (vlans.length() > 2) {
                vlanListDataAsString = vlans.substring(0, vlans.length() - 2);
            } else {
                vlanListDataAsString = "";
            }

        } catch (ParserConfigurationException pce) {
            // In all four catch branches the result keeps the "" from its declaration, because it
            // is only assigned after the loops complete.
            LOGGER.warn("Parser configuration failed. This is a DocumentBuilderFactory issue; for reference, this is the input param: "
                    + xmlDocument);
            pce.printStackTrace();

        } catch (SAXException se) {
            LOGGER.error("SAX parse failed: " + ERROR_MESSAGE_VLAN_ID_LIST + xmlDocument);
            se.printStackTrace();

        } catch (XPathExpressionException xpee) {
            LOGGER.warn("XPath expression '" + XPATH_EXPR_VLAN_ID_LIST
                    + "' failed to compile or failed to execute on this XML snippet: "
                    + xmlDocument);
            xpee.printStackTrace();

        } catch (IOException ioe) {
            LOGGER.warn("IOException other than SAX during parse of this XML document: "
                    + xmlDocument);
            ioe.printStackTrace();
        }

        // truncate the vlan list to at most 512 characters:
        if (vlanListDataAsString.length() > 512) {
            LOGGER.error("A vlan list was truncated. The original value is: " + vlanListDataAsString
                    + " (length " + vlanListDataAsString.length() + ").");
            // Cuts at exactly 512 characters, which can split a value mid-number; for example a
            // list ending "..., 4094" cut after "40" stores "40" as its last entry.
            vlanListDataAsString = vlanListDataAsString.substring(0, 512);
        }

        // The returned text is what afterUnmarshal hands to setVlanMemberList, which compresses it
        // before storage.
        LOGGER.info("*** vlanListDataAsString is " + vlanListDataAsString);
        return vlanListDataAsString;
    }

    /**
     * @param em - entity manager
     * @return the list of CTPs
     */
    public static Collection<ConnectionTerminationPointEntity> findAllCtps(EntityManager em) {
        // Loads every row of the table with no paging, so the result size grows with the whole
        // inventory.
        return em.createNamedQuery(FIND_ALL_CTP).getResultList();
    }

    /**
     * Gets the ctps against a list of physical ports
     *
     * @param em
     * @param ptpIds
     * @return The Ctps against the Physical port ids
     */
    public static Map<Integer, List<ConnectionTerminationPointEntity>> findCtpsByPtpId(
            EntityManager em, ArrayList<Integer> ptpIds) {
        // The wrapper runs the JPQL text below directly; despite its variable name it is not a
        // named-query name.
        EntityManagerWrapper manager = new EntityManagerWrapper(em);
        // Each requested port id is seeded with an empty list first, so ports without any
        // connection termination points still appear in the result with an empty list; duplicate
        // ids collapse into one key.
        Map<Integer, List<ConnectionTerminationPointEntity>> ctpMap = new HashMap<Integer, List<ConnectionTerminationPointEntity>>(
                ptpIds.size());
        for (Integer ptpId : ptpIds) {
            ctpMap.put(ptpId, new ArrayList<ConnectionTerminationPointEntity>());
        }
        List<Object[]> ctps = null;

        Map<String, Object> params = new HashMap<String, Object>();

        // JPA query construction for 2 level joins
        String queryName = "select p.ptp.id,p from ConnectionTerminationPointEntity p where p.ptp.id in (:ptpList)";
        params.put("ptpList", ptpIds);

        // Each returned row is [port id, entity], matching the select order.
        ctps = manager.executeQuery(queryName, params);

        if (ctps != null && !ctps.isEmpty()) {
            for (Object[] ctp : ctps) {
                // Looks up by the boxed Integer in slot 0; the null branch only covers an id the
                // query returned that was not among the seeded keys.
                List<ConnectionTerminationPointEntity> c = ctpMap.get(ctp[0]);
                if (c == null) {
                    c = new ArrayList<ConnectionTerminationPointEntity>();
                    ctpMap.put((Integer) ctp[0], c);
                }
                c.add((ConnectionTerminationPointEntity) ctp[1]);
            }
        }
        return ctpMap;
    }

    /**
     * Finds all CTP IDs with non-null ip_address or non-null ip_netmask
     *
     * @param em
     * @return a list of CTP IDs with non-null ip_address or non-null ip_netmask
     */
    public static Collection<Integer> findAllCtpIdsWithIpNetmask(EntityManager em) {
        // Returns ids only, not entities; a row qualifies if either the address or the netmask is
        // set.
        return em.createNamedQuery(FIND_ALL_CTP_ID_WITH_IP_NETMASK).getResultList();
    }

    @Override
    public void cleanupMetadata() {
        // Superclass cleanup runs first, and runs even when the label service lookup below fails.
        super.cleanupMetadata();
        ELabelItf eLabelItf = null;
        try {
            // Looks up the remote label service by its registered name; any failure is logged and
            // label removal is skipped rather than aborting cleanup.
            eLabelItf = (ELabelItf) JxServiceLocator.lookup("cmp.sm.ELabelEJB.remote");
        } catch (Exception e) {
            LOGGER.error("Failed to find ResourceManagerLocal ejb", e);
        }

        if (eLabelItf != null) {
            // Labels are keyed by this entity's row id, so this must run while getId still returns
            // the persisted id.
            eLabelItf.removeELabelByEntityRowId(getId());
        }
    }

    private static String constructDetailInfo(String name, Integer encapsulation, String ipAddr) {
        StringBuilder sb = new StringBuilder();

        if (name != null) {
            sb.append("Name: ").append(name).append(", ");
        }

        // The ordinal must be inside values(); an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        if (encapsulation != null) {
            sb.append("Encapsulation: ")
                    .append(CTPEncapsulationTypes.values()[encapsulation.intValue()]).append(", ");
        }

        if (ipAddr != null) {
            sb.append("IP: ").append(ipAddr).append(", ");
        }

        return sb.toString().replaceAll(", $", "");
    }
}
