/*
 * Kinds of patch operation; ROOT marks the container node of a PatchModel.
 */
package net.jalnero.patch.core.model;

public enum PatchKind {

    ADD,
    REPLACE,
    REMOVE,
    ROOT
}
