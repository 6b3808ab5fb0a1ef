/*
 * Abstract binding for the host_fragment layout, exposing no child views, only the root held by
 * ViewDataBinding. Its inflate and bind helpers pass this layout id and the default binding
 * component to ViewDataBinding and cast the binding it returns to this type.
 */
package de.solmemex.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.solmemex.browser.R;

public abstract class HostFragmentBinding extends ViewDataBinding {
  protected HostFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false uses root only to build layout
    // parameters.
    return ViewDataBinding.<HostFragmentBinding>inflateInternal(inflater, R.layout.host_fragment, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HostFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<HostFragmentBinding>inflateInternal(inflater, R.layout.host_fragment, null,
        false, DataBindingUtil.getDefaultComponent());
  }

  public static HostFragmentBinding bind(@NonNull View view) {
    // Wraps an already inflated host_fragment view rather than creating one.
    return (HostFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.host_fragment);
  }
}
