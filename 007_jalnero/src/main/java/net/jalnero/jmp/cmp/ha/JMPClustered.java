package net.jalnero.jmp.cmp.ha;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only types can carry this, and it is kept at runtime so it can be read by reflection on the
 * class.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface JMPClustered {
	
	/**
	 * @return fully qualified class name of the load balancing policy to use
	 */
	String loadBalancePolicy() default "net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy"; 
	
}
