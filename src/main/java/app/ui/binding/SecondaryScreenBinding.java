/*
 * Gives typed access to fourteen views of a second screen layout through the fields of
 * BaseScreenBinding. Construction maps the hierarchy into a 15-slot array and passes slots 1 to 14
 * to the superclass, keeping slot 0 as the root. Nothing is bound to data. A rebind pass only
 * clears the single dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SecondaryScreenBinding extends BaseScreenBinding  {

    /**
     * Each of the 14 entries sends a view id to one of slots 1 through 14, so every non-root view
     * is found by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231511, 1);
        sViewsWithIds.put(2131231502, 2);
        sViewsWithIds.put(2131231508, 3);
        sViewsWithIds.put(2131231504, 4);
        sViewsWithIds.put(2131231512, 5);
        sViewsWithIds.put(2131231517, 6);
        sViewsWithIds.put(2131231515, 7);
        sViewsWithIds.put(2131231505, 8);
        sViewsWithIds.put(2131231506, 9);
        sViewsWithIds.put(2131231510, 10);
        sViewsWithIds.put(2131231509, 11);
        sViewsWithIds.put(2131231516, 12);
        sViewsWithIds.put(2131231503, 13);
        sViewsWithIds.put(2131231496, 14);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    private long dirtyFlags = -1L;

    public SecondaryScreenBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count 15 is the highest mapped slot (14) plus one, with slot 0 reserved for the
        // root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, SecondaryScreenBinding.sViewsWithIds));
    }
    private SecondaryScreenBinding(DataBindingComponent bindingComponent, View root, Object[]bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[14]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[2]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[8]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[9]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[3]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[11]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[10]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // setRootTag links the root view to this binding. invalidateAll then sets bit 0x1 and
        // requests one rebind pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no bound expressions, a pass only zeroes the flags under the lock, which makes
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The binding has one flag, so 0x1 here plays the role that 0x2 plays in
                // MainScreenBinding.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
