/*
 * Same binding as PATCH in this package: a runtime-retained JAX-RS PATCH annotation.
 */
package net.jalnero.patch.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.HttpMethod;

@HttpMethod("PATCH")
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Patch {

}
