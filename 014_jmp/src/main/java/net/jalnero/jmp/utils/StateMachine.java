/*
 * Maps a string key for a current state and event to a transition holding the next state, an
 * action and a context. event() builds the key with getcurrentStateandEventKey, stores the next
 * state through saveState and then runs the action. In this class those hooks return fixed values
 * ("Invalid", 0, DEVICE_STATE_UNDEF), so unless a subclass overrides them, only a transition
 * registered under "Invalid" fires.
 */
package net.jalnero.jmp.utils;

import java.util.Hashtable;

import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.DeviceConfigStatusEnum;

public class StateMachine {
    /**
     * Created only by addTransition; deleteTransition and event dereference it, so at least one
     * addTransition must come first.
     */
    protected Hashtable transitions = null;

    protected String getcurrentStateandEventKey(String tuple, String evt) {
        return "Invalid";
    }

    protected int saveState(String tuple, DeviceConfigStatusEnum state) {
        return 0;
    }

    protected class nextStep {
        public DeviceStateMachineItf.DeviceConfigStatusEnum nextState;
        public StateMachineActionInterface action;
        public Object ctx;

        nextStep(DeviceConfigStatusEnum state,
                    StateMachineActionInterface act,
                    Object c) {
            nextState = state;
            action = act;
            ctx = c;
        }
    }

    public DeviceConfigStatusEnum getState(String tuple) {
        return DeviceConfigStatusEnum.DEVICE_STATE_UNDEF;
    }

    public void addTransition(String currentStateandEvent,
                final DeviceStateMachineItf.DeviceConfigStatusEnum nextState,
                final StateMachineActionInterface action,
                Object ctx) {
        if (transitions == null) {
            transitions = new Hashtable();
        }

        nextStep next = new nextStep(nextState, action, ctx);
        // A repeated key replaces the earlier transition.
        transitions.put(currentStateandEvent, next);
    }

    public void deleteTransition(String currentStateandEvent) {
        transitions.remove(currentStateandEvent);
    }

    public void event(String tuple, String evt) {

        String key = getcurrentStateandEventKey(tuple, evt);
        nextStep next = (nextStep) transitions.get(key);
        if (next != null) {
            // The state is saved before the action runs; a key with no entry does nothing.
            saveState(tuple, next.nextState);
            if (next.action != null) {
                next.action.action(tuple, next.ctx);
            }
        }
    }
}
