/*
 * Runtime field annotation with three required string members, which can be applied several times
 * to the same field.
 */
package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Several uses on one field are wrapped by the compiler into Condition.List, so getAnnotation
 * misses them while getAnnotationsByType unwraps them.
 */
@Repeatable(Condition.List.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Condition {

  String[] ifConst();

  String thenProperty();

  String thenRef();

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface List {
    Condition[] value();
  }
}
