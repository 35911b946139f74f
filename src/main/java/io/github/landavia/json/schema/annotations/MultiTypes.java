/*
 * Contract for any object that supplies a set of classes.
 */
package io.github.landavia.json.schema.annotations;

import java.util.Set;

public interface MultiTypes {

  Set<Class<?>> types();

}
