/*
 * Runtime-retained annotation that gives a provider class a service name the locator reads by
 * reflection.
 */
package net.jalnero.jmp.provisioning.util.locator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)

public @interface ProvisioningServiceName {

    String serviceName() default "";

}
