package net.jalnero.jmp.interceptors.hateoas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to apply the HATEOAS view clients.
 */

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HATEOAS {
    /**
     * assigns key value for resource.
     */
	String uri() default "##default";
	
	/**
     * assigns href/link to <code>Resource</code>.
     */
	String href() default "##default";
	
	/**
     * assigns the type of context for links in resource to APPLICATION.
     */
    LinkTypeEnum context() default LinkTypeEnum.APPLICATION;
    
    // Supplies the context values for links; toString returns the same upper-case name the
    // constant was built with.
    public enum LinkTypeEnum {
    	
        URI("URI"),
        APPLICATION("APPLICATION"),
        GLOBAL("GLOBAL");
        private final String name;

        private LinkTypeEnum(String s) {
            this.name = s;
        }

        public String toString() {
            return this.name;
        }
    }
	
}
