package net.jalnero.patch.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that etag caching should not be applied
 * 
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface NoEtagCaching {
}
