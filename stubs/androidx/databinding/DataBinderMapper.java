// Stand-in for the data binding runtime (androidx.databinding, not served): maps a layout id and
// its inflated root to the generated binding of that layout.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding of the layout inflated as view, or null if this mapper does not know the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Mappers of the libraries this one builds on, asked when this one knows a layout not. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
