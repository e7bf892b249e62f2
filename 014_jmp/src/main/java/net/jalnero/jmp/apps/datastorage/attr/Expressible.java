/*
 * Gives an object a string form for use in expressions.
 */
package net.jalnero.jmp.apps.datastorage.attr;

public interface Expressible {
    public String toExpressibleValue();
}
