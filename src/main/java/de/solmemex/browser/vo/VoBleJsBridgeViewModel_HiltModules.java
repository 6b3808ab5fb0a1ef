/*
 * Registers VoBleJsBridgeViewModel with Hilt's view model lookup under its fully qualified class
 * name. BindsModule puts the view model into a ViewModel map under that string, and KeyModule adds
 * the same string to a key set. Both strings must stay identical, or the key cannot be matched to
 * its map entry.
 */
package de.solmemex.browser.vo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VoBleJsBridgeViewModel_HiltModules {
  private VoBleJsBridgeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("de.solmemex.browser.vo.VoBleJsBridgeViewModel")
    public abstract ViewModel binds(VoBleJsBridgeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    @SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
    })
    public static String provide() {
      return "de.solmemex.browser.vo.VoBleJsBridgeViewModel";
    }
  }
}
