package net.jalnero.jmp.criteria;

import java.io.Serializable;

/**
 * Marker interface for all criteria classes.
 */
public interface AbstractCriteria extends Serializable {
}
