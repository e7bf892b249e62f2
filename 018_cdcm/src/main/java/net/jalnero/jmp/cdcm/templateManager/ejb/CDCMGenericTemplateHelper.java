/*
 * Combines XML configuration fragments held as Axiom OMElement trees, fills template variables
 * into them, and builds delete blocks for device nodes that clash with a template. Every method is
 * static, and the only shared state is the logger. merge and conflictsMerge gather the fragments,
 * and orderApplyGroups places the template's apply-groups against the device's. transform and
 * transformTransientTemplate then use MetaData XPath descriptions to set, clone or drop nodes, and
 * finish by pruning containers listed as removable when empty. detectConflicts reports matching
 * device paths, and removeConflicts rewrites the conflicts tree into delete-marked copies. Nearly
 * all work is done in place: the returned element is normally one of the arguments, and detach()
 * calls change the caller's trees.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodesType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConflictingNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConflictingNodesType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.MetaData;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.SubNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.SubNodesType;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariable;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariableTransient;
import net.jalnero.jmp.exception.JMPException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.apache.log4j.Logger;
import org.jaxen.JaxenException;

/**
 * This class implements utility methods for processing template configurations.
 *
 */
public class CDCMGenericTemplateHelper
{
    /**
     * Log output from this helper is filed under the CDCMTemplateManagerBean logger category, not
     * under a category of its own.
     */
    static Logger log = Logger.getLogger(CDCMTemplateManagerBean.class);
 
    /**
     * This method appends the child elements of the partial configuration to the complete configuration.
     * 
     * @param complete - The complete configuration.
     * @param partial - The partial configuration whose children are appended.
     * @return The merged configuration, or the partial configuration if there is no complete configuration.
     */
    public static OMElement conflictsMerge(OMElement complete, OMElement partial) 
    {
        // A null complete means nothing has been gathered yet, so partial itself is returned and
        // can serve as the accumulator for the next call.
        if (complete == null)
        {
            return partial;
        }
        // Only element children are taken from partial, in the order the iterator yields them, and
        // each is appended after complete's existing children.
        Iterator it = partial.getChildElements();
        while(it.hasNext())  
        {
            complete.addChild(((OMElement)it.next()));
        }  

        // The same complete instance is returned, now mutated, so callers can chain further calls
        // on the result.
        return complete;
    }
    
    /**
     * This method merges the groups of the partial configuration into the groups of the complete configuration.
     * The apply-groups node of the complete configuration is moved after the groups node.
     * 
     * @param complete - The complete configuration.
     * @param partial - The partial configuration whose groups are merged.
     * @return  The updated configuration, or the partial configuration if there is no complete configuration.
     */
    public static OMElement merge(OMElement complete, OMElement partial) 
    {
        // As in conflictsMerge, the first fragment simply becomes the result when nothing has been
        // gathered yet.
        if (complete == null)
        {
            return partial;
        }
        // Only the first groups child of partial is read, and partial must have one, because its
        // children are iterated at once.
        OMElement grp = partial.getFirstChildWithName(new QName("groups"));

        Iterator it = grp.getChildElements();

        // apply-groups is taken out before the groups are re-added, so that both can be appended
        // again in a fixed order. Example: [system, groups, apply-groups] ends up as [system,
        // groups(merged), apply-groups].
        OMElement applyGrp = complete.getFirstChildWithName(new QName("apply-groups"));
        applyGrp.detach();

        // The loop detaches every groups child of complete it visits and leaves cfg pointing at
        // the last one, which is the only one re-attached below.
        Iterator i = complete.getChildrenWithName(new QName("groups"));  
        OMElement cfg = null;
        while(i.hasNext())
        {
            OMElement cfgGrp = (OMElement)i.next();
            cfg = cfgGrp;
            cfgGrp.detach();
        }  

        while(it.hasNext())  
        {
            OMElement element = (OMElement)it.next();
            // The partial group's own name element is skipped, so its content joins the complete
            // group under the complete group's existing name.
            if (!element.getLocalName().equals("name"))
            {
                cfg.addChild(element);
            }
        }  
        // Appending groups and then apply-groups puts both at the end of complete, with
        // apply-groups last.
        complete.addChild(cfg);  
        complete.addChild(applyGrp);
        return complete;
    }

    /**
     * This method places the template apply-groups before the first apply-groups of the device and,
     * when the device already applies the template group, deletes that group before the template groups.
     * 
     * @param deviceConfig - The existing device configuration.
     * @param templateConfig - The template configuration to update.
     * @return The updated template configuration.
     * @throws JaxenException
     */
    public static OMElement orderApplyGroups(OMElement deviceConfig, OMElement templateConfig) throws JaxenException 
    {
        // The same absolute path is evaluated against both trees; selectSingleNode yields the
        // first match in document order, which is the device's leading apply-groups entry.
        AXIOMXPath applyGrpPath = new AXIOMXPath("/configuration/apply-groups");
        OMElement firstApplyGrpNode = (OMElement) applyGrpPath.selectSingleNode(deviceConfig);
        OMElement tempApplyGrpNode = (OMElement) applyGrpPath.selectSingleNode(templateConfig);

        // When the device's first applied group differs from the template's, the template entry is
        // given insert="before" and name="<device group>". Example: device first applies "base"
        // and the template applies "tmpl", so tmpl gets insert="before" name="base". When the two
        // names match, no attributes are added.
        if (firstApplyGrpNode != null && !firstApplyGrpNode.getText().equals(tempApplyGrpNode.getText())) 
        {
            tempApplyGrpNode.addAttribute("insert","before", null);
            tempApplyGrpNode.addAttribute("name", firstApplyGrpNode.getText(), null);
        }

        // Every apply-groups entry of the device is checked, so that it can be seen whether the
        // template group is already applied anywhere, not only in first place.
        List<OMElement> applyGroupsNode = applyGrpPath.selectNodes(deviceConfig);
        if (applyGroupsNode.size() > 0) 
        {
            OMElement applyGrpNode;
            for (Iterator applyGroupsIterator = applyGroupsNode.iterator(); applyGroupsIterator.hasNext();)
            {
                applyGrpNode = (OMElement) applyGroupsIterator.next();
                if (applyGrpNode.getText().equals(tempApplyGrpNode.getText())) 
                {
                    // Creates groups node
                    OMFactory factory = OMAbstractFactory.getOMFactory();
                    // The result of these steps is <groups
                    // operation="delete"><name>tmpl</name></groups>, where tmpl is the template
                    // group name.
                    OMElement groupsNode = factory.createOMElement(new QName("groups"));
                    groupsNode.addAttribute("operation","delete", null);
                        
                    // Creates group name node
                    OMElement nameNode = factory.createOMElement(new QName("name"));
                    nameNode.setText(tempApplyGrpNode.getText());
                    groupsNode.addChild(nameNode);
                        
                    // Inserts the groups delete node before the template groups node
                    AXIOMXPath configGroupsNodePath = new AXIOMXPath("/configuration/groups");
                    OMElement configGroupsNode = (OMElement) configGroupsNodePath.selectSingleNode(templateConfig);
                    // Inserting the delete block as the preceding sibling puts it ahead of the
                    // template's new groups definition in document order.
                    configGroupsNode.insertSiblingBefore(groupsNode); 
                        
                    // Leaving the loop after the first match means at most one delete block is
                    // added, even if the device lists the group several times.
                    break;
                }
            }
        }
        // templateConfig is returned as the same instance, modified in place.
        return templateConfig;
    }

