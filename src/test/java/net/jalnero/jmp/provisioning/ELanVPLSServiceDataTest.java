package net.jalnero.jmp.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;

import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ELanVPLSServiceElementValue;
import net.jalnero.jmp.provisioning.shared.VPLSServiceSiteMap;

import org.junit.Test;

/**
 * E-LAN VPLS data without the host: each connectivity type reads back from its display string, a CASBR role keeps
 * its mesh group through unmarshalling and marshalling, and a VPLS's site id pool skips the site ids stored for it.
 */
public class ELanVPLSServiceDataTest {

    @Test
    public void everyConnectivityTypeReadsBackFromItsDisplayString() {
        for (VPLSServiceConnectivityTypeEnum type : VPLSServiceConnectivityTypeEnum.values()) {
            assertSame(type, VPLSServiceConnectivityTypeEnum.fromValue(type.value()));
        }
    }

    @Test
    public void casbrRoleKeepsItsMeshGroup() throws Exception {
        JAXBContext ctx = JAXBContext.newInstance(ELanVPLSServiceElementValue.class.getPackage().getName());
        String xml = "<e:eLanVPLSServiceElementValue xmlns:e=\"http://provisioning.jmp.jalnero.net/serviceelement/dto/eLAN\">"
                + "<connectivityServiceElement><CASBR><name>vpls-1</name><vrf-target>target:65000:1</vrf-target>"
                + "<meshGroup><name>metro</name></meshGroup></CASBR></connectivityServiceElement>"
                + "</e:eLanVPLSServiceElementValue>";
        Object value = ctx.createUnmarshaller().unmarshal(new StringReader(xml));
        StringWriter out = new StringWriter();
        ctx.createMarshaller().marshal(value, out);
        assertTrue(out.toString(), out.toString().contains("<meshGroup><name>metro</name></meshGroup>"));
    }

    @Test
    public void sitePoolSkipsTheStoredSiteIds() {
        VPLSServiceSiteMap map = VPLSServiceSiteMap.newInstance();
        map.setEntityManager(entityManager(1, 2));
        Identifier vpls = new Identifier();
        vpls.setId(557071);
        assertEquals(3, map.getNewSiteId(vpls));
    }

    /** An entity manager whose every query gives the given site ids. */
    private static EntityManager entityManager(Integer... siteIds) {
        final Query query = (Query) Proxy.newProxyInstance(Query.class.getClassLoader(), new Class<?>[] {Query.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return m.getName().equals("getResultList") ? Arrays.asList(siteIds) : proxy;
                    }
                });
        return (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(),
                new Class<?>[] {EntityManager.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return query;
                    }
                });
    }
}
