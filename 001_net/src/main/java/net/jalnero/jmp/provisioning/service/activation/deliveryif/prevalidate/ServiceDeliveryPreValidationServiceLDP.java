/*
 * Checks LDP layer-2 circuit requests before delivery by flagging a requested virtual-circuit-id
 * that is "0" or is already used by an interface under a configured l2circuit neighbor.
 * validateServiceSpecific continues only when the inherited getStaticServiceLDP yields at least
 * one element and the request's operation is add or missing. It then calls findDupVCID with the
 * inherited platform, request document and configuration document. findDupVCID reads both
 * documents through SDEXPathHelper and returns a map whose keys are formatted messages; an empty
 * map means no conflict was found.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFPreValidationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SDE service delivery LDP type Pre Validation processor
 * 
 * 
 */
public class ServiceDeliveryPreValidationServiceLDP extends ServiceDeliveryPreValidationInterfaceImpl {

    /**
     * The request-side paths start at the root with wildcard levels, so they match whatever
     * element names the request uses at those depths; only the first match of each is read.
     */
    private static final String SR_SVC_TYPE_XPATH = "/*/ServiceType";
    private static final String SR_L2C_VC_XPATH =
            "/*/*/*/*/connectivityServiceElement/remoteConnection/virtual-circuit-id";
    private static final String SR_L2C_NB_XPATH = "/*/*/*/*/connectivityServiceElement/remoteConnection/address";
    /**
     * Device configuration path to every l2circuit neighbor; each neighbor's name and interface
     * children are walked by hand below.
     */
    private static final String CFG_L2C_NB_XPATH = "/*/protocols/l2circuit/neighbor";
    private static final String SR_SE_OP_XPATH = "/*/*/*/operation";


    public ServiceDeliveryPreValidationServiceLDP(String platf) {
        super(platf);
    }

    @Override
    public void validateServiceSpecific() throws ServiceDeliveryIFPreValidationException {
        boolean ifCheck = false;

        try {
            // Only checks whether the iterator has a first element; the element itself is not used
            // further.
            Iterator iter = getStaticServiceLDP().iterator();
            if (iter.hasNext()) {
                Element el = (Element) iter.next();
                ifCheck = true;
            }
            if (!ifCheck)
                return;

            // Service LDP checks
            // Only validate the virtual-circuit-id for "add" operation
            NodeList seTypeList = SDEXPathHelper.getInstance().getNodeList(SR_SE_OP_XPATH, _srDoc);
            // A missing operation node, or one with null text, does not return, so the VC ID check
            // still runs; any text other than "add" (case-insensitive) skips it.
            Node seType = seTypeList.item(0);
            if (null != seType && null != seType.getTextContent()) {
                if (0 != seType.getTextContent().compareToIgnoreCase("add")) {
                    // Not an add operation
                    return;
                }
            }

            // Check if virtual-circuit-id exist
            Map<String, String> temp = findDupVCID(_platf, _srDoc, _cfgDoc);
            // The thrown exception is caught by the first handler below, so the method returns
            // normally, and the finding remains only as the "Duplicate VC ID Error:" entry in
            // _resultMap.
            if (0 < temp.size()) {
                _resultMap.put("Duplicate VC ID Error:", temp.toString());
                throw new ServiceDeliveryIFPreValidationException(_resultMap.toString());
            }
            return;
        } catch (ServiceDeliveryIFPreValidationException e) {
            // If this is of user input error.
        } catch (Exception e) {
            // Other errors are ignored here
        }
        return;
    }

    /**
     * Every finding is stored as a message key with " " as its value, and the method returns after
     * the first one. Any exception, such as a missing ServiceType or virtual-circuit-id node, is
     * printed and yields the map as it stands, which is empty at that point.
     */
    public Map<String, String> findDupVCID(String platf, Document srDoc, Document cfgDoc) {
        Map<String, String> m = new HashMap<String, String>();

        try {
            NodeList srSvcType = SDEXPathHelper.getInstance().getNodeList(SR_SVC_TYPE_XPATH, srDoc);
            Node srST = srSvcType.item(0);

            if (0 == "VPLS".compareToIgnoreCase(srST.getTextContent())) {
                // No check for VPLS
                return m;
            }

            NodeList srNBs = SDEXPathHelper.getInstance().getNodeList(SR_L2C_NB_XPATH, srDoc);
            Node srNB = srNBs.item(0);
            NodeList srVCIDs = SDEXPathHelper.getInstance().getNodeList(SR_L2C_VC_XPATH, srDoc);
            Node srVCID = srVCIDs.item(0);

            NodeList nbs = SDEXPathHelper.getInstance().getNodeList(CFG_L2C_NB_XPATH, cfgDoc);

            String srVCIDValue = srVCID.getTextContent();

            // This is an exact string comparison, so only the literal text "0" yields the bad-VCID
            // message; the configuration is then not searched.
            if (0 == "0".compareTo(srVCIDValue)) {
                m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_BAD_VCID).replace("{0}",
                        srVCIDValue), " ");
                _logger.error(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_BAD_VCID).replace("{0}",
                        srVCIDValue));
                return m;
            }
            
            // nbName is declared outside the loops and is never reset, so it names the current
            // neighbor only when that neighbor's name child comes before its interface children.
            String nbName = null;
            if (null != nbs) {
                for (int i = 0; i < nbs.getLength(); i++) {
                    Node aNB = nbs.item(i);
                    NodeList aNBList = null;
                    // check from the device config
                    if (null != aNB && null != aNB.getChildNodes()) {
                        aNBList = aNB.getChildNodes();
                        for (int k = 0; k < aNBList.getLength(); k++) {
                            Node nb = aNBList.item(k);
                            if (0 == "name".compareToIgnoreCase(nb.getNodeName())) {
                                nbName = nb.getTextContent();
                            }
                            if (0 == "interface".compareToIgnoreCase(nb.getNodeName())) {
                                NodeList ifList = nb.getChildNodes();
                                String ifName = null;
                                for (int j = 0; j < ifList.getLength(); j++) {
                                    Node aIF = ifList.item(j);
                                    if (0 == "name".compareToIgnoreCase(aIF.getNodeName())) {
                                        ifName = aIF.getTextContent();
                                    }
                                    // Example: the request asks for VC ID 100, and neighbor nbrA
                                    // has an interface ifX whose virtual-circuit-id is 100. The
                                    // message then gets {0}=100, {1}=ifX and {2}=nbrA. The
                                    // comparison ignores case, and ifName comes from a name child
                                    // seen earlier in the same interface.
                                    if (0 == aIF.getNodeName().compareToIgnoreCase("virtual-circuit-id")
                                            && 0 == aIF.getTextContent().compareToIgnoreCase(srVCIDValue)) {
                                        m.put(MessageCode.getMessage(ProvMessageCode.ERR_PROV_PREVALIDATE_DUP_VCID)
                                                .replace("{0}", srVCIDValue).replace("{1}", ifName).replace("{2}",
                                                        nbName), " ");
                                        _logger.error(MessageCode.getMessage(
                                                ProvMessageCode.ERR_PROV_PREVALIDATE_DUP_VCID).replace("{0}",
                                                srVCIDValue).replace("{1}", ifName).replace("{2}", nbName));
                                        return m;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return m;
        } catch (Exception e) {
            // The stack trace is printed and the error is not rethrown, so callers see an ordinary
            // map.
            e.printStackTrace();
        }
        return m;
    }
}
