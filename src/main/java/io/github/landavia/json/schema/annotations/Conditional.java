/*
 * Runtime field annotation with two required members, which can be applied several times to the
 * same field.
 */
package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Repeated uses are stored inside Conditional.List, so readers should call getAnnotationsByType to
 * see each one.
 */
@Repeatable(Conditional.List.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Conditional {

  String ifProperty();

  String[] hasConst();

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface List {
    Conditional[] value();
  }
}
