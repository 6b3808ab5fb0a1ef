/*
 * Abstract binding for one row of the item_ble_device_list layout, holding its connect Button and
 * device name TextView as final fields. The subclass constructor fills them. The static factories
 * inflate or bind that layout through ViewDataBinding with the default binding component. A caller
 * can either create a fresh row view with its binding or wrap a row already inflated.
 */
package de.solmemex.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.solmemex.browser.R;

public abstract class ItemBleDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final Button btConnect;

  @NonNull
  public final TextView tvDeviceName;

  protected ItemBleDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btConnect, TextView tvDeviceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btConnect = btConnect;
    this.tvDeviceName = tvDeviceName;
  }

  @NonNull
  public static ItemBleDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only supplies layout parameters, which is the usual
    // choice for list rows.
    return ViewDataBinding.<ItemBleDeviceListBinding>inflateInternal(inflater, R.layout.item_ble_device_list, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBleDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemBleDeviceListBinding>inflateInternal(inflater, R.layout.item_ble_device_list, null,
        false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBleDeviceListBinding bind(@NonNull View view) {
    // The result is cast to this type, and both views are available at once as fields.
    return (ItemBleDeviceListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_ble_device_list);
  }
}
