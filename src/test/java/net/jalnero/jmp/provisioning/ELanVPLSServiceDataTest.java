/*
 * Two separate checks on E-LAN VPLS data: the connectivity-type enum's value() and fromValue()
 * must round-trip for each constant, and a JAXB context over the DTO package must carry a CASBR
 * element's mesh group from XML to an object and back to XML.
 */
package net.jalnero.jmp.provisioning;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ELanVPLSServiceElementValue;

import org.junit.Test;

/**
 * E-LAN VPLS data without the host: each connectivity type reads back from its display string, and a CASBR role
 * keeps its mesh group through unmarshalling and marshalling.
 */
public class ELanVPLSServiceDataTest {

    @Test
    public void everyConnectivityTypeReadsBackFromItsDisplayString() {
        for (VPLSServiceConnectivityTypeEnum type : VPLSServiceConnectivityTypeEnum.values()) {
            // assertSame demands the very constant, so two constants sharing one display string
            // would fail here.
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
        // Kept as Object and handed straight back, so the marshaller accepts it whether it is a
        // JAXBElement wrapper or the bean itself.
        Object value = ctx.createUnmarshaller().unmarshal(new StringReader(xml));
        StringWriter out = new StringWriter();
        ctx.createMarshaller().marshal(value, out);
        // The default marshaller output is unformatted, so the mesh group's tags stay adjacent and
        // a substring match is enough, whatever namespace prefixes surround it.
        assertTrue(out.toString(), out.toString().contains("<meshGroup><name>metro</name></meshGroup>"));
    }
}
