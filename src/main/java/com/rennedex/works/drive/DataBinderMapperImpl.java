/*
 * Maps layout ids to data-binding classes for this module, but layoutIdMap never receives any
 * entries, so no lookup here finds a layout. Bindings are instead supplied by the two dependency
 * mappers returned from collectDependencies. Both getDataBinder overloads check the view tag only
 * when an id is mapped, and they always return null.
 */
package com.rennedex.works.drive;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutIdMap = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list is sized for the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.belmevik.workslogin.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key. Because the map is empty,
        // localizedLayoutId is always 0 and the tag check is skipped.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which avoids an index error.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The app's own layouts bind no variables; the dependencies' mappers name their BR ids.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No layout of the app's own is mapped, like layoutIdMap above.
        return 0;
    }
}
