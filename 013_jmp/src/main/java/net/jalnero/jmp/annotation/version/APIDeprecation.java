/*
 * Runtime method annotation that pairs a two-valued deprecation flag with an expiry date. The date
 * is a plain string whose format the annotation does not check.
 */
package net.jalnero.jmp.annotation.version;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface APIDeprecation {
    DepricationEnum deprication();

    String expiryDate();

    enum DepricationEnum {
        TRUE, FALSE;
    }
}
