/*
 * Maps layout resources to their data-binding classes. getDataBinder turns an R.layout id into a
 * local index through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the
 * matching BindingImpl. getLayoutId and convertBrIdToString do the reverse lookups, from tag
 * strings and from binding ids. collectDependencies chains the base adapters mapper. The layout
 * tables and the switch must list the same six layouts and be changed together.
 */
package de.solmemex.browser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.solmemex.browser.databinding.ActivityMainBindingImpl;
import de.solmemex.browser.databinding.ActivityVoBindingImpl;
import de.solmemex.browser.databinding.DialogFragmentBleDeviceListBindingImpl;
import de.solmemex.browser.databinding.DialogUpgradeProgressBindingImpl;
import de.solmemex.browser.databinding.HostFragmentBindingImpl;
import de.solmemex.browser.databinding.ItemBleDeviceListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray returns 0 for a missing key, so 0 means the id
   * is not one of these layouts.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYVO = 2;

  private static final int LAYOUT_DIALOGFRAGMENTBLEDEVICELIST = 3;

  private static final int LAYOUT_DIALOGUPGRADEPROGRESS = 4;

  private static final int LAYOUT_HOSTFRAGMENT = 5;

  private static final int LAYOUT_ITEMBLEDEVICELIST = 6;

  /**
   * Sized for the six layouts put below; keys are R.layout ids and values are the local indices.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vo, LAYOUT_ACTIVITYVO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_ble_device_list, LAYOUT_DIALOGFRAGMENTBLEDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_upgrade_progress, LAYOUT_DIALOGUPGRADEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.host_fragment, LAYOUT_HOSTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ble_device_list, LAYOUT_ITEMBLEDEVICELIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.host_fragment maps to 5 and reaches the host_fragment case, while an id
    // not in the table yields 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag throws at once instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Each layout accepts exactly one tag string; any other tag throws
          // IllegalArgumentException naming the received value.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVO: {
          if ("layout/activity_vo_0".equals(tag)) {
            return new ActivityVoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vo is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTBLEDEVICELIST: {
          if ("layout/dialog_fragment_ble_device_list_0".equals(tag)) {
            return new DialogFragmentBleDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_ble_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPGRADEPROGRESS: {
          if ("layout/dialog_upgrade_progress_0".equals(tag)) {
            return new DialogUpgradeProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upgrade_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_HOSTFRAGMENT: {
          if ("layout/host_fragment_0".equals(tag)) {
            return new HostFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for host_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLEDEVICELIST: {
          if ("layout/item_ble_device_list_0".equals(tag)) {
            return new ItemBleDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ble_device_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout with a tagged first view still falls through to null;
      // this mapper builds no multi-root bindings.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from a root tag to its R.layout id; a null or unknown tag gives 0 instead of
    // throwing.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the name for a binding id from InnerBrLookup, or null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Chains the library's base adapters mapper so the bindings it defines are found as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors BR, with 0 as "_all" and 1 as "vm"; a new bindable property must be added to both.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  /**
   * Inverse of the tags checked in getDataBinder: each "layout/<name>_0" string maps back to its
   * R.layout id for getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_vo_0", R.layout.activity_vo);
      sKeys.put("layout/dialog_fragment_ble_device_list_0", R.layout.dialog_fragment_ble_device_list);
      sKeys.put("layout/dialog_upgrade_progress_0", R.layout.dialog_upgrade_progress);
      sKeys.put("layout/host_fragment_0", R.layout.host_fragment);
      sKeys.put("layout/item_ble_device_list_0", R.layout.item_ble_device_list);
    }
  }
}
