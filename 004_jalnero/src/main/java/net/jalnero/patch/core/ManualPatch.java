/*
 * Runtime-retained marker annotation without members, readable by reflection while running.
 */
package net.jalnero.patch.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface ManualPatch {
}
