/*
 * Runtime type annotation naming a registry class, plus two names that default to "type" and
 * "config".
 */
package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Implementations {

  String type() default "type";

  String container() default "config";

  Class<? extends TypeReqistry> value();

  /**
   * Adds optional hooks with defaults on top of the class set inherited from MultiTypes.
   */
  interface TypeReqistry extends MultiTypes {

    default Class<?> base() {
      return null;
    }

    default String typeName(Class<?> type) {
      // Simple names drop the package, so two classes with the same short name get the same
      // result.
      return type.getSimpleName();
    }

    default String typeDesc(Class<?> type) {
      return null;
    }

  }
}
