/*
 * Runtime-visible annotation for types holding one boolean flag, which is true when the annotation
 * is present without arguments.
 */
package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AdditionalProperties {

  boolean value() default true;
}
