/*
 * HTTP method annotation binding a JAX-RS resource method to POST, retained at runtime.
 */
package net.jalnero.patch.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.HttpMethod;

@HttpMethod("POST")
@Retention(value = RetentionPolicy.RUNTIME)
public @interface HiddenPostSupport {

}
