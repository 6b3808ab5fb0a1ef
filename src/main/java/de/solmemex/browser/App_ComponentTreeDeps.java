/*
 * Final class with no members, holding no state or behavior.
 */
package de.solmemex.browser;

public final class App_ComponentTreeDeps {
}
