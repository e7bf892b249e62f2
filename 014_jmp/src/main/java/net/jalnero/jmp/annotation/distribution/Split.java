package net.jalnero.jmp.annotation.distribution;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation must be used for every parameter that can be split
 * if the method is annotated as "splittable". Multiple parameters can
 * have this annotation, as long as the values of the annotated parameter
 * is fed in the same order as the parameter list to the LoadSplitStrategy
 * implementation.
    .B
    @Schedulable
    @Splittable(splitStrategy = LoadSplitStrategy.SerialStrategy.class)
    public int methodWhichIsAlwaysSerial(
        @Split String s_1, @Split int i_1, @Split Integer i_2)
    .B
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Split
{
}
