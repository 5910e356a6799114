/*
 * Maps the layout resource ids of this module's data-bound screens to their binding classes, so
 * data binding can build a binding object for an inflated view. The static table turns a resource
 * id into a small local key, and getDataBinder switches on that key and checks the root view's tag
 * before building the binding. Layouts not in the table yield null, and collectDependencies lists
 * further mappers that can handle those ids. The tag lookup in getLayoutId always returns 0, and
 * convertBrIdToString always returns null.
 */
package com.fenvinia.sensor;

import app.dispatch2.CodeHelpers;

import app.res.LayoutRes;

import app.res.id.ViewIds;

import app.ui.binding.DeviceDetailBindingImpl;
import app.ui.binding.HistoryBinding;
import app.ui.binding.HomeBindingImpl;
import app.ui.binding.ImageBinding;
import app.ui.binding.MeasurementBinding;
import app.ui.binding.MeasurementScreenBinding;
import app.ui.binding.PendingUsersBinding;
import app.ui.binding.ReportScreenBinding;
import app.ui.binding.SettingsScreenBinding;
import app.ui.binding.TutorialBindingImpl;
import app.ui.binding.UserDetailsBinding;
import app.ui.binding.UsersBinding;
import app.ui.binding.UsersTabsBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local keys run from 1 to 14 and must stay above 0 and distinct, since SparseIntArray.get
   * returns 0 for a missing id and getDataBinder treats 0 as "not ours".
   */
  private static final int LAYOUT_ACTIVITYHOME = 1;

  private static final int LAYOUT_ACTIVITYINTRO = 2;

  private static final int LAYOUT_ACTIVITYMEASUREMENT = 3;

  private static final int LAYOUT_ACTIVITYREPORTDETAILS = 4;

  private static final int LAYOUT_ACTIVITYSETTINGS = 5;

  private static final int LAYOUT_FRAGMENTALLUSERS = 6;

  private static final int LAYOUT_FRAGMENTDEVICES = 7;

  private static final int LAYOUT_FRAGMENTHISTORY = 8;

  private static final int LAYOUT_FRAGMENTIMAGEBOTTOMSHEET = 9;

  private static final int LAYOUT_FRAGMENTMEASUREMENT = 10;

  private static final int LAYOUT_FRAGMENTPENDINGUSERS = 11;

  private static final int LAYOUT_FRAGMENTUSERDETAILS = 12;

  private static final int LAYOUT_FRAGMENTUSERS = 13;

  private static final int LAYOUT_USERDEVICEFRAGMENT = 14;

  /**
   * Sized for the fourteen entries added below; a new data-bound layout needs a new key, an entry
   * here and a matching case in getDataBinder.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(14);

  static {
    layoutIds.put(LayoutRes.activity_home, LAYOUT_ACTIVITYHOME);
    layoutIds.put(LayoutRes.activity_intro, LAYOUT_ACTIVITYINTRO);
    layoutIds.put(LayoutRes.activity_measurement, LAYOUT_ACTIVITYMEASUREMENT);
    layoutIds.put(LayoutRes.activity_report_details, LAYOUT_ACTIVITYREPORTDETAILS);
    layoutIds.put(LayoutRes.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    layoutIds.put(LayoutRes.fragment_all_users, LAYOUT_FRAGMENTALLUSERS);
    layoutIds.put(LayoutRes.fragment_devices, LAYOUT_FRAGMENTDEVICES);
    layoutIds.put(LayoutRes.fragment_history, LAYOUT_FRAGMENTHISTORY);
    layoutIds.put(LayoutRes.fragment_image_bottom_sheet, LAYOUT_FRAGMENTIMAGEBOTTOMSHEET);
    layoutIds.put(LayoutRes.fragment_measurement, LAYOUT_FRAGMENTMEASUREMENT);
    layoutIds.put(LayoutRes.fragment_pending_users, LAYOUT_FRAGMENTPENDINGUSERS);
    layoutIds.put(LayoutRes.fragment_user_details, LAYOUT_FRAGMENTUSERDETAILS);
    layoutIds.put(LayoutRes.fragment_users, LAYOUT_FRAGMENTUSERS);
    layoutIds.put(LayoutRes.user_device_fragment, LAYOUT_USERDEVICEFRAGMENT);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Mappers for the base adapters and for a library module, returned so that layout ids this
    // table lacks can be resolved by them; the capacity of 2 matches the two entries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.billing.lib.android.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table gives 0, which skips the whole switch and reaches the
    // null return; for example, any layout of a library module ends up there.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A data-bound root view carries its layout's tag, so a missing tag means the view was not
      // inflated from one of these layouts, and that fails with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOME: {
          // Each case accepts only the exact tag "layout/<name>_0" and builds that layout's
          // binding on the view; any other tag throws IllegalArgumentException, whose message is
          // built from the tag and a text naming the expected layout.
          if("layout/activity_home_0".equals(tag)) {
            return new HomeBindingImpl(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for activity_home is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if("layout/activity_intro_0".equals(tag)) {
            return new TutorialBindingImpl(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for activity_intro is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYMEASUREMENT: {
          if("layout/activity_measurement_0".equals(tag)) {
            return new MeasurementScreenBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for activity_measurement is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYREPORTDETAILS: {
          if("layout/activity_report_details_0".equals(tag)) {
            return new ReportScreenBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for activity_report_details is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if("layout/activity_settings_0".equals(tag)) {
            return new SettingsScreenBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for activity_settings is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTALLUSERS: {
          if("layout/fragment_all_users_0".equals(tag)) {
            return new UsersTabsBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_all_users is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTDEVICES: {
          if("layout/fragment_devices_0".equals(tag)) {
            return new app.ui.binding.DevicesBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_devices is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if("layout/fragment_history_0".equals(tag)) {
            return new HistoryBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_history is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTIMAGEBOTTOMSHEET: {
          if("layout/fragment_image_bottom_sheet_0".equals(tag)) {
            return new ImageBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_image_bottom_sheet is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTMEASUREMENT: {
          if("layout/fragment_measurement_0".equals(tag)) {
            return new MeasurementBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_measurement is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTPENDINGUSERS: {
          if("layout/fragment_pending_users_0".equals(tag)) {
            return new PendingUsersBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_pending_users is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTUSERDETAILS: {
          if("layout/fragment_user_details_0".equals(tag)) {
            return new UserDetailsBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_user_details is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTUSERS: {
          if("layout/fragment_users_0".equals(tag)) {
            return new UsersBinding(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for fragment_users is invalid. Received: "));
        }
        case  LAYOUT_USERDEVICEFRAGMENT: {
          if("layout/user_device_fragment_0".equals(tag)) {
            return new DeviceDetailBindingImpl(view);
          }
          throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for user_device_fragment is invalid. Received: "));
        }
      }
    }
    // Reached only for ids outside the table, since every known key either returns a binding or
    // throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array has no root view to check, so it returns null before the table lookup.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for a known layout a missing tag throws, and
      // otherwise this overload returns null as well.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // Bindings are found by layout id only, so no tag maps back to a layout here.
    return 0;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // No binding-variable ids are named here, so every id gives null.
    return null;
  }
}
