/*
 * Abstract data-binding type for the dialog_upgrade_progress layout. It exposes that layout's
 * UpgradeProgressBar as a final field, set once by the protected constructor that the concrete
 * binding calls. The static inflate and bind methods pass the layout id and the default binding
 * component to ViewDataBinding. They return whatever binding the data-binding library creates for
 * that layout, cast to this type.
 */
package de.solmemex.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vo.widget.UpgradeProgressBar;
import de.solmemex.browser.R;

public abstract class DialogUpgradeProgressBinding extends ViewDataBinding {
  @NonNull
  public final UpgradeProgressBar upgradeProgressBar;

  protected DialogUpgradeProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, UpgradeProgressBar upgradeProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.upgradeProgressBar = upgradeProgressBar;
  }

  @NonNull
  public static DialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the inflated view to root, while false uses
    // root only for layout parameters.
    return ViewDataBinding.<DialogUpgradeProgressBinding>inflateInternal(inflater, R.layout.dialog_upgrade_progress, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root view is detached and gets no parent layout parameters.
    return ViewDataBinding.<DialogUpgradeProgressBinding>inflateInternal(inflater, R.layout.dialog_upgrade_progress, null,
        false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogUpgradeProgressBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (DialogUpgradeProgressBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_upgrade_progress);
  }
}
