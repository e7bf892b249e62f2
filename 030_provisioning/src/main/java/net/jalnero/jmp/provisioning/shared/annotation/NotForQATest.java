/*
 * A source-retained marker: the compiler discards it, so reflection cannot see it.
 */
package net.jalnero.jmp.provisioning.shared.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotForQATest {
}
