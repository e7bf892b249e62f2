/*
 * Adds no members; it only re-exposes ApiSpecLoader under a second interface type.
 */
package net.jalnero.jmp.cems.resourceModel;

public interface ApiSpecLoaderRemote extends ApiSpecLoader {
}
