/*
 * Supplies the data binding framework's lookup from layout ids to generated binding classes for
 * this module. It lists the base-adapters mapper as its one dependency. Its own id table holds no
 * entries, so both lookup methods return null for any layout id.
 */
package com.fenvizo.rating;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created empty and never filled here, so get returns the default 0 for every layout id.
     */
    private final static SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With the empty table this test is false for any id, so the tag check is skipped and null
        // is returned.
        if (layoutIds.get(layoutId) > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view[], int layoutId) {
        // Null or empty arrays return null before view[0] is read, and the tag is checked only for
        // a registered layout id.
        if (view == null || view.length == 0 || layoutIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
