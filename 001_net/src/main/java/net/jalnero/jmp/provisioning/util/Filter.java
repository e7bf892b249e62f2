/*
 * Declares an empty public class with no fields or methods.
 */
package net.jalnero.jmp.provisioning.util;

public class Filter {
}
