package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.MultiLayerSubnetwork;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.cems.inventory.TPIPAddress;
import net.jalnero.jmp.cems.inventory.TerminationPoint;
import net.jalnero.jmp.cems.inventory.TopologicalLink;
import net.jalnero.jmp.cems.inventoryManager.util.ParseLogicalInterfaceAddress;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.MultiLayerSubnetworkEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity;
import net.jalnero.jmp.cems.shared.jpa.TerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.TopologicalLinkEntity;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@Local({InventoryManagerLocal.class})
@Remote({InventoryManager.class})
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean
        extends JobWorker
        implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf {
    Logger logger = Logger.getLogger(getClass());
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    // Returns an empty collection when the element does not exist or has no software identities.
    // The null return applies only if NoResultException escapes, since em.find itself returns null
    // rather than throwing.
    public Collection<SoftwareIdentity> getSoftwareIdentitiesByMeId(int meId) {
        Collection<SoftwareIdentity> softwareIdentities
                = new ArrayList<SoftwareIdentity>();

        try {

            ManagedElementEntity meEntity =
                    (ManagedElementEntity) em.find(ManagedElementEntity.class, meId);

            if ((meEntity != null) && (meEntity.getSoftwareIdentities() != null)) {
                for (SoftwareIdentityEntity softwareIdentityEntity
                        : meEntity.getSoftwareIdentities()) {
                    SoftwareIdentity softwareIdentity = new SoftwareIdentity();

                    if (populateSoftwareIdentity(softwareIdentity,
                            softwareIdentityEntity)) {
                        softwareIdentities.add(softwareIdentity);
                    }
                }
            }

            return softwareIdentities;
        } catch (NoResultException nre) {
            return null;
        }
    }

    // Selects the subnetworks whose ME set contains the given element id. No match yields an empty
    // list, because getResultList does not throw NoResultException.
    public Collection<MultiLayerSubnetwork> getMultiLayerSubnetworksByMeId(int meId) {
        Collection<MultiLayerSubnetwork> networks = new ArrayList<MultiLayerSubnetwork>();
        try {
            Query query = em.createQuery(
                    "select n " +
                            "from MultiLayerSubnetworkEntity n, ManagedElementEntity m " +
                            ", in(n.mes) nMes " +
                            "where m.id = :meId " +
                            "and nMes.id=m.id ");
            query.setParameter("meId", meId);
            Collection<MultiLayerSubnetworkEntity> networkEntities = query.getResultList();
            for (Iterator i = networkEntities.iterator(); i.hasNext(); ) {
                MultiLayerSubnetwork net = new MultiLayerSubnetwork();
                copyMultiLayerSubnetworkEntityToMultiLayerSubnetwork((MultiLayerSubnetworkEntity) i.next(), net);
                networks.add(net);
            }
            return networks;
        } catch (NoResultException nre) {
            return null;
        }
    }

    // Copies each topological link and each member ME into the DTO. Null or empty entity
    // collections leave the DTO's collections as they are.
    private void copyMultiLayerSubnetworkEntityToMultiLayerSubnetwork(MultiLayerSubnetworkEntity entity, MultiLayerSubnetwork network) {
        network.setId(entity.getId());
        network.setName(entity.getName());
        if ((entity.getTopoLinks() != null)
                && (entity.getTopoLinks().size() > 0)) {
            for (Iterator i = entity.getTopoLinks().iterator(); i.hasNext(); ) {
                TopologicalLink topo = new TopologicalLink();
                copyTopologicalLinkEntitytoTopologicalLink((TopologicalLinkEntity) i.next(), topo);
                network.getTopoLinks().add(topo);
            }
        }
        if ((entity.getMes() != null)
                && (entity.getMes().size() > 0)) {
            for (Iterator i = entity.getMes().iterator(); i.hasNext(); ) {
                ManagedElementEntity en = ((ManagedElementEntity) (i.next()));
                ManagedElement element = new ManagedElement();
                populateManagedElement(element, en);
                network.addManagedElement(element);
            }
        }
    }

    // Both link ends are copied as shallow PhysicalTerminationPoints carrying only id, name, IP,
    // netmask, loopback and description. Their CTPs, ME and XML data are not followed.
    private void copyTopologicalLinkEntitytoTopologicalLink(TopologicalLinkEntity en, TopologicalLink link) {
        link.setId(en.getId());
        link.setName(en.getName());
        link.setType(en.getType());
        if (en.getAEndTP() != null) {
            TerminationPoint tp = new PhysicalTerminationPoint();
            tp.setId(en.getAEndTP().getId());
            tp.setName(en.getAEndTP().getName());
            tp.setIpAddr(en.getAEndTP().getIpAddr());
            tp.setIpNetmask(en.getAEndTP().getIpNetmask());
            tp.setLoopback(en.getAEndTP().getLoopback());
            tp.setDescription(en.getAEndTP().getDescription());
            link.setAEndTP(tp);
        }
        if (en.getZEndTP() != null) {
            TerminationPoint tp = new PhysicalTerminationPoint();
            tp.setId(en.getZEndTP().getId());
            tp.setName(en.getZEndTP().getName());
            tp.setIpAddr(en.getZEndTP().getIpAddr());
            tp.setIpNetmask(en.getZEndTP().getIpNetmask());
            tp.setLoopback(en.getZEndTP().getLoopback());
            tp.setDescription(en.getZEndTP().getDescription());
            link.setZEndTP(tp);
        }
    }

    // This does nothing, so subnetwork assignments passed here are not persisted.
    public void setMultiLayerSubnetworksByMeId
            (Collection<MultiLayerSubnetwork> multiLayerSubnetworks, int meId) {
    }


    // Copies identity fields and management address. UUID and IP stay unset when the element has
    // no logical device proxy.
    private boolean populateManagedElement(ManagedElement me, ManagedElementEntity meEntity) {
        LogicalDeviceProxyEntity ldp = meEntity.getDevice_id();
        me.setId(meEntity.getId());
        me.setName(meEntity.getHostName());
        if (ldp != null) {
            me.setCmpLogicalDeviceUUID(ldp.getCmpLogicalDeviceUUID());
            me.setIpAddr(ldp.getManagementIpAddress());
        }
        if (meEntity.getLoopback() != null) {
            PhysicalTerminationPoint loopback = new PhysicalTerminationPoint();
            // The loopback is copied with no CTP filter, no XPaths and CTPs not ignored, so all of
            // its CTPs are included. XML configs are skipped here because the XPath list is null.
            if (populatePhysicalTerminationPoint(loopback, meEntity.getLoopback(), null, null, null, false)) {
                me.setLoopback(loopback);
            }
        }
        return true;
    }

    private boolean populateSoftwareIdentity(
            SoftwareIdentity softwareIdentity,
            SoftwareIdentityEntity softwareIdentityEntity
    ) {

        softwareIdentity.setBuildNumber(softwareIdentityEntity.getBuildNumber());
        softwareIdentity.setClassification(softwareIdentityEntity.getClassification());
        softwareIdentity.setDeviceFamily(softwareIdentityEntity.getDeviceFamily());
        softwareIdentity.setMajorVersion(softwareIdentityEntity.getMajorVersion());
        softwareIdentity.setMinorVersion(softwareIdentityEntity.getMinorVersion());
        softwareIdentity.setName(softwareIdentityEntity.getName());
        softwareIdentity.setRevisionNumber(softwareIdentityEntity.getRevisionNumber());
        softwareIdentity.setSoftwareReleaseVersion(softwareIdentityEntity.getSoftwareRelease());
        softwareIdentity.setId(softwareIdentityEntity.getId());
        softwareIdentity.setDescription(softwareIdentityEntity.getDescription());

        return true;
    }

    // This convenience overload always loads XML configs and passes no explicit CTP list, so the
    // CTPs come from the entity unless ignoreCtp is set.
    private boolean populatePhysicalTerminationPoint(PhysicalTerminationPoint
                                                             ptpDO, PhysicalTerminationPointEntity ptp,
                                                     List<String> ctpFilterList,
                                                     List<String> configPtpXPaths,
                                                     List<String> configCtpXPaths,
                                                     boolean ignoreCtp) {
        return populatePhysicalTerminationPoint(ptpDO, ptp, null, ctpFilterList, configPtpXPaths,
                configCtpXPaths, ignoreCtp, true);
    }

    // Copies a PTP entity into its DO, including IPv4 and IPv6 addresses, optional XML configs,
    // CTPs and the hosting ME. It always returns true, so callers' checks on the result never
    // filter anything.
    private boolean populatePhysicalTerminationPoint(PhysicalTerminationPoint
                                                             ptpDO, PhysicalTerminationPointEntity ptp, List<ConnectionTerminationPointEntity> ctps,
                                                     List<String> ctpFilterList,
                                                     List<String> configPtpXPaths,
                                                     List<String> configCtpXPaths,
                                                     boolean ignoreCtp, boolean populateXmlConfig) {
        // set physical ptp properties
        ptpDO.setId(ptp.getId());
        ptpDO.setName(ptp.getName());
        ptpDO.setDescription(ptp.getDescription());
        ptpDO.setDeviceId(ptp.getDeviceName());
        // The hosting ME is dereferenced here, before the null check further down, so callers must
        // pass a PTP that has one.
        ptpDO.setDeviceName(ptp.getHostingMe().getHostName());
        // This collection gathers every address, including the single IPv4 and IPv6 pairs and both
        // list fields. The per-family lists below hold only their own tokens.
        Collection<TPIPAddress> ipAddresses = new ArrayList<TPIPAddress>();
        ptpDO.setIpAddresses(ipAddresses);
        DeviceDO deviceDO = new DeviceDO();
        // The entity's device name is used as the numeric device id. A non-numeric value throws
        // NumberFormatException from here.
        deviceDO.setId(Integer.parseInt(ptp.getDeviceName()));
        deviceDO.setName(ptp.getHostingMe().getHostName());
        ptpDO.setDeviceDO(deviceDO);

        // An address is added only when both the address and its netmask are present. The primary
        // and preferred flags are copied only when stored, so unset flags keep the TPIPAddress
        // defaults.
        if (ptp.getIpAddr() != null && ptp.getIpNetmask() != null) {
            TPIPAddress ipv4 = new TPIPAddress();
            ipv4.setIpAddr(ptp.getIpAddr());
            ipv4.setIpNetmask(ptp.getIpNetmask());
            if (null != ptp.getIsPrimary())
                ipv4.setIsPrimary(ptp.getIsPrimary());
            if (null != ptp.getIsPreferred())
                ipv4.setIsPreferred(ptp.getIsPreferred());
            ipAddresses.add(ipv4);
            ptpDO.setIpv4Address(ipv4);
        }
        if (ptp.getIpv6Addr() != null && ptp.getIpv6Netmask() != null) {
            TPIPAddress ipv6 = new TPIPAddress();
            ipv6.setIpAddr(ptp.getIpv6Addr());
            ipv6.setIpNetmask(ptp.getIpv6Netmask());
            if (null != ptp.getIsPrimaryIpv6())
                ipv6.setIsPrimary(ptp.getIsPrimaryIpv6());
            if (null != ptp.getIsPreferredIpv6())
                ipv6.setIsPreferred(ptp.getIsPreferredIpv6());
            ipAddresses.add(ipv6);
            ptpDO.setIpv6Address(ipv6);
        }

        if (ptp.getIpList() != null && !ptp.getIpList().isEmpty()) {
            Collection<TPIPAddress> ipv4List = new ArrayList<TPIPAddress>();
            // StringTokenizer skips empty tokens, so "a,,b" yields two entries. Each token must
            // match one of the forms parseIpInfo accepts.
            StringTokenizer tokenizer = new StringTokenizer(ptp.getIpList(), ",");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                TPIPAddress ip = parseIpInfo(token);
                ipAddresses.add(ip);
                ipv4List.add(ip);
            }
            ptpDO.setIpv4Addresses(ipv4List);
        }

        if (ptp.getIp6List() != null && !ptp.getIp6List().isEmpty()) {
            Collection<TPIPAddress> ipv6List = new ArrayList<TPIPAddress>();
            StringTokenizer tokenizer = new StringTokenizer(ptp.getIp6List(), ",");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                TPIPAddress ip = parseIpInfo(token);
                ipAddresses.add(ip);
                ipv6List.add(ip);
            }
            ptpDO.setIpv6Addresses(ipv6List);
        }

        ptpDO.setEncapsulation(ptp.getEncapsulation());
        if (ptp.getLoopback() != null) {
            ptpDO.setLoopback(ptp.getLoopback());
        }
        ptpDO.setEncapsulation(ptp.getEncapsulation());
        ptpDO.setTagging(ptp.getTagging());

        ptpDO.setAdminStatus(ptp.getAdminStatus());
        ptpDO.setInterfaceIndex(ptp.getInterfaceIndex());
        ptpDO.setOperationStatus(ptp.getOperationStatus());
        ptpDO.setLinkLevelType(ptp.getLinkLevelType());

        ptpDO.setLinkType(ptp.getLinkType());
        ptpDO.setType(ptp.getType());
        ptpDO.setSpeed(ptp.getSpeed());
        ptpDO.setSpeedStr(ptp.getSpeedStr());
        ptpDO.setMtu(ptp.getMtu());

        ptpDO.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
        ptpDO.setMtuStr(ptp.getMtuStr());
        ptpDO.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());

        //lacp bundle
        ptpDO.setLacpBundle(ptp.getLacpBundle());
        if (populateXmlConfig)
            setXmlConfigs(ptpDO, ptp, configPtpXPaths);

        // set ctps

        List<ConnectionTerminationPointEntity> availCtps = new ArrayList<ConnectionTerminationPointEntity>();
        // An explicit CTP list from the caller takes precedence over the entity's own CTPs. The
        // entity's CTPs are loaded only when none are passed and CTPs are not being ignored.
        if (ctps != null) {
            availCtps.addAll(ctps);
        } else if (!ignoreCtp) {
            availCtps.addAll(ptp.getCtps());
        }

        if (availCtps != null && !ignoreCtp) {
            for (ConnectionTerminationPointEntity ctp : availCtps) {
                String ctpName = ctp.getName();
                // The filter matches on the unit suffix after the last dot. For example,
                // "ge-0/0/0.100" is matched as "100". A name without a dot is matched whole, since
                // lastIndexOf returns -1.
                if (ctpFilterList != null &&
                        !ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".") + 1)))
                    continue;
                ConnectionTerminationPoint ctpDO =
                        new ConnectionTerminationPoint();
                // When XML configs are skipped for the PTP, they are skipped for its CTPs too, by
                // using the overload that takes the extra false flag.
                if (populateXmlConfig)
                    populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths);
                else
                    populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths, false);
                ptpDO.addCtp(ctpDO);
            }
        }

        // set me
        if (ptp.getHostingMe() != null) {
            ManagedElement me = new ManagedElement();
            LogicalDeviceProxyEntity ldp = ptp.getHostingMe().getDevice_id();
            me.setId(ptp.getHostingMe().getId());
            me.setName(ptp.getHostingMe().getHostName());
            if (ldp != null) {
                me.setCmpLogicalDeviceUUID(ldp.getCmpLogicalDeviceUUID());
                me.setIpAddr(ldp.getManagementIpAddress());
            }

            ptpDO.setManagedElement(me);
        }
        ptpDO.setDomainId(ptp.getDomainId());
        // The domain name is resolved through the shared DomainCache rather than stored on the
        // entity.
        ptpDO.setDomainName(DomainCache.getName(ptp.getDomainId()));
        return true;
    }

    private TPIPAddress parseIpInfo(String ipInfo) {
        TPIPAddress tpIpAddress = new TPIPAddress();
        int openBracketIndex = ipInfo.indexOf("(");
        if (-1 != openBracketIndex) {
            String ip = ipInfo.substring(0, openBracketIndex);
            // When the part before the bracket is empty, only the flags are set and the address
            // and netmask stay unset.
            if (null != ip && !ip.isEmpty()) {
                int slashIndex = ip.indexOf("/");
                tpIpAddress.setIpAddr(ip.substring(0, slashIndex));
                tpIpAddress.setIpNetmask(ip.substring(slashIndex + 1));
            }
            int closeBracketIndex = ipInfo.indexOf(")");
            String options = ipInfo.substring(openBracketIndex + 1, closeBracketIndex);
            // The flags are read by fixed position, the first and third characters between the
            // brackets, so the separator must be exactly one character. Anything other than 'T'
            // counts as false.
            char primary = options.charAt(0);
            char preferred = options.charAt(2);

            if ('T' == primary)
                tpIpAddress.setIsPrimary(true);
            else
                tpIpAddress.setIsPrimary(false);

            if ('T' == preferred)
                tpIpAddress.setIsPreferred(true);
            else
                tpIpAddress.setIsPreferred(false);
        } else {
            // Without brackets the entry must contain a slash. Otherwise indexOf gives -1 and
            // substring throws.
            int slashIndex = ipInfo.indexOf("/");
            tpIpAddress.setIpAddr(ipInfo.substring(0, slashIndex));
            tpIpAddress.setIpNetmask(ipInfo.substring(slashIndex + 1));
        }
        return tpIpAddress;
    }

    private void setXmlConfigs(TerminationPoint tpDO,
                               TerminationPointEntity tp, List<String> configtpXPaths) {
        // A null or empty XPath list, or a termination point with no stored XML, leaves the DO's
        // XML configs untouched.
        if (configtpXPaths == null || configtpXPaths.size() == 0
                || tp.getXmlData() == null)
            return;

        XPathFactory factory = XPathFactory.newInstance();
        TransformerFactory transFactory = TransformerFactory.newInstance();
        XPath xPath = factory.newXPath();
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(tp.getXmlData().getBytes("UTF-8"));
            InputSource inputSource = new InputSource(bais);
            Map<String, Object> xmlConfigs = new HashMap<String, Object>();
            Transformer transformer = transFactory.newTransformer();
            // Each configured XPath becomes one map key. Matched nodes are serialised and wrapped
            // in a single <result> element. An expression matching nothing maps to null, and an
            // invalid expression maps to the marker string "INVALID XPATH" rather than aborting
            // the loop.
            for (String configXPath : configtpXPaths) {
                try {
                    // xpath expression must evaluate to one or more nodes
                    bais.reset();
                    NodeList nodeList = (NodeList) xPath.evaluate(configXPath, inputSource,
                            XPathConstants.NODESET);
                    if (nodeList.getLength() > 0) {
                        StringBuffer resultBuffer = new StringBuffer("<result>");
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            StringWriter buffer = new StringWriter();
                            // Without this, each serialised node would carry its own XML
                            // declaration inside the <result> wrapper.
                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
                            transformer.transform(new DOMSource(node),
                                    new StreamResult(buffer));
                            resultBuffer.append(buffer);
                        }
                        resultBuffer.append("</result>");
                        xmlConfigs.put(configXPath, resultBuffer.toString());
                    } else {
                        xmlConfigs.put(configXPath,  null);
                    }
                } catch (XPathExpressionException ex) {
                    xmlConfigs.put(configXPath, "INVALID XPATH");
                }
            }
            // The map is attached only if every expression was processed. A transformer failure
            // jumps to the catch below, and the termination point then gets no XML configs at all.
            tpDO.setXmlConfigs(xmlConfigs);
        } catch (UnsupportedEncodingException e) {
            logger.error("Error while encoding ptp config information.");
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            logger.error("Error while encoding ptp config information.");
            e.printStackTrace();
        } catch (TransformerException e) {
            logger.error("Error while encoding ptp config information.");
            e.printStackTrace();
        } finally {
            if (bais != null)
                try {
                    bais.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
        }
    }

    /**
     * Parses the interface addresses in the given unit XML into ipAddresses
     * and logs each address found.
     */
    private void getAddressFromXmlConfigs(Collection<TPIPAddress> ipAddresses,
                                          String xmlData) {
        // The raw unit XML is logged at info level before parsing.
        if (xmlData != null)
            logger.info("########## UNIT_XML_DATA ########: " + xmlData);
        // The handler appends each parsed address to the caller's collection, which is then logged
        // entry by entry.
        ParseLogicalInterfaceAddress handler = new ParseLogicalInterfaceAddress(ipAddresses, xmlData);
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        SAXParser parser;
        try {
            // keep external entities from being resolved
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = saxFactory.newSAXParser();
            saxFactory.setFeature("http://xml.org/sax/features/namespaces", true);
            saxFactory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            parser.parse(new InputSource(new StringReader(xmlData)), handler);
            if (ipAddresses.size() > 0) {
                for (Iterator<TPIPAddress> iter = ipAddresses.iterator(); iter.hasNext(); ) {
                    TPIPAddress addressObj = (TPIPAddress) iter.next();
                    logger.info("ADDRESS--" + addressObj.getIpAddr() + "--" +
                            "  NETMASK--" + addressObj.getIpNetmask() + "--" +
                            " PRIMARY--" + addressObj.getIsPrimary() + "--" +
                            " PREFERRED--" + addressObj.getIsPreferred() + "--");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
