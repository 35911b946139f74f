/*
 * Turns Condition and Conditional field annotations into if/then entries appended to a type's
 * allOf array. Condition makes the annotated field the tested property and points a named then
 * property at a resolved $ref. Conditional reverses this: it tests another property and places the
 * annotated field's own schema in the then branch. The static add builds each entry and is also
 * used by MultiTypesProvider, so both write into the same allOf.
 */
package io.github.landavia.json.schema.impl;

import static com.github.victools.jsonschema.generator.SchemaKeyword.*;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.victools.jsonschema.generator.*;

import io.github.landavia.json.schema.annotations.Condition;
import io.github.landavia.json.schema.annotations.Conditional;

/**
 * Adds the if/then pairs of a type's Condition and Conditional fields to its allOf.
 */
public class IfThenOverride implements TypeAttributeOverrideV2 {

  private final DynamicRefs refs;

  public IfThenOverride(DynamicRefs refs) {
    this.refs = refs;
  }

  @Override
  public void overrideTypeAttributes(ObjectNode schema, TypeScope scope, SchemaGenerationContext context) {
    // Entries are appended field by field, each field's Condition annotations before its
    // Conditional ones, and this order fixes the allOf indices.
    for (var field : context.getTypeContext().resolveWithMembers(scope.getType()).getMemberFields()) {
      for (var condition : field.getRawMember().getAnnotationsByType(Condition.class)) {
        var ref = schema.objectNode().put(context.getKeyword(TAG_REF), refs.resolve(condition.thenRef()));
        add(schema, context, field.getName(), condition.thenProperty(), ref, condition.ifConst());
      }
      for (var conditional : field.getRawMember().getAnnotationsByType(Conditional.class)) {
        add(schema, context, conditional.ifProperty(), field.getName(), context.createDefinitionReference(field.getType()),
            conditional.hasConst());
      }
    }
  }

  /**
   * Appends {if:{properties:{ifProperty:{enum:consts}}}, then:{properties:{thenProperty:then}}}
   * and creates allOf on first use. With no consts the enum is left empty.
   */
  static void add(ObjectNode schema, SchemaGenerationContext context, String ifProperty, String thenProperty,
      ObjectNode then, String... consts) {
    var pair = schema.withArrayProperty(context.getKeyword(TAG_ALLOF)).addObject();
    var values = pair.putObject(context.getKeyword(TAG_IF)).putObject(context.getKeyword(TAG_PROPERTIES))
        .putObject(ifProperty).putArray(context.getKeyword(TAG_ENUM));
    for (var value : consts) {
      values.add(value);
    }
    pair.putObject(context.getKeyword(TAG_THEN)).putObject(context.getKeyword(TAG_PROPERTIES)).set(thenProperty, then);
  }
}
