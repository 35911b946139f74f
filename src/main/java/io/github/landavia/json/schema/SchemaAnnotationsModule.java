/*
 * Hooks this library's annotations into a victools schema generator configuration. One DynamicRefs
 * built from the optional base is shared by the remote-ref provider and the if/then override, so
 * both resolve refs the same way. Fields that carry Conditional are dropped from the properties
 * here and come back as then branches inside allOf.
 */
package io.github.landavia.json.schema;

import com.github.victools.jsonschema.generator.Module;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigBuilder;

import io.github.landavia.json.schema.annotations.*;
import io.github.landavia.json.schema.impl.*;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

/**
 * The generator module for this library's annotations; refs resolve against the optional base.
 */
public class SchemaAnnotationsModule implements Module {

  private final DynamicRefs refs;

  public SchemaAnnotationsModule() {
    // Without a base, every ref is emitted exactly as written.
    this(null);
  }

  public SchemaAnnotationsModule(URI base) {
    refs = new DynamicRefs(base);
  }

  @Override
  public void applyToConfigBuilder(SchemaGeneratorConfigBuilder builder) {
    // The same instance is registered both as a field-level and as a type-level definition
    // provider.
    var multiTypes = new MultiTypesProvider();
    builder.forFields()
        .withCustomDefinitionProvider(new RemoteRefProvider(refs))
        .withCustomDefinitionProvider(multiTypes)
        .withIgnoreCheck(field -> field.getRawMember().getAnnotationsByType(Conditional.class).length > 0)
        .withTargetTypeOverridesResolver(field -> {
          var custom = field.getAnnotationConsideringFieldAndGetter(CustomType.class);
          // Replaces the declared type, so an Object field annotated with
          // CustomType(Integer.class) is described as an integer.
          return custom == null ? null : List.of(field.getContext().resolve(custom.value()));
        })
        .withInstanceAttributeOverride((schema, field, context) -> {
          var examples = field.getAnnotationConsideringFieldAndGetter(Examples.class);
          if (examples != null) {
            Arrays.stream(examples.value()).forEach(schema.putArray("examples")::add);
          }
        });
    builder.forTypesInGeneral()
        .withAdditionalPropertiesResolver(type -> {
          var additional = type.getType().getErasedType().getAnnotation(AdditionalProperties.class);
          // No annotation keeps the default. True maps to Object.class, which allows any extra
          // property, and false maps to Void.class, which forbids them.
          return additional == null ? null : additional.value() ? Object.class : Void.class;
        })
        .withCustomDefinitionProvider(multiTypes)
        .withTypeAttributeOverride(new IfThenOverride(refs));
  }
}
