// Stand-in for the data binding runtime (androidx.databinding, not served): finds the generated
// binding of an inflated layout through the app's mapper, the way the runtime's DataBindingUtil
// and the merged mapper that a real build generates do.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    // The app's mapper, loaded by the name the data binding compiler gives it (the runtime loads
    // the mappers of feature modules by name the same way), so stubs/ compiles without the app.
    private static final String APP_MAPPER = "cz.zallavex.repetimer.DataBinderMapperImpl";
    private static DataBinderMapper sMapper;

    // The runtime keeps the component set by setDefaultComponent; this app never sets one.
    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /** The binding of root, inflated from layoutId, from the app's mapper or the ones it depends on. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) getDataBinder(getMapper(), bindingComponent, root, layoutId);
    }

    private static synchronized DataBinderMapper getMapper() {
        if (sMapper == null) {
            try {
                sMapper = (DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binder mapper " + APP_MAPPER, e);
            }
        }
        return sMapper;
    }

    private static ViewDataBinding getDataBinder(DataBinderMapper mapper, DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
        if (binding != null) {
            return binding;
        }
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            binding = getDataBinder(dependency, bindingComponent, root, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
