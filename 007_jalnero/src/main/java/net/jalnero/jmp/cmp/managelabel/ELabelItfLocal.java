/*
 * Local view of ELabelItf, declaring nothing beyond it.
 */
package net.jalnero.jmp.cmp.managelabel;

public interface ELabelItfLocal extends ELabelItf {
}
