package net.jalnero.jmp.cmp.schema.perspective;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.schema.jpa.DmiSchemaPerspectiveNodeEntity;
import net.jalnero.jmp.cmp.system.appinit.H2Beans;

import org.junit.Test;

/**
 * A perspective keeps the nodes it includes, what lies below them and the nodes on the way to them; a node whose name
 * only begins like an included one is not kept, and "!all_cfg!" keeps everything.
 */
public class DmiSchemaPerspectiveManagerBeanTest
{
    @Test
    public void perspectiveKeepsItsNodesTheirSubtreesAndTheWayToThem() throws Exception
    {
        DmiSchemaPerspectiveManagerBean perspectives = new DmiSchemaPerspectiveManagerBean();
        EntityManager em = H2Beans.inject(perspectives, "perspectives", DmiSchemaPerspectiveNodeEntity.class);
        DmiSchemaPerspectiveNodeEntity node = new DmiSchemaPerspectiveNodeEntity();
        node.setPerspectiveName("services");
        node.setXpath("/configuration/system/services");
        // Only this one node is stored for the perspective "services".
        em.persist(node);

        assertTrue(perspectives.isNodeIncluded("/configuration/system/services/ssh", "services"));
        // An ancestor counts as on the way to an included node.
        assertTrue(perspectives.isNodeIncluded("/configuration/system", "services"));
        // Sharing the text prefix is not enough; only paths below a "/" after the included path
        // count.
        assertFalse(perspectives.isNodeIncluded("/configuration/system/services-options", "services"));
        assertFalse(perspectives.isNodeIncluded("/configuration/interfaces", "services"));
        // The same xpath under another perspective is not included.
        assertFalse(perspectives.isNodeIncluded("/configuration/system/services", "other"));
        // The "all" perspective includes any node without a stored row.
        assertTrue(perspectives.isNodeIncluded("/configuration/interfaces", DmiSchemaPerspectiveManager.DMI_SCHEMA_PERSPECTIVE_ALL));
    }
}
