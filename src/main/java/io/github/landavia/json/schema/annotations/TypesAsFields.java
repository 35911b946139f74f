package io.github.landavia.json.schema.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Dynamically registers multiple Types as proper fields.
 * <br/>
 * The FieldRegistry picks the sub-models that shall merge into this field.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypesAsFields {

  public Class<? extends FieldRegistry> value();

  public interface FieldRegistry extends MultiTypes {

    /**
     * Defaults to the simple class name; classes sharing it map to one field name.
     */
    default String fieldName(Class<?> type) {
      return type.getSimpleName();
    }

    default String fieldDescription(Class<?> type) {
      return null;
    }

    /**
     * Defaults to the registered type itself; override to expose a different value class.
     */
    default Class<?> valueType(Class<?> type) {
      return type;
    }
  }
}
