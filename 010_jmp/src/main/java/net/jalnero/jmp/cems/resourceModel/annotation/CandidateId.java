package net.jalnero.jmp.cems.resourceModel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this parameter for annotation to indicate that this parameter should contain the Id 
 * of trail candidate which references on the IFD, STP, IFL.
 *
 */
@Target(java.lang.annotation.ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CandidateId {

}
