/*
 * Empty subclass of AnnotatedBase; through inheritance, reflection reports InheritedMarker on it.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

class AnnotatedDerived extends AnnotatedBase {
    
}
