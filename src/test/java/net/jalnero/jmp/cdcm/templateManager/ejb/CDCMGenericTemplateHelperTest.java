/*
 * Builds template metadata with one configuration node that binds $FLAG to
 * /configuration/system/flag. It then runs CDCMGenericTemplateHelper.transform over a
 * configuration holding one flag element, with the type map marking $FLAG as boolean. Two values
 * are given for $FLAG, true and then false, and exactly one flag element must remain, so the false
 * value must not add a copy of the node.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodesType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.MetaData;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.TemplateDescriptionType;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariable;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.junit.Test;

/** The generic template transform fills the template from its variables. */
public class CDCMGenericTemplateHelperTest {

    /**
     * Every variable built here has the same name, $FLAG; only the value differs.
     */
    private static CDCMTemplateVariable flag(String value) {
        CDCMTemplateVariable variable = new CDCMTemplateVariable();
        variable.setName("$FLAG");
        variable.setValue(value);
        return variable;
    }

    @Test
    public void aFlagValueSetToFalseLeavesNoCopyOfItsNode() throws Exception {
        ConfigurationNodeType node = new ConfigurationNodeType();
        node.setVariableName("$FLAG");
        node.setConfigurationNodePath("/configuration/system/flag");
        ConfigurationNodesType nodes = new ConfigurationNodesType();
        nodes.getConfigurationNode().add(node);
        TemplateDescriptionType description = new TemplateDescriptionType();
        description.setConfigurationNodes(nodes);
        MetaData m = new MetaData();
        m.setDescription(description);
        List<CDCMTemplateVariable> variables = new ArrayList<CDCMTemplateVariable>();
        // The order, true before false, is part of the case under test.
        variables.add(flag("true"));
        variables.add(flag("false"));

        OMElement out = CDCMGenericTemplateHelper.transform(m,
                AXIOMUtil.stringToOM("<configuration><system><flag/></system></configuration>"), variables,
                Collections.singletonMap("$FLAG", "boolean"));
        // The message shows the whole resulting XML when the count of selected flag elements is
        // not 1.
        assertEquals(out.toString(), 1, new AXIOMXPath("/configuration/system/flag").selectNodes(out).size());
    }
}
