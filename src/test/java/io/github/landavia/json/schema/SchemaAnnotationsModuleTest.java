/*
 * Generates draft 2020-12 schemas with the module and a fixed base URI, then checks single nodes
 * picked by JSON Pointer. Each nested model class carries the annotations that one test exercises.
 * The Registry class doubles as the registry for both Implementations and TypesAsFields. An empty
 * expected string asserts that nothing is found at the pointer.
 */
package io.github.landavia.json.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.github.victools.jsonschema.generator.*;

import io.github.landavia.json.schema.annotations.*;

import java.net.URI;
import java.util.*;

import org.junit.Test;

public class SchemaAnnotationsModuleTest {

  /**
   * The trailing slash keeps the v1 segment when relative refs are resolved against it.
   */
  static final URI BASE = URI.create("https://schemas.example/v1/");

  static String schema(Class<?> type, String path, Option... options) {
    var builder = new SchemaGeneratorConfigBuilder(SchemaVersion.DRAFT_2020_12, OptionPreset.PLAIN_JSON)
        .with(new SchemaAnnotationsModule(BASE));
    Arrays.stream(options).forEach(builder::with);
    // Double quotes become single quotes so the expected JSON fits inside Java string literals.
    return new SchemaGenerator(builder.build()).generateSchema(type).at(path).toString().replace('"', '\'');
  }

  @AdditionalProperties
  public static class Model {
    public Aws aws;
    @RemoteRef("other.json") public Object other;
    @RemoteRef(value = "all.json", mapValueType = "item.json") public Map<String, Object> items;
    @RemoteRef("all.json") public Map<String, Object> all;
    @Examples({"fast", "cheap"}) public String provider;
    /**
     * The annotation sits on a private field while Examples sits on its getter, so both lookups
     * must consider the field and the getter.
     */
    @CustomType(Integer.class) private Object count;

    @Examples("eu")
    public Object getCount() {
      return count;
    }
  }

  @Test
  public void remoteRef() {
    assertEquals("{'$ref':'" + BASE + "other.json'}", schema(Model.class, "/properties/other"));
    // With mapValueType the map stays an object and only its values point at the remote ref. The
    // field without it is replaced by the ref as a whole.
    assertEquals("{'type':'object','additionalProperties':{'$ref':'" + BASE + "item.json'}}",
        schema(Model.class, "/properties/items"));
    assertEquals("{'$ref':'" + BASE + "all.json'}", schema(Model.class, "/properties/all"));
  }

  @Test
  public void examples() {
    assertEquals("{'type':'string','examples':['fast','cheap']}", schema(Model.class, "/properties/provider"));
    assertEquals("['eu']", schema(Model.class, "/properties/count/examples"));
  }

  @Test
  public void customType() {
    assertEquals("'integer'", schema(Model.class, "/properties/count/type"));
  }

  @AdditionalProperties(false)
  public static class Closed {
  }

  @Test
  public void additionalProperties() {
    assertEquals("false", schema(Closed.class, "/additionalProperties"));
    var forbidden = Option.FORBIDDEN_ADDITIONAL_PROPERTIES_BY_DEFAULT;
    // Model's bare annotation maps to Object.class, so no additionalProperties keyword appears
    // despite the option. Aws has no annotation and still gets false.
    assertEquals("", schema(Model.class, "/additionalProperties", forbidden));
    assertEquals("false", schema(Model.class, "/properties/aws/additionalProperties", forbidden));
  }

  public static class Conditions {
    @Condition(ifConst = {"azure", "aws"}, thenProperty = "cloud", thenRef = "cloud.json")
    @Condition(ifConst = "local", thenProperty = "cloud", thenRef = "local.json")
    public String provider;
    @Conditional(ifProperty = "provider", hasConst = "local") public Integer port;
  }

  @Test
  public void conditions() {
    assertEquals("['azure','aws']", schema(Conditions.class, "/allOf/0/if/properties/provider/enum"));
    // Each Condition yields its own allOf entry, so the local one lands at index 1 and port's
    // Conditional at index 2.
    assertEquals("'" + BASE + "local.json'", schema(Conditions.class, "/allOf/1/then/properties/cloud/$ref"));
    assertEquals("{'type':'integer'}", schema(Conditions.class, "/allOf/2/then/properties/port"));
    // port appears only inside its then branch.
    assertEquals("", schema(Conditions.class, "/properties/port"));
  }

  public static class Aws {
    public String region;
  }

  public static class Registry implements Implementations.TypeReqistry, TypesAsFields.FieldRegistry {
    public Set<Class<?>> types() {
      // A LinkedHashSet keeps Aws before Closed, and the anyOf and allOf indices below rely on
      // that order.
      return new LinkedHashSet<>(List.of(Aws.class, Closed.class));
    }

    public String typeDesc(Class<?> type) {
      // Null means no description, so Closed's entries carry only const or $ref.
      return type == Aws.class ? "Amazon" : null;
    }

    public String fieldDescription(Class<?> type) {
      return typeDesc(type);
    }

    public Class<?> valueType(Class<?> type) {
      return Aws.class;
    }
  }

  @Implementations(Registry.class)
  @TypesAsFields(Registry.class)
  public static class Cloud {
    @TypesAsFields(Registry.class) public Object more;
  }

  /**
   * Settings serves as its own registry, and its base() makes the generated properties come from
   * Aws.
   */
  @Implementations(value = Settings.class, type = "kind", container = "settings")
  public static class Settings extends Registry {
    public Class<?> base() {
      return Aws.class;
    }
  }

  @Test
  public void implementations() {
    assertEquals("{'region':{'type':'string'},'kind':{'anyOf':[{'const':'Aws','description':'Amazon'},"
        + "{'const':'Closed'}]}}", schema(Settings.class, "/properties"));
    // Index 1 is Closed's entry. Its then branch inlines Closed, which has no properties and
    // additionalProperties false.
    assertEquals("{'if':{'properties':{'kind':{'enum':['Closed']}}},'then':{'properties':{'settings':"
        + "{'type':'object','additionalProperties':false}}}}", schema(Settings.class, "/allOf/1"));
  }

  @Test
  public void typesAsFields() {
    assertEquals("{'description':'Amazon','$ref':'#/$defs/Aws'}", schema(Cloud.class, "/properties/Aws"));
    // On a field, every registered type maps to valueType, so Closed also points at Aws.
    assertEquals("{'$ref':'#/$defs/Aws'}", schema(Cloud.class, "/properties/more/properties/Closed"));
  }

  @TypesAsFields(Broken.class)
  public static class Broken extends Registry {
    /**
     * The only constructor takes an argument, so creating the registry must fail.
     */
    public Broken(int unused) {
    }
  }

  @Test
  public void registryWithoutConstructor() {
    assertEquals(Broken.class.getName() + " needs a public no-arg constructor",
        assertThrows(IllegalStateException.class, () -> schema(Broken.class, "")).getMessage());
  }
}
