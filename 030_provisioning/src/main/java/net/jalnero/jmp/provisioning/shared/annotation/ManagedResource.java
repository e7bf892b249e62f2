/*
 * A field annotation kept at runtime so it can be read by reflection, naming a resource type and
 * two property names. errorMessage may be left out.
 */
package net.jalnero.jmp.provisioning.shared.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ManagedResource {

    public String resourceType();
    
    public String accessPointProperty();
    
    public String entityProperty();
    
    public String errorMessage() default "VLAN Exhausted";
    
}
