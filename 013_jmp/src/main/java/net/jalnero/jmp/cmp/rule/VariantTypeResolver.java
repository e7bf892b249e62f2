/*
 * A single-method contract that turns an arbitrary data object into a String.
 */
package net.jalnero.jmp.cmp.rule;

public interface VariantTypeResolver {

    public String resolve(Object data);
}
