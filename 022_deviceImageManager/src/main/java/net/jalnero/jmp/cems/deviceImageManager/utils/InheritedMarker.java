/*
 * Marker annotation kept at runtime; with @Inherited, subclasses of an annotated class report it
 * too.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@interface InheritedMarker {
    
}
