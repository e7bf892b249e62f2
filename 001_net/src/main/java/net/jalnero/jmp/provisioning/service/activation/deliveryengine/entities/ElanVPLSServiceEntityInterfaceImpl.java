/*
 * Rewrites the generated XML of an E-LAN VPLS service so each UNI's VLAN tagging is expressed as
 * vlan maps, then removes the nodes it has used up. customizeGeneratedXML takes one of two paths.
 * With the global vlan map setting on, the first normalizedVLAN node drives a rewrite of every
 * etherUNI in the document. Otherwise, each device that supports only vlan maps has its element
 * found by entityID, and its single etherUNI is rewritten. normalizeNode chooses between QinQ,
 * all-or-none and 802.1Q handling and passes the node edits to the vlan map customization
 * handlers.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ELanVPLSServiceElementValue;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElanVPLSServiceEntityInterfaceImpl extends ServiceEntityBase implements IServiceEntityInterface {

	private static final String NORMALIZED_VLAN_NODE = "normalizedVLAN";
	private static final String UNI_NODE = "etherUNI";
	private static final String OUTER_NORMALIZED = "./vlanStack/outer";
	private static final String INNER_NORMALIZED = "./vlanStack/inner";
	private static final String NORMALIZED_VLAN = "./vlan-id";
	private static final String ALL_OR_NONE = "./allOrNone";
	/**
	 * etherUNI elements rewritten on the document-wide path, which customizeGeneratedXML then
	 * detaches; the list belongs to this instance and only grows.
	 */
	private List<Node> _nodeList = new ArrayList<Node>();

	
	/**
	 * Second package in the context path that getJAXBContext builds.
	 */
	private static final String NET_JUNIPER_JMP_PROVISIONING_DTO =
			ELanVPLSServiceElementValue.class.getPackage().getName();

	private ElanVPLSServiceEntityInterfaceImpl() {

	}
	
	/**
	 * Returns (outer count, inner count) over all descendants; normalizeallorNone treats (1, 1)
	 * and (1, 0) as a stacked-tag port.
	 */
	private ProvisioningPair<Integer, Integer> isQinQ(Element uniNode) {

		NodeList nlo = uniNode.getElementsByTagName("outer");
		NodeList nli = uniNode.getElementsByTagName("inner");

		return new ProvisioningPair<Integer, Integer> (nlo.getLength(), nli.getLength());

	}


	public ElanVPLSServiceEntityInterfaceImpl(ServiceRequest serviceRequest) {
		super(serviceRequest);

	}

	/**
	 * operationType is ignored; with no deployable entity there is nothing to render.
	 */
	@Override
	public Document getServiceXml(DeployableEnumeration operationType)
			throws JMPException {
		if (_deployableEntity == null) {
			return null;
		}
		return super.getXmlDocument();
	}

	@Override
	public IModificationHandler getModificationHandler() {
		return null;
	}

	@Override
	public void customizeDeployableEntity() {
		if (_deployableEntity.getDescription() != null) {
			if (ProvisioningConfiguration.getInstance().pushDescriptionToDevice()) {
			}
		}
	}	
	
    /**
     * Takes the first case that fits. A non-empty vlanStack/outer means QinQ; with no outer and no
     * vlan-id, a non-empty allOrNone means all-or-none; otherwise vlan-id must parse as an integer
     * for 802.1Q. A null uninode rewrites every etherUNI in doc, otherwise only the given one.
     * Returns 0 when a case ran and -1 on an XPath error or a non-integer vlan-id, e.g. vlan-id
     * "200" gives 802.1Q while "abc" gives -1 with no change.
     */
    private int normalizeNode(Node npath, Document doc, Node uninode) {

        try {
            String outerVlan = SDEXPathHelper.getInstance().evaluateStringResult(OUTER_NORMALIZED, npath);
            String innerVlan = SDEXPathHelper.getInstance().evaluateStringResult(INNER_NORMALIZED, npath);
            String vlanId = SDEXPathHelper.getInstance().evaluateStringResult(NORMALIZED_VLAN, npath);
            String allOfNone = SDEXPathHelper.getInstance().evaluateStringResult(ALL_OR_NONE, npath);
            
            if (!outerVlan.equals("")) { 
            	if (uninode == null) {
            		normalizeToQinQ(outerVlan, innerVlan, doc);
            	} else {
            		normalizeToQinQ(outerVlan, innerVlan, doc, uninode);
            	}
                return 0;
            }
            
            // Outer and vlan-id both empty returns 0 even when allOrNone is empty too, leaving the
            // document unchanged.
            if (vlanId.equals("") ) {
            	if (!allOfNone.equals("")) {
                	if (uninode != null) {
                		normalizeallorNone(doc, Element.class.cast(uninode), allOfNone); 
                	} else {
                		normalizeallorNone(doc, allOfNone); 
                	}
                	

                }
            	return 0;
            }
            
            //test if vlanid is an integer.
            try {
            	// Parsing is only a check; the string itself is passed on.
            	Integer.parseInt(vlanId);
            	
            	if (uninode == null) {
            		normalizeTodot1Q(vlanId, doc);
            	} else {
            		normalizeTodot1Q(vlanId, doc, uninode);
            	}


                return 0;
            } catch (NumberFormatException nex) {
            }

        } catch (XPathExpressionException e) {
            return -1;
        }

        return -1;
    }

        
    @Override
	public void customizeGeneratedXML(Document doc) {	
    	// Only the first normalizedVLAN node counts here, and the return keeps the per-device path
    	// from running.
    	if (ProvisioningApplicationSettings.getInstance().provisioningVlanMap()) {
    		
    		NodeList nl= doc.getElementsByTagName(NORMALIZED_VLAN_NODE);

    		if (nl.getLength() > 0) {
    			normalizeNode(nl.item(0), doc,  null);
    		}

    		//handling to remove nodes.
    		for (Node remNode : _nodeList) {
    			remNode.getParentNode().removeChild(remNode);
    		}

    		return;
    	}
		
		// Only elements holding exactly one normalizedVLAN and one etherUNI are rewritten; on this
		// path the etherUNI stays and the normalizedVLAN node is removed instead.
		for (SDEDevice sdev : getDevices()) {
			if (sdev.getCapability().supportsOnlyVlanMaps()) {
				
				Element ele = Element.class.cast(getNode(sdev.getServiceElementId(), doc));
				if (ele != null) {
					NodeList unl = ele.getElementsByTagName(UNI_NODE);
					NodeList nl = ele.getElementsByTagName(NORMALIZED_VLAN_NODE);
					
					if (nl.getLength() == 1 &&  unl.getLength() == 1) {
			    		normalizeNode(nl.item(0), doc, unl.item(0));
			    		
			    		for (int item = 0; item < nl.getLength(); item++) {
			    			Node remNode = nl.item(item);
			    			
			    			remNode.getParentNode().removeChild(remNode);
			    		}
					}
				}
			}
		}
		
	}
	
	private Node getNode(String serviceElementId, Document doc) {
		StringBuffer sbuffer = new StringBuffer("/*/*/*/entityID");
		sbuffer.append("[.=\"").append(serviceElementId).append("\"]/..");
		
		
		try {
			return SDEXPathHelper.getInstance().getNode(sbuffer.toString(), doc);
		} catch (XPathExpressionException e) {
			return null;
		}
		
	}
	
	/**
	 * Rewrites every etherUNI and records each for removal; the overload taking a uniNode edits
	 * only that node and records nothing.
	 */
	private void normalizeTodot1Q(String vlanId, Document doc) {
		
		NodeList nl = doc.getElementsByTagName(UNI_NODE);

		for (int item = 0; item < nl.getLength(); item++) {
			VPLSVlanMapCustomizationHandler cm = new VPLSVlanMapCustomizationHandler((Element)nl.item(item));
			
			cm.normalizeTodot1Q(vlanId, doc);
			_nodeList.add(nl.item(item));
		}
	}
	
	private void normalizeTodot1Q(String vlanId, Document doc, Node uniNode) {

		VPLSVlanMapCustomizationHandler cm = new VPLSVlanMapCustomizationHandler((Element)uniNode);
			
		cm.normalizeTodot1Q(vlanId, doc);
	
	}
	
	private void normalizeToQinQ(String outerVlan, String innerVlan, Document doc) {
		NodeList nl = doc.getElementsByTagName(UNI_NODE);
		
		for (int item = 0; item < nl.getLength(); item++) {
			VPLSVlanMapCustomizationHandler cm = new VPLSVlanMapCustomizationHandler((Element)nl.item(item));
			
			cm.normalizeToQinQ(outerVlan, innerVlan, doc);
			_nodeList.add(nl.item(item));
		}

	}
	
	private void normalizeToQinQ(String outerVlan, String innerVlan, Document doc, Node uniNode) {
		VPLSVlanMapCustomizationHandler cm = new VPLSVlanMapCustomizationHandler((Element)uniNode);
		
			
		cm.normalizeToQinQ(outerVlan, innerVlan, doc);

	}
	
	
	/**
	 * Maps the allOrNone flag, ignoring case, to vlan map operations by port shape. For one outer
	 * tag with one or zero inner tags, "true" gives pop/push and "false" gives poppop/pushpush. A
	 * port with exactly one vlanId accepts only "false", giving pop/push. Anything else returns -1
	 * and creates nothing, e.g. "true" on a single-vlanId port.
	 */
	private int normalizeallorNone(Document doc, Element uniNode, String allornone) {  	
    	  ProvisioningPair<Integer, Integer> ppair = isQinQ(uniNode);
    	  
    	  if (ppair.getFirst() == 1 && ppair.getSecond() == 1)  {
    		  //Only QinQ port supported.
    		  if ("true".equalsIgnoreCase(allornone)) {
    			  VlanMapCustomizationHandler.createInputVlanMap(uniNode, doc, "pop");
    			  VlanMapCustomizationHandler.createOutputVlanMap(uniNode, doc, "push");
    		  
    			  return 0;
    		  } else if ("false".equalsIgnoreCase(allornone)) {
    			  VlanMapCustomizationHandler.createInputVlanMap(uniNode, doc, "poppop");
    			  VlanMapCustomizationHandler.createOutputVlanMap(uniNode, doc, "pushpush");
    		  
    			  return 0;
    		  }
    		  
    		  
    	  } else if (ppair.getFirst() == 1 && ppair.getSecond() == 0) {

    		  if ("true".equalsIgnoreCase(allornone)) {

    			  VlanMapCustomizationHandler.createInputVlanMap(uniNode, doc, "pop");
    			  VlanMapCustomizationHandler.createOutputVlanMap(uniNode, doc, "push");

    			  return 0;
    		  } else if ("false".equalsIgnoreCase(allornone)) {
    			  VlanMapCustomizationHandler.createInputVlanMap(uniNode, doc, "poppop");
    			  VlanMapCustomizationHandler.createOutputVlanMap(uniNode, doc, "pushpush");

    			  return 0;
    		  }

    	  } else if (isDot1Q(uniNode)) {

    		  if ("false".equalsIgnoreCase(allornone)) {
    			  VlanMapCustomizationHandler.createInputVlanMap(uniNode, doc, "pop");
    			  VlanMapCustomizationHandler.createOutputVlanMap(uniNode, doc, "push");
    			  return 0;
    		  }

    	  }
    	  
    	  return -1;
      }
      
      /**
       * Records for removal only UNIs that returned 0, so unmatched UNIs stay in the document.
       */
      private void normalizeallorNone(Document doc, String allornone) {
    	  
    	  NodeList nl = doc.getElementsByTagName(UNI_NODE);
    	  
    	  for (int item = 0; item < nl.getLength(); item ++) {
    		  
    		  int ii = normalizeallorNone(doc, Element.class.cast(nl.item(item)), allornone);
    		  
    		  if (ii == 0) {
    			  _nodeList.add(nl.item(item));
    		  }	  
    	  }
      }
      
  	/**
  	 * Zero or several vlanId descendants both count as not 802.1Q.
  	 */
  	private boolean isDot1Q(Element uniNode) {

		  NodeList nlo = uniNode.getElementsByTagName("vlanId");

		  return (nlo.getLength() == 1);
	  }


	/**
	 * Joins the entity object's package and the E-LAN DTO package with a colon and builds a new
	 * context on each call.
	 */
	@Override
	public JAXBContext getJAXBContext() throws JAXBException {
		return JAXBContext
				.newInstance(getServiceEntityObject().getClass().getPackage().getName() + ":" + NET_JUNIPER_JMP_PROVISIONING_DTO);

	}

	@Override
	public ProvisioningPair<String, String> getControlInformation() {
		return null;
	}

	@Override
	public ProvisioningPair<String, String> getDataInformation(String deviceId) {
		return null;
	}


	
}
