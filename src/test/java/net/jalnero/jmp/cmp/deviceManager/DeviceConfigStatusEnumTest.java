package net.jalnero.jmp.cmp.deviceManager;

import static org.junit.Assert.assertEquals;

import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.DeviceConfigStatusEnum;

import org.junit.Test;

/** Each device state stored as its display text reads back as the same state. */
public class DeviceConfigStatusEnumTest {

    @Test
    public void displayTextReadsBackAsItsState() {
        for (DeviceConfigStatusEnum state : DeviceConfigStatusEnum.values()) {
            assertEquals(state, DeviceConfigStatusEnum.value(state.toString()));
        }
    }
}
