/*
 * Binding property ids: 0 for _all and 1 for vm, mirrored in InnerBrLookup.
 */
package de.solmemex.browser;

public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
