/*
 * Checks that MgmtCLIGenerator.generateMgmtCLIs chooses its management commands from the device
 * family on a unit's DeployInstanceMO. The unit helper first fills the static
 * MgmtCLIGeneratorHelper settings, whose server and client-name values appear in the expected
 * commands. It then builds an instance and a unit that carry the external ID and one-time password
 * the commands embed.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;

import org.junit.Test;

/** The management commands generated for a rapid-deployment device follow its device family. */
public class MgmtCLIGeneratorTest {

    private static DeployDeviceUnitMO unit(DeployInstanceMO.DeploymentDeviceFamily family) {
        // These settings go through static setters, so each call of unit() sets them again before
        // it builds the unit.
        MgmtCLIGeneratorHelper.setPrimaryServer("10.1.1.1");
        MgmtCLIGeneratorHelper.setSecondaryServer("10.1.1.2");
        MgmtCLIGeneratorHelper.addMgmtServerIPList("10.1.1.1");
        MgmtCLIGeneratorHelper.setOutboundSSHClientName("space");
        DeployInstanceMO instance = new DeployInstanceMO();
        instance.setDeploydeviceFamilyType(family);
        DeployDeviceUnitMO unit = new DeployDeviceUnitMO();
        unit.setDeployInstanceMO(instance);
        unit.setExternalID("A1B2C3");
        unit.setOTP("otp1");
        return unit;
    }

    @Test
    public void junosDeviceGetsTheOutboundSshCommand() throws Exception {
        // The outbound-ssh family yields exactly one command, built from the client name, the
        // external ID as device-id, the one-time password as secret, and then the primary server
        // on port 7804.
        assertArrayEquals(new String[] {
                "set system services outbound-ssh client space device-id A1B2C3 secret otp1 services netconf 10.1.1.1 port 7804"},
                MgmtCLIGenerator.generateMgmtCLIs(unit(DeployInstanceMO.DeploymentDeviceFamily.JUNOS_ES)));
    }

    @Test
    public void screenOsDeviceGetsTheNsmgmtCommands() throws Exception {
        // The nsmgmt family yields a list of at least six commands, and only entries 0, 3 and 5
        // are checked, so reordering the list breaks this test.
        String[] clis = MgmtCLIGenerator.generateMgmtCLIs(unit(DeployInstanceMO.DeploymentDeviceFamily.SCREENOS));
        assertEquals("unset nsmgmt all", clis[0]);
        assertEquals("set nsmgmt server primary 10.1.1.1 port 7800", clis[3]);
        assertEquals("set nsmgmt init id A1B2C3", clis[5]);
    }
}
