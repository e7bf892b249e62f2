/*
 * Builds a three-level domain tree through a DomainManagerBean that H2Beans.inject wires to an
 * in-memory store, refuses a duplicate sibling, reads the tree back from the root and from Global,
 * and checks move visibility in both directions between Global and lab.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.persistence.EntityManager;

import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.cmp.system.appinit.H2Beans;
import net.jalnero.jmp.exception.DuplicateKeyException;

import org.junit.Test;

/**
 * The domain tree as DomainInitPlugin creates it (SYSTEM, Global below it) and a custom domain below Global: the tree
 * is read back whole, a sibling of the same name is refused, and objects of a containing domain stay visible.
 */
public class DomainManagerBeanTest
{
    /**
     * Builds an unsaved DomainMO; a null parent makes a root, as with SYSTEM.
     */
    private static DomainMO domain(String name, DomainConstants.DomainType type, DomainMO parent)
    {
        DomainMO d = new DomainMO();
        d.setName(name);
        d.setDomainType(type);
        d.setParent(parent);
        return d;
    }

    @Test
    public void buildsAndReadsTheDomainTree() throws Exception
    {
        DomainManagerBean domains = new DomainManagerBean();
        // The bean is given persistence for only DomainEntity and DomainDeleteSpecEntity; the
        // returned EntityManager is the one committed at the end.
        EntityManager em = H2Beans.inject(domains, "domains", DomainEntity.class, DomainDeleteSpecEntity.class);

        // Each createDomain result is used as the next parent and for its id, so children point at
        // stored rows rather than at objects that domain() built.
        DomainMO system = domains.createDomain(domain("SYSTEM", DomainConstants.DomainType.SYSTEM, null), null);
        DomainMO global = domains.createDomain(domain("Global", DomainConstants.DomainType.GLOBAL, system), null);
        DomainMO lab = domains.createDomain(domain("lab", DomainConstants.DomainType.CUSTOM, global), null);
        try
        {
            // Same name and same parent as lab, so a DuplicateKeyException is expected; returning
            // normally fails the test.
            domains.createDomain(domain("lab", DomainConstants.DomainType.CUSTOM, global), null);
            fail("a second lab below Global");
        }
        catch (DuplicateKeyException expected)
        {
            // refused
        }

        // With null the whole tree comes back from SYSTEM, and each get(0) works because every
        // level here has exactly one child.
        DomainMO tree = domains.getDomain(null);
        assertEquals("SYSTEM", tree.getName());
        assertEquals("Global", tree.getChildren().get(0).getName());
        assertEquals("lab", tree.getChildren().get(0).getChildren().get(0).getName());
        // Passing Global's id returns the subtree rooted at Global, with lab as its first child.
        assertEquals("lab", domains.getDomain(global.getId(), null).getChildren().get(0).getName());
        DomainAssignInfo toLab = new DomainAssignInfo().setDestinationDomainId(lab.getId());
        // A move from Global down into lab counts as visible under CONTAINER access; the move from
        // lab up to Global below does not.
        assertTrue(domains.isMoveVisibile(toLab, global.getId(), DomainContext.AccessMode.CONTAINER, true));
        DomainAssignInfo toGlobal = new DomainAssignInfo().setDestinationDomainId(global.getId());
        assertFalse(domains.isMoveVisibile(toGlobal, lab.getId(), DomainContext.AccessMode.CONTAINER, true));
        em.getTransaction().commit();
    }
}
