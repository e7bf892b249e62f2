/*
 * Callback run by StateMachine.event with the tuple and the transition's stored context.
 */
package net.jalnero.jmp.utils;

public interface StateMachineActionInterface {
    void action(String tuple, Object ctx);
}
