/*
 * Builds a Hibernate EntityManager for the InventoryPersistenceUnit classes against the database
 * named by the standin.db.url system property, persists a zone and interface for two devices that
 * both use ge-0/0/0.0, and checks that getZoneFromIFL for device 2 returns device 2's zone. All
 * writes happen in one transaction that is rolled back at the end, so no rows remain.
 */
package net.jalnero.jmp.cems.shared.jpa;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import javax.persistence.EntityManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.hibernate.ejb.Ejb3Configuration;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The zone that holds a device's interface, in the inventory unit's tables of the database standin.db.url names. */
public class ZoneInterfaceEntityTest {

    /**
     * The zone is persisted before the interface that refers to it through setZone; the interface
     * also carries the device and zone name strings.
     */
    private static ZoneElementEntity zone(EntityManager em, String device, String zoneName, String ifl) {
        ZoneElementEntity zone = new ZoneElementEntity();
        zone.setName(zoneName);
        zone.setDeviceName(device);
        em.persist(zone);
        ZoneInterfaceEntity zi = new ZoneInterfaceEntity();
        zi.setName(ifl);
        zi.setDeviceName(device);
        zi.setZoneName(zoneName);
        zi.setZone(zone);
        em.persist(zi);
        return zone;
    }

    /** Two devices each put ge-0/0/0.0 in a zone: the second device's interface gives the second device's zone. */
    @Test
    public void interfaceNameSharedByTwoDevicesGivesTheZoneOfTheNamedDevice() throws Exception {
        // Without the system property, a local default database is used.
        String url = System.getProperty("standin.db.url", "jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp");
        Properties db = new Properties();
        db.put("hibernate.connection.driver_class", "org.mariadb.jdbc.Driver");
        db.put("hibernate.connection.url", url);
        db.put("hibernate.dialect", "org.jboss.standin.StandInDatabase$Dialect");
        // update lets Hibernate create or alter the tables to match the mapped entities before the
        // test writes.
        db.put("hibernate.hbm2ddl.auto", "update");
        // Bean validation is turned off, so entity constraints are not checked on persist.
        db.put("javax.persistence.validation.mode", "none");
        Ejb3Configuration c = new Ejb3Configuration().addProperties(db);
        // the inventory unit's entities, which the zones' devices link to
        Element units = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream("/META-INF/persistence.xml")).getDocumentElement();
        // The unit's class list is read from persistence.xml on the classpath; each class
        // element's trimmed text is loaded with Class.forName and added.
        NodeList unit = units.getElementsByTagName("persistence-unit");
        for (int u = 0; u < unit.getLength(); u++) {
            // Only the unit named InventoryPersistenceUnit contributes classes; other units in the
            // file are skipped.
            if (((Element) unit.item(u)).getAttribute("name").equals("InventoryPersistenceUnit")) {
                NodeList classes = ((Element) unit.item(u)).getElementsByTagName("class");
                for (int i = 0; i < classes.getLength(); i++) {
                    c.addAnnotatedClass(Class.forName(classes.item(i).getTextContent().trim()));
                }
            }
        }
        EntityManager em = c.buildEntityManagerFactory().createEntityManager();
        em.getTransaction().begin();
        zone(em, "1", "trust", "ge-0/0/0.0");
        ZoneElementEntity untrust = zone(em, "2", "untrust", "ge-0/0/0.0");
        // flush sends the pending inserts so the query in getZoneFromIFL can see them inside the
        // open transaction.
        em.flush();

        try {
            // Device 1's trust zone also holds ge-0/0/0.0, so a lookup by interface name alone
            // could return the wrong zone; the expected id is untrust's.
            assertEquals(untrust.getId(), ZoneInterfaceEntity.getZoneFromIFL("2", "ge-0/0/0.0", em).getInstanceID());
        } finally {
            // Rolled back in finally even when the assertion fails, so the database keeps no test
            // rows.
            em.getTransaction().rollback();
        }
    }
}
