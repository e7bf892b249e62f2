package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import static org.junit.Assert.assertTrue;

import net.jalnero.jmp.cmp.validation.ValidationExceptions;

import org.junit.Test;

/**
 * Discovery targets as the discovery screen and the CSV import build them.
 */
public class TargetBeanTest {

    @Test(expected = ValidationExceptions.class)
    public void rangeWithMistypedLowEndFailsValidation() {
        // The low end has only three octets, so validate throws even though the high end is a full
        // address.
        TargetBean.createIpRange("10.0.0", "10.0.0.20").validate();
    }

    @Test
    public void sameAddressWithoutCredentialsIsEqual() {
        assertTrue(TargetBean.createIp("10.0.0.1").equals(TargetBean.createIp("10.0.0.1")));
    }
}
