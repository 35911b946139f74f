/*
 * Resolves ref strings against an optional base URI and passes them through unchanged when there
 * is none.
 */
package io.github.landavia.json.schema.impl;

import java.net.URI;

public class DynamicRefs {

  private final URI base;

  public DynamicRefs(URI base) {
    this.base = base;
  }

  public String resolve(String ref) {
    return base == null ? ref : base.resolve(ref).toString();
  }
}
