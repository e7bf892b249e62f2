package net.jalnero.jmp.annotation.distribution;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.jalnero.jmp.cmp.distribution.LoadSplitStrategy;

/**
 * Methods annotated with this are splittable in order to run on remote nodes.
 * The parameters to split must be annotated as @Split.
 */
@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Splittable
{
    /**
     * The strategy used to split the load of this method over
     * different members in the cluster.
     */
    Class<? extends LoadSplitStrategy> splitStrategy();
}
