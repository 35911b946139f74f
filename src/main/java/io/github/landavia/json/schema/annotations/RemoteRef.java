/*
 * Runtime annotation for methods and fields naming a reference and an optional map value
 * reference.
 */
package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteRef {

  String value() default "";

  // Left blank, RemoteRefProvider ignores it and uses value even on Map fields.
  String mapValueType() default "";
}
