/*
 * Declares an interface with no members, so implementing or referencing it adds no constants.
 */
package net.jalnero.jmp.cems;

public interface CEMSPredefinedFilterConstants {
}
