/*
 * Sole hook through which SingletonC injects fields into an App.
 */
package de.solmemex.browser;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
