package net.jalnero.jmp.annotation.scheduler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation declares a PJS Schedulable method. Methods marked
 * Schedulable can be scheduled at the PresentationJobServer
 * -- that is, users can request that a Schedulable be executed
 * at a certain time or under certain conditions; when the invocation
 * happens, PJS manages the actual invocation.
    .B
    @Schedulable
    public String deleteJob()
    .B
 */
@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Schedulable
{

}
