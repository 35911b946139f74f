/*
 * Runtime annotation for methods and fields carrying one required class reference.
 */
package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomType {

  // There is no default, so every use must name a class.
  Class<?> value();
}
