/*
 * Turns a layout resource id and its inflated root view into the matching data binding object for
 * this module's twelve layouts. A static SparseIntArray maps each R.layout id to a small local
 * number from 1 to 12. getDataBinder looks that number up, checks the root view's tag against the
 * exact string "layout/<name>_0" and builds the binding class for it. getLayoutId maps the same
 * tag strings back to resource ids. collectDependencies names the data binding library's
 * base-adapters mapper as the one other mapper this one relies on.
 */
package com.solvobex.incognitobrowser.lite;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityMainBinding;
import databinding.ActivitySettingsBinding;
import databinding.BottomsheetAboutBinding;
import databinding.BottomsheetDownloadDataFileBinding;
import databinding.BottomsheetDownloadFileBinding;
import databinding.BottomsheetDownloadMenuBinding;
import databinding.BottomsheetPermissionRequestBinding;
import databinding.ItemMenuBinding;
import databinding.LayoutBottomBarBinding;
import databinding.LayoutHomePageBinding;
import databinding.LayoutMainMenuBinding;
import databinding.PopupWindowContentViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout it does not handle; a constant of 0 could not be told apart from a miss.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSETTINGS = 2;

  private static final int LAYOUT_BOTTOMSHEETABOUT = 3;

  private static final int LAYOUT_BOTTOMSHEETDOWNLOADDATAFILE = 4;

  private static final int LAYOUT_BOTTOMSHEETDOWNLOADFILE = 5;

  private static final int LAYOUT_BOTTOMSHEETDOWNLOADMENU = 6;

  private static final int LAYOUT_BOTTOMSHEETPERMISSIONREQUEST = 7;

  private static final int LAYOUT_ITEMMENU = 8;

  private static final int LAYOUT_LAYOUTBOTTOMBAR = 9;

  private static final int LAYOUT_LAYOUTHOMEPAGE = 10;

  private static final int LAYOUT_LAYOUTMAINMENU = 11;

  private static final int LAYOUT_POPUPWINDOWCONTENTVIEW = 12;

  /**
   * Keyed by R.layout id, with a local id as the value; sized 12 for the twelve entries put in the
   * static block, and filled once when the class loads.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Each layout handled in getDataBinder's switch needs an entry here: without one, get returns
    // 0 and getDataBinder returns null for that layout instead of a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_about, LAYOUT_BOTTOMSHEETABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_download_data_file, LAYOUT_BOTTOMSHEETDOWNLOADDATAFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_download_file, LAYOUT_BOTTOMSHEETDOWNLOADFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_download_menu, LAYOUT_BOTTOMSHEETDOWNLOADMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_permission_request, LAYOUT_BOTTOMSHEETPERMISSIONREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu, LAYOUT_ITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_bar, LAYOUT_LAYOUTBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_page, LAYOUT_LAYOUTHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_menu, LAYOUT_LAYOUTMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_window_content_view, LAYOUT_POPUPWINDOWCONTENTVIEW);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 1 because exactly one dependency mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.item_menu maps to 8 and reaches the item_menu case; any other layout
    // id maps to 0, skips the whole block and yields null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; a known layout whose root view has no tag is an
      // error and throws, rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Tags are matched with equals on the exact string, so the "_0" suffix is required; any
          // other tag, including another layout's, throws IllegalArgumentException naming the tag
          // received.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETABOUT: {
          if ("layout/bottomsheet_about_0".equals(tag)) {
            return new BottomsheetAboutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_about is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDOWNLOADDATAFILE: {
          if ("layout/bottomsheet_download_data_file_0".equals(tag)) {
            return new BottomsheetDownloadDataFileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_download_data_file is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDOWNLOADFILE: {
          if ("layout/bottomsheet_download_file_0".equals(tag)) {
            return new BottomsheetDownloadFileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_download_file is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDOWNLOADMENU: {
          if ("layout/bottomsheet_download_menu_0".equals(tag)) {
            return new BottomsheetDownloadMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_download_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETPERMISSIONREQUEST: {
          if ("layout/bottomsheet_permission_request_0".equals(tag)) {
            return new BottomsheetPermissionRequestBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_permission_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENU: {
          if ("layout/item_menu_0".equals(tag)) {
            return new ItemMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMBAR: {
          if ("layout/layout_bottom_bar_0".equals(tag)) {
            return new LayoutBottomBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEPAGE: {
          if ("layout/layout_home_page_0".equals(tag)) {
            return new LayoutHomePageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINMENU: {
          if ("layout/layout_main_menu_0".equals(tag)) {
            return new LayoutMainMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPWINDOWCONTENTVIEW: {
          if ("layout/popup_window_content_view_0".equals(tag)) {
            return new PopupWindowContentViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_window_content_view is invalid. Received: " + tag);
        }
      }
    }
    // Only layout ids missing from the table get here, since every one of the twelve cases either
    // returns a binding or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // An empty array yields null before any lookup, so views[0] below is never read out of bounds.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; known layout or not, this method returns null unless
      // that tag is null for a known layout, in which case it throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id of a root view's tag ("layout/<name>_0"), or 0 for a tag of no layout here.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 up front, since a switch on a null String would throw
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      // These cases mirror the tag strings checked in getDataBinder: "layout/item_menu_0" returns
      // R.layout.item_menu, while "layout/item_menu_1" or any other string falls to the default
      // and returns 0.
      case "layout/activity_main_0": return R.layout.activity_main;
      case "layout/activity_settings_0": return R.layout.activity_settings;
      case "layout/bottomsheet_about_0": return R.layout.bottomsheet_about;
      case "layout/bottomsheet_download_data_file_0": return R.layout.bottomsheet_download_data_file;
      case "layout/bottomsheet_download_file_0": return R.layout.bottomsheet_download_file;
      case "layout/bottomsheet_download_menu_0": return R.layout.bottomsheet_download_menu;
      case "layout/bottomsheet_permission_request_0": return R.layout.bottomsheet_permission_request;
      case "layout/item_menu_0": return R.layout.item_menu;
      case "layout/layout_bottom_bar_0": return R.layout.layout_bottom_bar;
      case "layout/layout_home_page_0": return R.layout.layout_home_page;
      case "layout/layout_main_menu_0": return R.layout.layout_main_menu;
      case "layout/popup_window_content_view_0": return R.layout.popup_window_content_view;
      default: return 0;
    }
  }

  /** No binding variable ids are listed here, so none has a name. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
