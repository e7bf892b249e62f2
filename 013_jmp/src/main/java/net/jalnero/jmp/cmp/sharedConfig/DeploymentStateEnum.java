/*
 * Four deployment states, NONE, DEPLOYED, OVERRIDEN and ROLLBACKED, carrying no other data.
 */
package net.jalnero.jmp.cmp.sharedConfig;

public enum DeploymentStateEnum {
    NONE, DEPLOYED, OVERRIDEN, ROLLBACKED;
}
