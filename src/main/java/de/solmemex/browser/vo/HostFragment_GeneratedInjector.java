/*
 * Declares the hook through which a Hilt component injects a HostFragment instance.
 */
package de.solmemex.browser.vo;

public interface HostFragment_GeneratedInjector {
  void injectHostFragment(HostFragment hostFragment);
}
