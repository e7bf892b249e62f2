package net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner;

import javassist.bytecode.annotation.Annotation;

/**
 * One scanned class: its name and the annotations found on it.
 */
public class ClassInfo {
    private final String className;
    private final Annotation[] annotations;

    public ClassInfo(String className, Annotation[] annotations) {
        this.className = className;
        // The array is kept as given, not copied. getAnnotations returns that same array, so
        // changes made by a caller show here.
        this.annotations = annotations;
    }

    public String getClassName() {
        return className;
    }

    public Annotation[] getAnnotations() {
        return annotations;
    }
}
