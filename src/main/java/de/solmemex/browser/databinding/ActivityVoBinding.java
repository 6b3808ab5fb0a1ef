/*
 * Abstract binding for activity_vo. It exposes the five id'd views as final fields plus a bindable
 * vm slot of type VoBleJsBridgeViewModel. The subclass constructor hands the views in after
 * mapBindings finds them, and that subclass must supply setVm. The static inflate and bind methods
 * return the concrete type registered for the layout.
 */
package de.solmemex.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.solmemex.browser.R;
import de.solmemex.browser.vo.VoBleJsBridgeViewModel;
import de.solmemex.browser.vo.VoWebView;

public abstract class ActivityVoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final LinearLayout layoutLauncher;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final VoWebView voWebview;

  /**
   * Kept here so getVm works for any subclass; only setVm writes it.
   */
  @Bindable
  protected VoBleJsBridgeViewModel mVm;

  /**
   * _localFieldCount is the number of observable fields this binding watches.
   */
  protected ActivityVoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout errorLayout, TextView errorTv, LinearLayout layoutLauncher,
      FrameLayout progressLayout, VoWebView voWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorLayout = errorLayout;
    this.errorTv = errorTv;
    this.layoutLauncher = layoutLauncher;
    this.progressLayout = progressLayout;
    this.voWebview = voWebview;
  }

  /**
   * Also reached through setVariable with the BR.vm id.
   */
  public abstract void setVm(@Nullable VoBleJsBridgeViewModel vm);

  @Nullable
  public VoBleJsBridgeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityVoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_vo and adds the view to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityVoBinding>inflateInternal(inflater, R.layout.activity_vo, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVoBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityVoBinding>inflateInternal(inflater, R.layout.activity_vo, null,
        false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVoBinding bind(@NonNull View view) {
    // The view must be the root of an activity_vo layout for the cast to hold.
    return (ActivityVoBinding)bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.activity_vo);
  }
}
