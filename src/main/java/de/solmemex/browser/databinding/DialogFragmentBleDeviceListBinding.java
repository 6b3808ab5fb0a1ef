/*
 * Abstract binding for dialog_fragment_ble_device_list, whose root view is itself the RecyclerView
 * exposed as rvDeviceList. The static inflate and bind methods go through ViewDataBinding with
 * that layout id, so the object they return is the concrete implementation registered for it.
 */
package de.solmemex.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.solmemex.browser.R;

public abstract class DialogFragmentBleDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDeviceList;

  protected DialogFragmentBleDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvDeviceList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDeviceList = rvDeviceList;
  }

  @NonNull
  public static DialogFragmentBleDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogFragmentBleDeviceListBinding>inflateInternal(inflater, R.layout.dialog_fragment_ble_device_list, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFragmentBleDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to attach the RecyclerView.
    return ViewDataBinding.<DialogFragmentBleDeviceListBinding>inflateInternal(inflater, R.layout.dialog_fragment_ble_device_list, null,
        false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogFragmentBleDeviceListBinding bind(@NonNull View view) {
    // The view has to be the RecyclerView root of this layout.
    return (DialogFragmentBleDeviceListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fragment_ble_device_list);
  }
}