    /**
     * This method updates a merged configuration based on the values of the template variables.
     *
     * @param m - The configuration MetaData object to use for this transformation.
     * @param xml - The OMElement holding the merged XML to transform.
     * @param baseVariables - The base template variables to use for this transform.
     * @param variableTypesMap - The types of the template variables by variable name.
     * @return The OMElement holding the transformed output.
     * @throws JMPException
     * @throws JaxenException
     */
    public static OMElement transform(MetaData m, OMElement xml, List<CDCMTemplateVariable> baseVariables, Map<String, String>variableTypesMap)
        throws JMPException, JaxenException
    {
        // A null tree is rejected before any MetaData is read.
        if (xml == null) 
        {
            throw new JMPException("template xml not found");
        }
        // Each configuration node description carries a variable name, a node path, and optionally
        // a name path, sub-node descriptions and paths to remove.
        ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();

        List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
        AXIOMXPath nodePath; 
        OMElement nameNode;
        OMElement subNodeName;
        OMElement node;
        String value;
        String type;
        // For each description, the number of base variables that share its variable name picks
        // the handling. None means the template node is removed, one means it is edited in place,
        // and more than one means the node is cloned once per variable.
        for(Iterator configIterator = configNodes.iterator(); configIterator.hasNext();)
        {
            ConfigurationNodeType configNode = (ConfigurationNodeType) configIterator.next();
            String var = configNode.getVariableName();
            List<CDCMTemplateVariable> configNodeVariables = new ArrayList<CDCMTemplateVariable>();
            // Matches keep the order of baseVariables, and duplicates are kept. Because
            // equals(null) is false, a description whose variable name is null collects nothing
            // and takes the removal branch.
            for(Iterator baseVariablesIterator = baseVariables.iterator(); baseVariablesIterator.hasNext();)
            {
                CDCMTemplateVariable baseVariable = (CDCMTemplateVariable) baseVariablesIterator.next();
                if(baseVariable.getName().equals(var))
                    configNodeVariables.add(baseVariable);
            }
           
            if (configNodeVariables.size() > 0)
            {
                if(configNodeVariables.size() > 1)
                {
                    // The node found by the configuration node path acts as a prototype and is
                    // never edited itself, so every clone starts from the same template content.
                    nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    node = (OMElement) nodePath.selectSingleNode(xml);
                    if(node != null)
                    {
                        for(Iterator configNodeIterator = configNodeVariables.iterator(); configNodeIterator.hasNext();)
                        {
                            CDCMTemplateVariable configNodeVariable = (CDCMTemplateVariable) configNodeIterator.next();
                            OMElement clonee = node.cloneOMElement(); 
                      
                            // The multiplicity attribute is stripped from each copy, so it does
                            // not reach the transformed output.
                            OMAttribute attr = clonee.getAttribute(new QName("multiplicity"));
                            if (attr != null) 
                                clonee.removeAttribute(attr);
                    
                            // Value rule: for type "string" the text becomes the value; otherwise
                            // Boolean.parseBoolean decides. Example: "TRUE" leaves an empty
                            // element, while "yes" or "false" detaches it. With a name path, only
                            // the name element inside the clone is affected. variableTypesMap must
                            // have an entry for every variable name, since get otherwise returns
                            // null before equals is called.
                            if (configNode.getConfigurationNamePath() != null)
                            {
                                nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                                nameNode = (OMElement) nodePath.selectSingleNode(clonee);
                                if(variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                    nameNode.setText(configNodeVariable.getValue());
                                else if(Boolean.parseBoolean(configNodeVariable.getValue()))
                                    nameNode.setText("");
                                else
                                    nameNode.detach();
                            }
                            else
                            {
                                // Without a name path, the same value rule applies to the whole
                                // clone. A detached clone is not inserted at the end of the loop,
                                // so a false boolean simply produces no copy.
                                if(variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                    clonee.setText(configNodeVariable.getValue());
                                else if(Boolean.parseBoolean(configNodeVariable.getValue()))
                                    clonee.setText("");
                                else
                                    clonee.detach();
                            }
                    
                            // Sub-nodes are filled from the child variables of the current
                            // variable, not from baseVariables.
                            if (configNode.getSubNodes() != null)
                            {
                                SubNodesType subNodesRoot = configNode.getSubNodes();
                                List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                                for(Iterator subNodesIterator = subNodes.iterator(); subNodesIterator.hasNext();)
                                {
                                    SubNodeType subNode = (SubNodeType) subNodesIterator.next();
                                    String subVar = subNode.getVariableName();
                                    value = null;
                                    type = null;
                                    Collection<CDCMTemplateVariable> subVariables = configNodeVariable.getVariablesList();
                                    // The search does not stop at a match, so the last child
                                    // variable with the wanted name wins. Example: children
                                    // port=80 and port=443 give the value "443".
                                    for(Iterator varIter = subVariables.iterator(); varIter.hasNext();)
                                    {
                                        CDCMTemplateVariable subVariable = (CDCMTemplateVariable) varIter.next();
                                        if(subVariable.getName().equals(subVar))
                                        {
                                            type = variableTypesMap.get(subVariable.getName());
                                            value = subVariable.getValue();
                                        }
                                    }
                                    // The sub-node path is evaluated relative to the clone, so
                                    // each copy receives its own sub-values.
                                    nodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                    subNodeName = (OMElement) nodePath.selectSingleNode(clonee);
                                    // value stays null only when no child variable matched, so
                                    // type is always set whenever this branch runs. The same
                                    // string/boolean rule is then applied to the sub-node.
                                    if(value != null)
                                    {
                                        if(type.equals("string"))
                                            subNodeName.setText(value);
                                        else if(Boolean.parseBoolean(value))
                                            subNodeName.setText("");
                                        else
                                            subNodeName.detach();
                                    }
                                    else 
                                    {
                                        // With no value, either every listed path is removed from
                                        // the clone, and each must match there, or else the
                                        // sub-node element found above is removed.
                                        if(subNode.getNodePathsToRemove() != null)
                                        {
                                            for(Iterator nodePathsToRemoveIterator = subNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                                            {
                                                String path = (String) nodePathsToRemoveIterator.next();
                                                AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                                OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(clonee);
                                                subNodeToRemove.detach();
                                            }
                                        }
                                        else
                                        {
                                            subNodeName.detach();
                                        }   
                                    }
                                }
                            }
                      
                            // This condition repeats the one that decided whether the clone was
                            // kept. With a name path, the clone is inserted even for a false
                            // boolean, because only its name child was removed. Example: boolean
                            // values true, false, true with no name path insert 2 clones.
                            if (configNode.getConfigurationNamePath() != null || variableTypesMap.get(configNodeVariable.getName()).equals("string") || Boolean.parseBoolean(configNodeVariable.getValue()))
                                node.insertSiblingBefore(clonee);
                        }
                        // The prototype is removed after all copies are placed, so the copies
                        // stand in variable order where it used to be.
                        node.detach();
                    }               
                }
                else
                {
                    // With a single variable, the template node itself is edited and no clone is
                    // made.
                    nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    node = (OMElement) nodePath.selectSingleNode(xml);
                    if(node != null)
                    {
                        OMAttribute attr = node.getAttribute(new QName("multiplicity"));
                        if (attr != null) 
                            node.removeAttribute(attr);
                    
                        if (configNode.getConfigurationNamePath() != null)
                        {
                            nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                            nameNode = (OMElement) nodePath.selectSingleNode(node);
                            // configNodeVariables.get(0) is the only entry here, since this branch
                            // requires exactly one match.
                            if(variableTypesMap.get(configNodeVariables.get(0).getName()).equals("string"))
                                nameNode.setText(configNodeVariables.get(0).getValue());
                            else if(Boolean.parseBoolean(configNodeVariables.get(0).getValue()))
                                nameNode.setText("");
                            else
                                nameNode.detach();
                        }
                        else
                        {
                            // If a false boolean detaches the node here, the sub-node steps below
                            // still run, but only on the detached element.
                            if(variableTypesMap.get(configNodeVariables.get(0).getName()).equals("string"))
                                node.setText(configNodeVariables.get(0).getValue());
                            else if(Boolean.parseBoolean(configNodeVariables.get(0).getValue()))
                                node.setText("");
                            else
                                node.detach();
                        }
                    
                        if (configNode.getSubNodes() != null)
                        {
                            SubNodesType subNodesRoot = configNode.getSubNodes();
                            List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                            for(Iterator subNodesIterator = subNodes.iterator(); subNodesIterator.hasNext();)
                            {
                                SubNodeType subNode = (SubNodeType) subNodesIterator.next();
                                String subVar = subNode.getVariableName();
                                value = null;
                                type = null;
                                // Child variables come from the single matching variable, and the
                                // last one with the wanted name wins, as in the cloned case.
                                Collection<CDCMTemplateVariable> subVariables = configNodeVariables.get(0).getVariablesList();
                                for(Iterator varIter = subVariables.iterator(); varIter.hasNext();)
                                {
                                    CDCMTemplateVariable subVariable = (CDCMTemplateVariable) varIter.next();
                                    if(subVariable.getName().equals(subVar))
                                    {
                                        value = subVariable.getValue();
                                        type = variableTypesMap.get(subVariable.getName());
                                    }
                                }
                                nodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                // The sub-node path is evaluated relative to the template node,
                                // which is still attached to xml unless it was detached just
                                // above.
                                subNodeName = (OMElement) nodePath.selectSingleNode(node);
                                if(value != null)
                                {
                                    if(type.equals("string"))
                                        subNodeName.setText(value);
                                    else if(Boolean.parseBoolean(value))
                                        subNodeName.setText("");
                                    else
                                        subNodeName.detach();
                                }
                                else 
                                {
                                    // As in the cloned case, the listed paths must each match
                                    // under the node, or else the sub-node element itself is
                                    // dropped.
                                    if(subNode.getNodePathsToRemove() != null)
                                    {
                                        for(Iterator nodePathsToRemoveIterator = subNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                                        {
                                            String path = (String) nodePathsToRemoveIterator.next();
                                            AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                            OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(node);
                                            subNodeToRemove.detach();
                                        }
                                    }
                                    else
                                    {
                                        subNodeName.detach();
                                    }
                                }
                            }
                        }
                    }
                }
            }
          
            else
            {
                // When no variable is given, each listed removal path drops its first match, and
                // paths with no match are skipped. Without such a list, the node at the
                // configuration node path is dropped instead.
                if(configNode.getNodePathsToRemove() != null)
                {
                    for(Iterator nodePathsToRemoveIterator = configNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                    {
                        String path = (String) nodePathsToRemoveIterator.next();
                        nodePath = new AXIOMXPath(path);
                        node = (OMElement) nodePath.selectSingleNode(xml);
                        if(node != null)
                            node.detach();
                    }
                }
                else
                { 
                    nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    node = (OMElement) nodePath.selectSingleNode(xml);
                    if(node != null)
                        node.detach();
                }
            }
        }
      
        // Pruning runs only after all descriptions have been applied, so it sees the tree with
        // every variable-driven removal already done. Entries are handled in list order, and a
        // detach lowers the parent's child count, so inner containers should be listed before
        // outer ones.
        List<String> emptyNodePathsToRemove = m.getDescription().getRemoveEmptyNode();
        for(Iterator emptyNodePathsToRemoveIterator = emptyNodePathsToRemove.iterator(); emptyNodePathsToRemoveIterator.hasNext();)
        {
            String emptyNodePathToRemove = (String) emptyNodePathsToRemoveIterator.next();
        
            // An entry has the form "P|Q|R": P is the container to test, and Q and R are removed
            // only if P turns out empty. An entry without "|" yields a one-element array holding
            // just P.
            String[] removePaths = emptyNodePathToRemove.split("\\|");
            AXIOMXPath removePath = new AXIOMXPath(removePaths[0]);
            // The primary path must match, because its children are iterated without a null check.
            OMElement removeNode = (OMElement) removePath.selectSingleNode(xml);
            int childCount = 0;
            Iterator i = removeNode.getChildElements();
            while(i.hasNext()) 
            {
                childCount++;
                // next() is what moves the iterator forward; only the count is used, not the
                // child.
                i.next();
            }  
            // A node holding only its name counts as empty
            if (childCount == 1 && removeNode.getFirstElement().getLocalName().trim().equals("name"))
                childCount = 0;
            // Example: P holding only <name> counts as 0 and is detached, then the first match of
            // Q and of R is detached where present. P with two children is kept, and so are Q and
            // R.
            if (childCount == 0)
            {
                removeNode.detach();
                if(removePaths.length > 1)
                {
                    for(int j = 1; j < removePaths.length; j++)
                    {
                        AXIOMXPath removeAdditionalPath = new AXIOMXPath(removePaths[j]);
                        OMElement removeAdditionalNode = (OMElement) removeAdditionalPath.selectSingleNode(xml);
                        if(removeAdditionalNode != null)
                            removeAdditionalNode.detach();
                    }
                }
            }
        }
      
        // The same xml instance is returned, modified in place.
        return xml;
    }
    
    /**
     * This method updates a merged configuration based on the values of the template variables.
     * This is for transient templates.
     * 
     * @param m - The configuration MetaData object to use for this transformation.
     * @param xml - The OMElement holding the merged XML to transform.
     * @param baseVariables - The base template variables to use for this transform.
     * @param variableTypesMap - The types of the template variables by variable name.
     * @return  The OMElement holding the transformed output.
     * @throws JMPException
     * @throws JaxenException
     */
    public static OMElement transformTransientTemplate(MetaData m, OMElement xml, List<CDCMTemplateVariableTransient> baseVariables, Map<String, String>variableTypesMap)
        throws JMPException, JaxenException
    {
        // Mirrors transform step for step, working on CDCMTemplateVariableTransient lists instead
        // of CDCMTemplateVariable lists. A null tree is rejected before MetaData is read.
        if (xml == null) 
        {
            throw new JMPException("template xml not found");
        }
        ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();

        List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
        AXIOMXPath nodePath; 
        OMElement nameNode;
        OMElement subNodeName;
        OMElement node;
        String value;
        String type;
        // As in transform, the count of same-named base variables chooses removal (0), in-place
        // editing (1) or one clone per variable (more than 1).
        for(Iterator configIterator = configNodes.iterator(); configIterator.hasNext();)
        {
            ConfigurationNodeType configNode = (ConfigurationNodeType) configIterator.next();
            String var = configNode.getVariableName();
            List<CDCMTemplateVariableTransient> configNodeVariables = new ArrayList<CDCMTemplateVariableTransient>();
            for(Iterator baseVariablesIterator = baseVariables.iterator(); baseVariablesIterator.hasNext();)
            {
                CDCMTemplateVariableTransient baseVariable = (CDCMTemplateVariableTransient) baseVariablesIterator.next();
                // Variables are matched by exact, case-sensitive name equality, and every match is
                // kept in input order.
                if(baseVariable.getName().equals(var))
                    configNodeVariables.add(baseVariable);
            }
                
            if (configNodeVariables.size() > 0)
            {
                if(configNodeVariables.size() > 1)
                {
                    nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    node = (OMElement) nodePath.selectSingleNode(xml);
                    if(node != null)
                    {
                        for(Iterator configNodeIterator = configNodeVariables.iterator(); configNodeIterator.hasNext();)
                        {
                            CDCMTemplateVariableTransient configNodeVariable = (CDCMTemplateVariableTransient) configNodeIterator.next();
                            // Each clone is taken from the untouched prototype, so values set for
                            // one variable never leak into the next copy.
                            OMElement clonee = node.cloneOMElement(); 
                        
                            OMAttribute attr = clonee.getAttribute(new QName("multiplicity"));
                            if (attr != null) 
                                clonee.removeAttribute(attr);
                        
                            if (configNode.getConfigurationNamePath() != null)
                            {
                                nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                                nameNode = (OMElement) nodePath.selectSingleNode(clonee);
                                // Example: type "string" with value "eth0" writes eth0 into the
                                // name element; type "boolean" with "true" empties it, and with
                                // "false" removes it.
                                if(variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                    nameNode.setText(configNodeVariable.getValue());
                                else if(Boolean.parseBoolean(configNodeVariable.getValue()))
                                    nameNode.setText("");
                                else
                                    nameNode.detach();
                            }
                            else
                            {
                                // Without a name path, the clone itself carries the value, and a
                                // false boolean detaches it so that it is never inserted.
                                if(variableTypesMap.get(configNodeVariable.getName()).equals("string"))
                                    clonee.setText(configNodeVariable.getValue());
                                else if(Boolean.parseBoolean(configNodeVariable.getValue()))
                                    clonee.setText("");
                                else
                                    clonee.detach();
                            }
                        
                            if (configNode.getSubNodes() != null)
                            {
                                SubNodesType subNodesRoot = configNode.getSubNodes();
                                List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                                for(Iterator subNodesIterator = subNodes.iterator(); subNodesIterator.hasNext();)
                                {
                                    SubNodeType subNode = (SubNodeType) subNodesIterator.next();
                                    String subVar = subNode.getVariableName();
                                    value = null;
                                    type = null;
                                    // Sub-values are read from the current variable's own child
                                    // list, so each copy can carry different sub-node content.
                                    Collection<CDCMTemplateVariableTransient> subVariables = configNodeVariable.getVariablesList();
                                    // The lookup continues past a match, so when two child
                                    // variables share a name, the later one decides both value and
                                    // type.
                                    for(Iterator varIter = subVariables.iterator(); varIter.hasNext();)
                                    {
                                        CDCMTemplateVariableTransient subVariable = (CDCMTemplateVariableTransient) varIter.next();
                                        if(subVariable.getName().equals(subVar))
                                        {
                                            type = variableTypesMap.get(subVariable.getName());
                                            value = subVariable.getValue();
                                        }
                                    }
                                    nodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                    subNodeName = (OMElement) nodePath.selectSingleNode(clonee);
                                    if(value != null)
                                    {
                                        if(type.equals("string"))
                                            subNodeName.setText(value);
                                        else if(Boolean.parseBoolean(value))
                                            subNodeName.setText("");
                                        else
                                            subNodeName.detach();
                                    }
                                    else 
                                    {
                                        // When the child variable is missing, the listed removal
                                        // paths are resolved inside the clone and must each match.
                                        if(subNode.getNodePathsToRemove() != null)
                                        {
                                            for(Iterator nodePathsToRemoveIterator = subNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                                            {
                                                String path = (String) nodePathsToRemoveIterator.next();
                                                AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                                OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(clonee);
                                                subNodeToRemove.detach();
                                            }
                                        }
                                        else
                                        {
                                            subNodeName.detach();
                                        }   
                                    }
                                }
                            }
                        
                            // A clone is inserted only when it was not discarded above: a name
                            // path exists, the type is "string", or the value parses as true.
                            if (configNode.getConfigurationNamePath() != null || variableTypesMap.get(configNodeVariable.getName()).equals("string") || Boolean.parseBoolean(configNodeVariable.getValue()))
                                node.insertSiblingBefore(clonee);
                        }
                        // The prototype is removed once every variable has had its chance to
                        // produce a copy.
                        node.detach();
                    }               
                }
                else
                {
                    // With exactly one variable, the template node is edited in place rather than
                    // cloned.
                    nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    node = (OMElement) nodePath.selectSingleNode(xml);
                    if(node != null)
                    {
                        OMAttribute attr = node.getAttribute(new QName("multiplicity"));
                        if (attr != null) 
                            node.removeAttribute(attr);
                    	
                        if (configNode.getConfigurationNamePath() != null)
                        {
                            nodePath = new AXIOMXPath(configNode.getConfigurationNamePath());
                            nameNode = (OMElement) nodePath.selectSingleNode(node);
                            // Type and value both come from the single matching variable at index
                            // 0.
                            if(variableTypesMap.get(configNodeVariables.get(0).getName()).equals("string"))
                                nameNode.setText(configNodeVariables.get(0).getValue());
                            else if(Boolean.parseBoolean(configNodeVariables.get(0).getValue()))
                                nameNode.setText("");
                            else
                                nameNode.detach();
                        }
                        else
                        {
                            if(variableTypesMap.get(configNodeVariables.get(0).getName()).equals("string"))
                                node.setText(configNodeVariables.get(0).getValue());
                            else if(Boolean.parseBoolean(configNodeVariables.get(0).getValue()))
                                node.setText("");
                            else
                                node.detach();
                        }
                        
                        if (configNode.getSubNodes() != null)
                        {
                            SubNodesType subNodesRoot = configNode.getSubNodes();
                            List<SubNodeType> subNodes = subNodesRoot.getSubNode();
                            for(Iterator subNodesIterator = subNodes.iterator(); subNodesIterator.hasNext();)
                            {
                                SubNodeType subNode = (SubNodeType) subNodesIterator.next();
                                String subVar = subNode.getVariableName();
                                value = null;
                                type = null;
                                // Child variables of the sole matching variable supply the
                                // sub-node values.
                                Collection<CDCMTemplateVariableTransient> subVariables = configNodeVariables.get(0).getVariablesList();
                                for(Iterator varIter = subVariables.iterator(); varIter.hasNext();)
                                {
                                    CDCMTemplateVariableTransient subVariable = (CDCMTemplateVariableTransient) varIter.next();
                                    if(subVariable.getName().equals(subVar))
                                    {
                                    	value = subVariable.getValue();
                                    	type = variableTypesMap.get(subVariable.getName());
                                    }
                                }
                                nodePath = new AXIOMXPath(subNode.getSubNodeNamePath());
                                // The sub-node is located under the original template node, not
                                // under a copy.
                                subNodeName = (OMElement) nodePath.selectSingleNode(node);
                                if(value != null)
                                {
                                    if(type.equals("string"))
                                        subNodeName.setText(value);
                                    else if(Boolean.parseBoolean(value))
                                        subNodeName.setText("");
                                    else
                                        subNodeName.detach();
                                }
                                else 
                                {
                                    // With no sub-value, either the listed paths under the node
                                    // are removed, or else the sub-node element itself is removed.
                                    if(subNode.getNodePathsToRemove() != null)
                                    {
                                        for(Iterator nodePathsToRemoveIterator = subNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                                        {
                                            String path = (String) nodePathsToRemoveIterator.next();
                                            AXIOMXPath subNodePathToRemove = new AXIOMXPath(path);
                                            OMElement subNodeToRemove = (OMElement) subNodePathToRemove.selectSingleNode(node);
                                            subNodeToRemove.detach();
                                        }
                                    }
                                    else
                                    {
                                        subNodeName.detach();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            else
            {
                // Without variables, listed paths are removed where found; otherwise the
                // configuration node itself is removed where found.
                if(configNode.getNodePathsToRemove() != null)
                {
                    for(Iterator nodePathsToRemoveIterator = configNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                    {
                        String path = (String) nodePathsToRemoveIterator.next();
                        nodePath = new AXIOMXPath(path);
                        node = (OMElement) nodePath.selectSingleNode(xml);
                        if(node != null)
                            node.detach();
                    }
                }
                else
                { 
                    nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
                    node = (OMElement) nodePath.selectSingleNode(xml);
                    if(node != null)
                        node.detach();
                }
            }
        }
        
        // Empty-container pruning follows all variable handling; list order matters, because each
        // detach shrinks the child count seen by later entries.
        List<String> emptyNodePathsToRemove = m.getDescription().getRemoveEmptyNode();
        for(Iterator emptyNodePathsToRemoveIterator = emptyNodePathsToRemove.iterator(); emptyNodePathsToRemoveIterator.hasNext();)
        {
            String emptyNodePathToRemove = (String) emptyNodePathsToRemoveIterator.next();
        
            // "|" separates the container path to test from the extra paths removed along with it.
            String[] removePaths = emptyNodePathToRemove.split("\\|");
            AXIOMXPath removePath = new AXIOMXPath(removePaths[0]);
            OMElement removeNode = (OMElement) removePath.selectSingleNode(xml);
            int childCount = 0;
            Iterator i = removeNode.getChildElements();
            while(i.hasNext()) 
            {
                childCount++;
                i.next();
            }  
            // A node holding only its name counts as empty
            if (childCount == 1 && removeNode.getFirstElement().getLocalName().trim().equals("name"))
                childCount = 0;
            // Extra paths are resolved against the whole xml tree, and any that match nothing are
            // skipped.
            if (childCount == 0)
            {
                removeNode.detach();
                if(removePaths.length > 1)
                {
                    for(int j = 1; j < removePaths.length; j++)
                    {
                        AXIOMXPath removeAdditionalPath = new AXIOMXPath(removePaths[j]);
                        OMElement removeAdditionalNode = (OMElement) removeAdditionalPath.selectSingleNode(xml);
                        if(removeAdditionalNode != null)
                            removeAdditionalNode.detach();
                    }
                }
            }
        }
        
        // Returns the same xml instance that was passed in, now transformed.
        return xml;
    }

    /**
     * This method generates the remove conflicts block for the conflicting nodes found in the device configuration.
     * 
     * @param m - The configuration MetaData object to use for this transformation.
     * @param conflictsConfig - The OMElement holding the remove conflicts XML.
     * @param deviceConfig -  The OMElement holding the existing device configuration XML.
     * @param baseVariables - The base template variables to use for this transform.
     * @return  The OMElement holding the remove conflicts configuration.
     * @throws JMPException
     * @throws JaxenException
     */
    public static OMElement removeConflicts(MetaData m, OMElement conflictsConfig, OMElement deviceConfig, List<CDCMTemplateVariable> baseVariables) 
        throws JMPException, JaxenException
        {
            
        // Both trees are required; the device tree is also modified below, because matched device
        // nodes are detached as they are handled.
        if (deviceConfig == null) 
        {
            throw new JMPException("device configuration not found");
        }
        if (conflictsConfig == null) 
        {
            throw new JMPException("template conflict configuration not found");
        }
        // Each conflicting node description gives a variable name, a conflicting node path, and
        // optionally a name path and dependent paths to remove.
        ConflictingNodesType rootNode = m.getDescription().getConflictingNodes();

        List<ConflictingNodeType> conflictNodes = rootNode.getConflictingNode();
        AXIOMXPath nodePath; 
        OMElement deviceNode;
        OMElement dependentNode;
        OMElement parentNode;
        OMElement node;
        // Descriptions are handled in order. Detaching matched device nodes means that the later
        // emptiness checks on device containers see the device as if those nodes were already
        // deleted.
        for(Iterator conflictIterator = conflictNodes.iterator(); conflictIterator.hasNext();)
        {
            ConflictingNodeType conflictNode = (ConflictingNodeType) conflictIterator.next();
            if(conflictNode.getVariableName() != null)
            {
                String var = conflictNode.getVariableName();
                List<CDCMTemplateVariable> configNodeVariables = new ArrayList<CDCMTemplateVariable>();
                for(Iterator baseVariablesIterator = baseVariables.iterator(); baseVariablesIterator.hasNext();)
                {
                    CDCMTemplateVariable baseVariable = (CDCMTemplateVariable) baseVariablesIterator.next();
                    if(baseVariable.getName().equals(var))
                        configNodeVariables.add(baseVariable);
                }
                
                
                if (configNodeVariables.size() > 0)
                {
                    // The keyed branch is taken when a name path exists or when the first
                    // variable's value is "false", ignoring case. Only index 0 is looked at for
                    // this choice.
                    if(conflictNode.getConflictingNamePath() != null || configNodeVariables.get(0).getValue().equalsIgnoreCase("false"))
                    {
                        nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                        // The node at the conflicting path in conflictsConfig is the prototype for
                        // the delete copies.
                        node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                        if(node != null)
                        {
                            for(Iterator configNodeIterator = configNodeVariables.iterator(); configNodeIterator.hasNext();)
                            {
                                CDCMTemplateVariable configNodeVariable = (CDCMTemplateVariable) configNodeIterator.next();
                                // Any "[name=" predicate is cut from the conflicting path, and a
                                // predicate on the name path is appended. Example:
                                // "/configuration/interfaces/interface[name='x']" with name path
                                // "name" and value eth0 becomes
                                // "/configuration/interfaces/interface[name='eth0']".
                                String path = conflictNode.getConflictingNodePath().split("\\[name=")[0];
                                path = path.concat("[" + conflictNode.getConflictingNamePath() + "=" + xpathLiteral(configNodeVariable.getValue()) + "]");
                                log.debug("path is" + path);
                
                                AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                                deviceNode = (OMElement) deviceConfigPath.selectSingleNode(deviceConfig);
                                if(deviceNode != null)
                                {
                                    log.debug("found device node");
                                    // Only variables whose keyed path exists on the device produce
                                    // a copy, so the output deletes just the entries the device
                                    // really has.
                                    OMElement clonee = node.cloneOMElement();

                                    OMAttribute attr = clonee.getAttribute(new QName("multiplicity"));
                                    if (attr != null)
                                        clonee.removeAttribute(attr);

                                    // Each copy is marked operation="delete", and its name element
                                    // then receives the variable's value, so the copy identifies
                                    // one device entry.
                                    clonee.addAttribute("operation","delete", null);

                                    nodePath = new AXIOMXPath(conflictNode.getConflictingNamePath());
                                    OMElement nameNode = (OMElement) nodePath.selectSingleNode(clonee);
                                    nameNode.setText(configNodeVariable.getValue());
                                    node.insertSiblingBefore(clonee);

                                    // Detaching the matched device node is what lets the
                                    // dependent-container checks below treat the device container
                                    // as emptied.
                                    deviceNode.detach();
                                }
                            }
                            // The prototype is removed whether or not any copy was made, so a
                            // description with no device matches leaves nothing in this block.
                            node.detach();
                        }

                        // Each dependent path is resolved in the conflicts tree; containers that
                        // are missing there are skipped.
                        if(conflictNode.getNodePathsToRemove() != null)
                        {
                            for(Iterator nodePathsToRemoveIterator = conflictNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                            {
                                String path = (String) nodePathsToRemoveIterator.next();
                                AXIOMXPath removeNodePath = new AXIOMXPath(path);
                                parentNode = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                                if(parentNode != null)
                                {
                                    int childCount = 0;
                                    Iterator i = parentNode.getChildElements();
                                    while(i.hasNext())
                                    {
                                        childCount++;
                                        i.next();
                                    }
                                    // A single child without children of its own counts as empty
                                    if (childCount == 1 && !parentNode.getFirstElement().getChildElements().hasNext())
                                        childCount = 0;

                                    // An empty container in the conflicts tree is dropped, because
                                    // it would carry nothing to delete.
                                    if (childCount == 0)
                                    {
                                        parentNode.detach();
                                    }
                                    else
                                    {
                                        // The same dependent path is then looked up in the device
                                        // tree, which has already lost the nodes detached above.
                                        dependentNode = (OMElement) removeNodePath.selectSingleNode(deviceConfig);
                                        if(dependentNode != null)
                                        {
                                            int deviceChildCount = 0;
                                            Iterator it = dependentNode.getChildElements();
                                            while(it.hasNext()) 
                                            {
                                                deviceChildCount++;
                                                it.next();
                                            }
  
                                            // Deletes the whole parent when the device has nothing left under it
                                            if (deviceChildCount == 0)
                                            {
                                                // Example: if the device container held only eth0
                                                // and eth0 was detached above, the count is 0, so
                                                // the delete copies are stripped and the container
                                                // itself is marked operation="delete".
                                                Iterator j = parentNode.getChildElements();
                                                while(j.hasNext()) 
                                                {
                                                    OMElement child = (OMElement) j.next();
                                                    child.detach();
                                                }  
                                                parentNode.addAttribute("operation","delete", null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                 
                    else
                    {
                        // Non-keyed branch: the conflicting path is used as given, and the
                        // prototype must exist in conflictsConfig because its attribute is read at
                        // once.
                        log.debug("path is" + conflictNode.getConflictingNodePath());
                        nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                        node = (OMElement) nodePath.selectSingleNode(conflictsConfig);   
                        OMAttribute attr = node.getAttribute(new QName("multiplicity"));
                    
                        // The multiplicity attribute selects list handling, where each device node
                        // text is matched against each variable value.
                        if (attr != null) 
                        {
                            boolean removeNodePathAttr = true;
                            // Every device node at the path is compared against every variable.
                            // Example: variables a and b against device nodes b and c give one
                            // delete copy, with text b.
                            List<OMElement> deviceNodes = nodePath.selectNodes(deviceConfig);
                            for (Iterator configNodeIterator = configNodeVariables.iterator(); configNodeIterator.hasNext();)
                            {
                                CDCMTemplateVariable configNodeVariable = (CDCMTemplateVariable) configNodeIterator.next();
                                for (Iterator deviceNodeIterator = deviceNodes.iterator(); deviceNodeIterator.hasNext();)
                                {
                                    deviceNode = (OMElement) deviceNodeIterator.next();
                                    if(configNodeVariable.getValue().equals(deviceNode.getText()))
                                    {
                                        // Clearing the flag records that at least one delete copy
                                        // was made, so the dependent containers are kept below.
                                        removeNodePathAttr = false;
                                        OMElement clonee = node.cloneOMElement(); 
                                        clonee.setText(configNodeVariable.getValue());
                            
                                        clonee.removeAttribute(attr);
                      
                                        clonee.addAttribute("operation","delete", null);
                      
                                        node.insertSiblingBefore(clonee);
                                    }
                                }
                            }
                            // The prototype is dropped after its matching copies have been
                            // inserted before it.
                            node.detach();
                            // Dependent containers are removed only when no device value matched,
                            // because there is then nothing under them to delete.
                            if(conflictNode.getNodePathsToRemove() != null && removeNodePathAttr)
                            {
                                for(Iterator nodePathsToRemoveIterator = conflictNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                                {
                                    String path = (String) nodePathsToRemoveIterator.next();
                                    AXIOMXPath removeNodePath = new AXIOMXPath(path);
                                    node = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                                    if(node != null)
                                        node.detach();
                                }
                            }
                        }
            
                    
                        else
                        {
                            // Without multiplicity, the node is a single element that is either
                            // present or absent on the device.
                            deviceNode = (OMElement) nodePath.selectSingleNode(deviceConfig);
                            if(!(deviceNode == null))
                            {
                                log.debug("found device node");
                                // The text is cleared and operation="delete" is set, so the
                                // element asks for removal rather than carrying a value.
                                if(node.getText() != null)
                                    node.setText("");
                                node.addAttribute("operation","delete", null);
                            
                                // The matching device node is detached, so the emptiness checks
                                // that follow see it as gone.
                                deviceNode.detach();
                                if(conflictNode.getNodePathsToRemove() != null)
                                {
                                    for(Iterator nodePathsToRemoveIterator = conflictNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                                    {
                                        String path = (String) nodePathsToRemoveIterator.next();
                                        AXIOMXPath removeNodePath = new AXIOMXPath(path);
                                        // A dependent path found on the device must also exist in
                                        // conflictsConfig, since parentNode is used without a null
                                        // check once the device container is found empty.
                                        dependentNode = (OMElement) removeNodePath.selectSingleNode(deviceConfig);
                                        parentNode = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                                        if(dependentNode != null)
                                        {
                                            int deviceChildCount = 0;
                                            Iterator it = dependentNode.getChildElements();
                                            while(it.hasNext()) 
                                            {
                                                deviceChildCount++;
                                                it.next();
                                            }
  
                                            // When the device container has no element children
                                            // left, its delete-marked copy replaces whatever
                                            // children the conflicts tree held under it.
                                            if (deviceChildCount == 0)
                                            {
                                                Iterator j = parentNode.getChildElements();
                                                while(j.hasNext()) 
                                                {
                                                    OMElement child = (OMElement) j.next();
                                                    child.detach();
                                                }  
                                                parentNode.addAttribute("operation","delete", null);
                                            }
                                        }
                                    }
                                }
                            }
                      
                            else
                            {
                                // Nothing to delete on the device: the dependent containers, or
                                // else the conflicting node itself, are removed from the conflicts
                                // tree.
                                log.debug("could not find device node");
                                if(conflictNode.getNodePathsToRemove() != null)
                                {
                                    for(Iterator nodePathsToRemoveIterator = conflictNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                                    {
                                        String path = (String) nodePathsToRemoveIterator.next();
                                        AXIOMXPath removeNodePath = new AXIOMXPath(path);
                                        node = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                                        if(node != null)
                                            node.detach();
                                    }
                                }
                                else
                                {
                                    AXIOMXPath removeNodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                                    node = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                                    if(node != null)
                                        node.detach();
                                }
                            }
                        }
                    }
                }
                else
                {
                    // When no variable with this name was given, the conflict entries for it are
                    // dropped from the output.
                    if(conflictNode.getNodePathsToRemove() != null)
                    {
                        for(Iterator nodePathsToRemoveIterator = conflictNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                        {
                            String path = (String) nodePathsToRemoveIterator.next();
                            AXIOMXPath removeNodePath = new AXIOMXPath(path);
                            node = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                            if(node != null)
                                node.detach();
                        }
                    }
                    else
                    {
                        AXIOMXPath removeNodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                        node = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                        if(node != null)
                            node.detach();
                    }
                }
            }
            else
            {
                // A description without a variable name is handled purely by presence: the same
                // path is evaluated on the device and, when the device has it, in conflictsConfig.
                nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                deviceNode = (OMElement) nodePath.selectSingleNode(deviceConfig);
                if(deviceNode != null)
                {
                    // The conflicts tree must have the node whenever the device does, since it is
                    // used without a null check.
                    node = (OMElement) nodePath.selectSingleNode(conflictsConfig);
                    if(node.getText() != null)
                        node.setText("");
                    node.addAttribute("operation","delete", null);

                    // Detaching the device node again keeps the device tree in step for the later
                    // container checks.
                    deviceNode.detach();
                    if(conflictNode.getNodePathsToRemove() != null)
                    {
                        for(Iterator nodePathsToRemoveIterator = conflictNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                        {
                            String path = (String) nodePathsToRemoveIterator.next();
                            AXIOMXPath removeNodePath = new AXIOMXPath(path);
                            dependentNode = (OMElement) removeNodePath.selectSingleNode(deviceConfig);
                            parentNode = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                            if(dependentNode != null)
                            {
                                int deviceChildCount = 0;
                                Iterator it = dependentNode.getChildElements();
                                while(it.hasNext()) 
                                {
                                    deviceChildCount++;
                                    it.next();
                                }
  
                                // Example: once the device's only child under a container has been
                                // detached, the count is 0, so the conflicts copy is emptied and
                                // marked delete.
                                if (deviceChildCount == 0)
                                {
                                    Iterator j = parentNode.getChildElements();
                                    while(j.hasNext()) 
                                    {
                                        OMElement child = (OMElement) j.next();
                                        child.detach();
                                    }  
                                    parentNode.addAttribute("operation","delete", null);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // The device lacks the node, so the matching entries are removed from the
                    // conflicts tree instead.
                    if(conflictNode.getNodePathsToRemove() != null)
                    {
                        for(Iterator nodePathsToRemoveIterator = conflictNode.getNodePathsToRemove().getNodePathToRemove().iterator(); nodePathsToRemoveIterator.hasNext();)
                        {
                            String path = (String) nodePathsToRemoveIterator.next();
                            AXIOMXPath removeNodePath = new AXIOMXPath(path);
                            node = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                            if(node != null)
                                node.detach();
                        }
                    }
                    else
                    {
                        AXIOMXPath removeNodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                        node = (OMElement) removeNodePath.selectSingleNode(conflictsConfig);
                        if(node != null)
                            node.detach();
                    }
                }
            }
        }
        
        // Final pruning of the conflicts tree runs after every description, so it sees all the
        // detaches made above in both trees.
        List<String> emptyNodePathsToRemove = m.getDescription().getRemoveEmptyConflictingNode();
        for(Iterator emptyNodePathsToRemoveIterator = emptyNodePathsToRemove.iterator(); emptyNodePathsToRemoveIterator.hasNext();)
        {
            String emptyNodePathToRemove = (String) emptyNodePathsToRemoveIterator.next();
        
            AXIOMXPath removePath = new AXIOMXPath(emptyNodePathToRemove);
            OMElement removeNode = (OMElement) removePath.selectSingleNode(conflictsConfig);
            
            if(removeNode != null)
            {
                Iterator it = removeNode.getChildElements();
                // A container with no element children carries nothing to delete and is removed.
                if(!(it.hasNext()))
                    removeNode.detach();
                else
                {   
                    // The container still has children: if its device counterpart is now empty,
                    // the whole container is deleted rather than each child.
                    deviceNode = (OMElement) removePath.selectSingleNode(deviceConfig);
                    if(deviceNode != null)
                    {
                        int deviceChildCount = 0;
                        it = deviceNode.getChildElements();
                        while(it.hasNext()) 
                        {
                            deviceChildCount++;
                            it.next();
                        }
  
                        // The counts come from the device tree as modified above, not from the
                        // device configuration as it was first read.
                        if (deviceChildCount == 0)
                        {
                            Iterator j = removeNode.getChildElements();
                            while(j.hasNext()) 
                            {
                                OMElement child = (OMElement) j.next();
                                child.detach();
                            }  
                            removeNode.addAttribute("operation","delete", null);
                        }
                    }
                }
            }
            else
            {
                // removeNode is always null in this branch, so there is no container here to
                // mark for delete.
                deviceNode = (OMElement) removePath.selectSingleNode(deviceConfig);
                if(deviceNode != null && removeNode != null)
                {
                    int deviceChildCount = 0;
                    Iterator it = deviceNode.getChildElements();
                    while(it.hasNext()) 
                    {
                        deviceChildCount++;
                        it.next();
                    }
  
                    if (deviceChildCount == 0)
                    {
                        Iterator j = removeNode.getChildElements();
                        while(j.hasNext()) 
                        {
                            OMElement child = (OMElement) j.next();
                            child.detach();
                        }  
                        removeNode.addAttribute("operation","delete", null);
                    }
                }
            }
        }
        
        // The same conflictsConfig instance is returned, now carrying the delete markup.
        return conflictsConfig;
    }
    
    /**
     * This is the conflict detection method used to determine if there are any conflicting nodes detected in the device.
     * 
     * @param m - The configuration MetaData object to use for this transformation.
     * @param conflictsConfig - The OMElement holding the remove conflicts XML.
     * @param deviceConfig -  The OMElement holding the existing device configuration XML.
     * @param baseVariables - The base template variables to use for this transform.
     * @param conflicts - The ArrayList to use to return conflicting node results
     * @return  The list of conflicting node paths.
     * @throws JMPException
     * @throws JaxenException
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> detectConflicts(MetaData m, OMElement conflictsConfig, OMElement deviceConfig, List<CDCMTemplateVariable> baseVariables, ArrayList<String> conflicts) 
        throws JMPException, JaxenException
    {
            
        // Takes the same inputs as removeConflicts, but only collects paths. deviceConfig is left
        // alone, while conflictsConfig loses its prototype in the multiplicity case.
        if (deviceConfig == null) 
        {
            throw new JMPException("device configuration not found");
        }
        if (conflictsConfig == null) 
        {
            throw new JMPException("template conflict configuration not found");
        }
        ConflictingNodesType rootNode = m.getDescription().getConflictingNodes();

        List<ConflictingNodeType> conflictNodes = rootNode.getConflictingNode();
        AXIOMXPath nodePath; 
        OMElement deviceNode;
        OMElement node;
        // Paths are appended to the caller's list, which is returned as the same instance; earlier
        // entries stay, and repeats are not filtered.
        for(Iterator conflictIterator = conflictNodes.iterator(); conflictIterator.hasNext();)
        {
            ConflictingNodeType conflictNode = (ConflictingNodeType) conflictIterator.next();
            if(conflictNode.getVariableName() != null)
            {
                String var = conflictNode.getVariableName();
                List<CDCMTemplateVariable> configNodeVariables = new ArrayList<CDCMTemplateVariable>();
                for(Iterator baseVariablesIterator = baseVariables.iterator(); baseVariablesIterator.hasNext();)
                {
                    CDCMTemplateVariable baseVariable = (CDCMTemplateVariable) baseVariablesIterator.next();
                    if(baseVariable.getName().equals(var))
                        configNodeVariables.add(baseVariable);
                }
                
                
                if (configNodeVariables.size() > 0)
                {
                    // The same branch choice as in removeConflicts: a name path, or a first value
                    // equal to "false" ignoring case.
                    if(conflictNode.getConflictingNamePath() != null || configNodeVariables.get(0).getValue().equalsIgnoreCase("false"))
                    {
                        for(Iterator configNodeIterator = configNodeVariables.iterator(); configNodeIterator.hasNext();)
                        {
                            CDCMTemplateVariable configNodeVariable = (CDCMTemplateVariable) configNodeIterator.next();
                            // The path is built as in removeConflicts, so a reported entry is the
                            // exact XPath that matched on the device.
                            String path = conflictNode.getConflictingNodePath().split("\\[name=")[0];
                            path = path.concat("[" + conflictNode.getConflictingNamePath() + "=" + xpathLiteral(configNodeVariable.getValue()) + "]");
            
                            AXIOMXPath deviceConfigPath = new AXIOMXPath(path);
                            deviceNode = (OMElement) deviceConfigPath.selectSingleNode(deviceConfig);
                            if(deviceNode != null)
                                conflicts.add(path);
                        }
                    }
                    
                 
                    else
                    {
                        nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                        // The prototype must exist in conflictsConfig, because its multiplicity
                        // attribute is read at once.
                        node = (OMElement) nodePath.selectSingleNode(conflictsConfig);   
                        OMAttribute attr = node.getAttribute(new QName("multiplicity"));
                        
                        if (attr != null) 
                        {
                            List<OMElement> deviceNodes = nodePath.selectNodes(deviceConfig);
                            for (Iterator configNodeIterator = configNodeVariables.iterator(); configNodeIterator.hasNext();)
                            {
                                CDCMTemplateVariable configNodeVariable = (CDCMTemplateVariable) configNodeIterator.next();
                                for (Iterator deviceNodeIterator = deviceNodes.iterator(); deviceNodeIterator.hasNext();)
                                {
                                    deviceNode = (OMElement) deviceNodeIterator.next();
                                    // Each matching pair is reported as the conflicting path plus
                                    // a name predicate. Example: value b gives "<path>[name='b']".
                                    if(configNodeVariable.getValue().equals(deviceNode.getText()))
                                        conflicts.add(conflictNode.getConflictingNodePath() + "[name='" + configNodeVariable.getValue() + "']");
                                }
                            }
                            // Detaching the prototype changes conflictsConfig, so a later
                            // removeConflicts pass over the same tree no longer finds the node
                            // there.
                            node.detach();
                        }
            
                    
                        else
                        {
                            // For a single-valued node, the plain conflicting path is reported
                            // when the device has it.
                            deviceNode = (OMElement) nodePath.selectSingleNode(deviceConfig);
                            if(!(deviceNode == null))
                            {
                                conflicts.add(conflictNode.getConflictingNodePath());
                            }
                        }
                    }
                }
            }
            
            else
            {
                // Without a variable name, the path is reported whenever the device has a node at
                // it; variables play no part.
                nodePath = new AXIOMXPath(conflictNode.getConflictingNodePath());
                deviceNode = (OMElement) nodePath.selectSingleNode(deviceConfig);
                if(deviceNode != null)
                    conflicts.add(conflictNode.getConflictingNodePath());
            }
        }
        
        // Descriptions whose variable has no values contribute nothing to the list.
        return conflicts;
    }

    /**
     * Builds an XPath string literal that evaluates to the given value.
     */
    private static String xpathLiteral(String value)
    {
        // String.valueOf turns a null value into the text "null" before quoting.
        String text = String.valueOf(value);
        // With no apostrophe, single quotes suffice: abc becomes 'abc'.
        if (text.indexOf('\'') < 0)
            return "'" + text + "'";
        // With an apostrophe but no double quote, double quotes are used: it's becomes "it's".
        if (text.indexOf('"') < 0)
            return "\"" + text + "\"";
        // When both quote kinds occur, concat() joins single-quoted pieces with a double-quoted
        // apostrophe between them. Example: a'b"c becomes concat('a', "'", 'b"c').
        StringBuilder sb = new StringBuilder("concat(");
        // The limit -1 keeps trailing empty pieces, so "a'" yields parts a and an empty string and
        // becomes concat('a', "'", ''), which keeps the final apostrophe.
        String[] parts = text.split("'", -1);
        for (int k = 0; k < parts.length; k++)
        {
            if (k > 0)
                sb.append(", \"'\", ");
            sb.append("'").append(parts[k]).append("'");
        }
        sb.append(")");
        return sb.toString();
    }
}
