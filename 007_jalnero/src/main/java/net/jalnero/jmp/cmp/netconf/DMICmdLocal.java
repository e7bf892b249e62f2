/*
 * Local view of DMICmd, declaring nothing beyond it.
 */
package net.jalnero.jmp.cmp.netconf;

public interface DMICmdLocal extends DMICmd {
}
