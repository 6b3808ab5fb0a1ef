/*
 * Registers DialogBleDeviceListViewModel with Hilt's view-model map. BindsModule binds the class
 * into a map keyed by its fully qualified name, and KeyModule adds the same name to the key set.
 */
package com.zaltafen.smoke.devkit.ui.device;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DialogBleDeviceListViewModel_HiltModules {
  private DialogBleDeviceListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListViewModel")
    public abstract ViewModel binds(DialogBleDeviceListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must stay identical to the StringKey on binds, or the key set entry would no longer
      // match the map entry.
      return "com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListViewModel";
    }
  }
}
