/*
 * Designates JAX-RS resource methods for HTTP PATCH requests, retained at runtime.
 */
package net.jalnero.patch.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.HttpMethod;

@HttpMethod("PATCH")
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PATCH {

}
