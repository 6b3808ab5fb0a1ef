/*
 * Declares the hook through which a Hilt component injects a VoActivity instance.
 */
package de.solmemex.browser.vo;

public interface VoActivity_GeneratedInjector {
  void injectVoActivity(VoActivity voActivity);
}
