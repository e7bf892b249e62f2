/*
 * Builds the device beans for the REST layer by fetching every device from the device manager and
 * adding a power reading and a location to each. Power usage comes from sending one RPC command
 * through the configuration service and reading capacity-actual-usage from the XML reply with
 * XPath. Location joins the device's tag names found under "super". Any failure while reading
 * power becomes -1, and fillupBasicBean drops devices whose power is -1 or whose location is
 * empty.
 */
package net.jalnero.jmp.provisioning.resteasy.utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.provisioning.resteasy.DeviceBean;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class RestEasyDataUtilities {
    /**
     * Sends all given commands to this one device in a single batch keyed by the device id, and
     * maps each request string to its reply.
     */
    public static Map<String, String> runOperationalCommands(
            DeviceDO devicedo, String... opcmd) {
        Map<String, String> returnValue = new HashMap<String, String>();
        try {
            IConfigurationService cfgService = (IConfigurationService) JxServiceLocator
                    .lookup("ConfigServiceEJB");
            Map<Integer, List<String>> operationalCmds = new HashMap<Integer, List<String>>();
            List<String> strs = new ArrayList<String>();
            for (String str : opcmd)
                strs.add(str);
            // The batch holds only this device, so the results are read back under the same id.
            operationalCmds.put(devicedo.getId(), strs);
            Map<Integer, List<StatusMessage>> opCmdResults = cfgService
                    .getRpcCommand(operationalCmds);

            // If the service returns no entry for the id, the exception is swallowed and the map
            // comes back empty; a failure partway through the loop keeps the replies already
            // added.
            for (StatusMessage smess : opCmdResults.get(devicedo.getId())) {
                returnValue.put(smess.getRequest(), smess.getReply());
            }
        } catch (Exception ex) {

        }

        return returnValue;
    }

    /**
     * Appends to the caller's list rather than replacing it, so calling it twice on the same list
     * adds each device again.
     */
    public static void fillupBasicBean(ArrayList<DeviceBean> arr) {

        DeviceManagerItf inv = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        for (DeviceDO melem : inv.getAllDevices()) {
            DeviceBean db = getDeviceBean(melem);
            // Location is never null here because populateTag always sets a string, so the equals
            // check only filters out devices with no tags.
            if(db.getPowerusage()==-1||db.getLocation().equals("")) continue;
            arr.add(db);

        }
    }

    private static DeviceBean getDeviceBean(DeviceDO melem) {
        DeviceBean dbean = DeviceBean.createBean(melem);
        populatePowerUsage(melem, dbean);
        populateTag(melem, dbean);
        return dbean;
    }

    private static void populateTag(DeviceDO melem, DeviceBean dbean) {
        TagManager tm = (TagManager) JxServiceLocator
                .lookup("cmp.systemService.TagManagerEJB");

        StringBuffer sbuf = new StringBuffer();

        // The managed-object id is the canonical class name, then "::", then the device id; tag
        // names are appended with no separator, so tags "A" and "B" give location "AB".
        for (Tag tag : tm.getAllTagsByMOIdByName(DeviceDO.class
                .getCanonicalName() + "::" + melem.getId(), "super")) {
            sbuf.append(tag.getName());
        }
        dbean.setLocation(sbuf.toString());
    }

    private static void populatePowerUsage(DeviceDO melem, DeviceBean dbean) {
        try {
            Map<String, String> mstrs = RestEasyDataUtilities
                    .runOperationalCommands(
                            melem,
                            "<get-power-usage-information>\n</get-power-usage-information>\n");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            // device replies are parsed without resolving external entities
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            // The reply is looked up by the exact command string sent above, newlines included; a
            // missing reply makes getBytes throw, which ends in -1.
            Document document = documentBuilder
                    .parse(new DataInputStream(new ByteArrayInputStream(mstrs
                            .get("<get-power-usage-information>\n</get-power-usage-information>\n")
                            .getBytes())));
            XPathFactory xPathfactory = XPathFactory.newInstance();
            XPath xpath = xPathfactory.newXPath();
            XPathExpression expr = xpath
                    .compile("/power-usage-information/power-usage-system/power-usage-zone-information/capacity-actual-usage");
            // item(0) is null when the path matches nothing, which also ends in the catch; only
            // the first matching zone's value is used.
            String rpcResult = ((NodeList) expr.evaluate(document,
                    XPathConstants.NODESET)).item(0).getTextContent();
            // parseInt rejects surrounding whitespace and decimals, so a reply text such as " 120"
            // yields -1 rather than 120.
            dbean.setPowerusage(Integer.parseInt(rpcResult));
        } catch (Exception ex) {
            dbean.setPowerusage(-1);// -1 represents wrong
        }
    }
}
