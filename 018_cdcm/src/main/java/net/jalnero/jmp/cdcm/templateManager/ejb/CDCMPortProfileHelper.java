/*
 * Turns port-profile template XML into device configuration fragments, driven by MetaData
 * descriptions that map XPath nodes to template variables. The transform methods fill, clone or
 * remove template nodes using variable values and the selected ports. removeConflicts and
 * detectConflicts compare a conflicting-node template with the device's flattened and unflattened
 * configuration: the first marks matching nodes with operation="delete", the second only lists
 * their paths. The scheduler-map and config-group methods apply the same ideas to fixed port
 * groups and group-level settings. A multiplicity attribute marks a template node that is cloned
 * once per value and then removed, and an "inactive" attribute keeps a device node from being
 * deleted; input trees are changed in place.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceChassisInfoMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodesType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConflictingNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConflictingNodesType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.MetaData;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.SubNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.SubNodesType;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariable;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.apache.log4j.Logger;
import org.jaxen.JaxenException;

/**
 * Has only static members, so callers use it without creating instances. Every transform method
 * expects the MetaData's configuration or conflicting node paths to resolve against the template
 * XML passed alongside it.
 */
public class CDCMPortProfileHelper {
    
    /**
     * Used only by removeCfgGrpConflicts, to log the device family before asking for a
     * configuration diff and to warn when that diff cannot be produced.
     */
    static Logger                        log                   = Logger.getLogger(CDCMPortProfileHelper.class);
    
    /**
     * Resolved once, when the class is initialised, and shared by all callers. transformForCreate,
     * removeConflicts and detectConflicts use it to read the port template type of the first
     * port's profile. The scheduler-map methods use it to read a profile's $SCHEDULER_MAP_NAME
     * value.
     */
    static CDCMTemplateManagerInterface  templateMgr           = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
    
