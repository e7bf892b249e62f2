/*
 * Empty package-private class carrying the runtime-retained, inheritable InheritedMarker
 * annotation.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

@InheritedMarker
class AnnotatedBase {
    
}
