/*
 * Keeps each device's configuration state and connection status on its persisted DeviceEntity,
 * which is found by the numeric EUID through the DeviceManagerPU entity manager. Connect and
 * disconnect events only set the status to "up" or "down" and stamp the time of the change. Every
 * other event is looked up in the static NEXT table, which gives the following state whatever the
 * current one is. getState turns the stored state name back into the enum. The entity found is
 * managed, so the setters take effect when the bean's container transaction commits.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.DeviceConfigStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.jpa.DeviceEntity;

import org.apache.log4j.Logger;

/**
 * The configuration state of each device (EUID = device id), moved by the events the applications report:
 * connecting, synchronizing, in sync, sync failed, changed on the device, modeled, RMA. Connect and disconnect
 * events move the connection state.
 */
@Stateless(name = "cmp.deviceManager.DeviceStateMachine")
@Local(DeviceStateMachineItfLocal.class)
@Remote(DeviceStateMachineItf.class)
public class DeviceStateMachineBean implements DeviceStateMachineItfLocal {

    private static final Logger logger = Logger.getLogger(DeviceStateMachineBean.class);
    /**
     * Maps an event name to the state it leads to, with no regard to the current state:
     * DEVICE_EVENT_SYNC_FAILED gives DEVICE_STATE_SYNC_FAILED from any state. It is filled once by
     * the static initializer and only read after that.
     */
    private static final Map<String, DeviceConfigStatusEnum> NEXT = new HashMap<String, DeviceConfigStatusEnum>();

    static {
        NEXT.put(DEVICE_EVENT_GUI_ADD_KNOWNIP, DeviceConfigStatusEnum.DEVICE_STATE_AWAIT_1STCONNIM);
        NEXT.put(DEVICE_EVENT_GUI_ADD_UNKNOWNIP, DeviceConfigStatusEnum.DEVICE_STATE_AWAIT_1STCONNIM);
        NEXT.put(DEVICE_EVENT_GUI_ADD_MODELED, DeviceConfigStatusEnum.DEVICE_STATE_MODELED);
        NEXT.put(DEVICE_EVENT_GUI_ADD_MODELED_DEVICE_ACTIVATE, DeviceConfigStatusEnum.DEVICE_STATE_ACTIVATED);
        NEXT.put(DEVICE_EVENT_MODELED_CONNECT_INIT, DeviceConfigStatusEnum.DEVICE_STATE_AWAIT_1STCONNIM);
        NEXT.put(DEVICE_EVENT_SYNCHRONIZING, DeviceConfigStatusEnum.DEVICE_STATE_SYNCHRONIZING);
        // The LSYS_ variants of an event lead to the same state as the plain event.
        NEXT.put(LSYS_DEVICE_EVENT_SYNCHRONIZING, DeviceConfigStatusEnum.DEVICE_STATE_SYNCHRONIZING);
        NEXT.put(DEVICE_EVENT_SYNC_SUCCESS, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(LSYS_DEVICE_EVENT_SYNC_SUCCESS, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(DEVICE_EVENT_SYNC_FAILED, DeviceConfigStatusEnum.DEVICE_STATE_SYNC_FAILED);
        NEXT.put(LSYS_DEVICE_EVENT_SYNC_FAILED, DeviceConfigStatusEnum.DEVICE_STATE_SYNC_FAILED);
        NEXT.put(DEVICE_EVENT_DEV_CONFIG_CHANGE_RCVD, DeviceConfigStatusEnum.DEVICE_STATE_OUT_OF_SYNC);
        NEXT.put(LSYS_DEVICE_EVENT_DEV_CONFIG_CHANGE_RCVD, DeviceConfigStatusEnum.DEVICE_STATE_OUT_OF_SYNC);
        NEXT.put(DEVICE_EVENT_DEV_CONFIG_NOT_CHANGE_RCVD, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(DEVICE_EVENT_SPACE_INBAND_CHANGE, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(DEVICE_EVENT_SPACE_CLEANUP_INBAND_CHANGE, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(DEVICE_EVENT_SPACE_RESOLVE_OOB_CHANGE, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(DEVICE_EVENT_SPACE_CC_DEPLOY_SUCCESS, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(DEVICE_EVENT_RMA_REPLACE_FAILED, DeviceConfigStatusEnum.DEVICE_STATE_RMA_REACTIVATE_FAILED);
        NEXT.put(DEVICE_EVENT_RMA_REACTIVATE_DONE_NSOR, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        NEXT.put(DEVICE_EVENT_RMA_REACTIVATE_DONE_SSOR, DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC);
        // Unlike the other two reactivation events, a reactivation with a space change leaves the
        // device out of sync rather than in sync.
        NEXT.put(DEVICE_EVENT_RMA_REACTIVATE_DONE_SSOR_WITH_SPACE_CHANGE, DeviceConfigStatusEnum.DEVICE_STATE_OUT_OF_SYNC);
    }

    @PersistenceContext(unitName = "DeviceManagerPU")
    private EntityManager em;

    /**
     * Trims the EUID and parses it as the Integer primary key, so " 42 " finds device 42. A
     * non-numeric id such as "abc" returns null, the same result as an id with no row.
     */
    private DeviceEntity device(String euid) {
        try {
            return em.find(DeviceEntity.class, Integer.valueOf(euid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public DeviceConfigStatusEnum getState(String EUID) {
        DeviceEntity d = device(EUID);
        // Returns null for an unknown device. The stored string must be the name of an enum
        // constant, which is what event() writes with name().
        return d == null ? null : DeviceConfigStatusEnum.valueOf(d.getConfigStatus());
    }

    public void event(String EUID, String event) {
        throw new UnsupportedOperationException();
    }

    public void event(ApiContextInterface apiContext, String EUID, String event) {
        DeviceEntity d = device(EUID);
        if (d == null) {
            logger.warn("State event " + event + " for unknown device " + EUID);
            return;
        }
        // These checks come before the NEXT lookup, so connect and disconnect events never change
        // the configuration state.
        if (DEVICE_EVENT_DMI_CONNECT.equals(event) || DEVICE_EVENT_SPACE_CONNECT.equals(event)) {
            d.setStatus("up");
            d.setLastConnStatusChange(System.currentTimeMillis());
            return;
        }
        if (DEVICE_EVENT_DMI_DISCONNECT.equals(event) || DEVICE_EVENT_SPACE_DISCONNECT.equals(event)) {
            d.setStatus("down");
            d.setLastConnStatusChange(System.currentTimeMillis());
            return;
        }
        DeviceConfigStatusEnum next = NEXT.get(event);
        // An event that is not in NEXT is logged and ignored, and the stored state stays as it
        // was.
        if (next == null) {
            logger.warn("Unknown device state event " + event + " for device " + EUID);
            return;
        }
        // Logs the old state, the event and the new state, for example "IN_SYNC --event-->
        // OUT_OF_SYNC".
        logger.debug("Device " + EUID + ": " + d.getConfigStatus() + " --" + event + "--> " + next.name());
        d.setConfigStatus(next.name());
    }

    public void notificationEvent(ApiContextInterface apiContext, String EUID, String event) {
        throw new UnsupportedOperationException();
    }

    /**
     * Gives null for a null state and otherwise the enum's toString.
     */
    public String getStateDescription(DeviceConfigStatusEnum state) {
        return state == null ? null : state.toString();
    }

    public void updateStateByDeviceIDList(List<Integer> devIDList) {
        throw new UnsupportedOperationException();
    }
}
