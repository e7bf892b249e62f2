/*
 * Supplies the int ID that Tree uses as each node's key.
 */
package net.jalnero.jmp.cmp.common;

public interface Unique {
    public int getId();
    public void setId(int id);
}
