/*
 * Maps the two data-bound layouts to their binding classes: layoutIds turns a layout resource id
 * into key 1 or 2, and getDataBinder checks the root view's tag before building MainScreenBinding
 * or SecondaryScreenBinding. collectDependencies adds the library's base adapters mapper to the
 * lookup.
 */
package cz.zallavex.repetimer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.MainScreenBinding;
import app.ui.binding.SecondaryScreenBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an unknown id, so the greater-than-zero checks treat other
     * layouts as not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.fragment_item, 1);
        layoutIds.put(R.layout.fragment_widget, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A layout with no tag on its root cannot be matched, so it fails at once instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // Only the exact tag "layout/fragment_item_0" is accepted; any other tag
                    // throws.
                    if ("layout/fragment_item_0".equals(tag)) {
                        return new MainScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_item is invalid. Received: " + tag);
                case 2:
                    if ("layout/fragment_widget_0".equals(tag)) {
                        return new SecondaryScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_widget is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Every path returns null, and for a known layout the only effect is the exception when
        // the first view has no tag.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
