/*
 * Runtime annotation for methods and fields carrying an array of strings.
 */
package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Examples {

  // A bare @Examples yields a one-element array holding an empty string, not an empty array.
  String[] value() default "";
}
