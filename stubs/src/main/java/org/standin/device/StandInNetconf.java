/*
 * Plain stand-in for a managed network device: the NETCONF 1.0 (end-of-message framing "]]>]]>") side of it. It
 * answers each <rpc> the platform sends with an <rpc-reply> in the shapes the platform's parsers read, working on
 * the device's in-memory record (StandInDevice). RPCs it does not know get an <rpc-error>.
 */
package org.standin.device;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInNetconf {

    public static final String EOM = "]]>]]>";
    /** The steady power draw of a stand-in chassis (watts), setting standin.device.powerWatts. */
    static final int POWER_WATTS = Integer.getInteger("standin.device.powerWatts", 350);
    static final String JUNOS_NS = "urn:standin:device:junos";
    /** A switch model, SW-<ports>... (SW-48P): its line card's gigabit port count. */
    private static final Pattern SWITCH_MODEL = Pattern.compile("SW-(\\d+)\\D*");
    /** The 10-gigabit uplink ports of a switch's line card. */
    private static final int UPLINKS = 4;
    /** A router model, MX... (MX, MX480, mx-lab): its line cards are dense port concentrators of four PICs each. */
    private static final Pattern ROUTER_MODEL = Pattern.compile("(?i)MX.*");
    private static final Pattern PACKAGE_VERSION = Pattern.compile("-(\\d+\\.\\d+[A-Z]\\d+(?:[.-]\\d+)?)");

    private final StandInDevice device;
    private final long rebootMillis;

    public StandInNetconf(StandInDevice device, long rebootMillis) {
        this.device = device;
        this.rebootMillis = rebootMillis;
    }

    public String hello(int sessionId) {
        return "<hello xmlns=\"urn:ietf:params:xml:ns:netconf:base:1.0\"><capabilities>"
                + "<capability>urn:ietf:params:netconf:base:1.0</capability>"
                + "<capability>urn:ietf:params:netconf:capability:candidate:1.0</capability>"
                + "<capability>urn:ietf:params:netconf:capability:confirmed-commit:1.0</capability>"
                + "<capability>urn:ietf:params:netconf:capability:validate:1.0</capability>"
                + "</capabilities><session-id>" + sessionId + "</session-id></hello>" + EOM;
    }

    /** One message from the client: a <hello> (no answer) or an <rpc>; returns the reply, or null. */
    public String answer(String message) {
        Document doc;
        try {
            doc = StandInDevice.parse(message.trim());
        } catch (IllegalArgumentException e) {
            return reply("", error("malformed message"));
        }
        Element root = doc.getDocumentElement();
        if (!"rpc".equals(name(root))) {
            return null;
        }
        String messageId = root.getAttribute("message-id");
        Element op = StandInDevice.child(root, null, null);
        if (op == null) {
            return reply(messageId, error("syntax error"));
        }
        device.sawRpc(name(op));
        return reply(messageId, body(op));
    }

    private String reply(String messageId, String body) {
        return "<rpc-reply xmlns=\"urn:ietf:params:xml:ns:netconf:base:1.0\" xmlns:junos=\"" + JUNOS_NS + "\""
                + (messageId.isEmpty() ? "" : " message-id=\"" + messageId + "\"") + ">" + body + "</rpc-reply>"
                + EOM;
    }

    static String error(String message) {
        return "<rpc-error><error-type>protocol</error-type><error-tag>operation-failed</error-tag>"
                + "<error-severity>error</error-severity><error-message>" + message + "</error-message></rpc-error>";
    }

    private String body(Element op) {
        String name = name(op);
        if ("get-system-information".equals(name)) {
            return "<system-information><hardware-model>" + device.model + "</hardware-model><os-name>junos</os-name>"
                    + "<os-version>" + device.osVersion + "</os-version><serial-number>" + device.serial
                    + "</serial-number><host-name>" + device.hostName() + "</host-name></system-information>";
        } else if ("get-software-information".equals(name)) {
            return "<software-information><host-name>" + device.hostName() + "</host-name><product-model>"
                    + device.model + "</product-model><product-name>" + device.model + "</product-name><junos-version>"
                    + device.osVersion + "</junos-version><package-information><name>junos</name><comment>"
                    + "JUNOS Software Release [" + device.osVersion + "]</comment></package-information>"
                    + "</software-information>";
        } else if ("get-chassis-inventory".equals(name)) {
            return "<chassis-inventory><chassis><name>Chassis</name><serial-number>" + device.serial
                    + "</serial-number><description>" + device.model + "</description><chassis-module><name>"
                    + "Routing Engine 0</name><serial-number>" + device.serial + "-RE0</serial-number><description>"
                    + "RE</description></chassis-module>" + lineCard() + "</chassis></chassis-inventory>";
        } else if ("get-license-summary-information".equals(name)) {
            // the features a device without licence keys lists: none licensed, none used
            return "<license-summary-information><license-usage-summary><feature-summary><name>scale-subscriber</name>"
                    + "<description>Scale Subscriber</description><licensed>0</licensed><used-licensed>0</used-licensed>"
                    + "<needed>0</needed></feature-summary></license-usage-summary></license-summary-information>";
        } else if ("get-interface-information".equals(name)) {
            return interfaces();
        } else if ("get-l2ckt-connection-information".equals(name)) {
            return l2circuits(text(op, "neighbor"), text(op, "interface"));
        } else if ("get-vpls-connection-information".equals(name)) {
            return vplsConnections(text(op, "instance"), text(op, "local-site"), text(op, "remote-site"));
        } else if ("get-route-information".equals(name)) {
            return routes(text(op, "table"), text(op, "destination"));
        } else if ("get-route-engine-information".equals(name)) {
            return "<route-engine-information><route-engine><slot>0</slot><mastership-state>master</mastership-state>"
                    + "</route-engine></route-engine-information>";
        } else if ("get-configuration".equals(name)) {
            return configuration(op);
        } else if ("get-system-storage".equals(name)) {
            return "<system-storage-information xmlns:junos=\"" + JUNOS_NS + "\"><filesystem><filesystem-name>/dev/ad0s1f</filesystem-name>"
                    + "<total-blocks junos:format=\"8.0G\">16777216</total-blocks><used-blocks junos:format=\"1.0G\">"
                    + "2097152</used-blocks><available-blocks junos:format=\"7.0G\">14680064</available-blocks>"
                    + "<used-percent>13</used-percent><mounted-on>/var/tmp</mounted-on></filesystem>"
                    + "</system-storage-information>";
        } else if ("get-power-usage-information".equals(name)) {
            // one power zone whose actual usage is the stand-in chassis's steady draw, in watts
            return "<power-usage-information><power-usage-system><power-usage-zone-information><zone>0</zone>"
                    + "<capacity-actual-usage>" + POWER_WATTS + "</capacity-actual-usage></power-usage-zone-information>"
                    + "</power-usage-system></power-usage-information>";
        } else if ("get-checksum-information".equals(name)) {
            return checksum(text(op, "path"));
        } else if ("get-syslog-events".equals(name)) {
            StringBuilder sb = new StringBuilder("<syslog-events>");
            for (String line : device.syslog()) {
                sb.append("<syslog-event><message>").append(escape(line)).append("</message></syslog-event>");
            }
            return sb.append("</syslog-events>").toString();
        } else if ("command".equals(name)) {
            return "<output>" + escape(op.getTextContent().trim()) + ": Hostname: " + device.hostName() + " Model: "
                    + device.model + " Version: " + device.osVersion + "</output>";
        } else if ("lock".equals(name) || "unlock".equals(name) || "validate".equals(name)
                || "close-session".equals(name) || "lock-configuration".equals(name)
                || "unlock-configuration".equals(name)) {
            return "<ok/>";
        } else if ("discard-changes".equals(name)) {
            device.discardCandidate();
            return "<ok/>";
        } else if ("edit-config".equals(name)) {
            Element config = StandInDevice.child(op, "config", null);
            Element cfg = config == null ? null : StandInDevice.child(config, "configuration", null);
            if (cfg == null) {
                return error("syntax error");
            }
            device.mergeCandidate(cfg, "replace".equals(text(op, "default-operation")));
            return "<ok/>";
        } else if ("load-configuration".equals(name)) {
            Element cfg = StandInDevice.child(op, "configuration", null);
            Element text = StandInDevice.child(op, "configuration-text", null);
            String action = op.getAttribute("action");
            boolean replace = "override".equals(action) || "replace".equals(action);
            try {
                if (cfg != null) {
                    device.mergeCandidate(cfg, replace);
                } else if (text != null) {
                    device.mergeCandidateText(text.getTextContent(), replace);
                } else {
                    return "<load-configuration-results>" + error("syntax error") + "</load-configuration-results>";
                }
            } catch (IllegalArgumentException e) {
                return "<load-configuration-results>" + error(escape(e.getMessage())) + "</load-configuration-results>";
            }
            return "<load-configuration-results><ok/></load-configuration-results>";
        } else if ("commit".equals(name) || "commit-configuration".equals(name)) {
            device.commit(text(op, "log"));
            return "commit".equals(name) ? "<ok/>" : "<commit-results><routing-engine><name>re0</name>"
                    + "<commit-success/></routing-engine></commit-results>";
        } else if ("file-put".equals(name)) {
            device.files().put(text(op, "filename"), Base64.getMimeDecoder().decode(text(op, "file-contents")));
            return "<ok/>";
        } else if ("file-copy".equals(name)) {
            byte[] data = device.files().get(text(op, "source"));
            if (data == null) {
                return error("No such file or directory");
            }
            device.files().put(text(op, "destination"), data);
            return "<ok/>";
        } else if ("file-delete".equals(name)) {
            return device.files().remove(text(op, "path")) == null ? error("No such file or directory") : "<ok/>";
        } else if ("request-package-add".equals(name) || "request-package-validate".equals(name)) {
            return packageAdd(name, text(op, "package-name"));
        } else if ("request-reboot".equals(name) || "request-power-off".equals(name)) {
            device.reboot(rebootMillis);
            return "<request-reboot-results><request-reboot-status>Shutdown NOW!</request-reboot-status>"
                    + "</request-reboot-results>";
        } else if ("op-script".equals(name)) {
            return "<op-script-results><output>" + escape(text(op, "script")) + " done</output></op-script-results>";
        }
        return error("syntax error");
    }

    private String configuration(Element op) {
        boolean candidate = "candidate".equals(op.getAttribute("database"));
        String xml = candidate ? device.candidateXml() : device.committedXml();
        Element all = StandInDevice.parse(xml).getDocumentElement();
        Element filter = StandInDevice.child(op, "configuration", null);
        StringBuilder sb = new StringBuilder();
        for (Node n = all.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (filter == null || StandInDevice.child(filter, null, null) == null
                    || StandInDevice.child(filter, name(n), null) != null)) {
                sb.append(StandInDevice.write(n));
            }
        }
        if ("text".equals(op.getAttribute("format"))) {
            String header = "## Last commit: " + device.commitTime() + " by " + device.user + "\n";
            if ("changed".equals(op.getAttribute("changed")) && device.candidateChanged()) {
                header += "## Candidate: Changed\n";
            }
            return "<configuration-text>" + escape(header + sb.toString().replaceAll("<[^>]*>", " ").trim())
                    + "</configuration-text>";
        }
        return "<configuration xmlns:junos=\"" + JUNOS_NS + "\" junos:commit-localtime=\"" + device.commitTime() + "\" junos:commit-user=\""
                + device.user + "\">" + sb + "</configuration>";
    }

    /*
     * The interface information as a device reports it from its committed configuration: each configured interface
     * (and lo0, which a device always has, and the ports of a switch's line card) as a physical interface with its
     * hardware address, each of its units as a logical interface with its address families and their addresses
     * (ifa-local the address, ifa-destination the network where the prefix is shorter than the address).
     */
    private String interfaces() {
        StringBuilder sb = new StringBuilder("<interface-information>");
        Element ifs = StandInDevice.child(StandInDevice.parse(device.committedXml()).getDocumentElement(), "interfaces",
                null);
        boolean lo0 = false;
        for (Node n = ifs == null ? null : ifs.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "interface".equals(name(n))) {
                String ifName = text((Element) n, "name");
                lo0 |= "lo0".equals(ifName);
                String status = StandInDevice.child((Element) n, "disable", null) == null ? "up" : "down";
                sb.append(physical(ifName)).append("<admin-status>").append(status)
                        .append("</admin-status><oper-status>").append(status).append("</oper-status>");
                description(sb, (Element) n);
                for (Node u = n.getFirstChild(); u != null; u = u.getNextSibling()) {
                    if (u instanceof Element && "unit".equals(name(u))) {
                        sb.append("<logical-interface><name>").append(ifName).append('.').append(text((Element) u, "name"))
                                .append("</name>");
                        description(sb, (Element) u);
                        families(sb, StandInDevice.child((Element) u, "family", null));
                        sb.append("</logical-interface>");
                    }
                }
                sb.append("</physical-interface>");
            }
        }
        for (String port : cardPorts()) {
            if (!sb.toString().contains("<physical-interface><name>" + port + "</name>")) {
                sb.append(physical(port)).append("<admin-status>up</admin-status>")
                        .append("<oper-status>down</oper-status></physical-interface>");
            }
        }
        if (!lo0) {
            sb.append(physical("lo0")).append("<admin-status>up</admin-status><oper-status>up</oper-status>"
                    + "</physical-interface>");
        }
        return sb.append("</interface-information>").toString();
    }

    /* A physical interface's name and hardware address (a locally administered MAC made of the device's address and the interface's name). */
    private String physical(String ifName) {
        int h = ifName.hashCode();
        int last = Integer.parseInt(device.address.substring(device.address.lastIndexOf('.') + 1));
        return "<physical-interface><name>" + ifName + "</name><hardware-physical-address>"
                + String.format("02:00:00:%02x:%02x:%02x", last, (h >> 8) & 0xff, h & 0xff) + "</hardware-physical-address>";
    }

    /*
     * A switch's line card: FPC 0 of the switch's model, its gigabit ports on PIC 0 and its uplinks on PIC 1. A
     * router's: FPC 0 of forty gigabit ports (ge-0/0-3/0-9), FPC 1 of four 10-gigabit ports (xe-1/0-3/0), each PIC
     * of enhanced queuing (EQ). Other models have none.
     */
    private String lineCard() {
        Matcher m = SWITCH_MODEL.matcher(device.model);
        if (ROUTER_MODEL.matcher(device.model).matches()) {
            return dpc(0, "DPCE 40x 1GE R EQ", "DPCE-R-40GE-SFP", "10x 1GE(LAN) EQ")
                    + dpc(1, "DPCE 4x 10GE R EQ", "DPCE-R-4XGE-XFP", "1x 10GE(LAN/WAN) EQ");
        }
        if (!m.matches()) {
            return "";
        }
        return "<chassis-module><name>FPC 0</name><serial-number>" + device.serial + "-FPC0</serial-number><description>"
                + device.model + ", " + m.group(1) + " ports</description><model-number>" + device.model
                + "</model-number><chassis-sub-module><name>PIC 0</name><description>" + m.group(1)
                + "x 10/100/1000 Base-T</description></chassis-sub-module><chassis-sub-module><name>PIC 1</name>"
                + "<description>" + UPLINKS + "x 10GE SFP+</description></chassis-sub-module></chassis-module>";
    }

    /* A router's dense port concentrator: FPC slot, its four PICs (PIC 0-3) alike. */
    private String dpc(int slot, String description, String modelNumber, String pic) {
        StringBuilder sb = new StringBuilder("<chassis-module><name>FPC ").append(slot).append("</name><serial-number>")
                .append(device.serial).append("-FPC").append(slot).append("</serial-number><description>")
                .append(description).append("</description><model-number>").append(modelNumber).append("</model-number>");
        for (int i = 0; i < 4; i++) {
            sb.append("<chassis-sub-module><name>PIC ").append(i).append("</name><description>").append(pic)
                    .append("</description></chassis-sub-module>");
        }
        return sb.append("</chassis-module>").toString();
    }

    /* The ports of a switch's line card (ge-0/0/n on PIC 0, xe-0/1/n on PIC 1), which the device lists whether
     * configured or not. */
    private List<String> cardPorts() {
        List<String> ports = new java.util.ArrayList<String>();
        Matcher m = SWITCH_MODEL.matcher(device.model);
        for (int i = 0; m.matches() && i < Integer.parseInt(m.group(1)); i++) {
            ports.add("ge-0/0/" + i);
        }
        for (int i = 0; m.matches() && i < UPLINKS; i++) {
            ports.add("xe-0/1/" + i);
        }
        return ports;
    }

    /*
     * The l2circuit connections as a device reports them from its committed configuration: each configured neighbor
     * (only the one asked for, when the request names one) with its address, and each of its interfaces (only the one
     * asked for, when named) as a connection "<interface>(vc <id>)" whose status is Up; a neighbor without such an
     * interface is left out.
     */
    private String l2circuits(String neighbor, String ifName) {
        StringBuilder sb = new StringBuilder("<l2circuit-connection-information>");
        Element protocols = StandInDevice.child(StandInDevice.parse(device.committedXml()).getDocumentElement(),
                "protocols", null);
        Element l2circuit = protocols == null ? null : StandInDevice.child(protocols, "l2circuit", null);
        for (Node n = l2circuit == null ? null : l2circuit.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"neighbor".equals(name(n))
                    || neighbor != null && !neighbor.equals(text((Element) n, "name"))) {
                continue;
            }
            StringBuilder connections = new StringBuilder();
            for (Node i = n.getFirstChild(); i != null; i = i.getNextSibling()) {
                if (i instanceof Element && "interface".equals(name(i))
                        && (ifName == null || ifName.equals(text((Element) i, "name")))) {
                    connections.append("<connection><connection-id>").append(text((Element) i, "name")).append("(vc ")
                            .append(text((Element) i, "virtual-circuit-id")).append(")</connection-id>")
                            .append("<connection-status>Up</connection-status></connection>");
                }
            }
            if (connections.length() > 0) {
                sb.append("<l2circuit-neighbor><neighbor-address>").append(text((Element) n, "name"))
                        .append("</neighbor-address>").append(connections).append("</l2circuit-neighbor>");
            }
        }
        return sb.append("</l2circuit-connection-information>").toString();
    }

    private static void description(StringBuilder sb, Element configured) {
        String description = text(configured, "description");
        if (description != null) {
            sb.append("<description>").append(escape(description)).append("</description>");
        }
    }

    private static void families(StringBuilder sb, Element family) {
        for (Node f = family == null ? null : family.getFirstChild(); f != null; f = f.getNextSibling()) {
            if (!(f instanceof Element)) {
                continue;
            }
            sb.append("<address-family><address-family-name>").append(name(f)).append("</address-family-name>");
            for (Node a = f.getFirstChild(); a != null; a = a.getNextSibling()) {
                if (a instanceof Element && "address".equals(name(a))) {
                    String[] address = text((Element) a, "name").split("/");
                    sb.append("<interface-address><ifa-flags>");
                    sb.append(StandInDevice.child((Element) a, "primary", null) == null ? "" : "<ifaf-current-primary/>");
                    sb.append(StandInDevice.child((Element) a, "preferred", null) == null ? "" : "<ifaf-current-preferred/>");
                    sb.append("</ifa-flags>").append(address.length > 1 ? destination(address[0], Integer.parseInt(address[1])) : "")
                            .append("<ifa-local>").append(address[0]).append("</ifa-local></interface-address>");
                }
            }
            sb.append("</address-family>");
        }
    }

    /* The network of an address and prefix length, or nothing for a host address. */
    private static String destination(String address, int length) {
        String network = network(address, length);
        return network == null || length >= (address.contains(":") ? 128 : 32) ? ""
                : "<ifa-destination>" + network + "/" + length + "</ifa-destination>";
    }

    /* The address with the bits past the prefix length cleared, or null for no address. */
    private static String network(String address, int length) {
        try {
            byte[] b = java.net.InetAddress.getByName(address).getAddress();
            for (int i = 0; i < b.length; i++) {
                b[i] &= (byte) (0xff << (8 - Math.max(0, Math.min(8, length - 8 * i))));
            }
            return java.net.InetAddress.getByAddress(b).getHostAddress();
        } catch (java.net.UnknownHostException e) {
            return null;
        }
    }

    /*
     * The route table asked for as a PE reports it from the committed configurations of its network: bgp.l3vpn.0
     * holds the VPN routes its BGP neighbors of family inet-vpn (the stand-ins whose lo0 carries the neighbor's
     * address) advertise from their vrf routing instances whose vrf-target is one of this PE's: the network of each
     * of the instance's interfaces and each of its static routes, prefixed with the instance's route distinguisher.
     * Only the routes within the destination asked for (route-distinguisher:address/length) are listed, each one
     * active, learned by BGP from the neighbor. Other tables list no route.
     */
    private String routes(String table, String destination) {
        StringBuilder sb = new StringBuilder("<route-information><route-table><table-name>").append(table)
                .append("</table-name>");
        Element mine = StandInDevice.parse(device.committedXml()).getDocumentElement();
        List<String> targets = new java.util.ArrayList<String>();
        for (Element instance : elements(mine, "routing-instances/instance")) {
            if ("vrf".equals(text(instance, "instance-type"))) {
                targets.addAll(texts(instance, "vrf-target/community"));
            }
        }
        for (Element group : "bgp.l3vpn.0".equals(table) ? elements(mine, "protocols/bgp/group")
                : Collections.<Element>emptyList()) {
            for (String neighbor : elements(group, "family/inet-vpn").isEmpty() ? Collections.<String>emptyList()
                    : texts(group, "neighbor/name")) {
                Element theirs = configurationAt(neighbor);
                for (Element instance : theirs == null ? Collections.<Element>emptyList()
                        : elements(theirs, "routing-instances/instance")) {
                    if (!"vrf".equals(text(instance, "instance-type"))
                            || Collections.disjoint(targets, texts(instance, "vrf-target/community"))) {
                        continue;
                    }
                    String rd = String.join("", texts(instance, "route-distinguisher/rd-type"));
                    for (String prefix : vrfPrefixes(theirs, instance)) {
                        if (within(rd + ":" + prefix, destination)) {
                            sb.append("<rt><rt-destination>").append(rd).append(':').append(prefix)
                                    .append("</rt-destination><rt-entry><active-tag>*</active-tag><protocol-name>BGP")
                                    .append("</protocol-name><nh><to>").append(neighbor).append("</to></nh></rt-entry></rt>");
                        }
                    }
                }
            }
        }
        return sb.append("</route-table></route-information>").toString();
    }

    /*
     * The VPLS connections as a PE reports them from the committed configurations of its network: for each of its vpls
     * routing instances (only the one asked for, when named), each of its sites (only the local one asked for) is a
     * reference site, connected (Up, remote) to each site (only the remote one asked for) that its BGP neighbors of
     * family l2vpn (the stand-ins whose lo0 carries the neighbor's address) hold in a vpls instance sharing one of its
     * vrf-target communities; an instance without such a reference site is left out.
     */
    private String vplsConnections(String instance, String localSite, String remoteSite) {
        StringBuilder sb = new StringBuilder("<vpls-connection-information>");
        Element mine = StandInDevice.parse(device.committedXml()).getDocumentElement();
        for (Element vpls : elements(mine, "routing-instances/instance")) {
            if (!"vpls".equals(text(vpls, "instance-type")) || instance != null && !instance.equals(text(vpls, "name"))) {
                continue;
            }
            StringBuilder connections = new StringBuilder();
            for (Element group : elements(mine, "protocols/bgp/group")) {
                for (String neighbor : elements(group, "family/l2vpn").isEmpty() ? Collections.<String>emptyList()
                        : texts(group, "neighbor/name")) {
                    Element theirs = configurationAt(neighbor);
                    for (Element other : theirs == null ? Collections.<Element>emptyList()
                            : elements(theirs, "routing-instances/instance")) {
                        if (!"vpls".equals(text(other, "instance-type"))
                                || Collections.disjoint(texts(vpls, "vrf-target/community"), texts(other, "vrf-target/community"))) {
                            continue;
                        }
                        for (String site : texts(other, "protocols/vpls/site/site-identifier")) {
                            if (remoteSite == null || remoteSite.equals(site)) {
                                connections.append("<connection><connection-id>").append(site).append("</connection-id>")
                                        .append("<connection-type>rmt</connection-type><connection-status>Up</connection-status>")
                                        .append("<remote-pe>").append(neighbor).append("</remote-pe></connection>");
                            }
                        }
                    }
                }
            }
            StringBuilder sites = new StringBuilder();
            for (String site : texts(vpls, "protocols/vpls/site/site-identifier")) {
                if (localSite == null || localSite.equals(site)) {
                    sites.append("<reference-site><local-site-id>").append(site).append("</local-site-id>").append(connections)
                            .append("</reference-site>");
                }
            }
            if (sites.length() > 0) {
                sb.append("<instance><instance-name>").append(text(vpls, "name")).append("</instance-name>").append(sites)
                        .append("</instance>");
            }
        }
        return sb.append("</vpls-connection-information>").toString();
    }

    /* The committed configuration of the device of this network whose lo0 carries the address, or null. */
    private Element configurationAt(String address) {
        for (StandInDevice other : device.network) {
            Element config = StandInDevice.parse(other.committedXml()).getDocumentElement();
            for (Element lo0 : elements(config, "interfaces/interface")) {
                for (String a : "lo0".equals(text(lo0, "name")) ? texts(lo0, "unit/family/inet/address/name")
                        : Collections.<String>emptyList()) {
                    if (other != device && a.split("/")[0].equals(address)) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    /* The networks of a routing instance's interfaces (<port>.<unit>, their inet addresses) and its static routes. */
    private static List<String> vrfPrefixes(Element config, Element instance) {
        List<String> prefixes = new java.util.ArrayList<String>();
        for (String ifl : texts(instance, "interface/name")) {
            int dot = ifl.lastIndexOf('.');
            for (Element port : elements(config, "interfaces/interface")) {
                for (Element unit : ifl.substring(0, Math.max(0, dot)).equals(text(port, "name"))
                        ? elements(port, "unit") : Collections.<Element>emptyList()) {
                    for (String a : ifl.substring(dot + 1).equals(text(unit, "name"))
                            ? texts(unit, "family/inet/address/name") : Collections.<String>emptyList()) {
                        String[] p = a.split("/");
                        int length = p.length > 1 ? Integer.parseInt(p[1]) : 32;
                        prefixes.add(network(p[0], length) + "/" + length);
                    }
                }
            }
        }
        prefixes.addAll(texts(instance, "routing-options/static/route/name"));
        return prefixes;
    }

    /* Whether the route (route-distinguisher:network/length) lies within the destination (its length 32 when none). */
    private static boolean within(String route, String destination) {
        int r = route.lastIndexOf(':');
        int d = destination == null ? -1 : destination.lastIndexOf(':');
        if (d < 0 || !route.substring(0, r).equals(destination.substring(0, d))) {
            return false;
        }
        String[] rp = route.substring(r + 1).split("/");
        String[] dp = destination.substring(d + 1).split("/");
        int length = dp.length > 1 ? Integer.parseInt(dp[1]) : 32;
        String network = network(dp[0], length);
        return (rp.length > 1 ? Integer.parseInt(rp[1]) : 32) >= length && network != null && network.equals(network(rp[0], length));
    }

    /* The elements at a path of child names ("a/b/c") under the parent. */
    private static List<Element> elements(Element parent, String path) {
        List<Element> found = new java.util.ArrayList<Element>();
        found.add(parent);
        for (String step : path.split("/")) {
            List<Element> next = new java.util.ArrayList<Element>();
            for (Element e : found) {
                for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && step.equals(name(n))) {
                        next.add((Element) n);
                    }
                }
            }
            found = next;
        }
        return found;
    }

    /* The trimmed texts of the elements at a path under the parent. */
    private static List<String> texts(Element parent, String path) {
        List<String> texts = new java.util.ArrayList<String>();
        for (Element e : elements(parent, path)) {
            texts.add(e.getTextContent().trim());
        }
        return texts;
    }

    private String checksum(String path) {
        byte[] data = device.files().get(path);
        if (data == null) {
            return error("Could not open " + path + ": No such file or directory");
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return "<checksum-information><file-checksum><computation-method>MD5</computation-method><input-file>"
                    + path + "</input-file><checksum>" + hex + "</checksum></file-checksum></checksum-information>";
        } catch (Exception e) {
            return error(e.getMessage());
        }
    }

    private String packageAdd(String rpc, String packageName) {
        if (packageName == null || !device.files().containsKey(packageName)) {
            return "<output>Cannot use " + packageName + ": No such file or directory</output>";
        }
        if ("request-package-add".equals(rpc)) {
            Matcher m = PACKAGE_VERSION.matcher(packageName);
            if (m.find()) {
                device.osVersion = m.group(1);
            }
            device.log("SOFTWARE_INSTALL", "package -X " + packageName + " added");
            return "<output>Installing package '" + packageName + "' ...\nSaving package file in /var/sw/pkg"
                    + "\nReboot required to complete the installation</output>";
        }
        return "<output>Validation succeeded</output>";
    }

    static String name(Node n) {
        return n.getLocalName() == null ? n.getNodeName() : n.getLocalName();
    }

    static String text(Element parent, String child) {
        Element c = StandInDevice.child(parent, child, null);
        return c == null ? null : c.getTextContent().trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Splits off the complete messages in the buffer; the rest stays in it. */
    static void takeMessages(StringBuilder buffer, List<String> out) {
        int end;
        while ((end = buffer.indexOf(EOM)) >= 0) {
            out.add(buffer.substring(0, end));
            buffer.delete(0, end + EOM.length());
        }
    }
}
