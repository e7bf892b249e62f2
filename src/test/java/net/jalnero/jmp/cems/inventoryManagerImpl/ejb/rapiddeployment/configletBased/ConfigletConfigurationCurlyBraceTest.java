/*
 * Calls generateCurlyBrace with the inet and the inet6 static-host-mapping templates, a host name
 * and an address, and checks that each result nests the host inside system and
 * static-host-mapping, with every brace closed.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The curly-brace static host mappings of a NAT'ed management server are well-formed configuration. */
public class ConfigletConfigurationCurlyBraceTest {

    @Test
    public void staticHostMappingIsOneBalancedBlockPerHost() throws Exception {
        assertEquals("system { static-host-mapping { JNAP_10.0.0.5 { inet 192.0.2.5; } } }", ConfigletConfigurationCurlyBrace
                .generateCurlyBrace(ConfigletConfigurationCurlyBrace.STATIC_HOST_MAPPING_INET, "JNAP_10.0.0.5", "192.0.2.5"));
        // The inet6 template puts inet6 before the address, and the host name goes in as given.
        assertEquals("system { static-host-mapping { JNAP_2001_db8__5 { inet6 2001:db8::9; } } }", ConfigletConfigurationCurlyBrace
                .generateCurlyBrace(ConfigletConfigurationCurlyBrace.STATIC_HOST_MAPPING_INET6, "JNAP_2001_db8__5", "2001:db8::9"));
    }
}
