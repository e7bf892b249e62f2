/*
 * Fetches a device's cluster state by sending the get-cluster-information RPC through the DMI
 * command service and turns the XML reply into a result object. extractGetClusterInfoRpcData looks
 * up the device, collects the replies keyed by request text, strips the attributes from the
 * opening cluster-information tag and passes the text to the parsing constructor. That constructor
 * runs a SAX handler, an inner class that writes into the result's map of top-level values, its
 * node list and its peer identifier type. The no-argument constructor gives a FAILURE result, so
 * callers should check getStatus before reading node data.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClusterInfoBean
{
    private static final Logger log = Logger.getLogger("ClusterInfoBean");

    /**
     * Matches the opening cluster-information tag together with whatever attributes the device
     * adds, so it can be rewritten as a bare tag before parsing.
     */
    private static final Pattern getClusterInformationRE = Pattern.compile("<cluster-information [^>]*>");

    /**
     * Lookup key for the reply map; it must equal the string placed in the request list, or the
     * lookup finds nothing and the error branch runs.
     */
    private final static String getClusterInfoRPC = "<get-cluster-information/>";

    /**
     * Never returns null: a missing reply yields a FAILURE result. The device must exist, because
     * its family and IP are read without a null check.
     */
    public static GetClusterInformationRPCResult extractGetClusterInfoRpcData(int deviceId)
    {
        DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
        DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO aDevice;

        // get main cluster information
        aDevice = deviceMgr.getADeviceById(deviceId);
        DMIParams dmiParam = new DMIParams();
        dmiParam.devId = deviceId;
        dmiParam.deviceFamily = aDevice.getDeviceFamily();
        List<String> getClusterInfoRpc = new ArrayList<String>();
        getClusterInfoRpc.add("<get-cluster-information/>");
        DMICmdStat statusGetClusterInfo = dmiCmd.operationalRpcReq(dmiParam, getClusterInfoRpc);
        HashMap result = new HashMap();

        List<NetconfReply> clusterInfoStat = statusGetClusterInfo.getReplyData();
        int cnt = 0;
        for (Iterator i = clusterInfoStat.iterator(); i.hasNext();) {
            NetconfReply aStat = (NetconfReply) i.next();
            String rpcReply = aStat.getRpcData();
            // Keys each reply by the request at the same position, so with the single request the
            // first reply is stored under the get-cluster-information string.
            result.put(getClusterInfoRpc.get(cnt), rpcReply);
            cnt++;
        }

        GetClusterInformationRPCResult getClusterInformationRpcResult = null;
        // Null when no reply was stored under the request string, which sends control to the error
        // branch.
        String getClusterInfoResStr = (String) result.get(getClusterInfoRPC);

        if (getClusterInfoResStr != null) {
            
          log.info("Get-Cluster-Info result: " + getClusterInfoResStr);
          // Example: an opening tag written as cluster-information with a style="x" attribute
          // becomes the bare cluster-information tag; the inner element names the handler compares
          // are left untouched.
          getClusterInfoResStr = getClusterInformationRE.matcher(getClusterInfoResStr).replaceAll("<cluster-information>");
            
            if (getClusterInfoResStr == null) {
              log.error("no cluster-infomation node in reply of get-cluster-info: " + getClusterInfoResStr);
              getClusterInformationRpcResult = new GetClusterInformationRPCResult();
              return getClusterInformationRpcResult;
            }
            getClusterInformationRpcResult = new GetClusterInformationRPCResult(getClusterInfoResStr);  
        } else {
            // The message carries the device IP and every collected reply with its key, to show
            // why the expected key was absent.
            String errorMessage = "Error in executing rpc " + getClusterInfoRPC + " for deviceId " + deviceId
                            + " : device ip " + aDevice.getDeviceIP();

            Collection<String> keys = result.keySet();
            if (keys != null) {
                errorMessage += "\n" + "rpc reply data:";
                for (String key : keys) {
                    String value = (String) result.get(key);
                    errorMessage += "\n" + "key - " + key + "; value - " + value;
                }
            }

            log.error(errorMessage);
            getClusterInformationRpcResult = new GetClusterInformationRPCResult();
        }
        if (getClusterInformationRpcResult == null) {
            getClusterInformationRpcResult = new GetClusterInformationRPCResult();
        }

        return getClusterInformationRpcResult;
    }

    /**
     * Status is SUCCESS only when built from reply text; a parse error there is logged and the
     * status stays SUCCESS, keeping whatever values were read before the error.
     */
    public static class GetClusterInformationRPCResult
    {
        /**
         * One entry of the node list; its three flags become true merely because their element
         * appears, whatever text it holds.
         */
        public static class ClusterNode
        {
            private String nodeId = null;
            private String serialNumber = null;
            private boolean notConnected = false;
            private String configSyncState = null;
            private boolean controlPrimary = false;
            private boolean self = false;
            private String uniqueId = null;

            /**
             * Called by the handler for each leaf closed inside a node. Unknown names are ignored,
             * and for not-connected, control-primary and self the value is not read, so an empty
             * element still sets the flag.
             */
            protected void set(String name, String value)
            {
                if ("node-id".equals(name)) {
                    nodeId = value;
                } else if ("serial-number".equals(name)) {
                    serialNumber = value;
                } else if ("not-connected".equals(name)) {
                    notConnected = true;
                } else if ("config-sync-state".equals(name)) {
                    configSyncState = value;
                } else if ("control-primary".equals(name)) {
                    controlPrimary = true;
                } else if ("self".equals(name)) {
                    self = true;
                } else if ("unique-id".equals(name)) {
                    uniqueId = value;
                }
            }

            public String getNodeId()
            {
                return nodeId;
            }

            public String getSerialNumber()
            {
                return serialNumber;
            }

            public boolean isNotConnected()
            {
                return notConnected;
            }

            public String getConfigSyncState()
            {
                return configSyncState;
            }

            public boolean isControlPrimary()
            {
                return controlPrimary;
            }

            public boolean isSelf()
            {
                return self;
            }

            public String getUniqueId()
            {
                return uniqueId;
            }
        }

        /**
         * Maps each leaf element seen outside any node, such as cluster-id, to its trimmed text; a
         * repeated name keeps the later value.
         */
        private Hashtable nameValuePairs = new Hashtable();
        private ArrayList<ClusterNode> nodeList = new ArrayList<ClusterNode>();
        /**
         * Starts as SUCCESS; only the no-argument constructor changes it to FAILURE.
         */
        private StatusEnum status = StatusEnum.SUCCESS;
        /**
         * Switches to UNIQUEID as soon as any node carries a unique-id element and never switches
         * back.
         */
        private DeviceDO.ClusterPeerIdentifierType peerIdType = DeviceDO.ClusterPeerIdentifierType.SERIALNUM; // default
        // serial number
        public enum StatusEnum
        {
            SUCCESS,
            FAILURE
        }

        private static final String clusterInformationTag = "cluster-information";
        private static final String clusterIdTag = "cluster-id";
        private static final String nodeListTag = "node-list";
        private static final String nodeTag = "node";
        private static final String nodeIdTag = "node-id";
        private static final String serialNumberTag = "serial-number";
        private static final String notConnectedTag = "not-connected";
        private static final String configSyncStateTag = "config-sync-state";
        private static final String controlPrimaryTag = "control-primary";
        private static final String selfTag = "self";
        private static final String uniqueIdTag = "unique-id";

        public GetClusterInformationRPCResult()
        {
            status = StatusEnum.FAILURE;
        }

        public GetClusterInformationRPCResult(String rpcResult)
        {
            // Because the handler is an inner class, it fills this object's map, node list and
            // peer id type directly.
            DefaultHandler handler = new myHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();

            try {
                // device replies must not pull in external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser parser = factory.newSAXParser();
                factory.setFeature("http://xml.org/sax/features/namespaces", true);
                factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);

                // Parsing is synchronous, so the fields are complete once this call returns.
                parser.parse(new InputSource(new StringReader(rpcResult)), handler);
            } catch (Exception e) {
                String errorMessage = "Error parsing " + rpcResult + ": " + e;
                log.error(errorMessage);
                e.printStackTrace();
            }

        }

        public String getClusterId()
        {
            // Null if the reply had no cluster-id leaf outside a node.
            return (String) nameValuePairs.get(clusterIdTag);
        }

        public ArrayList<ClusterNode> getNodeList()
        {
            return nodeList;
        }

        public StatusEnum getStatus()
        {
            return status;
        }

        public String getValue(String name)
        {
            return (String) nameValuePairs.get(name);
        }

        public DeviceDO.ClusterPeerIdentifierType getPeerIdType()
        {
            return peerIdType;
        }

        public class myHandler extends DefaultHandler
        {
            /**
             * Holds the most recently started element and is cleared at every end tag, so only
             * leaves are recorded. Trace: after the cluster-id end tag stores its text, name is
             * null, so the later node-list and cluster-information end tags do nothing.
             */
            private String name = null;
            /**
             * Trimmed text from the latest characters callback, reset at each end tag so it cannot
             * carry over to the next element.
             */
            private String value = null;
            /**
             * Non-null between a node's start and end tags; decides whether a leaf goes into the
             * node or into the top-level map.
             */
            private ClusterNode node = null;

            @Override
            public void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes)
                            throws SAXException
            {
                if (qualifiedName != null) {
                    name = qualifiedName;
                    if (nodeTag.equals(qualifiedName)) {
                        node = new ClusterNode();
                    }
                }
            } // startElement

            @Override
            public void endElement(String namespaceUri, String localName, String qualifiedName) throws SAXException
            {
                // Checked before name, because by a node's end tag its last child has already
                // cleared name.
                if (nodeTag.equals(qualifiedName)) {
                    nodeList.add(node);
                    node = null;
                } else if (name != null) {
                    if (node != null) {
                        if (name.equals(uniqueIdTag)) {
                            peerIdType = DeviceDO.ClusterPeerIdentifierType.UNIQUEID;
                        }
                        node.set(name, value);
                    } else {
                        nameValuePairs.put(name, value);
                    }
                }
                name = null;
                value = null;
            } // endElement

            @Override
            public void characters(char buffer[], int offset, int length)
            {
                // Whitespace between elements arrives here too and trims to an empty string; text
                // such as " 5 " becomes "5".
                value = new String(buffer, offset, length).trim();
            } // characters

            /**
             * Nothing to finish, since each node is added to the list at its own end tag.
             */
            @Override
            public void endDocument() throws SAXException
            {
            } // endDocument

        } // class myHandler
    }
}
