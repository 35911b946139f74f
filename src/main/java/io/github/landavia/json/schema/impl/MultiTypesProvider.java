/*
 * Expands the MultiTypes registries named by Implementations and TypesAsFields into the schema,
 * for annotated types as well as annotated fields. TypesAsFields adds one property per registered
 * type, each a reference to that type's value type. Implementations adds a discriminator property
 * whose anyOf lists every implementation's name. It also adds one if/then entry per implementation
 * that ties that name to the container property's schema. Registries are instantiated reflectively
 * each time they are needed.
 */
package io.github.landavia.json.schema.impl;

import static com.github.victools.jsonschema.generator.SchemaKeyword.*;

import com.fasterxml.classmate.ResolvedType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.victools.jsonschema.generator.*;

import io.github.landavia.json.schema.annotations.*;

/**
 * Expands the registries of Implementations and TypesAsFields into the schema.
 */
public class MultiTypesProvider implements CustomDefinitionProviderV2, CustomPropertyDefinitionProvider<FieldScope> {

  @Override
  public CustomDefinition provideCustomSchemaDefinition(ResolvedType type, SchemaGenerationContext context) {
    var implementations = type.getErasedType().getAnnotation(Implementations.class);
    var fields = type.getErasedType().getAnnotation(TypesAsFields.class);
    if (implementations == null && fields == null) {
      return null;
    }
    var registry = implementations == null ? null : create(implementations.value());
    // A registry's base() replaces the annotated type as the source of the standard definition,
    // which is how Settings in the tests gets Aws's region property.
    var base = registry == null || registry.base() == null ? type : context.getTypeContext().resolve(registry.base());
    // Passing this makes the generator skip this provider while building the standard definition,
    // so it does not call itself again.
    var schema = addFields(context.createStandardDefinition(base, this), fields, context);
    if (registry != null) {
      var names = schema.withObjectProperty(context.getKeyword(TAG_PROPERTIES)).putObject(implementations.type())
          .putArray(context.getKeyword(TAG_ANYOF));
      // The iteration order of types() sets the anyOf order and the allOf indices.
      for (var implementation : registry.types()) {
        var name = registry.typeName(implementation);
        describe(names.addObject().put(context.getKeyword(TAG_CONST), name), registry.typeDesc(implementation), context);
        IfThenOverride.add(schema, context, implementations.type(), implementations.container(),
            context.createDefinitionReference(context.getTypeContext().resolve(implementation)), name);
      }
    }
    return new CustomDefinition(schema);
  }

  @Override
  public CustomPropertyDefinition provideCustomSchemaDefinition(FieldScope scope, SchemaGenerationContext context) {
    var fields = scope.getAnnotationConsideringFieldAndGetter(TypesAsFields.class);
    return fields == null ? null
        : new CustomPropertyDefinition(addFields(context.createStandardDefinition(scope, this), fields, context));
  }

  /**
   * A null annotation returns the schema untouched.
   */
  private static ObjectNode addFields(ObjectNode schema, TypesAsFields fields, SchemaGenerationContext context) {
    if (fields != null) {
      var registry = create(fields.value());
      var properties = schema.withObjectProperty(context.getKeyword(TAG_PROPERTIES));
      for (var type : registry.types()) {
        var value = context.createDefinitionReference(context.getTypeContext().resolve(registry.valueType(type)));
        properties.set(registry.fieldName(type), describe(value, registry.fieldDescription(type), context));
      }
    }
    return schema;
  }

  private static ObjectNode describe(ObjectNode node, String description, SchemaGenerationContext context) {
    return description == null ? node : node.put(context.getKeyword(TAG_DESCRIPTION), description);
  }

  /**
   * Needs a public no-arg constructor. Anything else, such as a constructor that takes an int,
   * becomes an IllegalStateException naming the class.
   */
  static <T extends MultiTypes> T create(Class<T> type) {
    try {
      return type.getConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(type.getName() + " needs a public no-arg constructor", e);
    }
  }
}
