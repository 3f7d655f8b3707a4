/*
 * Tells androidx data binding which binding class to build for an inflated layout root.
 * getDataBinder checks the layout id first and then the tag on the root view, because one layout
 * id can come from different resource folders: browser_search has a portrait and a landscape
 * variant with separate binding classes. A known layout id with any other tag throws
 * IllegalArgumentException naming that tag, while an unknown id yields null. The other three
 * lookups answer null or 0 for every input.
 */
package com.solvobex.incognito.browser;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityGuidelinesBindingImpl;
import app.binding.BookmarkBinding;
import app.binding.BrowserSearchBinding;
import app.binding.BrowserSearchGuideBinding;
import app.binding.EmptyStateListBinding;

/**
 * Maps this app's data-binding layouts to their binding classes: each case checks the tag that the
 * layout's root carries ("layout/<name>_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Read once. A view with no tag has null here, which fails every equals check below, so a
        // known layout id then reaches its throw.
        Object tag = view.getTag();
        switch (layoutId) {
            case R.layout.browser_search:
                if ("layout/browser_search_0".equals(tag)) return new BrowserSearchBinding(component, view);
                // Same layout id, but a root inflated from the layout-land folder carries this
                // tag, so landscape gets BrowserSearchGuideBinding.
                if ("layout-land/browser_search_0".equals(tag)) return new BrowserSearchGuideBinding(component, view);
                throw new IllegalArgumentException("The tag for browser_search is invalid. Received: " + tag);
            case R.layout.activity_main:
                if ("layout/activity_main_0".equals(tag)) return new BookmarkBinding(component, view);
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case R.layout.activity_guidelines:
                if ("layout/activity_guidelines_0".equals(tag)) return new ActivityGuidelinesBindingImpl(component, view);
                throw new IllegalArgumentException("The tag for activity_guidelines is invalid. Received: " + tag);
            case R.layout.bs_bookmarks:
                if ("layout/bs_bookmarks_0".equals(tag)) return new EmptyStateListBinding(component, view);
                throw new IllegalArgumentException("The tag for bs_bookmarks is invalid. Received: " + tag);
            case R.layout.add_download_bottom_sheet:
                if ("layout/add_download_bottom_sheet_0".equals(tag)) return new app.binding.AddUrlBinding(component, view);
                throw new IllegalArgumentException("The tag for add_download_bottom_sheet is invalid. Received: " + tag);
            case R.layout.downloads_base:
                if ("layout/downloads_base_0".equals(tag)) return new app.binding.DownloadsFragmentBinding(component, view);
                throw new IllegalArgumentException("The tag for downloads_base is invalid. Received: " + tag);
            case R.layout.item_downloadables_in_process:
                if ("layout/item_downloadables_in_process_0".equals(tag)) return new app.binding.ItemShimmerBindingImpl(component, view);
                throw new IllegalArgumentException("The tag for item_downloadables_in_process is invalid. Received: " + tag);
            case R.layout.item_progress:
                if ("layout/item_progress_0".equals(tag)) return new app.binding.ItemProgressBindingImpl(component, view);
                throw new IllegalArgumentException("The tag for item_progress is invalid. Received: " + tag);
            case R.layout.item_download_progress:
                if ("layout/item_download_progress_0".equals(tag)) return new app.binding.DownloadItemBinding(component, view);
                throw new IllegalArgumentException("The tag for item_download_progress is invalid. Received: " + tag);
            case R.layout.item_download_file:
                if ("layout/item_download_file_0".equals(tag)) return new app.binding.BookmarkItemBinding(component, view);
                throw new IllegalArgumentException("The tag for item_download_file is invalid. Received: " + tag);
            case R.layout.downloads_list:
                if ("layout/downloads_list_0".equals(tag)) return new app.binding.DownloadsListBinding(component, view);
                throw new IllegalArgumentException("The tag for downloads_list is invalid. Received: " + tag);
            default:
                // Any layout id not listed above builds nothing here.
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts whose root is several views are never mapped: every id gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag gives 0, so this mapper never finds a layout id from a tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No BR id has a name here; every id gives null.
        return null;
    }
}
