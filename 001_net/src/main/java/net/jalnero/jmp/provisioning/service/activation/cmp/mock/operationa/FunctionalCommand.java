/*
 * Classifies a functional-audit request by which command string its text contains, then builds a
 * canned XML reply for that command. getFunctionalAuditCommand picks a constant, whose
 * getValidReply gathers placeholder values from the request document (by XPath) and from the audit
 * device objects into a map. getOverridenTemplate then takes that constant's fixed getTemplate
 * text and swaps every placeholder token for its value. Each reply is built afresh from local maps
 * and buffers, so the constants hold no state between calls. Any failure while gathering values
 * yields a null reply instead of an exception.
 */
package net.jalnero.jmp.provisioning.service.activation.cmp.mock.operationa;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Each constant except UNKNOWN overrides the command string, the reply template and getValidReply.
 * Declaration order is also the matching order used by getFunctionalAuditCommand. UNKNOWN keeps
 * the null defaults, and its null command string ends that search, so it has to stay last; placed
 * earlier, it would make every later constant unreachable.
 */
public enum FunctionalCommand {

  L2CTL {
    @Override
    public String getCommandString() {
      // Matched as a plain substring of the whole request text, not as a parsed element name.
      return "get-l2ckt-connection-information";
    }

    @Override
    public String getValidReply(Document doc,
        SDEFunctionalAuditDevice sdeDevice,
        SDEFunctionalAuditDevice remoteDevice) {
      try {
        Map<String, String> replacements = new HashMap<String, String>();
        XPath xpath = XPathFactory.newInstance().newXPath();
        // Each XPath is absolute from the document root, and item(0) takes the first match. If the
        // element is absent, item(0) is null and getTextContent throws; the catch below turns that
        // into a null reply. This value fills both REMOTE_LOOPBACK spots in the template.
        replacements.put("REMOTE_LOOPBACK", ((NodeList) xpath.evaluate(
            "/get-l2ckt-connection-information/neighbor", doc,
            XPathConstants.NODESET)).item(0).getTextContent());
        replacements.put("PE_INTERFACE", ((NodeList) xpath.evaluate(
            "/get-l2ckt-connection-information/interface", doc,
            XPathConstants.NODESET)).item(0).getTextContent());
        // VCID comes from the local device's audit variables, not from the request document.
        replacements.put("VCID", sdeDevice.getFunctionalAuditVariable("VCID"));
        return getOverridenTemplate(replacements);
      } catch (Exception ex) {
        // Every exception, whether an XPath error, a missing element or a null device, ends here,
        // so callers get null rather than an exception.
        ex.printStackTrace();
        return null;
      }
    }

    @Override
    public String getTemplate() {
      // Placeholders are bare uppercase tokens inside otherwise fixed XML. Every field other than
      // REMOTE_LOOPBACK, PE_INTERFACE and VCID is a constant value that the reply always carries.
      StringBuffer sbuffer = new StringBuffer(
          "<l2circuit-connection-information xmlns=\"http://xml.jalnero.net/junos/10.1R1/junos-routing\" junos:style=\"normal\">");
      sbuffer.append("<l2circuit-neighbor>");
      sbuffer.append("<neighbor-address>").append("REMOTE_LOOPBACK").append(
          "</neighbor-address>");
      sbuffer
          .append(
              "<connection heading=\"Interface                 Type  St     Time last up          # Up trans\">");
      // Builds the text PE_INTERFACE(vc VCID). For example, the interface ge-0/0/1.100 with VCID
      // 100 becomes ge-0/0/1.100(vc 100) after substitution.
      sbuffer.append("<connection-id>").append("PE_INTERFACE").append("(vc ").append(
          "VCID").append(")</connection-id>");
      sbuffer.append("<connection-type>rmt</connection-type>");
      sbuffer.append("<connection-status>Up</connection-status>");
      sbuffer.append("<last-change>Aug  4 00:22:17 2010");
      sbuffer.append("</last-change>");
      sbuffer.append("<up-transitions>1</up-transitions>");
      sbuffer.append("<remote-pe>").append("REMOTE_LOOPBACK").append(
          "</remote-pe>");
      sbuffer.append("<control-word>No</control-word>");
      sbuffer.append("<inbound-label>305648</inbound-label>");
      sbuffer.append("<outbound-label>302080</outbound-label>");
      sbuffer.append("<pw-status-tlv>No</pw-status-tlv>");
      sbuffer.append("<local-interface>");
      sbuffer.append("<interface-name>").append("PE_INTERFACE").append(
          "</interface-name>");
      sbuffer.append("<interface-status>Up</interface-status>");
      sbuffer
          .append("<interface-encapsulation>VLAN</interface-encapsulation>");
      sbuffer.append("</local-interface>").append("</connection>").append(
          "</l2circuit-neighbor>");
      sbuffer.append("</l2circuit-connection-information>");
      return sbuffer.toString();
    }
  },