    /**
     * Fills a template in place from configured values. For each configuration node in the
     * MetaData it collects the variables with that node's variable name. If several match, it
     * emits one clone per variable. If one matches, it edits the node in place. If none match, it
     * removes or keeps the node depending on the variable. A final pass drops containers left
     * empty. The same xml element is returned, now modified, so the caller's tree changes as well.
     */
    public static OMElement transform(MetaData m, OMElement xml, List<CDCMTemplateVariable> baseVariables, Map<String, String> variableTypesMap, CDCMTemplateVariable cfgVar) throws JMPException, JaxenException {
        if (xml == null)
            throw new JMPException("template xml not found");
        ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();
        List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
        Iterator<ConfigurationNodeType> i = configNodes.iterator();
        while (i.hasNext()) {
            ConfigurationNodeType configNode = i.next();
            // $CONFIG_GROUP_NAME always resolves to cfgVar alone. Any other name collects every
            // base variable with exactly that name, so a variable listed twice in baseVariables
            // takes the multi-value branch below, and a name not in the list takes the "no value"
            // branch.
            List<CDCMTemplateVariable> configNodeVariables = new ArrayList<CDCMTemplateVariable>();
            String var = configNode.getVariableName();
            if (var.equals("$CONFIG_GROUP_NAME")) {
                configNodeVariables.add(cfgVar);
            } else {
                Iterator<CDCMTemplateVariable> j = baseVariables.iterator();
                while (j.hasNext()) {
                    CDCMTemplateVariable baseVariable = j.next();
                    if (baseVariable.getName().equals(var)) {
                        configNodeVariables.add(baseVariable);
                    }
                }
            }
            // Three cases follow. With more than one value, clones are inserted before the
            // template node and the template is then removed. With exactly one value, the template
            // node itself is filled. With none, the node is removed unless its variable is one of
            // the placeholders kept for later filling.
            if (configNodeVariables.size() > 0) {
                if (configNodeVariables.size() > 1) {
                    // The XPath is evaluated once against xml. Every clone is taken from the same
                    // untouched template node, so values filled into one clone never leak into the
                    // next.
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null) {
                        for (CDCMTemplateVariable configNodeVariable : configNodeVariables) {
                            OMElement clonedNode = node.cloneOMElement();
                            // "multiplicity" only marks a template node as repeatable. Each
                            // emitted copy must lose it, otherwise the marker would reach the
                            // device configuration.
                            OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                            if (attr != null)
                                clonedNode.removeAttribute(attr);
                            if (configNode.getConfigurationNamePath() != null) {
                                nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                                OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                                // A type of "string" puts the value in as text. Any other type is
                                // read as a boolean: Boolean.parseBoolean accepts "true" in any
                                // letter case, which leaves an empty element as a presence flag.
                                // "false", "yes" or null remove the element. For example, "TRUE"
                                // keeps <name/> and "yes" drops it. The type map must hold an
                                // entry for every variable name, or the equals call fails.
                                if (variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                    nameNode.setText(configNodeVariable.getValue());
                                else if (Boolean.parseBoolean(configNodeVariable.getValue()))
                                    nameNode.setText("");
                                else
                                    nameNode.detach();
                            } else {
                                if (variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                    clonedNode.setText(configNodeVariable.getValue());
                                else if (Boolean.parseBoolean(configNodeVariable.getValue()))
                                    clonedNode.setText("");
                                else
                                    clonedNode.detach();
                            }
                            if (configNode.getSubNodes() != null) {
                                SubNodesType subNodesRoot = configNode.getSubNodes();
                                List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                                Iterator<SubNodeType> t = subNodes.iterator();
                                while (t.hasNext()) {
                                    SubNodeType subNode = t.next();
                                    String subVar = subNode.getVariableName();
                                    String value = null;
                                    String type = null;
                                    // Sub-node values come from this variable's own sub-variable
                                    // list, not from baseVariables, so each clone gets the values
                                    // of its own instance. The loop has no break, so the last
                                    // sub-variable with a matching name wins. The type is still
                                    // looked up in the shared map by name.
                                    Collection<CDCMTemplateVariable> subVariables = configNodeVariable.getVariablesList();
                                    Iterator<CDCMTemplateVariable> k = subVariables.iterator();
                                    while (k.hasNext()) {
                                        CDCMTemplateVariable subVariable = k.next();
                                        if (subVariable.getName().equals(subVar)) {
                                            type = variableTypesMap.get(subVariable.getName());
                                            value = subVariable.getValue();
                                        }
                                    }
                                    AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                    OMElement subNodeName = (OMElement) subNodePath.selectSingleNode(clonedNode);
                                    // A null value means the instance has no sub-variable for this
                                    // sub-node. In that case either every path in
                                    // nodePathsToRemove is detached from the clone, or, when there
                                    // is no such list, the sub-node itself is detached. Each path
                                    // must select an element, or detach is called on null.
                                    if (value != null) {
                                        if (type.equals("string"))
                                            subNodeName.setText(value);
                                        else if (Boolean.parseBoolean(value))
                                            subNodeName.setText("");
                                        else
                                            subNodeName.detach();
                                    } else {
                                        if (subNode.getNodePathsToRemove() != null) {
                                            for (String path : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                                AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                                OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(clonedNode);
                                                subNodeToRemove.detach();
                                            }
                                        } else {
                                            subNodeName.detach();
                                        }
                                    }
                                }
                            }
                            // Mirrors the fill decision above. A clone is kept when it has a name
                            // path (only the name element was removed), when its value is text, or
                            // when its boolean is true. So only a false boolean with no name path
                            // drops the whole instance.
                            if (configNode.getConfigurationNamePath() != null || variableTypesMap.get(configNodeVariable.getName()).equals("string") || Boolean.parseBoolean(configNodeVariable.getValue()))
                                node.insertSiblingBefore(clonedNode);
                        }
                        // The clones were each inserted before the template node, so they take its
                        // place in list order. Removing the template afterwards leaves only the
                        // filled instances.
                        node.detach();
                    }
                } else {
                    // Single-value case: no clone is made, so the template node itself gets the
                    // value. Its multiplicity marker is removed just as in the clone case.
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null) {
                        OMAttribute attr = node.getAttribute(new QName("multiplicity"));
                        if (attr != null)
                            node.removeAttribute(attr);
                        if (configNode.getConfigurationNamePath() != null) {
                            nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                            // Only this prefixed comment path needs a namespace. The prefix is
                            // bound to its URI so that Jaxen can resolve it; without the binding
                            // the XPath could not be evaluated. Other name paths are unprefixed
                            // and are used unchanged.
                            if (configNode.getConfigurationNamePath().equals("junos:comment"))
                                nodePath.addNamespace("junos", "http://xml.jalnero.net/junos");
                            OMElement nameNode = (OMElement) nodePath.selectSingleNode(node);
                            if (variableTypesMap.get(configNodeVariables.get(0).getName()).equals("string"))
                                nameNode.setText(configNodeVariables.get(0).getValue());
                            else if (Boolean.parseBoolean(configNodeVariables.get(0).getValue()))
                                nameNode.setText("");
                            else
                                nameNode.detach();
                        } else {
                            if (variableTypesMap.get(configNodeVariables.get(0).getName()).equals("string"))
                                node.setText(configNodeVariables.get(0).getValue());
                            else if (Boolean.parseBoolean(configNodeVariables.get(0).getValue()))
                                node.setText("");
                            else
                                node.detach();
                        }
                        if (configNode.getSubNodes() != null) {
                            SubNodesType subNodesRoot = configNode.getSubNodes();
                            List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                            Iterator<SubNodeType> t = subNodes.iterator();
                            while (t.hasNext()) {
                                SubNodeType subNode = t.next();
                                String subVar = subNode.getVariableName();
                                String value = null;
                                String type = null;
                                // Sub-values come from the single variable's own sub-variable
                                // list, the same way as in the clone branch, but they are written
                                // into the template node that stays in the tree.
                                Collection<CDCMTemplateVariable> subVariables = configNodeVariables.get(0).getVariablesList();
                                Iterator<CDCMTemplateVariable> k = subVariables.iterator();
                                while (k.hasNext()) {
                                    CDCMTemplateVariable subVariable = k.next();
                                    if (subVariable.getName().equals(subVar)) {
                                        value = subVariable.getValue();
                                        type = variableTypesMap.get(subVariable.getName());
                                    }
                                }
                                AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                OMElement subNodeName = (OMElement) subNodePath.selectSingleNode(node);
                                if (value != null) {
                                    if (type.equals("string"))
                                        subNodeName.setText(value);
                                    else if (Boolean.parseBoolean(value))
                                        subNodeName.setText("");
                                    else
                                        subNodeName.detach();
                                } else {
                                    if (subNode.getNodePathsToRemove() != null) {
                                        for (String path : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                            AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                            OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(node);
                                            subNodeToRemove.detach();
                                        }
                                    } else {
                                        subNodeName.detach();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //if port profile is of desekstop or desktop-phone type
                if (var.equals("$NATIVE_VLAN_NAME")
                        && (cfgVar.getBaseTemplate().getName().equals("Desktop Port") || cfgVar.getBaseTemplate().getName().equals("Desktop and Phone Port"))) {
                    // Reached only when no base variable carries var. For the two desktop base
                    // templates, found through cfgVar's base template name, the native-VLAN node
                    // has no use and is removed from xml. The block below then finds nothing at
                    // that path.
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null)
                        node.detach();
                }
                //if port profile is of swicthed-uplink or swicthed-downlink type
                if (var.equals("$VLAN_NAME")
                        && (cfgVar.getBaseTemplate().getName().equals("Switched Uplink") || cfgVar.getBaseTemplate().getName().equals("Switched Downlink"))) {
                    // Same rule for the two switched base templates, applied to the $VLAN_NAME
                    // node. cfgVar must have a base template here, or the name lookup fails.
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null)
                        node.detach();
                }
                // These variables keep their node even without a value. Only the multiplicity
                // marker is removed, and sub-nodes are filled from base variables. If an earlier
                // block has just detached the node, the lookup returns nothing and the block is
                // skipped.
                if (var.equals("$INTERFACE_NAME") || var.equals("$VLAN_NAME") || var.equals("$NATIVE_VLAN_NAME") || var.equals("$L3_INTERFACE_NAME")
                        || var.equals("$LOOP_BACK_ADDRESS") || var.equals("$STATIC_ROUTE_NAME") || var.equals("$RIP_GROUP_NAME") || var.equals("$OSPF_AREA_NAME")) {
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null) {
                        OMAttribute attr = node.getAttribute(new QName("multiplicity"));
                        if (attr != null)
                            node.removeAttribute(attr);
                        if (configNode.getSubNodes() != null) {
                            SubNodesType subNodesRoot = configNode.getSubNodes();
                            List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                            Iterator<SubNodeType> t = subNodes.iterator();
                            while (t.hasNext()) {
                                SubNodeType subNode = t.next();
                                String subVar = subNode.getVariableName();
                                String value = null;
                                String type = null;
                                {
                                    // There is no parent variable in this branch, so sub-values
                                    // are searched directly in baseVariables by the sub-node's
                                    // variable name. Without a break, a later variable with the
                                    // same name overrides an earlier one.
                                    Iterator<CDCMTemplateVariable> k = baseVariables.iterator();
                                    while (k.hasNext()) {
                                        CDCMTemplateVariable baseVariable = k.next();
                                        if (baseVariable.getName().equals(subVar)) {
                                            value = baseVariable.getValue();
                                            type = variableTypesMap.get(subVar);
                                        }
                                    }
                                }
                                AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                if (subNode.getSubNodeNamePath().equals("junos:comment"))
                                    subNodePath.addNamespace("junos", "http://xml.jalnero.net/junos");
                                OMElement subNodeName = (OMElement) subNodePath.selectSingleNode(node);
                                if (value != null) {
                                    if (type.equals("string")) {
                                        // $BANDWIDTH is stored scaled: "10" becomes
                                        // Integer.toString(10 * 10000) = "100000". A value that is
                                        // not an integer throws NumberFormatException, and a very
                                        // large one overflows int silently.
                                        if (subVar.equals("$BANDWIDTH"))
                                            value = Integer.toString(Integer.parseInt(value) * 10000);
                                        subNodeName.setText(value);
                                    } else if (Boolean.parseBoolean(value))
                                        subNodeName.setText("");
                                    else
                                        subNodeName.detach();
                                } else {
                                    // With no value, these placeholder sub-variables keep their
                                    // element and its existing text, and only lose the
                                    // multiplicity marker. Every other missing sub-variable is
                                    // removed below, and null results are skipped there.
                                    if (subVar.equals("$VLAN_NAME") || subVar.equals("$VOICE_VLAN_NAME") || subVar.equals("$NATIVE_VLAN_NAME")
                                            || subVar.equals("$IP_ADDRESS") || subVar.equals("$L3_INTF_IP_ADDRESS") || subVar.equals("$L3_INTERFACE_NAME")
                                            || subVar.equals("$NEXT_HOP")) {
                                        OMAttribute attr1 = subNodeName.getAttribute(new QName("multiplicity"));
                                        if (attr1 != null)
                                            subNodeName.removeAttribute(attr1);
                                    } else {
                                        if (subNode.getNodePathsToRemove() != null) {
                                            for (String path : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                                AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                                OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(node);
                                                if (subNodeToRemove != null)
                                                    subNodeToRemove.detach();
                                            }
                                        } else {
                                            if (subNodeName != null)
                                                subNodeName.detach();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any other variable with no value is removed. Either each listed path is
                    // detached, or the configuration node path itself is when no list is given.
                    // Paths that match nothing are ignored.
                    if (configNode.getNodePathsToRemove() != null) {
                        for (String path : configNode.getNodePathsToRemove().getNodePathToRemove()) {
                            AXIOMXPath nodePath = new AXIOMXPath(path);
                            OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                            if (node != null)
                                node.detach();
                        }
                    } else {
                        AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                        OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                        if (node != null)
                            node.detach();
                    }
                }
            }
        }
        
        // Cleanup after all nodes are processed. Each entry is "primary|extra|...", split on '|'.
        // The primary node must exist, because its children are counted without a null check.
        // Example: "a/b|c" removes b when it is empty and then also removes c.
        List<String> emptyNodePathsToRemove = m.getDescription().getRemoveEmptyNode();
        Iterator<String> k = emptyNodePathsToRemove.iterator();
        while (k.hasNext()) {
            String emptyNodePathToRemove = k.next();
            String[] removePaths = emptyNodePathToRemove.split("\\|");
            AXIOMXPath removePath = new AXIOMXPath(removePaths[0]);
            OMElement removeNode = (OMElement) removePath.selectSingleNode(xml);
            Iterator children = removeNode.getChildElements();
            int childCount = 0;
            while (children.hasNext()) {
                childCount++;
                children.next();
            }
            // A single child named "name" is treated as empty, so a list entry that holds only its
            // key counts as having no content and is removed.
            if (childCount == 1) {
                if (removeNode.getFirstElement().getLocalName().trim().equals("name")) {
                    childCount = 0;
                }
            }
            if (childCount == 0) {
                removeNode.detach();
                // The extra paths are removed only when the primary node was removed, and each
                // extra path must select an element.
                if (removePaths.length > 1) {
                    for (int j = 1; j < removePaths.length; j++) {
                        AXIOMXPath removeAdditionalPath = new AXIOMXPath(removePaths[j]);
                        OMElement removeAdditionalNode = (OMElement) removeAdditionalPath.selectSingleNode(xml);
                        removeAdditionalNode.detach();
                    }
                }
            }
        }
        return xml;
    }
    
    /**
     * Adds the non-name children of partial's first groups element to a groups element of
     * complete. If complete is null, partial is returned as it is. Both apply-groups and groups
     * must exist in the trees that are used, or the code fails on null.
     */
    public static OMElement merge(OMElement complete, OMElement partial) {
        if (complete == null)
            return partial;
        OMElement grp = partial.getFirstChildWithName(new QName("groups"));
        Iterator it = grp.getChildElements();
        OMElement applyGrp = complete.getFirstChildWithName(new QName("apply-groups"));
        applyGrp.detach();
        // Each groups child of complete is detached. cfg keeps a reference to the last one found,
        // which then receives partial's content.
        Iterator i = complete.getChildrenWithName(new QName("groups"));
        OMElement cfg = null;
        while (i.hasNext()) {
            OMElement cfgGrp = (OMElement) i.next();
            cfg = cfgGrp;
            cfgGrp.detach();
        }
        // The name child of partial's group is skipped, so the copied statements keep the name of
        // complete's group.
        while (it.hasNext()) {
            OMElement element = (OMElement) it.next();
            if (!element.getLocalName().equals("name"))
                cfg.addChild(element);
        }
        // Re-adding the group first and apply-groups second puts them at the end of complete in
        // that order, with apply-groups last.
        complete.addChild(cfg);
        complete.addChild(applyGrp);
        return complete;
    }
    
    /**
     * Builds the configuration pushed when a profile is applied to ports. It first collects the
     * distinct VLANs the ports use, then fills configuration nodes much as transform does.
     * Interface nodes and VLAN nodes are cloned once per port or per VLAN, and the same
     * empty-container cleanup runs at the end. ports must not be empty, and the first port's
     * profile must exist in the template manager.
     */
    public static OMElement transformForCreate(MetaData m, OMElement xml, List<CDCMTemplateVariable> baseVariables, Map<String, String> variableTypesMap, CDCMTemplateVariable cfgVar,
            ArrayList<CDCMPortToProfileMapInfo> ports) throws JMPException, JaxenException {
        Collection<String> memberVlans = new ArrayList<String>();
        Collection<String> nativeVlans = new ArrayList<String>();
        if (xml == null)
            throw new JMPException("template xml not found");
        // Only the first port's profile type decides which VLAN set is built for the whole list:
        // switched types collect native VLANs, all others collect member VLANs. One of the two
        // lists therefore always stays empty.
        String portTemplateType = templateMgr.getTemplateByName(ports.get(0).getProfileName()).getPortTemplateType();
        if (portTemplateType.equals("switched-uplink") || portTemplateType.equals("switched-downlink")) {
            for (CDCMPortToProfileMapInfo port : ports) {
                // Ports without a native VLAN add nothing. Names beginning with "__" are reduced
                // to their selected id before the duplicate check, so "__a_10__" and "__b_10__"
                // both become "10" and are counted once.
                if (port.getNativeVlan() != null) {
                    String nativeVlan = port.getNativeVlan();
                    if (nativeVlan.startsWith("__")) {
                        nativeVlan = getRangeVlanSelectedId(nativeVlan);
                    }
                    if (!nativeVlans.contains(nativeVlan)) {
                        nativeVlans.add(nativeVlan);
                    }
                }
            }
        } else {
            for (CDCMPortToProfileMapInfo port : ports) {
                // Only the first VLAN that each port's collection yields is used, in that
                // collection's iteration order. A port with no VLANs fails with an index error.
                String memberVlan = port.getVlans().toArray(new String[port.getVlans().size()])[0];
                if (memberVlan.startsWith("__")) {
                    memberVlan = getRangeVlanSelectedId(memberVlan);
                }
                if (!memberVlans.contains(memberVlan)) {
                    memberVlans.add(memberVlan);
                }
            }
        }
        ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();
        List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
        Iterator<ConfigurationNodeType> i = configNodes.iterator();
        while (i.hasNext()) {
            ConfigurationNodeType configNode = i.next();
            List<CDCMTemplateVariable> configNodeVariables = new ArrayList<CDCMTemplateVariable>();
            String var = configNode.getVariableName();
            if (var.equals("$CONFIG_GROUP_NAME")) {
                configNodeVariables.add(cfgVar);
            } else {
                Iterator<CDCMTemplateVariable> j = baseVariables.iterator();
                while (j.hasNext()) {
                    CDCMTemplateVariable baseVariable = j.next();
                    if (baseVariable.getName().equals(var))
                        configNodeVariables.add(baseVariable);
                }
            }
            // Unlike transform, even a single value goes through cloning. The template node is
            // always replaced by one clone per variable, with the same value rules.
            if (configNodeVariables.size() > 0) {
                AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                if (node != null) {
                    for (CDCMTemplateVariable configNodeVariable : configNodeVariables) {
                        OMElement clonedNode = node.cloneOMElement();
                        OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                        if (attr != null)
                            clonedNode.removeAttribute(attr);
                        if (configNode.getConfigurationNamePath() != null) {
                            nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                            OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                            if (variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                nameNode.setText(configNodeVariable.getValue());
                            else if (Boolean.parseBoolean(configNodeVariable.getValue()))
                                nameNode.setText("");
                            else
                                nameNode.detach();
                        } else {
                            if (variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                clonedNode.setText(configNodeVariable.getValue());
                            else if (Boolean.parseBoolean(configNodeVariable.getValue()))
                                clonedNode.setText("");
                            else
                                clonedNode.detach();
                        }
                        if (configNode.getSubNodes() != null) {
                            SubNodesType subNodesRoot = configNode.getSubNodes();
                            List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                            Iterator<SubNodeType> t = subNodes.iterator();
                            while (t.hasNext()) {
                                SubNodeType subNode = t.next();
                                String subVar = subNode.getVariableName();
                                String value = null;
                                String type = null;
                                Collection<CDCMTemplateVariable> subVariables = configNodeVariable.getVariablesList();
                                Iterator<CDCMTemplateVariable> k = subVariables.iterator();
                                while (k.hasNext()) {
                                    CDCMTemplateVariable subVariable = k.next();
                                    if (subVariable.getName().equals(subVar)) {
                                        type = variableTypesMap.get(subVariable.getName());
                                        value = subVariable.getValue();
                                    }
                                }
                                AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                OMElement subNodeName = (OMElement) subNodePath.selectSingleNode(clonedNode);
                                if (value != null) {
                                    if (type.equals("string"))
                                        subNodeName.setText(value);
                                    else if (Boolean.parseBoolean(value))
                                        subNodeName.setText("");
                                    else
                                        subNodeName.detach();
                                } else {
                                    if (subNode.getNodePathsToRemove() != null) {
                                        for (String path : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                            AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                            OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(clonedNode);
                                            subNodeToRemove.detach();
                                        }
                                    } else {
                                        subNodeName.detach();
                                    }
                                }
                            }
                        }
                        if (configNode.getConfigurationNamePath() != null || variableTypesMap.get(configNodeVariable.getName()).equals("string") || Boolean.parseBoolean(configNodeVariable.getValue()))
                            node.insertSiblingBefore(clonedNode);
                    }
                    node.detach();
                }
            } else {
                if (var.equals("$NATIVE_VLAN_NAME")
                        && (cfgVar.getBaseTemplate().getName().equals("Desktop Port") || cfgVar.getBaseTemplate().getName().equals("Desktop and Phone Port"))) {
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null)
                        node.detach();
                }
                if (var.equals("$VLAN_NAME")
                        && (cfgVar.getBaseTemplate().getName().equals("Switched Uplink") || cfgVar.getBaseTemplate().getName().equals("Switched Downlink"))) {
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null)
                        node.detach();
                }
                // One interface clone is made per selected port, and the template is removed once
                // all ports are done. $INTERFACE_NAME needs no base variable, because the port
                // names supply it.
                if (var.equals("$INTERFACE_NAME")) {
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null) {
                        Iterator<CDCMPortToProfileMapInfo> u = ports.iterator();
                        while (u.hasNext()) {
                            CDCMPortToProfileMapInfo port = u.next();
                            OMElement clonedNode = node.cloneOMElement();
                            OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                            if (attr != null)
                                clonedNode.removeAttribute(attr);
                            nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                            OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                            // If the template's name text is exactly "$INTERFACE_NAME", the
                            // physical port name is used. Any other text gives the unit name with
                            // ".0" added, so port "ge-0/0/5" becomes "ge-0/0/5.0". A name path is
                            // required here.
                            if (nameNode.getText().equals("$INTERFACE_NAME"))
                                nameNode.setText(port.getPortName());
                            else
                                nameNode.setText(port.getPortName().concat(".0"));
                            if (configNode.getSubNodes() != null) {
                                SubNodesType subNodesRoot = configNode.getSubNodes();
                                List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                                Iterator<SubNodeType> t = subNodes.iterator();
                                while (t.hasNext()) {
                                    SubNodeType subNode = t.next();
                                    String subVar = subNode.getVariableName();
                                    String value = null;
                                    String type = null;
                                    // Sub-values for interfaces come from baseVariables, which are
                                    // shared by every port. The port-specific VLAN values are
                                    // handled separately below, when no base value exists.
                                    Iterator<CDCMTemplateVariable> k = baseVariables.iterator();
                                    while (k.hasNext()) {
                                        CDCMTemplateVariable baseVariable = k.next();
                                        if (baseVariable.getName().equals(subVar)) {
                                            value = baseVariable.getValue();
                                            type = variableTypesMap.get(subVar);
                                        }
                                    }
                                    AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                    if (subNode.getSubNodeNamePath().equals("junos:comment"))
                                        subNodePath.addNamespace("junos", "http://xml.jalnero.net/junos");
                                    OMElement subNodeName = (OMElement) subNodePath.selectSingleNode(clonedNode);
                                    // The prefixed comment sub-node is always removed from
                                    // interface clones, before any value is considered, so a
                                    // comment value never appears on created interfaces.
                                    if (subNode.getSubNodeNamePath().equals("junos:comment"))
                                        subNodeName.detach();
                                    if (value != null) {
                                        if (type.equals("string")) {
                                            // Bandwidth scaling depends on the port name prefix.
                                            // "ge" and "ae" multiply by 10000, "xe" by 100000, and
                                            // any other prefix leaves the value unchanged.
                                            // Example: "5" on "xe-0/0/1" gives "500000".
                                            if (subVar.equals("$BANDWIDTH")) {
                                                if (port.getPortName().startsWith("ge")) {
                                                    value = Integer.toString(Integer.parseInt(value) * 10000);
                                                } else if (port.getPortName().startsWith("xe")) {
                                                    value = Integer.toString(Integer.parseInt(value) * 100000);
                                                } else if (port.getPortName().startsWith("ae")) {
                                                    value = Integer.toString(Integer.parseInt(value) * 10000);
                                                }
                                            }
                                            subNodeName.setText(value);
                                        } else if (Boolean.parseBoolean(value))
                                            subNodeName.setText("");
                                        else
                                            subNodeName.detach();
                                    } else {
                                        // The member-VLAN sub-node is repeated once per VLAN of
                                        // this port. Each copy is inserted before the template
                                        // sub-node, which is removed afterwards. Ports with VLANs
                                        // ["v10", "__r_20__"] produce two elements, with texts
                                        // "v10" and "20".
                                        if (subVar.equals("$VLAN_NAME")) {
                                            OMAttribute attr1 = subNodeName.getAttribute(new QName("multiplicity"));
                                            if (attr1 != null)
                                                subNodeName.removeAttribute(attr1);
                                            Iterator<String> x = port.getVlans().iterator();
                                            while (x.hasNext()) {
                                                OMElement clonedSubNode = subNodeName.cloneOMElement();
                                                String vlan = x.next();
                                                if (vlan.startsWith("__")) {
                                                    vlan = getRangeVlanSelectedId(vlan);
                                                }
                                                clonedSubNode.setText(vlan);
                                                subNodeName.insertSiblingBefore(clonedSubNode);
                                            }
                                            subNodeName.detach();
                                        } else if (subVar.equals("$VOICE_VLAN_NAME")) {
                                            // The voice VLAN is read without a null check, so any
                                            // profile whose template has this sub-node needs a
                                            // voice VLAN on every port.
                                            String voiceVlan = port.getVoiceVlan();
                                            if (voiceVlan.startsWith("__")) {
                                                voiceVlan = getRangeVlanSelectedId(voiceVlan);
                                            }
                                            subNodeName.setText(voiceVlan);
                                        } else if (subVar.equals("$NATIVE_VLAN_NAME")) {
                                            // The native VLAN is optional. Without it the sub-node
                                            // is removed; with it, range names are reduced to
                                            // their selected id just as for member VLANs.
                                            if (port.getNativeVlan() == null)
                                                subNodeName.detach();
                                            else {
                                                String nativeVlan = port.getNativeVlan();
                                                if (nativeVlan.startsWith("__")) {
                                                    nativeVlan = getRangeVlanSelectedId(nativeVlan);
                                                }
                                                subNodeName.setText(nativeVlan);
                                            }
                                        } else {
                                            if (subNode.getNodePathsToRemove() != null) {
                                                for (String path : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                                    AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                                    OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(clonedNode);
                                                    if (subNodeToRemove != null)
                                                        subNodeToRemove.detach();
                                                }
                                            } else {
                                                if (subNodeName != null)
                                                    subNodeName.detach();
                                            }
                                        }
                                    }
                                }
                            }
                            node.insertSiblingBefore(clonedNode);
                        }
                        node.detach();
                    }
                } else {
                    // Only one list was filled at the top, so this picks the one that matches the
                    // profile type. For a switched profile whose ports have no native VLAN both
                    // lists are empty: no clones are made and the template node is simply removed.
                    Collection<String> vlans;
                    if (var.equals("$VLAN_NAME") || var.equals("$NATIVE_VLAN_NAME")) {
                        if (nativeVlans.size() > 0)
                            vlans = nativeVlans;
                        else
                            vlans = memberVlans;
                        AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                        OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                        if (node != null) {
                            Iterator<String> u = vlans.iterator();
                            while (u.hasNext()) {
                                String vlan = u.next();
                                OMElement clonedNode = node.cloneOMElement();
                                OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                                if (attr != null)
                                    clonedNode.removeAttribute(attr);
                                // The VLAN name goes into the name path when there is one. Without
                                // a name path the clone keeps its template text, and only the
                                // multiplicity marker is removed.
                                if (configNode.getConfigurationNamePath() != null) {
                                    nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                                    OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                                    nameNode.setText(vlan);
                                }
                                if (configNode.getSubNodes() != null) {
                                    SubNodesType subNodesRoot = configNode.getSubNodes();
                                    List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                                    Iterator<SubNodeType> t = subNodes.iterator();
                                    while (t.hasNext()) {
                                        SubNodeType subNode = t.next();
                                        String subVar = subNode.getVariableName();
                                        String value = null;
                                        String type = null;
                                        Iterator<CDCMTemplateVariable> k = baseVariables.iterator();
                                        while (k.hasNext()) {
                                            CDCMTemplateVariable baseVariable = k.next();
                                            if (baseVariable.getName().equals(subVar)) {
                                                value = baseVariable.getValue();
                                                type = variableTypesMap.get(subVar);
                                            }
                                        }
                                        AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                        OMElement subNodeName = (OMElement) subNodePath.selectSingleNode(clonedNode);
                                        if (value != null) {
                                            if (type.equals("string"))
                                                subNodeName.setText(value);
                                            else if (Boolean.parseBoolean(value))
                                                subNodeName.setText("");
                                            else
                                                subNodeName.detach();
                                        } else {
                                            if (subNode.getNodePathsToRemove() != null) {
                                                for (String path : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                                    AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                                    OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(clonedNode);
                                                    subNodeToRemove.detach();
                                                }
                                            } else {
                                                subNodeName.detach();
                                            }
                                        }
                                    }
                                }
                                // Every VLAN clone is inserted, whatever happened to its
                                // sub-nodes, so each VLAN in the list appears once.
                                node.insertSiblingBefore(clonedNode);
                            }
                            node.detach();
                        }
                    } else {
                        if (configNode.getNodePathsToRemove() != null) {
                            for (String path : configNode.getNodePathsToRemove().getNodePathToRemove()) {
                                AXIOMXPath nodePath = new AXIOMXPath(path);
                                OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                                if (node != null)
                                    node.detach();
                            }
                        } else {
                            AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                            OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                            if (node != null)
                                node.detach();
                        }
                    }
                }
            }
        }
        // Same cleanup as in transform. A primary container whose only remaining child is "name"
        // counts as empty and is removed, together with any extra '|'-separated paths, each of
        // which must exist.
        List<String> emptyNodePathsToRemove = m.getDescription().getRemoveEmptyNode();
        Iterator<String> k = emptyNodePathsToRemove.iterator();
        while (k.hasNext()) {
            String emptyNodePathToRemove = k.next();
            String[] removePaths = emptyNodePathToRemove.split("\\|");
            AXIOMXPath removePath = new AXIOMXPath(removePaths[0]);
            OMElement removeNode = (OMElement) removePath.selectSingleNode(xml);
            Iterator children = removeNode.getChildElements();
            int childCount = 0;
            while (children.hasNext()) {
                childCount++;
                children.next();
            }
            if (childCount == 1) {
                if (removeNode.getFirstElement().getLocalName().trim().equals("name")) {
                    childCount = 0;
                }
            }
            if (childCount == 0) {
                removeNode.detach();
                if (removePaths.length > 1) {
                    for (int j = 1; j < removePaths.length; j++) {
                        AXIOMXPath removeAdditionalPath = new AXIOMXPath(removePaths[j]);
                        OMElement removeAdditionalNode = (OMElement) removeAdditionalPath.selectSingleNode(xml);
                        removeAdditionalNode.detach();
                    }
                }
            }
        }
        
        return xml;
    }
    
    /**
     * Builds a delete configuration for the given ports and VLANs, which the caller supplies
     * instead of computing them. Interface and VLAN clones are marked operation="delete" and
     * reduced to their name key. The group name is set from cfgVar, and any other configuration
     * node is removed. No empty-container cleanup runs.
     */
    public static OMElement transformForDelete(MetaData m, OMElement xml, CDCMTemplateVariable cfgVar, ArrayList<CDCMPortToProfileMapInfo> ports, Collection<String> memberVlans,
            Collection<String> nativeVlans) throws JMPException, JaxenException {
        ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();
        List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
        Iterator<ConfigurationNodeType> i = configNodes.iterator();
        while (i.hasNext()) {
            ConfigurationNodeType configNode = i.next();
            String var = configNode.getVariableName();
            // The configuration group node is not marked for delete, so only the entries inside it
            // that carry the attribute are removed when the result is applied.
            if (var.equals("$CONFIG_GROUP_NAME")) {
                AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                if (node != null) {
                    if (configNode.getConfigurationNamePath() != null) {
                        nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                        OMElement nameNode = (OMElement) nodePath.selectSingleNode(node);
                        nameNode.setText(cfgVar.getValue());
                    } else
                        node.setText(cfgVar.getValue());
                }
            } else {
                if (var.equals("$NATIVE_VLAN_NAME")
                        && (cfgVar.getBaseTemplate().getName().equals("Desktop Port") || cfgVar.getBaseTemplate().getName().equals("Desktop and Phone Port"))) {
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null)
                        node.detach();
                }
                if (var.equals("$VLAN_NAME")
                        && (cfgVar.getBaseTemplate().getName().equals("Switched Uplink") || cfgVar.getBaseTemplate().getName().equals("Switched Downlink"))) {
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null)
                        node.detach();
                }
                if (var.equals("$INTERFACE_NAME")) {
                    AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                    if (node != null) {
                        Iterator<CDCMPortToProfileMapInfo> u = ports.iterator();
                        while (u.hasNext()) {
                            CDCMPortToProfileMapInfo port = u.next();
                            OMElement clonedNode = node.cloneOMElement();
                            OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                            if (attr != null)
                                clonedNode.removeAttribute(attr);
                            // The attribute is added with no namespace, as a plain
                            // operation="delete".
                            clonedNode.addAttribute("operation", "delete", null);
                            nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                            OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                            if (nameNode.getText().equals("$INTERFACE_NAME"))
                                nameNode.setText(port.getPortName());
                            else
                                nameNode.setText(port.getPortName().concat(".0"));
                            // A delete only needs the key, so every child except name is removed.
                            // The emitted entry is the interface name plus the delete marker.
                            Iterator j = clonedNode.getChildElements();
                            while (j.hasNext()) {
                                OMElement element = (OMElement) j.next();
                                if (!element.getLocalName().equals("name"))
                                    element.detach();
                            }
                            node.insertSiblingBefore(clonedNode);
                        }
                        node.detach();
                    }
                } else {
                    Collection<String> vlans;
                    if (var.equals("$VLAN_NAME") || var.equals("$NATIVE_VLAN_NAME")) {
                        // Same choice of VLAN list as in transformForCreate: native VLANs when
                        // there are any, otherwise member VLANs.
                        if (nativeVlans.size() > 0)
                            vlans = nativeVlans;
                        else
                            vlans = memberVlans;
                        AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                        OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                        if (node != null) {
                            Iterator<String> z = vlans.iterator();
                            while (z.hasNext()) {
                                String vlan = z.next();
                                OMElement clonedNode = node.cloneOMElement();
                                OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                                if (attr != null)
                                    clonedNode.removeAttribute(attr);
                                clonedNode.addAttribute("operation", "delete", null);
                                if (configNode.getConfigurationNamePath() != null) {
                                    nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                                    OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                                    nameNode.setText(vlan);
                                }
                                Iterator j = clonedNode.getChildElements();
                                while (j.hasNext()) {
                                    OMElement element = (OMElement) j.next();
                                    if (!element.getLocalName().equals("name"))
                                        element.detach();
                                }
                                node.insertSiblingBefore(clonedNode);
                            }
                            node.detach();
                        }
                    } else {
                        // Any other configuration node is removed, so the result holds only the
                        // group name, the delete-marked interfaces and the delete-marked VLANs.
                        AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                        OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                        if (node != null)
                            node.detach();
                    }
                }
            }
        }
        return xml;
    }
    
    /**
     * Marks the configuration group node for delete and reduces it to its name, so applying the
     * result removes the whole group. All other configuration nodes are left exactly as they are
     * in xml.
     */
    public static OMElement deleteCompleteConfigGrp(MetaData m, OMElement xml, CDCMTemplateVariable cfgVar) throws JMPException, JaxenException {
        ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();
        List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
        Iterator<ConfigurationNodeType> i = configNodes.iterator();
        while (i.hasNext()) {
            ConfigurationNodeType configNode = i.next();
            String var = configNode.getVariableName();
            if (var.equals("$CONFIG_GROUP_NAME")) {
                AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                OMElement node = (OMElement) nodePath.selectSingleNode(xml);
                // The attribute is set before the null test that follows, so the group node path
                // must resolve in xml.
                node.addAttribute("operation", "delete", null);
                if (node != null) {
                    if (configNode.getConfigurationNamePath() != null) {
                        nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                        OMElement nameNode = (OMElement) nodePath.selectSingleNode(node);
                        nameNode.setText(cfgVar.getValue());
                    } else
                        node.setText(cfgVar.getValue());
                    Iterator j = node.getChildElements();
                    while (j.hasNext()) {
                        OMElement element = (OMElement) j.next();
                        if (!element.getLocalName().equals("name"))
                            element.detach();
                    }
                }
            }
        }
        return xml;
    }
    
    /**
     * Finds the profile's subtype from the base template of its $CONFIG_GROUP_NAME variable. The
     * first such variable whose base name is one of the eight known names decides; an unknown name
     * lets the search go on. Returns null if nothing matches. Its names mirror
     * getSystemTemplateNameByPortProfileType, so both must change together.
     */
    public static String getTemplateSubType(CDCMTemplate template) {
        Collection<CDCMTemplateVariable> variables = template.getVariables();
        Iterator<CDCMTemplateVariable> i = variables.iterator();
        while (i.hasNext()) {
            CDCMTemplateVariable variable = i.next();
            if (variable.getName().equals("$CONFIG_GROUP_NAME")) {
                if (variable.getBaseTemplate().getName().equals("Desktop Port"))
                    return "desktop";
                else if (variable.getBaseTemplate().getName().equals("Desktop and Phone Port"))
                    return "desktop-phone";
                else if (variable.getBaseTemplate().getName().equals("Switched Uplink"))
                    return "switched-uplink";
                else if (variable.getBaseTemplate().getName().equals("Switched Downlink"))
                    return "switched-downlink";
                else if (variable.getBaseTemplate().getName().equals("Server Port"))
                    return "server";
                else if (variable.getBaseTemplate().getName().equals("Server Access Port"))
                    return "server-access";
                else if (variable.getBaseTemplate().getName().equals("Routed Uplink"))
                    return "routed-uplink";
                else if (variable.getBaseTemplate().getName().equals("Wireless Access Point"))
                    return "wap";
            }
        }
        return null;
    }
    
    /**
     * Returns the base template of the first $CONFIG_GROUP_NAME variable. Returns null when the
     * profile has no variables or has no such variable.
     */
    public static CDCMTemplate getParentTemplate(CDCMTemplate template) {
        Collection<CDCMTemplateVariable> variables = template.getVariables();
        if (variables != null) {
            Iterator<CDCMTemplateVariable> i = variables.iterator();
            while (i.hasNext()) {
                CDCMTemplateVariable variable = i.next();
                if (variable.getName().equals("$CONFIG_GROUP_NAME")) {
                    return variable.getBaseTemplate();
                    
                }
            }
        }
        return null;
    }
    
    /**
     * Deep-copies a variable and its sub-variables for deviceTemplate. Each level of the copy
     * points its base template to deviceTemplate, while name, title, tooltip, type, value,
     * template and the sub-variable flag are copied from the original.
     */
    public static CDCMTemplateVariable copyTemplateVariable(CDCMTemplateVariable originalTempVariable, CDCMTemplate deviceTemplate) {
        
        CDCMTemplateVariable temp = new CDCMTemplateVariable();
        temp.setName(originalTempVariable.getName());
        temp.setTitle(originalTempVariable.getTitle());
        temp.setTooltip(originalTempVariable.getTooltip());
        temp.setType(originalTempVariable.getType());
        temp.setValue(originalTempVariable.getValue());
        temp.setBaseTemplate(deviceTemplate);
        temp.setTemplate(originalTempVariable.getTemplate());
        temp.setSubVariable(originalTempVariable.isSubVariable());
        // When the original's list is null, setVariablesList is never called, so the copy keeps
        // whatever list a new CDCMTemplateVariable starts with.
        if (originalTempVariable.getVariablesList() != null) {
            ArrayList<CDCMTemplateVariable> subVariables = new ArrayList<CDCMTemplateVariable>();
            Collection<CDCMTemplateVariable> subVariablesTrans = originalTempVariable.getVariablesList();
            Iterator<CDCMTemplateVariable> i = subVariablesTrans.iterator();
            while (i.hasNext()) {
                CDCMTemplateVariable subVariableTrans = i.next();
                // Recursion copies sub-variables to any depth. Each copy gets its own new list, so
                // changing the copy's list leaves the original's list untouched.
                CDCMTemplateVariable subVariable = copyTemplateVariable(subVariableTrans, deviceTemplate);
                subVariables.add(subVariable);
            }
            temp.setVariablesList(subVariables);
        }
        return temp;
    }
    
    /**
     * Compares a VLAN list with a ", "-joined string while ignoring order. Null and empty count as
     * equal on both sides. Duplicates count, so ["10", "10"] does not equal "10, 20".
     */
    public static boolean isVlansEqual(List<String> vlanList, String vlanString) {
        
        if ((vlanList == null || vlanList.isEmpty()) && (vlanString == null || vlanString.trim().isEmpty()))
            return true;
        
        List<String> source = new ArrayList<String>();
        List<String> target = new ArrayList<String>();
        
        if (vlanList != null) {
            source.addAll(vlanList);
        }
        
        if (vlanString != null) {
            // Splits only on comma followed by one space. "10, 20" gives ["10", "20"], but "10,20"
            // stays one element and fails the size test against a two-element list.
            target = Arrays.asList(vlanString.split(", "));
        }
        
        // If the list is non-empty and the string is null, target remains empty and the sizes
        // differ, so the result is false.
        if (source.size() != target.size())
            return false;
        
        // Sorting both lists makes the comparison order-free: ["20", "10"] against "10, 20" gives
        // true. Sorting is by string, which is the same on both sides.
        Collections.sort(source);
        Collections.sort(target);
        
        return source.equals(target);
    }
    
    /**
     * Returns the image file for a profile type. Any creator other than the one fixed vendor
     * string selects the "_customised" variant. createdBy must be non-null for the eight known
     * types. Unknown types return null without reading createdBy.
     */
    public static String getTemplateImage(String portType, String createdBy) {
        
        if ("desktop".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "8DD5E7_Desktop_customised.png";
            } else {
                return "8DD5E7_Desktop.png";
            }
        }
        if ("desktop-phone".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "FB9E4A_Desktop_Phone_customised.png";
            } else {
                return "FB9E4A_Desktop_Phone.png";
            }
        }
        if ("switched-uplink".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "00B8BF_Switched_Uplink_customised.png";
            } else {
                return "00B8BF_Switched_Uplink.png";
            }
        }
        if ("switched-downlink".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "FBE9AA_Switched_Downlink_customised.png";
            } else {
                return "FBE9AA_Switched_Downlink.png";
            }
        }
        if ("routed-uplink".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "996600_Routed_Uplink_customised.png";
            } else {
                return "996600_Routed_Uplink.png";
            }
        }
        if ("server".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "E4B39A_Server_Trunk_Port_customised.png";
            } else {
                return "E4B39A_Server_Trunk_Port.png";
            }
        }
        if ("server-access".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "E4B39A_Server_Access_Port_customised.png";
            } else {
                return "E4B39A_Server_Access_Port.png";
            }
        }
        if ("wap".equals(portType)) {
            if (!createdBy.equals("Juniper Networks Inc.")) {
                return "EDFF9F_Wireless_Access_Port_customised.png";
            } else {
                return "EDFF9F_Wireless_Access_Port.png";
            }
        }
        return null;
    }
    
    /**
     * Returns the display colour for each of the eight profile types, or null for any other type.
     * "server" and "server-access" share one colour.
     */
    public static String getTemplateColor(String portType) {
        if ("desktop".equals(portType)) {
            return "#FBE9AA";
        }
        if ("desktop-phone".equals(portType)) {
            return "#FB9E4A";
        }
        if ("switched-uplink".equals(portType)) {
            return "#00B8BF";
        }
        if ("switched-downlink".equals(portType)) {
            return "#8DD5E7";
        }
        if ("routed-uplink".equals(portType)) {
            return "#996600";
        }
        if ("server".equals(portType)) {
            return "#E4B39A";
        }
        if ("server-access".equals(portType)) {
            return "#E4B39A";
        }
        if ("wap".equals(portType)) {
            return "#EDFF9F";
        }
        return null;
    }
    
    /**
     * Maps a profile type back to its system template name, the reverse of getTemplateSubType. A
     * type added to one of the two methods needs the matching name in the other. Unknown types
     * give null.
     */
    public static String getSystemTemplateNameByPortProfileType(String portType) {
        if ("desktop".equals(portType)) {
            return "Desktop Port";
        }
        if ("desktop-phone".equals(portType)) {
            return "Desktop and Phone Port";
        }
        if ("switched-uplink".equals(portType)) {
            return "Switched Uplink";
        }
        if ("switched-downlink".equals(portType)) {
            return "Switched Downlink";
        }
        if ("routed-uplink".equals(portType)) {
            return "Routed Uplink";
        }
        if ("server".equals(portType)) {
            return "Server Port";
        }
        if ("server-access".equals(portType)) {
            return "Server Access Port";
        }
        if ("wap".equals(portType)) {
            return "Wireless Access Point";
        }
        
        return null;
    }
    
    /**
     * Builds the delete configuration that clears device settings clashing with a profile push,
     * and records every path it checked in cfgConflicts. flattenConfig decides whether a node
     * exists. unflattenConfig decides whether it may be deleted: a node that is missing there, or
     * inactive there, is removed from the output instead of being marked for delete.
     * conflictsConfig is changed in place and returned.
     */
    public static OMElement removeConflicts(MetaData m, OMElement conflictsConfig, OMElement flattenConfig, OMElement unflattenConfig, ArrayList<CDCMPortToProfileMapInfo> ports,
            List<CDCMTemplateVariable> baseVariables, ArrayList allCreatePorts, ArrayList cfgConflicts) throws JMPException, JaxenException {
        if (flattenConfig == null)
            throw new JMPException("device configuration not found");
        if (conflictsConfig == null)
            throw new JMPException("template conflict configuration not found");
        
        Collection<String> memberVlans = new ArrayList<String>();
        Collection<String> nativeVlans = new ArrayList<String>();
        // Same VLAN collection as in transformForCreate. ports must not be empty, and the first
        // port's profile type decides between native and member VLANs.
        String portTemplateType = templateMgr.getTemplateByName(ports.get(0).getProfileName()).getPortTemplateType();
        if (portTemplateType.equals("switched-uplink") || portTemplateType.equals("switched-downlink")) {
            for (CDCMPortToProfileMapInfo port : ports) {
                if (port.getNativeVlan() != null) {
                    String nativeVlan = port.getNativeVlan();
                    if (nativeVlan.startsWith("__")) {
                        nativeVlan = getRangeVlanSelectedId(nativeVlan);
                    }
                    if (!nativeVlans.contains(nativeVlan)) {
                        nativeVlans.add(nativeVlan);
                    }
                }
            }
        } else {
            for (CDCMPortToProfileMapInfo port : ports) {
                String memberVlan = port.getVlans().toArray(new String[port.getVlans().size()])[0];
                if (memberVlan.startsWith("__")) {
                    memberVlan = getRangeVlanSelectedId(memberVlan);
                }
                if (!memberVlans.contains(memberVlan)) {
                    memberVlans.add(memberVlan);
                }
            }
        }
        
        ConflictingNodesType rootNode = m.getDescription().getConflictingNodes();
        List<ConflictingNodeType> conflictNodes = rootNode.getConflictingNode();
        Iterator<ConflictingNodeType> i = conflictNodes.iterator();
        while (i.hasNext()) {
            ConflictingNodeType conflictNode = i.next();
            // Conflicting nodes with no variable are matched only by path, with no port or VLAN
            // key.
            if (conflictNode.getVariableName() == null) {
                AXIOMXPath nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                OMElement node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                if (node != null) {
                    OMAttribute multAttr = node.getAttribute(new QName("multiplicity"));
                    // A single node that the flattened device configuration contains is marked for
                    // delete, unless the unflattened configuration lacks it, marks it disabled, or
                    // marks it or an ancestor inactive. In those cases the entry is dropped. A
                    // node missing from the device is dropped as well.
                    if (multAttr == null) {
                        OMElement deviceNode = (OMElement) nodePath.selectSingleNode(flattenConfig);
                        if (deviceNode != null) {
                            OMElement unflattendeviceNode = (OMElement) nodePath.selectSingleNode(unflattenConfig);
                            if (unflattendeviceNode != null) {
                                if (unflattendeviceNode.getFirstChildWithName(new QName("disable")) != null || isInactive(unflattendeviceNode)) {
                                    node.detach();
                                } else {
                                    node.addAttribute("operation", "delete", null);
                                }
                            } else {
                                node.detach();
                            }
                            // The path is recorded whenever the flattened configuration has the
                            // node, even if no delete entry was emitted.
                            cfgConflicts.add(conflictNode.getConflictingNodePath());
                        } else {
                            node.detach();
                        }
                    } else {
                        // Repeated nodes get one clone per device instance. Interfaces that are
                        // kept collect <interface><name/><disable/></interface> entries in
                        // rstpNode, which is attached only if it ends up non-empty.
                        OMFactory factory = OMAbstractFactory.getOMFactory();
                        OMElement protocolNode = factory.createOMElement(new QName("protocols"));
                        OMElement rstpNode = factory.createOMElement(new QName("rstp"));
                        List<OMElement> deviceNodes = nodePath.selectNodes(flattenConfig);
                        Iterator<OMElement> j = deviceNodes.iterator();
                        while (j.hasNext()) {
                            OMElement deviceNode = j.next();
                            OMElement clonedNode = node.cloneOMElement();
                            clonedNode.removeAttribute(multAttr);
                            nodePath = new AXIOMXPath(conflictNode.getConflictingNamePath());
                            OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                            // nodePath is reassigned to the name path here. The device-node list
                            // was read before the loop started, so iteration is unaffected. The
                            // clone's name becomes the device instance's name, and each device
                            // instance must have that name element.
                            String nameValue = ((OMElement) nodePath.selectSingleNode(deviceNode)).getText();
                            nameNode.setText(nameValue);
                            {
                                // Repeated conflicting nodes must declare sub-nodes; getSubNodes
                                // is not checked for null here.
                                List<SubNodeType> subNodesList = conflictNode.getSubNodes().getSubNode();
                                Iterator<SubNodeType> subNodesIterator = subNodesList.iterator();
                                while (subNodesIterator.hasNext()) {
                                    SubNodeType subNode = subNodesIterator.next();
                                    AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                    OMElement conflictSubNode = (OMElement) subNodePath.selectSingleNode(clonedNode);
                                    if (conflictSubNode != null) {
                                        OMAttribute mul = conflictSubNode.getAttribute(new QName("multiplicity"));
                                        // A repeated sub-node in the template means interface
                                        // lists. Each device interface matching a selected port,
                                        // as port name plus ".0", gets its own delete entry,
                                        // except in the ospf case below.
                                        if (mul != null) {
                                            List<OMElement> deviceSubNodes = subNodePath.selectNodes(deviceNode);
                                            // ospf and ospf3 areas are deleted as a whole when all their active interfaces are selected
                                            if (conflictNode.getConflictingNodePath().contains("ospf") || conflictNode.getConflictingNodePath().contains("ospf3")) {
                                                // Counts active interfaces and those matching a
                                                // selected port. Interfaces ge-0/0/1.0 and
                                                // ge-0/0/2.0 with both ports selected give 2 == 2
                                                // and the whole area is deleted. With only ge-0/0/1
                                                // selected, 1 != 2 and just that interface is
                                                // deleted. An area with no active interfaces gives 0
                                                // == 0 and is also treated as whole.
                                                int deviceIntfNodes = 0;
                                                int matchedIntfNodes = 0;
                                                for (OMElement deviceSubNode : deviceSubNodes) {
                                                    if (!isCurrentNodeInactive(deviceSubNode)) {
                                                        deviceIntfNodes++;
                                                        String intfName = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                                        Iterator<CDCMPortToProfileMapInfo> w = ports.iterator();
                                                        while (w.hasNext()) {
                                                            CDCMPortToProfileMapInfo port = w.next();
                                                            if (port.getPortName().concat(".0").equals(intfName)) {
                                                                matchedIntfNodes++;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (matchedIntfNodes == deviceIntfNodes) {
                                                    // every active interface matches a selected port: delete the parent node
                                                    String path = conflictNode.getConflictingNodePath() + "[" + conflictNode.getConflictingNamePath() + "='"
                                                            + nameValue + "']";
                                                    AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                                                    OMElement unflattenDeviceNode = (OMElement) deviceConfigPath.selectSingleNode(unflattenConfig);
                                                    if (unflattenDeviceNode != null) {
                                                        if (!isInactive(unflattenDeviceNode)) {
                                                            clonedNode.addAttribute("operation", "delete", null);
                                                        }
                                                    }
                                                    cfgConflicts.add(path);
                                                } else {
                                                    // This loop does not skip inactive device
                                                    // interfaces. The isInactive test on the unflattened
                                                    // path decides whether a delete entry is emitted,
                                                    // while the path is recorded in either case.
                                                    for (OMElement deviceSubNode : deviceSubNodes) {
                                                        String intfName = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                                        Iterator<CDCMPortToProfileMapInfo> w = ports.iterator();
                                                        while (w.hasNext()) {
                                                            CDCMPortToProfileMapInfo port = w.next();
                                                            if (port.getPortName().concat(".0").equals(intfName)) {
                                                                // Shape of the recorded path: conflicting path, then
                                                                // [name path='instance'], then /sub-node
                                                                // path[name='ge-0/0/1.0']. It selects one interface
                                                                // of one instance in unflattenConfig.
                                                                String path = conflictNode.getConflictingNodePath() + "[" + conflictNode.getConflictingNamePath()
                                                                        + "='" + nameValue + "']" + "/" + subNode.getSubNodeNamePath() + "[name='" + intfName + "']";
                                                                AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                                                                OMElement unflattenDeviceNode = (OMElement) deviceConfigPath.selectSingleNode(unflattenConfig);
                                                                if (unflattenDeviceNode != null) {
                                                                    if (!isInactive(unflattenDeviceNode)) {
                                                                        // The delete entry is a fresh copy of the template
                                                                        // sub-node, without the multiplicity marker, with a
                                                                        // name child and the delete marker added. It is
                                                                        // inserted before the template sub-node, which is
                                                                        // then removed.
                                                                        OMElement conflictClonedSubNode = conflictSubNode.cloneOMElement();
                                                                        OMElement intNameNode = factory.createOMElement(new QName("name"));
                                                                        intNameNode.setText(intfName);
                                                                        conflictClonedSubNode.removeAttribute(mul);
                                                                        conflictClonedSubNode.addAttribute("operation", "delete", null);
                                                                        conflictClonedSubNode.addChild(intNameNode);
                                                                        conflictSubNode.insertSiblingBefore(conflictClonedSubNode);
                                                                    }
                                                                }
                                                                cfgConflicts.add(path);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (OMElement deviceSubNode : deviceSubNodes) {
                                                    String intfName = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                                    Iterator<CDCMPortToProfileMapInfo> w = ports.iterator();
                                                    while (w.hasNext()) {
                                                        CDCMPortToProfileMapInfo port = w.next();
                                                        if (port.getPortName().concat(".0").equals(intfName)) {
                                                            String path = conflictNode.getConflictingNodePath() + "[" + conflictNode.getConflictingNamePath() + "='"
                                                                    + nameValue + "']" + "/" + subNode.getSubNodeNamePath() + "[name='" + intfName + "']";
                                                            AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                                                            OMElement unflattenDeviceNode = (OMElement) deviceConfigPath.selectSingleNode(unflattenConfig);
                                                            if (unflattenDeviceNode != null) {
                                                                if (!isInactive(unflattenDeviceNode)) {
                                                                    OMElement conflictClonedSubNode = conflictSubNode.cloneOMElement();
                                                                    OMElement intNameNode = factory.createOMElement(new QName("name"));
                                                                    intNameNode.setText(intfName);
                                                                    conflictClonedSubNode.removeAttribute(mul);
                                                                    conflictClonedSubNode.addAttribute("operation", "delete", null);
                                                                    conflictClonedSubNode.addChild(intNameNode);
                                                                    conflictSubNode.insertSiblingBefore(conflictClonedSubNode);
                                                                }
                                                            }
                                                            cfgConflicts.add(path);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // After the delete entries are placed next to it, the
                                        // template sub-node itself is removed from the clone, so
                                        // only concrete entries remain.
                                        conflictSubNode.detach();
                                    } else {
                                        // When the template has no element for this sub-node, the
                                        // whole instance is treated as one unit. If any of its
                                        // interfaces is a selected port, the instance is deleted;
                                        // if none is, its active interfaces get RSTP disabled.
                                        boolean isRTGdeleted = false;
                                        List<OMElement> deviceSubNodes = subNodePath.selectNodes(deviceNode);
                                        for (OMElement deviceSubNode : deviceSubNodes) {
                                            String intfName = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                            Iterator<CDCMPortToProfileMapInfo> w = ports.iterator();
                                            while (w.hasNext()) {
                                                CDCMPortToProfileMapInfo port = w.next();
                                                // The operation test means only the first matching
                                                // interface marks the clone. Once the marker is set,
                                                // later matches add neither another attribute nor
                                                // another path.
                                                if ((port.getPortName().concat(".0").equals(intfName))
                                                        && (clonedNode.getAttribute(new QName("operation")) == null)) {
                                                    String path = conflictNode.getConflictingNodePath() + "[" + conflictNode.getConflictingNamePath() + "='"
                                                            + nameValue + "']";
                                                    AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                                                    OMElement unflattenDeviceNode = (OMElement) deviceConfigPath.selectSingleNode(unflattenConfig);
                                                    // mark the group for delete unless it is inactive or already marked
                                                    if (unflattenDeviceNode != null) {
                                                        if (!isInactive(unflattenDeviceNode) && clonedNode.getAttribute(new QName("operation")) == null) {
                                                            clonedNode.addAttribute("operation", "delete", null);
                                                        }
                                                    }
                                                    cfgConflicts.add(path);
                                                    isRTGdeleted = true;
                                                    // break leaves only the port loop; the outer loop
                                                    // keeps going through device interfaces, and the
                                                    // operation check stops further matches.
                                                    break;
                                                }
                                            }
                                        }
                                        // No selected port matched. Disable entries are added only
                                        // if none of the instance's active interfaces is in
                                        // allCreatePorts, so an instance that will still be
                                        // configured by this push is left alone.
                                        if (!isRTGdeleted) {
                                            // disable RSTP on the active interfaces unless one of them is being configured
                                            if (clonedNode.getAttribute(new QName("operation")) == null) {
                                                boolean insertRSTPIntfDisable = true;
                                                for (OMElement deviceSubNode : deviceSubNodes) {
                                                    if (!isCurrentNodeInactive(deviceSubNode)) {
                                                        String intfName = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                                        // Splitting on ".0" removes the unit suffix, so
                                                        // "ge-0/0/3.0" becomes "ge-0/0/3", which is then
                                                        // compared with the raw port names in
                                                        // allCreatePorts.
                                                        String ifName = intfName.split("\\.0")[0];
                                                        if (allCreatePorts.contains(ifName)) {
                                                            insertRSTPIntfDisable = false;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (insertRSTPIntfDisable) {
                                                    for (OMElement deviceSubNode : deviceSubNodes) {
                                                        if (!isCurrentNodeInactive(deviceSubNode)) {
                                                            String intfName = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                                            OMElement intfNode = factory.createOMElement(new QName("interface"));
                                                            OMElement intfNameNode = factory.createOMElement(new QName("name"));
                                                            intfNameNode.setText(intfName);
                                                            OMElement disableNode = factory.createOMElement(new QName("disable"));
                                                            intfNode.addChild(intfNameNode);
                                                            intfNode.addChild(disableNode);
                                                            rstpNode.addChild(intfNode);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            {
                                // A clone is inserted only if something besides a leading name
                                // remains, or if it is marked for delete. Instances with nothing
                                // to remove are left out.
                                Iterator k = clonedNode.getChildElements();
                                int childCount = 0;
                                while (k.hasNext()) {
                                    childCount++;
                                    k.next();
                                }
                                if (childCount > 0) {
                                    if (clonedNode.getFirstElement().getLocalName().trim().equals("name")) {
                                        childCount = childCount - 1;
                                    }
                                }
                                if (childCount > 0 || (clonedNode.getAttribute(new QName("operation")) != null)) {
                                    node.insertSiblingBefore(clonedNode);
                                }
                            }
                        }
                        // The template instance is removed once all device instances have been
                        // processed, so only concrete clones stay in conflictsConfig.
                        node.detach();
                        {
                            // rstpNode and protocolNode are created anew for each repeated
                            // conflicting node. Each non-empty set is appended to the
                            // conflictsConfig root as its own protocols element.
                            int childCount = 0;
                            Iterator k = rstpNode.getChildElements();
                            while (k.hasNext()) {
                                childCount++;
                                k.next();
                            }
                            if (childCount > 0) {
                                protocolNode.addChild(rstpNode);
                                conflictsConfig.addChild(protocolNode);
                            }
                        }
                    }
                }
            } else {
                // Conflicting nodes with a variable are keyed by ports ($INTERFACE_NAME), by VLANs
                // ($VLAN_NAME), or by the values of the matching base variables.
                String var = conflictNode.getVariableName();
                if (var.equals("$INTERFACE_NAME")) {
                    AXIOMXPath nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                    Iterator<CDCMPortToProfileMapInfo> u = ports.iterator();
                    while (u.hasNext()) {
                        CDCMPortToProfileMapInfo port = u.next();
                        String path = conflictNode.getConflictingNodePath();
                        nodePath = new AXIOMXPath(conflictNode.getConflictingNamePath());
                        OMElement nameNode = (OMElement) nodePath.selectSingleNode(node);
                        // The name text of the template decides the key: exactly "$INTERFACE_NAME"
                        // gives the port name, any other text gives the port name plus ".0". The
                        // same rule sets the clone's name further down.
                        if (nameNode.getText().equals("$INTERFACE_NAME"))
                            path = path.concat("[" + conflictNode.getConflictingNamePath() + "='" + port.getPortName() + "']");
                        else
                            path = path.concat("[" + conflictNode.getConflictingNamePath() + "='" + port.getPortName() + ".0" + "']");
                        AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                        // The port may have no such node in the device configuration, in which
                        // case deviceNode is null and every sub-node path below is evaluated
                        // against it.
                        OMElement deviceNode = (OMElement) deviceConfigPath.selectSingleNode(flattenConfig);
                        OMElement clonedNode = node.cloneOMElement();
                        OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                        if (attr != null)
                            clonedNode.removeAttribute(attr);
                        nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                        if (nameNode.getText().equals("$INTERFACE_NAME"))
                            nameNode.setText(port.getPortName());
                        else
                            nameNode.setText(port.getPortName().concat(".0"));
                        if (conflictNode.getSubNodes() != null) {
                            Iterator<SubNodeType> t = conflictNode.getSubNodes().getSubNode().iterator();
                            while (t.hasNext()) {
                                SubNodeType subNode = t.next();
                                AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                OMElement removeNode = (OMElement) subNodePath.selectSingleNode(clonedNode);
                                // Sub-nodes without multiplicity are single settings. Each must
                                // exist in the template clone, because its attribute is read
                                // without a null check.
                                OMAttribute multiplicity = removeNode.getAttribute(new QName("multiplicity"));
                                if (multiplicity == null) {
                                    OMElement deviceSubNode = (OMElement) subNodePath.selectSingleNode(deviceNode);
                                    boolean isVarAvail = false;
                                    // A sub-node counts only if its variable is among
                                    // baseVariables, meaning the profile will set it, or if it
                                    // names no variable at all.
                                    if (subNode.getVariableName() != null) {
                                        Iterator<CDCMTemplateVariable> k = baseVariables.iterator();
                                        while (k.hasNext()) {
                                            CDCMTemplateVariable baseVariable = k.next();
                                            if (baseVariable.getName().equals(subNode.getVariableName())) {
                                                isVarAvail = true;
                                                break;
                                            }
                                        }
                                    } else
                                        isVarAvail = true;
                                    if (isVarAvail && deviceSubNode != null) {
                                        String path1 = path + "/" + subNode.getSubNodeNamePath();
                                        AXIOMXPath deviceConfigPath1 = new AXIOMXPath(path1);
                                        OMElement unflattenDeviceNode = (OMElement) deviceConfigPath1.selectSingleNode(unflattenConfig);
                                        if (unflattenDeviceNode != null && !isInactive(unflattenDeviceNode)) {
                                            // The "$VALUE" placeholder is cleared to an empty
                                            // element before the delete marker is added, so the
                                            // output never contains the placeholder text.
                                            if (removeNode.getText().equals("$VALUE"))
                                                removeNode.setText("");
                                            removeNode.addAttribute("operation", "delete", null);
                                            // For vlan-tagging the clone is cut down to name and
                                            // vlan-tagging. A delete entry is then added for every
                                            // active unit of the device interface. break skips the
                                            // remaining sub-nodes, because the clone now holds
                                            // only these deletes.
                                            if (subNode.getSubNodeNamePath().equals("vlan-tagging")) {
                                                Iterator k = clonedNode.getChildElements();
                                                while (k.hasNext()) {
                                                    OMElement element = (OMElement) k.next();
                                                    if (!element.getLocalName().equals("name") && !element.getLocalName().equals("vlan-tagging"))
                                                        element.detach();
                                                }
                                                AXIOMXPath unitPath = new AXIOMXPath("unit");
                                                List<OMElement> units = unitPath.selectNodes(deviceNode);
                                                Iterator<OMElement> l = units.iterator();
                                                while (l.hasNext()) {
                                                    OMElement unit = l.next();
                                                    // Each device unit must have a name child. The unit
                                                    // path is checked in unflattenConfig, so inactive
                                                    // units are skipped, just like other deletions.
                                                    String unitName = unit.getFirstChildWithName(new QName("name")).getText();
                                                    String path2 = path + "/unit[name='" + unitName + "']";
                                                    AXIOMXPath deviceConfigPath2 = new AXIOMXPath(path2);
                                                    OMElement unflattenDeviceUnitNode = (OMElement) deviceConfigPath2.selectSingleNode(unflattenConfig);
                                                    if (unflattenDeviceUnitNode != null) {
                                                        if (!isInactive(unflattenDeviceUnitNode)) {
                                                            OMFactory factory = OMAbstractFactory.getOMFactory();
                                                            OMElement unitNode = factory.createOMElement(new QName("unit"));
                                                            OMElement unitNameNode = factory.createOMElement(new QName("name"));
                                                            unitNameNode.setText(unitName);
                                                            unitNode.addChild(unitNameNode);
                                                            unitNode.addAttribute("operation", "delete", null);
                                                            clonedNode.addChild(unitNode);
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        } else {
                                            // The unflattened node is missing or inactive, so
                                            // nothing is deleted. The sub-node, or each path in
                                            // its removal list, is taken out of the clone, but
                                            // path1 is still recorded below.
                                            if (subNode.getNodePathsToRemove() == null) {
                                                removeNode.detach();
                                            } else {
                                                for (String subPathToRemove : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                                    AXIOMXPath removePath = new AXIOMXPath(subPathToRemove);
                                                    removeNode = (OMElement) removePath.selectSingleNode(clonedNode);
                                                    removeNode.detach();
                                                }
                                            }
                                        }
                                        cfgConflicts.add(path1);
                                    } else {
                                        if (subNode.getNodePathsToRemove() == null) {
                                            removeNode.detach();
                                        } else {
                                            for (String subPathToRemove : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                                AXIOMXPath removePath = new AXIOMXPath(subPathToRemove);
                                                removeNode = (OMElement) removePath.selectSingleNode(clonedNode);
                                                removeNode.detach();
                                            }
                                        }
                                    }
                                } else {
                                    // Repeated sub-nodes become one delete entry per device
                                    // instance, keyed by its name and built from a copy of the
                                    // template sub-node. Each path is recorded, and the template
                                    // sub-node is removed afterwards.
                                    List<OMElement> deviceSubNodes = subNodePath.selectNodes(deviceNode);
                                    CDCMTemplateVariable variable = null;
                                    boolean isVarAvail = false;
                                    if (subNode.getVariableName() != null) {
                                        Iterator<CDCMTemplateVariable> k = baseVariables.iterator();
                                        while (k.hasNext()) {
                                            CDCMTemplateVariable baseVariable = k.next();
                                            if (baseVariable.getName().equals(subNode.getVariableName())) {
                                                variable = baseVariable;
                                                isVarAvail = true;
                                                break;
                                            }
                                        }
                                    } else
                                        isVarAvail = true;
                                    if (isVarAvail) {
                                        Iterator<OMElement> f = deviceSubNodes.iterator();
                                        while (f.hasNext()) {
                                            OMElement deviceSubNode = f.next();
                                            OMElement clonedRemoveNode = removeNode.cloneOMElement();
                                            String nameValue = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                            String path1 = path + "/" + subNode.getSubNodeNamePath() + "[name='" + nameValue + "']";
                                            AXIOMXPath deviceConfigPath1 = new AXIOMXPath(path1);
                                            OMElement unflattenDeviceUnitNode = (OMElement) deviceConfigPath1.selectSingleNode(unflattenConfig);
                                            if (unflattenDeviceUnitNode != null) {
                                                if (!isInactive(unflattenDeviceUnitNode)) {
                                                    OMFactory factory = OMAbstractFactory.getOMFactory();
                                                    OMElement subNameNode = factory.createOMElement(new QName("name"));
                                                    subNameNode.setText(nameValue);
                                                    clonedRemoveNode.removeAttribute(multiplicity);
                                                    clonedRemoveNode.addAttribute("operation", "delete", null);
                                                    clonedRemoveNode.addChild(subNameNode);
                                                    removeNode.insertSiblingBefore(clonedRemoveNode);
                                                }
                                            }
                                            cfgConflicts.add(path1);
                                        }
                                        removeNode.detach();
                                    } else {
                                        removeNode.detach();
                                    }
                                }
                            }
                        } else {
                            // With no sub-nodes, the interface as a whole is marked for delete
                            // when the unflattened configuration has it active. The path is
                            // recorded either way.
                            OMElement unflattenDeviceNode = (OMElement) new AXIOMXPath(path).selectSingleNode(unflattenConfig);
                            if (unflattenDeviceNode != null) {
                                if (!isInactive(unflattenDeviceNode)) {
                                    clonedNode.addAttribute("operation", "delete", null);
                                }
                            }
                            cfgConflicts.add(path);
                        }
                        // Each entry is "path|extra...", resolved inside the clone. A container
                        // left with only its name and no delete marker is removed, together with
                        // its extras, so empty wrappers do not reach the device.
                        if (conflictNode.getNodePathsToRemove() != null) {
                            for (String pathToRemove : conflictNode.getNodePathsToRemove().getNodePathToRemove()) {
                                String[] removePaths = pathToRemove.split("\\|");
                                AXIOMXPath removePath = new AXIOMXPath(removePaths[0]);
                                OMElement removeNode = (OMElement) removePath.selectSingleNode(clonedNode);
                                if (removeNode != null) {
                                    Iterator j = removeNode.getChildElements();
                                    int childCount = 0;
                                    while (j.hasNext()) {
                                        childCount++;
                                        j.next();
                                    }
                                    if (childCount > 0) {
                                        if (removeNode.getFirstElement().getLocalName().trim().equals("name")) {
                                            childCount = childCount - 1;
                                        }
                                    }
                                    if (childCount == 0) {
                                        if (removeNode.getAttribute(new QName("operation")) == null) {
                                            removeNode.detach();
                                            if (removePaths.length > 1) {
                                                for (int j1 = 1; j1 < removePaths.length; j1++) {
                                                    AXIOMXPath removeAdditionalPath = new AXIOMXPath(removePaths[j1]);
                                                    OMElement removeAdditionalNode = (OMElement) removeAdditionalPath.selectSingleNode(clonedNode);
                                                    if (removeAdditionalNode != null)
                                                        removeAdditionalNode.detach();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        {
                            Iterator k = clonedNode.getChildElements();
                            int childCount = 0;
                            while (k.hasNext()) {
                                childCount++;
                                k.next();
                            }
                            if (childCount > 0) {
                                if (clonedNode.getFirstElement().getLocalName().trim().equals("name")) {
                                    childCount = childCount - 1;
                                }
                            }
                            // Same keep rule as for unnamed conflicting nodes: content beyond a
                            // leading name, or a delete marker.
                            if (childCount > 0 || (clonedNode.getAttribute(new QName("operation")) != null)) {
                                node.insertSiblingBefore(clonedNode);
                            }
                        }
                    }
                    // The template interface is removed after all ports, so conflictsConfig holds
                    // one entry per port at most.
                    node.detach();
                } else if (var.equals("$VLAN_NAME")) {
                    AXIOMXPath nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                    Collection<String> vlans;
                    // Same VLAN list choice as in transformForCreate, so VLAN conflicts follow the
                    // VLANs that this push uses.
                    if (nativeVlans.size() > 0)
                        vlans = nativeVlans;
                    else
                        vlans = memberVlans;
                    Iterator<String> u = vlans.iterator();
                    while (u.hasNext()) {
                        String vlan = u.next();
                        String path = conflictNode.getConflictingNodePath();
                        path = path.concat("[" + conflictNode.getConflictingNamePath() + "='" + vlan + "']");
                        AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                        OMElement deviceNode = (OMElement) deviceConfigPath.selectSingleNode(flattenConfig);
                        OMElement clonedNode = node.cloneOMElement();
                        OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                        if (attr != null)
                            clonedNode.removeAttribute(attr);
                        nodePath = new AXIOMXPath(conflictNode.getConflictingNamePath());
                        OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                        nameNode.setText(vlan);
                        if (conflictNode.getSubNodes() != null) {
                            Iterator<SubNodeType> t = conflictNode.getSubNodes().getSubNode().iterator();
                            while (t.hasNext()) {
                                SubNodeType subNode = t.next();
                                AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                OMElement removeNode = (OMElement) subNodePath.selectSingleNode(clonedNode);
                                OMElement deviceSubNode = (OMElement) subNodePath.selectSingleNode(deviceNode);
                                boolean isVarAvail = false;
                                if (subNode.getVariableName() != null) {
                                    Iterator<CDCMTemplateVariable> k = baseVariables.iterator();
                                    while (k.hasNext()) {
                                        CDCMTemplateVariable baseVariable = k.next();
                                        if (baseVariable.getName().equals(subNode.getVariableName())) {
                                            isVarAvail = true;
                                            break;
                                        }
                                    }
                                } else
                                    isVarAvail = true;
                                if (isVarAvail && deviceSubNode != null) {
                                    String path1 = path + "/" + subNode.getSubNodeNamePath();
                                    AXIOMXPath deviceConfigPath1 = new AXIOMXPath(path1);
                                    // An active setting is marked for delete. A setting that is
                                    // missing or inactive in the unflattened configuration is
                                    // removed from the clone. The path is recorded in both cases.
                                    OMElement unflattenDeviceUnitNode = (OMElement) deviceConfigPath1.selectSingleNode(unflattenConfig);
                                    if (unflattenDeviceUnitNode != null) {
                                        if (!isInactive(unflattenDeviceUnitNode)) {
                                            removeNode.addAttribute("operation", "delete", null);
                                        } else {
                                            //Even if unflatten device is delete .. just delete the entire node logically without operation.
                                            removeNode.detach();
                                        }
                                    } else {
                                        removeNode.detach();
                                    }
                                    cfgConflicts.add(path1);
                                } else {
                                    if (subNode.getNodePathsToRemove() == null) {
                                        removeNode.detach();
                                    } else {
                                        for (String subPathToRemove : subNode.getNodePathsToRemove().getNodePathToRemove()) {
                                            AXIOMXPath removePath = new AXIOMXPath(subPathToRemove);
                                            removeNode = (OMElement) removePath.selectSingleNode(clonedNode);
                                            removeNode.detach();
                                        }
                                    }
                                }
                            }
                        }
                        {
                            Iterator k = clonedNode.getChildElements();
                            int childCount = 0;
                            while (k.hasNext()) {
                                childCount++;
                                k.next();
                            }
                            if (childCount > 0) {
                                if (clonedNode.getFirstElement().getLocalName().trim().equals("name")) {
                                    childCount = childCount - 1;
                                }
                            }
                            // Unlike the interface branch, a delete marker alone does not keep a
                            // VLAN clone: only content beyond its name does. VLAN entries are
                            // never deleted as a whole.
                            if (childCount > 0) {
                                node.insertSiblingBefore(clonedNode);
                            }
                        }
                    }
                    node.detach();
                } else {
                    // Other variables key the conflicting node by the values of base variables
                    // with that name. Only repeated template nodes are handled; a single one is
                    // simply removed.
                    List<CDCMTemplateVariable> configNodeVariables = new ArrayList<CDCMTemplateVariable>();
                    Iterator<CDCMTemplateVariable> j = baseVariables.iterator();
                    while (j.hasNext()) {
                        CDCMTemplateVariable baseVariable = j.next();
                        if (baseVariable.getName().equals(var))
                            configNodeVariables.add(baseVariable);
                    }
                    AXIOMXPath nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                    if (node != null) {
                        OMAttribute mulAttr = node.getAttribute(new QName("multiplicity"));
                        if (mulAttr != null) {
                            List<OMElement> deviceNodes = nodePath.selectNodes(flattenConfig);
                            if (deviceNodes != null) {
                                Iterator<CDCMTemplateVariable> k = configNodeVariables.iterator();
                                CDCMTemplateVariable variable;
                                while (k.hasNext()) {
                                    variable = k.next();
                                    Iterator<OMElement> l = deviceNodes.iterator();
                                    OMElement deviceNode;
                                    while (l.hasNext()) {
                                        deviceNode = l.next();
                                        AXIOMXPath namePath = new AXIOMXPath(conflictNode.getConflictingNamePath());
                                        String devValue = ((OMElement) namePath.selectSingleNode(deviceNode)).getText();
                                        // The first device instance whose name equals the
                                        // variable's value is taken. An active one gets a delete
                                        // entry keyed by that value, and break limits the result
                                        // to one entry per variable.
                                        if (devValue.equals(variable.getValue())) {
                                            // The path is keyed by the variable's value.
                                            String path1 = conflictNode.getConflictingNodePath() + "[" + conflictNode.getConflictingNamePath() + "='" + variable.getValue() + "']";
                                            AXIOMXPath deviceConfigPath1 = new AXIOMXPath(path1);
                                            OMElement unflattenDeviceUnitNode = (OMElement) deviceConfigPath1.selectSingleNode(unflattenConfig);
                                            if (unflattenDeviceUnitNode != null) {
                                                if (!isInactive(unflattenDeviceUnitNode)) {
                                                    OMElement cloneNode = node.cloneOMElement();
                                                    cloneNode.removeAttribute(mulAttr);
                                                    cloneNode.addAttribute("operation", "delete", null);
                                                    OMElement nameNode = (OMElement) namePath.selectSingleNode(cloneNode);
                                                    nameNode.setText(variable.getValue());
                                                    node.insertSiblingBefore(cloneNode);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    node.detach();
                }
            }
        }
        // Final cleanup of conflictsConfig. Here a container is removed only if it has no child
        // elements at all; a lone name child still counts as content, unlike the transform
        // cleanups. The primary path must resolve.
        List<String> emptyNodePathsToRemove = m.getDescription().getRemoveEmptyConflictingNode();
        Iterator<String> k = emptyNodePathsToRemove.iterator();
        while (k.hasNext()) {
            String emptyNodePathToRemove = k.next();
            String[] removePaths = emptyNodePathToRemove.split("\\|");
            AXIOMXPath removePath = new AXIOMXPath(removePaths[0]);
            OMElement removeNode = (OMElement) removePath.selectSingleNode(conflictsConfig);
            Iterator children = removeNode.getChildElements();
            int childCount = 0;
            while (children.hasNext()) {
                childCount++;
                children.next();
            }
            if (childCount == 0) {
                removeNode.detach();
                if (removePaths.length > 1) {
                    for (int j = 1; j < removePaths.length; j++) {
                        AXIOMXPath removeAdditionalPath = new AXIOMXPath(removePaths[j]);
                        OMElement removeAdditionalNode = (OMElement) removeAdditionalPath.selectSingleNode(conflictsConfig);
                        if (removeAdditionalNode != null)
                            removeAdditionalNode.detach();
                    }
                }
            }
        }
        return conflictsConfig;
    }
    
    /**
     * Read-only counterpart of removeConflicts. It walks the same conflicting nodes against
     * deviceConfig and appends the path of each active clash to conflicts, leaving every tree
     * unchanged.
     */
    public static void detectConflicts(MetaData m, OMElement conflictsConfig, OMElement deviceConfig, ArrayList<CDCMPortToProfileMapInfo> ports, List<CDCMTemplateVariable> baseVariables,
            ArrayList<String> conflicts) throws JMPException, JaxenException {
        if (deviceConfig == null)
            throw new JMPException("device configuration not found");
        if (conflictsConfig == null)
            throw new JMPException("template conflict configuration not found");
        
        Collection<String> memberVlans = new ArrayList<String>();
        Collection<String> nativeVlans = new ArrayList<String>();
        String portTemplateType = templateMgr.getTemplateByName(ports.get(0).getProfileName()).getPortTemplateType();
        if (portTemplateType.equals("switched-uplink") || portTemplateType.equals("switched-downlink")) {
            for (CDCMPortToProfileMapInfo port : ports) {
                if (port.getNativeVlan() != null) {
                    String nativeVlan = port.getNativeVlan();
                    if (nativeVlan.startsWith("__")) {
                        nativeVlan = getRangeVlanSelectedId(nativeVlan);
                    }
                    if (!nativeVlans.contains(nativeVlan)) {
                        nativeVlans.add(nativeVlan);
                    }
                }
            }
        } else {
            for (CDCMPortToProfileMapInfo port : ports) {
                String memberVlan = port.getVlans().toArray(new String[port.getVlans().size()])[0];
                if (memberVlan.startsWith("__")) {
                    memberVlan = getRangeVlanSelectedId(memberVlan);
                }
                if (!memberVlans.contains(memberVlan)) {
                    memberVlans.add(memberVlan);
                }
            }
        }
        
        ConflictingNodesType rootNode = m.getDescription().getConflictingNodes();
        List<ConflictingNodeType> conflictNodes = rootNode.getConflictingNode();
        Iterator<ConflictingNodeType> i = conflictNodes.iterator();
        while (i.hasNext()) {
            ConflictingNodeType conflictNode = i.next();
            if (conflictNode.getVariableName() == null) {
                AXIOMXPath nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                OMElement node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                if (node != null) {
                    OMAttribute multAttr = node.getAttribute(new QName("multiplicity"));
                    if (multAttr == null) {
                        OMElement deviceNode = (OMElement) nodePath.selectSingleNode(deviceConfig);
                        if (deviceNode != null) {
                            // A single node counts as a conflict only if it has no disable child
                            // and neither it nor any ancestor is inactive.
                            if (deviceNode.getFirstChildWithName(new QName("disable")) == null) {
                                if (!isInactive(deviceNode)) {
                                    conflicts.add(conflictNode.getConflictingNodePath());
                                }
                            }
                        }
                    } else {
                        List<OMElement> deviceNodes = nodePath.selectNodes(deviceConfig);
                        Iterator<OMElement> j = deviceNodes.iterator();
                        while (j.hasNext()) {
                            OMElement deviceNode = j.next();
                            if (!isInactive(deviceNode)) {
                                AXIOMXPath namePath = new AXIOMXPath(conflictNode.getConflictingNamePath());
                                String devValue = ((OMElement) namePath.selectSingleNode(deviceNode)).getText();
                                Iterator<SubNodeType> k = conflictNode.getSubNodes().getSubNode().iterator();
                                while (k.hasNext()) {
                                    SubNodeType subNode = k.next();
                                    AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                    OMElement conflictSubNode = (OMElement) subNodePath.selectSingleNode(node);
                                    // Only sub-nodes absent from the template are checked, as in
                                    // the instance-wide branch of removeConflicts. An instance
                                    // clashes once any of its active interfaces is a selected port
                                    // plus ".0".
                                    if (conflictSubNode == null) {
                                        List<OMElement> deviceSubNodes = subNodePath.selectNodes(deviceNode);
                                        Iterator<OMElement> f = deviceSubNodes.iterator();
                                        while (f.hasNext()) {
                                            OMElement deviceSubNode = f.next();
                                            if (!isCurrentNodeInactive(deviceSubNode)) {
                                                String intfName = deviceSubNode.getFirstChildWithName(new QName("name")).getText();
                                                Iterator<CDCMPortToProfileMapInfo> w = ports.iterator();
                                                while (w.hasNext()) {
                                                    CDCMPortToProfileMapInfo port = w.next();
                                                    if (port.getPortName().concat(".0").equals(intfName)) {
                                                        // The contains check keeps a clashing instance
                                                        // listed once, even when several of its interfaces
                                                        // or sub-nodes match.
                                                        if (!conflicts.contains(conflictNode.getConflictingNodePath() + "[" + namePath + "='" + devValue + "']"))
                                                            conflicts.add(conflictNode.getConflictingNodePath() + "[" + namePath + "='" + devValue + "']");
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String var = conflictNode.getVariableName();
                // Interface nodes never produce a reported conflict; removeConflicts still handles
                // them.
                if (var.equals("$INTERFACE_NAME")) {
                    // interface nodes are not reported as conflicts
                } else if (var.equals("$VLAN_NAME")) {
                    Collection<String> vlans;
                    if (nativeVlans.size() > 0)
                        vlans = nativeVlans;
                    else
                        vlans = memberVlans;
                    Iterator<String> u = vlans.iterator();
                    while (u.hasNext()) {
                        String vlan = u.next();
                        String path = conflictNode.getConflictingNodePath();
                        path = path.concat("[" + conflictNode.getConflictingNamePath() + "='" + vlan + "']");
                        AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                        OMElement deviceNode = (OMElement) deviceConfigPath.selectSingleNode(deviceConfig);
                        if (deviceNode != null) {
                            if (!isInactive(deviceNode)) {
                                if (conflictNode.getSubNodes() != null) {
                                    List<SubNodeType> subNodesList = conflictNode.getSubNodes().getSubNode();
                                    Iterator<SubNodeType> subNodesIterator = subNodesList.iterator();
                                    while (subNodesIterator.hasNext()) {
                                        SubNodeType subNode = subNodesIterator.next();
                                        AXIOMXPath subNodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                        OMElement deviceSubNode = (OMElement) subNodePath.selectSingleNode(deviceNode);
                                        boolean isVarAvail = false;
                                        if (subNode.getVariableName() != null) {
                                            Iterator<CDCMTemplateVariable> k = baseVariables.iterator();
                                            while (k.hasNext()) {
                                                CDCMTemplateVariable baseVariable = k.next();
                                                if (baseVariable.getName().equals(subNode.getVariableName())) {
                                                    isVarAvail = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            isVarAvail = true;
                                        }
                                        if (isVarAvail && deviceSubNode != null) {
                                            // The VLAN node and its ancestors were already checked
                                            // with isInactive, so only the sub-node's own
                                            // attribute matters here.
                                            if (!isCurrentNodeInactive(deviceSubNode)) {
                                                String path1 = path + "/" + subNode.getSubNodeNamePath();
                                                conflicts.add(path1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    List<CDCMTemplateVariable> configNodeVariables = new ArrayList<CDCMTemplateVariable>();
                    Iterator<CDCMTemplateVariable> j = baseVariables.iterator();
                    while (j.hasNext()) {
                        CDCMTemplateVariable baseVariable = j.next();
                        if (baseVariable.getName().equals(var))
                            configNodeVariables.add(baseVariable);
                    }
                    AXIOMXPath nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                    OMElement node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                    if (node != null) {
                        OMAttribute mulAttr = node.getAttribute(new QName("multiplicity"));
                        if (mulAttr != null) {
                            List<OMElement> deviceNodes = nodePath.selectNodes(deviceConfig);
                            if (deviceNodes != null) {
                                Iterator<CDCMTemplateVariable> k = configNodeVariables.iterator();
                                CDCMTemplateVariable variable;
                                while (k.hasNext()) {
                                    variable = k.next();
                                    Iterator<OMElement> l = deviceNodes.iterator();
                                    OMElement deviceNode;
                                    while (l.hasNext()) {
                                        deviceNode = l.next();
                                        // For each variable, the first active device instance
                                        // whose name equals the variable's value is reported, so
                                        // each variable yields at most one path.
                                        if (!isInactive(deviceNode)) {
                                            AXIOMXPath namePath = new AXIOMXPath(conflictNode.getConflictingNamePath());
                                            String devValue = ((OMElement) namePath.selectSingleNode(deviceNode)).getText();
                                            if (devValue.equals(variable.getValue())) {
                                                conflicts.add(conflictNode.getConflictingNodePath() + "[" + namePath + "='" + devValue + "']");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * True when this node or any ancestor element has inactive="inactive". The walk stops at a
     * parent that is not an element, such as the document, so a top-level node with no marker
     * gives false.
     */
    private static boolean isInactive(OMElement node) {
        if ((node.getAttributeValue(new QName("inactive")) != null) && ("inactive".equals(node.getAttributeValue(new QName("inactive"))))) {
            return true;
        } else if ((node.getParent() != null) && (node.getParent() instanceof OMElement)) {
            return isInactive((OMElement) node.getParent());
        }
        return false;
    }
    
    //is current node in-active nochanges is required for parent nodes
    private static boolean isCurrentNodeInactive(OMElement node) {
        // Checks only this node's own attribute. Used where the ancestors have already been
        // checked, or where a parent's state must not count.
        if ((node.getAttributeValue(new QName("inactive")) != null) && ("inactive".equals(node.getAttributeValue(new QName("inactive"))))) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Builds delete entries for scheduler-map values that differ within a fixed port group on
     * certain FPC models. Every port in a group must share the scheduler-map of the group's
     * selected profile, so unselected ports with another map get theirs deleted. Checked paths go
     * into cfgConflicts. Returns null when there is nothing to delete.
     */
    public static OMElement removeSchedulerMapConflicts(Collection<CDCMPortToProfileMapInfo> ports, OMElement flattenConfig, OMElement unflattenConfig,
            ArrayList<String> cfgConflicts, CDCMDeviceChassisInfoMO chassisInfo) throws JaxenException, XMLStreamException {
        String intfPath = "/configuration/class-of-service/interfaces/interface";
        String emptyNodePath = "/configuration/class-of-service/interfaces";
        
        // A one-interface template whose $VALUE placeholders are overwritten in each copy. Copies
        // are inserted before the template, which is removed at the end.
        String conflictsCfg = "<configuration>"
                + "<class-of-service>"
                + "<interfaces>"
                + "<interface>"
                + "<name>$VALUE</name>"
                + "<scheduler-map>$VALUE</scheduler-map>"
                + "</interface>"
                + "</interfaces>"
                + "</class-of-service>"
                + "</configuration>";
        OMElement conflictsConfig = AXIOMUtil.stringToOM(conflictsCfg);
        
        AXIOMXPath intfXPath = new AXIOMXPath(intfPath);
        OMElement conflictIntfNode = (OMElement) intfXPath.selectSingleNode(conflictsConfig);
        
        AXIOMXPath emptyNodeXPath = new AXIOMXPath(emptyNodePath);
        
        int maxGroups = 0;
        int groupSize = 0;
        // Only two FPC model names have port groups: one with 8 groups of 5 ports, the other with
        // 6 groups of 6. Every other model sets both counts to 0 and is skipped.
        for (CDCMDeviceChassisInfoMO.FPCInfo fpc : chassisInfo.getFpcs()) {
            if (fpc.getFpcModel().equals("EX8200-40XS")) {
                maxGroups = 8;
                groupSize = 5;
            } else if (fpc.getFpcModel().equals("EX8200-36XS")) {
                maxGroups = 6;
                groupSize = 6;
            } else {
                maxGroups = 0;
                groupSize = 0;
            }
            if (maxGroups > 0 && groupSize > 0) {
                //filter ports belongs to current fpc only
                List<CDCMPortToProfileMapInfo> fpcSelectedPorts = new ArrayList<CDCMPortToProfileMapInfo>();
                for (CDCMPortToProfileMapInfo selectedPort : ports) {
                    // The slot is the single digit at index 3, so "xe-2/0/7" is in slot 2. Ports
                    // starting with "ae" are left out, and a character that is not a digit would
                    // make parseInt throw.
                    if (!selectedPort.getPortName().startsWith("ae")) {
                        Character c = selectedPort.getPortName().charAt(3);
                        if (Integer.parseInt(c.toString()) == fpc.getSlot()) {
                            fpcSelectedPorts.add(selectedPort);
                        }
                    }
                }
                if (!fpcSelectedPorts.isEmpty()) {
                    //iterate through all port groups within a FPC and check conflicts only when Port Group has at least one port selected for config push
                    for (int i = 0; i < maxGroups; i++) {
                        //prepare port group
                        int startPortNumber = i * groupSize;
                        // Group i covers ports i*size to i*size+size-1 at "xe-slot/0/n". With 5
                        // ports per group, group 2 in slot 3 is xe-3/0/10 to xe-3/0/14.
                        List<String> portGroup = new ArrayList<String>();
                        for (int j = 0; j < groupSize; j++) {
                            String portName = "xe-" + fpc.getSlot() + "/0/" + (startPortNumber + j);
                            portGroup.add(portName);
                        }
                        String configuredSchedulerMap = null;
                        CDCMTemplateMO configuredTemp = null;
                        //select a port from current port group which has Non-Null scheduler-map configured
                        for (String port : portGroup) {
                            // Goes through the group in port order. The first selected port whose
                            // profile has $SCHEDULER_MAP_NAME sets the reference map; selected
                            // ports without it let the search continue, and later selected ports
                            // are not compared.
                            for (CDCMPortToProfileMapInfo selectedPort : fpcSelectedPorts) {
                                if (port.equals(selectedPort.getPortName())) {
                                    try {
                                        configuredTemp = templateMgr.getTemplateByName(selectedPort.getProfileName());
                                    } catch (TemplateNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // No break here, so a profile with several $SCHEDULER_MAP_NAME
                                    // variables takes the value of the last one.
                                    for (CDCMTemplateVariableMO var : configuredTemp.getTemplateVariables()) {
                                        if (var.getName().equals("$SCHEDULER_MAP_NAME")) {
                                            configuredSchedulerMap = var.getValue();
                                        }
                                    }
                                    break;
                                }
                            }
                            if (configuredSchedulerMap != null) {
                                break;
                            }
                        }
                        //Iterate non-selected ports if conflict then generate empty scheduler-map
                        if (configuredSchedulerMap != null) {
                            for (String port : portGroup) {
                                boolean isFPCSelectedPort = false;
                                
                                for (CDCMPortToProfileMapInfo selectedPort : fpcSelectedPorts) {
                                    if (port.equals(selectedPort.getPortName())) {
                                        isFPCSelectedPort = true;
                                        break;
                                    }
                                }
                                // Only unselected ports in the group are checked. A device
                                // scheduler-map whose text differs from the reference gets an
                                // entry with an empty scheduler-map marked for delete, provided
                                // the unflattened interface is active.
                                if (!isFPCSelectedPort) {
                                    String interfacePath = intfPath.concat("[name='" + port + "']" + "/" + "scheduler-map");
                                    AXIOMXPath interfaceXPath = new AXIOMXPath(interfacePath);
                                    OMElement deviceIntfNode = (OMElement) interfaceXPath.selectSingleNode(flattenConfig);
                                    if (deviceIntfNode != null) {
                                        if (!configuredSchedulerMap.equals(deviceIntfNode.getText())) {
                                            //create conflicts config
                                            OMElement unflattenDeviceNode = (OMElement) new AXIOMXPath(interfacePath).selectSingleNode(unflattenConfig);
                                            if (unflattenDeviceNode != null) {
                                                if (!isInactive(unflattenDeviceNode)) {
                                                    //Make non-empty node and append to conflicts config
                                                    OMElement clonedIntfNode = conflictIntfNode.cloneOMElement();
                                                    clonedIntfNode.getFirstChildWithName(new QName("name")).setText(port);
                                                    clonedIntfNode.getFirstChildWithName(new QName("scheduler-map")).setText("");
                                                    clonedIntfNode.getFirstChildWithName(new QName("scheduler-map")).addAttribute("operation", "delete", null);
                                                    conflictIntfNode.insertSiblingBefore(clonedIntfNode);
                                                }
                                            }
                                            // The path is recorded for every mismatch, even when
                                            // the unflattened node is missing or inactive and no
                                            // entry was emitted.
                                            cfgConflicts.add(interfacePath);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // The template interface is removed before counting, so only real entries count towards
        // the result.
        conflictIntfNode.detach();
        
        OMElement emptyNode = (OMElement) emptyNodeXPath.selectSingleNode(conflictsConfig);
        Iterator i = emptyNode.getChildElements();
        int childCount = 0;
        while (i.hasNext()) {
            childCount++;
            i.next();
        }
        if (childCount > 0) {
            return conflictsConfig; //Return conflicts configuration with <interface> nodes
        } else {
            return null; //Return null without <interface> configuration nodes
        }
        
    }
    
    /**
     * Read-only counterpart of removeSchedulerMapConflicts. It uses the same groups and reference
     * map, and adds interface/scheduler-map paths for active unselected ports whose map differs.
     * Interfaces without a scheduler-map are ignored.
     */
    public static void detectSchedulerMapConflicts(Collection<CDCMPortToProfileMapInfo> ports, OMElement deviceConfig, CDCMDeviceChassisInfoMO chassisInfo,
            ArrayList<String> conflicts) throws JaxenException, XMLStreamException {
        String intfPath = "/configuration/class-of-service/interfaces/interface";
        
        int maxGroups = 0;
        int groupSize = 0;
        for (CDCMDeviceChassisInfoMO.FPCInfo fpc : chassisInfo.getFpcs()) {
            if (fpc.getFpcModel().equals("EX8200-40XS")) {
                maxGroups = 8;
                groupSize = 5;
            } else if (fpc.getFpcModel().equals("EX8200-36XS")) {
                maxGroups = 6;
                groupSize = 6;
            } else {
                maxGroups = 0;
                groupSize = 0;
            }
            if (maxGroups > 0 && groupSize > 0) {
                //filter ports belongs to current fpc only
                List<CDCMPortToProfileMapInfo> fpcSelectedPorts = new ArrayList<CDCMPortToProfileMapInfo>();
                for (CDCMPortToProfileMapInfo selectedPort : ports) {
                    if (!selectedPort.getPortName().startsWith("ae")) {
                        Character c = selectedPort.getPortName().charAt(3);
                        if (Integer.parseInt(c.toString()) == fpc.getSlot()) {
                            fpcSelectedPorts.add(selectedPort);
                        }
                    }
                }
                if (!fpcSelectedPorts.isEmpty()) {
                    //iterate through all port groups within a FPC and check conflicts only when Port Group has at least one port selected for config push
                    for (int i = 0; i < maxGroups; i++) {
                        //prepare port group
                        int startPortNumber = i * groupSize;
                        List<String> portGroup = new ArrayList<String>();
                        for (int j = 0; j < groupSize; j++) {
                            String portName = "xe-" + fpc.getSlot() + "/0/" + (startPortNumber + j);
                            portGroup.add(portName);
                        }
                        String configuredSchedulerMap = null;
                        CDCMTemplateMO configuredTemp = null;
                        //select a port from current port group which has Non-Null scheduler-map configured
                        for (String port : portGroup) {
                            for (CDCMPortToProfileMapInfo selectedPort : fpcSelectedPorts) {
                                if (port.equals(selectedPort.getPortName())) {
                                    try {
                                        configuredTemp = templateMgr.getTemplateByName(selectedPort.getProfileName());
                                    } catch (TemplateNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    for (CDCMTemplateVariableMO var : configuredTemp.getTemplateVariables()) {
                                        if (var.getName().equals("$SCHEDULER_MAP_NAME")) {
                                            configuredSchedulerMap = var.getValue();
                                        }
                                    }
                                    break;
                                }
                            }
                            if (configuredSchedulerMap != null) {
                                break;
                            }
                        }
                        //report non-selected ports whose scheduler-map differs
                        if (configuredSchedulerMap != null) {
                            for (String port : portGroup) {
                                boolean isFPCSelectedPort = false;
                                
                                for (CDCMPortToProfileMapInfo selectedPort : fpcSelectedPorts) {
                                    if (port.equals(selectedPort.getPortName())) {
                                        isFPCSelectedPort = true;
                                        break;
                                    }
                                }
                                if (!isFPCSelectedPort) {
                                    // The lookup is on the interface itself, not on its
                                    // scheduler-map, so an inactive interface or ancestor can be
                                    // skipped before its map is read.
                                    String interfacePath = intfPath.concat("[name='" + port + "']");
                                    AXIOMXPath interfaceXPath = new AXIOMXPath(interfacePath);
                                    OMElement deviceIntfNode = (OMElement) interfaceXPath.selectSingleNode(deviceConfig);
                                    if (deviceIntfNode != null) {
                                        if (!isInactive(deviceIntfNode)) {
                                            OMElement schedulerMapNode = deviceIntfNode.getFirstChildWithName(new QName("scheduler-map"));
                                            if (null != schedulerMapNode) {
                                                if (!configuredSchedulerMap.equals(schedulerMapNode.getText())) {
                                                    conflicts.add(interfacePath + "/scheduler-map");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Removes, from every configuration group not in deletedCfgGrps, the nodes at the given
     * conflict paths. The configuration service then diffs the pruned copy against the original,
     * and only the groups part of that diff is returned under a new configuration root.
     */
    public static OMElement removeCfgGrpConflicts(ArrayList configPaths, OMElement unflattenConfig, ArrayList<String> deletedCfgGrps, DeviceDO device) throws JaxenException,
            XMLStreamException {
        IConfigurationService configManager = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
        String path = "/configuration/groups";
        AXIOMXPath grpPath = new AXIOMXPath(path);
        // Groups are read from the original, but nodes are detached from the clone, so the
        // original stays unchanged and can serve as the other side of the diff.
        List<OMElement> grps = grpPath.selectNodes(unflattenConfig);
        OMElement newConfig = unflattenConfig.cloneOMElement();
        for (OMElement grp : grps) {
            if (!deletedCfgGrps.contains(grp.getFirstChildWithName(new QName("name")).getText())) {
                Iterator i = configPaths.iterator();
                while (i.hasNext()) {
                    String conflictPath = (String) i.next();
                    // The text after "/configuration/" is moved under the group.
                    // "/configuration/vlans/vlan[name='v10']" becomes
                    // "/configuration/groups[name='g1']/vlans/vlan[name='v10']". Only the first
                    // matching node in each group is removed.
                    String newPath = "/configuration/groups[name='" + grp.getFirstChildWithName(new QName("name")).getText() + "']/" + conflictPath.split("/configuration/")[1];
                    OMElement node = (OMElement) new AXIOMXPath(newPath).selectSingleNode(newConfig);
                    if (node != null) {
                        node.detach();
                    }
                }
            }
        }
        String editConfig = null;
        OMFactory factory = OMAbstractFactory.getOMFactory();
        OMElement configNode = factory.createOMElement(new QName("configuration"));
        try {
            log.info("configuration diff for device family " + device.getDeviceFamily() + " " + device.getPlatform());
            // Any exception is logged and leaves editConfig null. The method then returns an empty
            // configuration element instead of failing.
            editConfig = configManager.generateEditConfig(newConfig.toString(), unflattenConfig.toString(), null, device);
        } catch (Exception e) {
            log.warn("Unable to get configuration diff for device family " + device.getDeviceFamily());
            e.printStackTrace();
        }
        if (editConfig != null) {
            if (!editConfig.equals("")) {
                // Only groups elements from the diff are kept; changes outside groups are dropped.
                // An empty diff string also results in an empty configuration.
                List<OMElement> grpNodes = grpPath.selectNodes(AXIOMUtil.stringToOM(editConfig));
                for (OMElement grpNode : grpNodes) {
                    configNode.addChild(grpNode);
                }
            }
        }
        return configNode;
    }
    
    /**
     * Builds VLAN and VLAN-interface configuration from a template. Each configuration node is
     * cloned once per VLAN, and its sub-nodes are filled from the VLAN's fields. The
     * /configuration/interfaces subtree is removed when no VLAN has a unit. The template tree is
     * changed in place and returned.
     */
    public static OMElement generateVLANConfig(MetaData m, OMElement configElementXML, Collection<VLANMO> vlanMOList) throws JMPException, JaxenException {
        ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();
        List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
        Iterator<ConfigurationNodeType> i = configNodes.iterator();
        boolean enableVlanUnit = false;
        
        while (i.hasNext()) {
            
            ConfigurationNodeType configNode = i.next();
            AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
            OMElement node = (OMElement) nodePath.selectSingleNode(configElementXML);
            
            Iterator<VLANMO> configVlans = vlanMOList.iterator();
            while (configVlans.hasNext()) {
                VLANMO vlanMO = configVlans.next();
                if (node != null) {
                    OMElement clonedNode = node.cloneOMElement();
                    OMAttribute attr = clonedNode.getAttribute(new QName("multiplicity"));
                    if (attr != null)
                        clonedNode.removeAttribute(attr);
                    if (configNode.getConfigurationNamePath() != null) {
                        nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                        OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                        // A clone is inserted for every VLAN. Each sub-node is kept only when its
                        // field applies, and detached otherwise. Template nodes with a name path
                        // but another variable produce no clone.
                        if (configNode.getVariableName().equals("$VLAN_NAME")) {
                            nameNode.setText(vlanMO.getName());
                            SubNodesType subNodesRoot = configNode.getSubNodes();
                            List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                            Iterator<SubNodeType> t = subNodes.iterator();
                            while (t.hasNext()) {
                                SubNodeType subNode = t.next();
                                OMElement subNameNode = null;
                                nodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                subNameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                                // $VLAN_ID is set only for single VLANs and $VLAN_RANGE only for
                                // range VLANs, both from the tag. Description and MAC aging time
                                // must be non-empty, while the L3 interface only needs to be
                                // non-null. Any other sub-node is removed.
                                if (subNode.getVariableName().equals("$VLAN_ID") && vlanMO.getTag() != null && !vlanMO.isRangeVlan()) {
                                    subNameNode.setText(vlanMO.getTag());
                                } else if (subNode.getVariableName().equals("$VLAN_RANGE") && vlanMO.getTag() != null && vlanMO.isRangeVlan()) {
                                    subNameNode.setText(vlanMO.getTag());
                                } else if (subNode.getVariableName().equals("$VLAN_DESC") && vlanMO.getDescription() != null && !vlanMO.getDescription().equals("")) {
                                    subNameNode.setText(vlanMO.getDescription());
                                } else if (subNode.getVariableName().equals("$VLAN_INTERFACE") && vlanMO.getL3Interface() != null) {
                                    subNameNode.setText(vlanMO.getL3Interface());
                                } else if (subNode.getVariableName().equals("$MAC_AGING_TIME") && vlanMO.getMacagingtime() != null && !vlanMO.getMacagingtime().equals("")) {
                                    subNameNode.setText(vlanMO.getMacagingtime());
                                } else {
                                    subNameNode.detach();
                                }
                            }
                            node.insertSiblingBefore(clonedNode);
                        } else if (configNode.getVariableName().equals("$VLAN_INTERFACE_UNIT") && null != vlanMO.getUnit()) {
                            enableVlanUnit = true;
                            nameNode.setText(vlanMO.getUnit());
                            // The clone is inserted before its sub-nodes are filled. Because it is
                            // the same object, the later edits still show in the tree.
                            node.insertSiblingBefore(clonedNode);
                            SubNodesType subNodesRoot = configNode.getSubNodes();
                            List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                            Iterator<SubNodeType> t = subNodes.iterator();
                            while (t.hasNext()) {
                                SubNodeType subNode = t.next();
                                OMElement subNameNode = null;
                                nodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                subNameNode = (OMElement) nodePath.selectSingleNode(clonedNode);
                                if (subNode.getVariableName().equals("$ADDRESS_NAME") && vlanMO.getIpAddress() != null) {
                                    subNameNode.setText(vlanMO.getIpAddress());
                                } else {
                                    subNameNode.detach();
                                }
                            }
                        }
                    }
                }
            }
            // The template node is removed once for each configuration node after all VLANs,
            // leaving only the inserted clones.
            node.detach();
        }
        
        // Case when no vlan is associated with interface
        if (!enableVlanUnit) {
            // No VLAN had a unit, so the whole /configuration/interfaces subtree is removed from
            // configElementXML, including anything else under it.
            AXIOMXPath interfacesPath = new AXIOMXPath("/configuration/interfaces");
            OMElement interfaceNode = (OMElement) interfacesPath.selectSingleNode(configElementXML);
            
            interfaceNode.detach();
        }
        
        return configElementXML;
    }
    
    /**
     * Appends the vlans and interfaces elements of vlanConfig to the configuration element of
     * oldConfig, skipping either one if it is absent. Any exception is printed, and oldConfig is
     * returned in whatever state it reached.
     */
    public static OMElement mergeVLANConfig(OMElement oldConfig, OMElement vlanConfig) {
        try {
            AXIOMXPath nodePath = new AXIOMXPath("/configuration");
            OMElement node = (OMElement) nodePath.selectSingleNode(oldConfig);
            AXIOMXPath vlanPath = new AXIOMXPath("/configuration/vlans");
            OMElement vlanNode = (OMElement) vlanPath.selectSingleNode(vlanConfig);
            AXIOMXPath interfacePath = new AXIOMXPath("/configuration/interfaces");
            OMElement interfaceNode = (OMElement) interfacePath.selectSingleNode(vlanConfig);
            if (null != vlanNode)
                node.addChild(vlanNode);
            if (null != interfaceNode)
                node.addChild(interfaceNode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldConfig;
        
    }
    
    /**
     * Reduces a range-VLAN name to its selected id. Two characters are cut from each end, then the
     * text after the last underscore is kept. "__r_100__" becomes "r_100" and then "100", while
     * "__v10__" becomes "v10" with no underscore left. Names shorter than four characters throw.
     */
    private static String getRangeVlanSelectedId(String name) {
        String vlanName = name.substring(2, name.length() - 2);
        vlanName = vlanName.substring(vlanName.lastIndexOf("_") + 1, vlanName.length());
        return vlanName;
    }
    
}
