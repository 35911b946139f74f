/*
 * Replaces the generated schema of each field annotated with RemoteRef by a reference that
 * DynamicRefs resolves from the annotation's strings. The generator calls
 * provideCustomSchemaDefinition once per field. Fields without the annotation get null, which
 * leaves them to normal generation. Map fields with a non-blank mapValueType become an object
 * schema whose additionalProperties holds the reference. Every other annotated field becomes a
 * node with only the reference keyword.
 */
package io.github.landavia.json.schema.impl;

import com.github.victools.jsonschema.generator.CustomPropertyDefinition;
import com.github.victools.jsonschema.generator.CustomPropertyDefinitionProvider;
import com.github.victools.jsonschema.generator.FieldScope;
import com.github.victools.jsonschema.generator.SchemaGenerationContext;
import com.github.victools.jsonschema.generator.SchemaKeyword;

import io.github.landavia.json.schema.annotations.RemoteRef;

import java.util.Map;

public class RemoteRefProvider implements CustomPropertyDefinitionProvider<FieldScope> {

  /**
   * Shared resolver that maps the annotation strings to reference values for every field this
   * provider handles.
   */
  private final DynamicRefs refs;

  public RemoteRefProvider(DynamicRefs refs) {
    this.refs = refs;
  }

  @Override
  public CustomPropertyDefinition provideCustomSchemaDefinition(FieldScope scope, SchemaGenerationContext context) {
    var reference = scope.getAnnotation(RemoteRef.class);
    if (reference == null) {
      return null;
    }
    // Keyword spellings depend on the configured schema version, so each tag is looked up through
    // forVersion.
    var version = context.getGeneratorConfig().getSchemaVersion();
    var $ref = SchemaKeyword.TAG_REF.forVersion(version);
    // Example: a Map<String,X> field with mapValueType "a" yields type object with
    // additionalProperties referencing the result of resolve("a").
    if (scope.getType().isInstanceOf(Map.class) && !reference.mapValueType().isBlank()) {
      // map values reference the remote schema via additionalProperties
      var map = context.getGeneratorConfig().createObjectNode();
      map.put(SchemaKeyword.TAG_TYPE.forVersion(version), SchemaKeyword.TAG_TYPE_OBJECT.forVersion(version));
      var additional = map.putObject(SchemaKeyword.TAG_ADDITIONAL_PROPERTIES.forVersion(version));
      additional.put($ref, refs.resolve(reference.mapValueType()));
      return new CustomPropertyDefinition(map);
    }

    // A field reaches this point if it is not a Map or its mapValueType is blank. value() may be
    // the empty default, and it is passed to resolve unchanged.
    var remoteRef = context.getGeneratorConfig().createObjectNode();
    remoteRef.put($ref, refs.resolve(reference.value()));
    return new CustomPropertyDefinition(remoteRef);
  }
}