  L2DATA {
    @Override
    public String getCommandString() {
      return "request-ping-l2circuit-virtual-circuit";
    }

    @Override
    public String getValidReply(Document doc,
        SDEFunctionalAuditDevice sdeDevice,
        SDEFunctionalAuditDevice remoteDevice) {
      // This template has no placeholders, so an empty map makes getOverridenTemplate return the
      // template unchanged, whatever the document and devices are.
      Map<String, String> replacements = new HashMap<String, String>();
      return getOverridenTemplate(replacements);
    }

    @Override
    public String getTemplate() {
      // Five probe replies with sequence numbers 1 to 5, each with an empty IP address and
      // Egress-ok, followed by a summary of 5 sent, 5 received and 0 loss.
      StringBuffer sbuffer = new StringBuffer(
          "<lsping-results xmlns=\"http://xml.jalnero.net/junos/10.2I0/junos-probe-tests\">");
      sbuffer.append("<lsping-probe-reply>").append(
          "<lsping-ip-address>").append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>").append("1").append(
          "</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>").append("Egress-ok").append(
          "</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>").append("-190765747").append(
          "</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>").append("<lsping-probe-reply>")
          .append("<lsping-ip-address>");
      sbuffer.append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>").append("2").append(
          "</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>").append("Egress-ok").append(
          "</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>").append("-190766906").append(
          "</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>").append("<lsping-probe-reply>")
          .append("<lsping-ip-address>");
      sbuffer.append("</lsping-ip-address>").append(
          "<lsping-sequence-number>").append("3");
      sbuffer.append("</lsping-sequence-number>").append(
          "<lsping-return-code>").append("Egress-ok");
      sbuffer.append("</lsping-return-code>").append(
          "<lsping-round-trip-time>").append("-190741844");
      sbuffer.append("</lsping-round-trip-time>").append(
          "</lsping-probe-reply>").append("<lsping-probe-reply>");
      sbuffer.append("<lsping-ip-address>").append("</lsping-ip-address>")
          .append("<lsping-sequence-number>");
      sbuffer.append("4").append("</lsping-sequence-number>").append(
          "<lsping-return-code>");
      sbuffer.append("Egress-ok").append("</lsping-return-code>").append(
          "<lsping-round-trip-time>");
      sbuffer.append("-190766888").append("</lsping-round-trip-time>").append(
          "</lsping-probe-reply>");
      sbuffer.append("<lsping-probe-reply>").append("<lsping-ip-address>")
          .append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>").append("5").append(
          "</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>").append("Egress-ok").append(
          "</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>").append("-190766894").append(
          "</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>").append(
          "<lsping-results-summary>").append("<lsping-packets-transmitted>");
      sbuffer.append("5").append("</lsping-packets-transmitted>").append(
          "<lsping-packets-received>").append("5");
      sbuffer.append("</lsping-packets-received>").append(
          "<lsping-packet-loss>").append("0").append(
          "</lsping-packet-loss>");
      sbuffer.append("<lsping-error-packets>").append("0").append(
          "</lsping-error-packets>");
      sbuffer.append("</lsping-results-summary>").append("</lsping-results>");
      return sbuffer.toString();
    }
  },

  VPLSCTL {
    @Override
    public String getCommandString() {
      return "get-vpls-connection-information";
    }

    @Override
    public String getValidReply(Document doc,
        SDEFunctionalAuditDevice sdeDevice,
        SDEFunctionalAuditDevice remoteDevice) {
      try {
        Map<String, String> replacements = new HashMap<String, String>();
        XPath xpath = XPathFactory.newInstance().newXPath();
        // Instance name and both site identifiers are copied from the request. Each one then
        // appears in two places in the template.
        replacements.put("INSTANCE_NAME", ((NodeList) xpath.evaluate(
            "/get-vpls-connection-information/instance", doc,
            XPathConstants.NODESET)).item(0).getTextContent());
        replacements.put("LOCAL_SITE_IDENTIFIER", ((NodeList) xpath.evaluate(
            "/get-vpls-connection-information/local-site", doc,
            XPathConstants.NODESET)).item(0).getTextContent());
        replacements.put("REMOTE_SITE_IDENTIFIER", ((NodeList) xpath.evaluate(
            "/get-vpls-connection-information/remote-site", doc,
            XPathConstants.NODESET)).item(0).getTextContent());
        // The remote PE address is the remote device's loopback rather than a request value. A
        // null remoteDevice throws here and leads to a null reply.
        replacements.put("REMOTE_PE_ADDRESS", remoteDevice.getLoopbackAddress());
        return getOverridenTemplate(replacements);
      } catch (Exception ex) {
        ex.printStackTrace();
        return null;
      }
    }

    @Override
    public String getTemplate() {
      StringBuffer sbuffer = new StringBuffer(
          "<vpls-connection-information xmlns=\"http://xml.jalnero.net/junos/10.2R1/junos-routing\">");
      // Substitution works inside larger text: Site_LOCAL_SITE_IDENTIFIER with local site 3
      // becomes Site_3. The interface description combines all three request values in one line.
      sbuffer
          .append(
              "<instance xmlns=\"http://xml.jalnero.net/junos/10.2R1/junos-routing\" junos:style=\"normal\">")
          .append("<instance-name>INSTANCE_NAME</instance-name>")
          .append("<reference-site>")
          .append("<local-site-id>Site_LOCAL_SITE_IDENTIFIER</local-site-id>")
          .append(
              "<connection heading=\"connection-site           Type  St     Time last up          # Up trans\">")
          .append("<connection-id>REMOTE_SITE_IDENTIFIER</connection-id>")
          .append("<connection-type>rmt</connection-type>").append(
              "<connection-status>Up</connection-status>").append(
              "<last-change>Jul 31 05:38:30 2010").append("</last-change>")
          .append("<up-transitions>1</up-transitions>").append(
              "<remote-pe>REMOTE_PE_ADDRESS</remote-pe>").append(
              "<control-word>No</control-word>").append(
              "<inbound-label>262305</inbound-label>").append(
              "<outbound-label>262210</outbound-label>").append(
              "<local-interface>").append(
              "<interface-name>lsi.1048846</interface-name>").append(
              "<interface-status>Up</interface-status>").append(
              "<interface-encapsulation>VPLS</interface-encapsulation>")
          .append(
              "<interface-description>Intf - vpls INSTANCE_NAME local site LOCAL_SITE_IDENTIFIER remote site REMOTE_SITE_IDENTIFIER</interface-description>")
          .append("</local-interface>").append("</connection>").append(
              "</reference-site>").append("</instance>").append(
              "</vpls-connection-information>");
      return sbuffer.toString();
    }
  },

  VPLSDATA {
    @Override
    public String getCommandString() {
      return "request-ping-vpls";
    }

    @Override
    public String getValidReply(Document doc,
        SDEFunctionalAuditDevice sdeDevice,
        SDEFunctionalAuditDevice remoteDevice) {
      try {
        Map<String, String> replacements = new HashMap<String, String>();
        XPath xpath = XPathFactory.newInstance().newXPath();
        // These paths use the root request-ping-vpls-instance. That name contains
        // request-ping-vpls, so text holding it is matched to this constant by the substring
        // lookup.
        replacements.put("INSTANCE_NAME", ((NodeList) xpath.evaluate(
            "/request-ping-vpls-instance/instance-name", doc,
            XPathConstants.NODESET)).item(0).getTextContent());
        replacements.put("DESTINATION_MAC", ((NodeList) xpath.evaluate(
            "/request-ping-vpls-instance/destination-mac", doc,
            XPathConstants.NODESET)).item(0).getTextContent());
        // Searches the devices keyed in the local device's command map for one whose destMacValue
        // equals the requested MAC. If several match, the last one in the map's iteration order
        // wins. If none match, the two REMOTE_ placeholders stay in the reply as literal text.
        for (Entry<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> e : sdeDevice.getFunctionalAuditCommandMap().entrySet()) {
          // A device whose destMacValue is null throws here, which ends in the null reply from the
          // catch.
          if (e.getKey().getFunctionalAuditVariable("destMacValue").equals(
              replacements.get("DESTINATION_MAC"))) {
            replacements.put("REMOTE_PE_NAME", e.getKey().getHostName());
            replacements.put("REMOTE_INTERFACE_NAME", e.getKey().getFunctionalAuditVariable("interfaceValue"));
          }
        }
        return getOverridenTemplate(replacements);
      } catch (Exception ex) {
        ex.printStackTrace();
        return null;
      }
    }

    @Override
    public String getTemplate() {
      StringBuffer sbuffer = new StringBuffer(
          "<lsping-results xmlns=\"http://xml.jalnero.net/junos/10.2R1/junos-probe-tests\">");
      sbuffer.append("<lsping-probe-reply>");
      sbuffer.append("<lsping-ip-address>");
      sbuffer.append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>");
      sbuffer.append("1");
      sbuffer.append("</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>");
      sbuffer.append("Egress-ok");
      sbuffer.append("</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>");
      sbuffer.append("366364977");
      sbuffer.append("</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>");
      // This text sits between elements after each of the five probe replies, and all three tokens
      // in it are filled on every occurrence.
      sbuffer.append(" -> REMOTE_PE_NAME:INSTANCE_NAME:REMOTE_INTERFACE_NAME");
      sbuffer.append("<lsping-probe-reply>");
      sbuffer.append("<lsping-ip-address>");
      sbuffer.append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>");
      sbuffer.append("2");
      sbuffer.append("</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>");
      sbuffer.append("Egress-ok");
      sbuffer.append("</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>");
      sbuffer.append("366364133");
      sbuffer.append("</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>");
      sbuffer.append("-> REMOTE_PE_NAME:INSTANCE_NAME:REMOTE_INTERFACE_NAME");
      sbuffer.append("<lsping-probe-reply>");
      sbuffer.append("<lsping-ip-address>");
      sbuffer.append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>");
      sbuffer.append("3");
      sbuffer.append("</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>");
      sbuffer.append("Egress-ok");
      sbuffer.append("</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>");
      sbuffer.append("366364119");
      sbuffer.append("</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>");
      sbuffer.append("-> REMOTE_PE_NAME:INSTANCE_NAME:REMOTE_INTERFACE_NAME");
      sbuffer.append("<lsping-probe-reply>");
      sbuffer.append("<lsping-ip-address>");
      sbuffer.append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>");
      sbuffer.append("4");
      sbuffer.append("</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>");
      sbuffer.append("Egress-ok");
      sbuffer.append("</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>");
      sbuffer.append("366364157");
      sbuffer.append("</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>");
      sbuffer.append("-> REMOTE_PE_NAME:INSTANCE_NAME:REMOTE_INTERFACE_NAME");
      sbuffer.append("<lsping-probe-reply>");
      sbuffer.append("<lsping-ip-address>");
      sbuffer.append("</lsping-ip-address>");
      sbuffer.append("<lsping-sequence-number>");
      sbuffer.append("5");
      sbuffer.append("</lsping-sequence-number>");
      sbuffer.append("<lsping-return-code>");
      sbuffer.append("Egress-ok");
      sbuffer.append("</lsping-return-code>");
      sbuffer.append("<lsping-round-trip-time>");
      sbuffer.append("366364208");
      sbuffer.append("</lsping-round-trip-time>");
      sbuffer.append("</lsping-probe-reply>");
      sbuffer.append("-> REMOTE_PE_NAME:INSTANCE_NAME:REMOTE_INTERFACE_NAME");
      // The summary element here is vpls-ping-results-summary, unlike the lsping-results-summary
      // in the L2DATA reply.
      sbuffer.append("<vpls-ping-results-summary>");
      sbuffer.append("<lsping-packets-transmitted>");
      sbuffer.append("5");
      sbuffer.append("</lsping-packets-transmitted>");
      sbuffer.append("<lsping-packets-received>");
      sbuffer.append("5");
      sbuffer.append("</lsping-packets-received>");
      sbuffer.append("<lsping-packet-loss>");
      sbuffer.append("0");
      sbuffer.append("</lsping-packet-loss>");
      sbuffer.append("<lsping-error-packets>");
      sbuffer.append("0");
      sbuffer.append("</lsping-error-packets>");
      sbuffer.append("</vpls-ping-results-summary>");
      sbuffer.append("</lsping-results>");
      return sbuffer.toString();
    }
  },

  UNKNOWN;

  // Replaces each placeholder key found in the template with its mapped value.
  public String getOverridenTemplate(Map<String, String> replacements) {
    // The template comes from the constant's own override. Entries are applied in HashMap
    // iteration order, one key at a time.
    String template = getTemplate();
    for (Entry<String, String> entry : replacements.entrySet()) {
      int i = template.indexOf(entry.getKey());
      while (i > 0) {
        template = template.substring(0, i) + entry.getValue()
            + template.substring(i + entry.getKey().length());
        i = template.indexOf(entry.getKey());
      }
    }
    return template;
  }

  /**
   * Null default, overridden by every constant except UNKNOWN.
   */
  public String getTemplate() {
    return null;
  }

  /**
   * A null result here is the stop signal that getFunctionalAuditCommand checks for.
   */
  public String getCommandString() {
    return null;
  }

  /**
   * UNKNOWN inherits this, so asking it for a reply gives null.
   */
  public String getValidReply(Document doc,
      SDEFunctionalAuditDevice sdeDevice, SDEFunctionalAuditDevice remoteDevice) {
    return null;
  }

  public static FunctionalCommand getFunctionalAuditCommand(String document) {
    // values() follows declaration order. For example, text containing
    // get-vpls-connection-information fails the L2CTL and L2DATA checks and returns VPLSCTL.
    for (FunctionalCommand commandType : FunctionalCommand.values()) {
      String commandString = commandType.getCommandString();
      // Only UNKNOWN yields null, so reaching it means no earlier constant matched.
      if (commandString == null) {
        return UNKNOWN;
      }
      if (document.contains(commandType.getCommandString())) {
        return commandType;
      }
    }
    return UNKNOWN;
  }

}
