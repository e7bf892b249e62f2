/*
 * Marks JAX-RS resource methods as handling PUT requests, retained at runtime.
 */
package net.jalnero.patch.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.HttpMethod;

@HttpMethod("PUT")
@Retention(value = RetentionPolicy.RUNTIME)
public @interface HiddenPutSupport {

}
