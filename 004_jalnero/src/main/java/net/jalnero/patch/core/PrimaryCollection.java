package net.jalnero.patch.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker indicating that the result gives back the primary collection
 * 
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PrimaryCollection {
}
