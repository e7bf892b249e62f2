package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * The result of a device connection change job.
 */
public class ModifyConnectionResultStatusEntityMO implements Serializable {
}
