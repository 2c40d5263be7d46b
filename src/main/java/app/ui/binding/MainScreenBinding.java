/*
 * Connects one inflated screen layout to a RepeatSettingsFragment by routing the click events of
 * 24 views to that fragment's handler methods. Construction maps the view hierarchy into a 58-slot
 * array, passes slots 1 to 57 to the superclass as typed fields and keeps slot 0 as the root.
 * setViewModel sets a dirty bit and requests a rebind. executeBindings then clears the bits,
 * points a cached listener for each handler at the current fragment and attaches all 24, or
 * detaches them when no fragment is set. dirtyFlags is the state shared between these paths, and
 * it is read and written under the binding's own lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cz.zallavex.repetimer.RepeatSettingsFragment;

public class MainScreenBinding extends SettingsItemsBinding  {

    /**
     * Tells mapBindings which array slot should receive the view carrying each layout id. The 33
     * entries fill slots 25 through 57. Slots 1 to 24 are absent here, so mapBindings locates
     * those views through their binding tags rather than their ids.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231386, 25);
        sViewsWithIds.put(2131230984, 26);
        sViewsWithIds.put(2131231045, 27);
        sViewsWithIds.put(2131231293, 28);
        sViewsWithIds.put(2131231294, 29);
        sViewsWithIds.put(2131231295, 30);
        sViewsWithIds.put(2131231292, 31);
        sViewsWithIds.put(2131230993, 32);
        sViewsWithIds.put(2131230946, 33);
        sViewsWithIds.put(2131230992, 34);
        sViewsWithIds.put(2131230989, 35);
        sViewsWithIds.put(2131230985, 36);
        sViewsWithIds.put(2131230998, 37);
        sViewsWithIds.put(2131230996, 38);
        sViewsWithIds.put(2131230995, 39);
        sViewsWithIds.put(2131231010, 40);
        sViewsWithIds.put(2131231009, 41);
        sViewsWithIds.put(2131231004, 42);
        sViewsWithIds.put(2131230999, 43);
        sViewsWithIds.put(2131231003, 44);
        sViewsWithIds.put(2131231005, 45);
        sViewsWithIds.put(2131230994, 46);
        sViewsWithIds.put(2131231008, 47);
        sViewsWithIds.put(2131231247, 48);
        sViewsWithIds.put(2131231113, 49);
        sViewsWithIds.put(2131231116, 50);
        sViewsWithIds.put(2131231114, 51);
        sViewsWithIds.put(2131231115, 52);
        sViewsWithIds.put(2131231463, 53);
        sViewsWithIds.put(2131231462, 54);
        sViewsWithIds.put(2131231180, 55);
        sViewsWithIds.put(2131231007, 56);
        sViewsWithIds.put(2131231028, 57);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    /**
     * Bit 0x1 means the fragment changed, and bit 0x2 means everything must be rebound. The
     * initial -1L sets every bit until the constructor's invalidateAll call narrows the value to
     * 0x2. Any nonzero value makes hasPendingBindings return true.
     */
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and returns an array of 58 slots, one more than the highest slot (57)
     * used in sViewsWithIds. The root view itself lands in slot 0.
     */
    public MainScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 58, null, MainScreenBinding.sViewsWithIds));
    }
    private MainScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[]bindings) {
        // Every slot from 1 to 57 is passed exactly once, cast to the widget type expected at that
        // position. If the layout places a different widget class in a slot, the cast throws
        // ClassCastException during construction. The 0 tells ViewDataBinding that no observable
        // fields are tracked, so rebinding is driven only by dirtyFlags.
        super(bindingComponent, root, 0
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[33]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[26]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[35]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[38]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[16]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[37]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[43]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[1]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[15]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[13]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[44]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[42]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[45]
            , (cz.zallavex.repetimer.RDQTextItem) bindings[24]
            , (cz.zallavex.core.base.RDQSwitchItem) bindings[56]
            , (android.widget.TextView) bindings[47]
            , (android.widget.SeekBar) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[57]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (android.widget.RadioButton) bindings[31]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioButton) bindings[30]
            , (com.google.android.material.appbar.AppBarLayout) bindings[25]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[53]
            );
        // These 24 views are the same ones that executeBindings gives click listeners. Clearing
        // their tags removes the markers mapBindings used to find them, so later View.getTag
        // readers see null instead.
        this.iconArrow.setTag(null);
        this.subtitleLabel.setTag(null);
        this.textHeader.setTag(null);
        this.itemReminderDays.setTag(null);
        this.itemRepeatCount.setTag(null);
        this.itemTextOne.setTag(null);
        this.itemTextTwo.setTag(null);
        this.itemTextThree.setTag(null);
        this.itemTextFour.setTag(null);
        this.checkOptionOne.setTag(null);
        this.checkOptionTwo.setTag(null);
        this.checkOptionThree.setTag(null);
        this.checkOptionFour.setTag(null);
        this.checkOptionFive.setTag(null);
        this.checkOptionSix.setTag(null);
        this.checkOptionSeven.setTag(null);
        this.iconFive.setTag(null);
        this.iconSix.setTag(null);
        this.iconSeven.setTag(null);
        this.iconEight.setTag(null);
        this.iconNine.setTag(null);
        this.iconTen.setTag(null);
        this.iconEleven.setTag(null);
        this.iconTwelve.setTag(null);
        // Slot 0 holds the root view. It is kept in its own field because it is not among the
        // views passed to the superclass.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag associates the root view with this binding. invalidateAll comes last so that
        // the first rebind is requested only after every field is assigned. That first pass runs
        // even if no fragment has been set yet.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A setViewModel call that arrives
        // while this pass runs sets its bit on the fresh zero and triggers another pass, rather
        // than being wiped out by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fragment is read once so that listener retargeting and attachment both use the same
        // fragment, even if viewModel is reassigned while the pass runs.
        RepeatSettingsFragment viewModel = this.viewModel;
        // All 24 locals start null. If the fragment is null they stay null, and the attach block
        // below then calls setOnClickListener(null) on every view, removing any listener left from
        // an earlier pass.
        MainScreenBinding.ArchiveClickListener viewModelToggleDay1ClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.DeleteClickListener viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.EditClickListener otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.ShareClickListener otherViewModelOnLimitClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.ToggleClickListener viewModelToggleDay2ClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.MoveUpClickListener viewModelOnModeClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.MoveDownClickListener viewModelToggleDay5ClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.SkipClickListener otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.ResetClickListener viewModelToggleDay6ClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.PreviewClickListener viewModelOnResetClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.SaveClickListener viewModelOnModeThreeClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.CancelClickListener viewModelToggleDay3ClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.SecondaryActionListener viewModelOnClickSecondaryActionAndroidViewViewOnClickListener = null;
        MainScreenBinding.SelectClickListener viewModelToggleDay7ClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.RestartClickListener viewModelOnModeZeroClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.ResumeClickListener viewModelOnModeFourClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.PauseClickListener viewModelOnIntervalClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.PrimaryActionListener viewModelOnClickPrimaryActionAndroidViewViewOnClickListener = null;
        MainScreenBinding.ConfirmClickListener viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.RemoveClickListener viewModelOnModeFiveClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.AddClickListener viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.HistoryClickListener viewModelToggleDay4ClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.ReportClickListener viewModelOnModeOneClickedAndroidViewViewOnClickListener = null;
        MainScreenBinding.ExportClickListener viewModelOnModeTwoClickedAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers both the fragment bit and the invalidate-all bit. Right after
        // construction the flags are 0x2, and 0x2 & 0x3 = 2, so the pass runs with a null fragment
        // and clears every listener. After setViewModel on a clean binding the flags are 0x1, and
        // 0x1 & 0x3 = 1, so the listeners are built and attached.
        if ((dirtyFlags & 0x3L) != 0) {
            // When the fragment is null, the cached listener objects are left untouched with
            // whatever presenter they last held. They are simply not attached below.
            if (viewModel != null) {
                // read viewModel::onToggleDay1Clicked
                viewModelToggleDay1ClickedAndroidViewViewOnClickListener = archiveListener;if (viewModelToggleDay1ClickedAndroidViewViewOnClickListener == null) {
                    // A listener object is created only on the first pass that has a non-null
                    // fragment, then stored in its cache field. Later passes reuse it, and
                    // withPresenter only retargets it. Because withPresenter returns the same
                    // instance for a non-null fragment, the local always ends up referring to the
                    // cached object.
                    viewModelToggleDay1ClickedAndroidViewViewOnClickListener = new MainScreenBinding.ArchiveClickListener();
                    this.archiveListener = viewModelToggleDay1ClickedAndroidViewViewOnClickListener;
                }viewModelToggleDay1ClickedAndroidViewViewOnClickListener = viewModelToggleDay1ClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onPrimaryTimeClicked
                viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener = deleteListener;if (viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener = new MainScreenBinding.DeleteClickListener();
                    this.deleteListener = viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener;
                }viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener = viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onSecondaryTimeClicked
                otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener = editListener;if (otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener == null) {
                    otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener = new MainScreenBinding.EditClickListener();
                    this.editListener = otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener;
                }otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener = otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onLimitClicked
                otherViewModelOnLimitClickedAndroidViewViewOnClickListener = shareListener;if (otherViewModelOnLimitClickedAndroidViewViewOnClickListener == null) {
                    otherViewModelOnLimitClickedAndroidViewViewOnClickListener = new MainScreenBinding.ShareClickListener();
                    this.shareListener = otherViewModelOnLimitClickedAndroidViewViewOnClickListener;
                }otherViewModelOnLimitClickedAndroidViewViewOnClickListener = otherViewModelOnLimitClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onToggleDay2Clicked
                viewModelToggleDay2ClickedAndroidViewViewOnClickListener = toggleListener;if (viewModelToggleDay2ClickedAndroidViewViewOnClickListener == null) {
                    viewModelToggleDay2ClickedAndroidViewViewOnClickListener = new MainScreenBinding.ToggleClickListener();
                    this.toggleListener = viewModelToggleDay2ClickedAndroidViewViewOnClickListener;
                }viewModelToggleDay2ClickedAndroidViewViewOnClickListener = viewModelToggleDay2ClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeClicked
                viewModelOnModeClickedAndroidViewViewOnClickListener = moveUpListener;if (viewModelOnModeClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnModeClickedAndroidViewViewOnClickListener = new MainScreenBinding.MoveUpClickListener();
                    this.moveUpListener = viewModelOnModeClickedAndroidViewViewOnClickListener;
                }viewModelOnModeClickedAndroidViewViewOnClickListener = viewModelOnModeClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onToggleDay5Clicked
                viewModelToggleDay5ClickedAndroidViewViewOnClickListener = moveDownListener;if (viewModelToggleDay5ClickedAndroidViewViewOnClickListener == null) {
                    viewModelToggleDay5ClickedAndroidViewViewOnClickListener = new MainScreenBinding.MoveDownClickListener();
                    this.moveDownListener = viewModelToggleDay5ClickedAndroidViewViewOnClickListener;
                }viewModelToggleDay5ClickedAndroidViewViewOnClickListener = viewModelToggleDay5ClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onRingtoneClicked
                otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener = skipListener;if (otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener == null) {
                    otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener = new MainScreenBinding.SkipClickListener();
                    this.skipListener = otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener;
                }otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener = otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onToggleDay6Clicked
                viewModelToggleDay6ClickedAndroidViewViewOnClickListener = resetListener;if (viewModelToggleDay6ClickedAndroidViewViewOnClickListener == null) {
                    viewModelToggleDay6ClickedAndroidViewViewOnClickListener = new MainScreenBinding.ResetClickListener();
                    this.resetListener = viewModelToggleDay6ClickedAndroidViewViewOnClickListener;
                }viewModelToggleDay6ClickedAndroidViewViewOnClickListener = viewModelToggleDay6ClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onResetClicked
                viewModelOnResetClickedAndroidViewViewOnClickListener = previewListener;if (viewModelOnResetClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnResetClickedAndroidViewViewOnClickListener = new MainScreenBinding.PreviewClickListener();
                    this.previewListener = viewModelOnResetClickedAndroidViewViewOnClickListener;
                }viewModelOnResetClickedAndroidViewViewOnClickListener = viewModelOnResetClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeThreeClicked
                viewModelOnModeThreeClickedAndroidViewViewOnClickListener = saveListener;if (viewModelOnModeThreeClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnModeThreeClickedAndroidViewViewOnClickListener = new MainScreenBinding.SaveClickListener();
                    this.saveListener = viewModelOnModeThreeClickedAndroidViewViewOnClickListener;
                }viewModelOnModeThreeClickedAndroidViewViewOnClickListener = viewModelOnModeThreeClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onToggleDay3Clicked
                viewModelToggleDay3ClickedAndroidViewViewOnClickListener = cancelListener;if (viewModelToggleDay3ClickedAndroidViewViewOnClickListener == null) {
                    viewModelToggleDay3ClickedAndroidViewViewOnClickListener = new MainScreenBinding.CancelClickListener();
                    this.cancelListener = viewModelToggleDay3ClickedAndroidViewViewOnClickListener;
                }viewModelToggleDay3ClickedAndroidViewViewOnClickListener = viewModelToggleDay3ClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onClickSecondaryAction
                viewModelOnClickSecondaryActionAndroidViewViewOnClickListener = secondaryActionListener;if (viewModelOnClickSecondaryActionAndroidViewViewOnClickListener == null) {
                    viewModelOnClickSecondaryActionAndroidViewViewOnClickListener = new MainScreenBinding.SecondaryActionListener();
                    this.secondaryActionListener = viewModelOnClickSecondaryActionAndroidViewViewOnClickListener;
                }viewModelOnClickSecondaryActionAndroidViewViewOnClickListener = viewModelOnClickSecondaryActionAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onToggleDay7Clicked
                viewModelToggleDay7ClickedAndroidViewViewOnClickListener = selectListener;if (viewModelToggleDay7ClickedAndroidViewViewOnClickListener == null) {
                    viewModelToggleDay7ClickedAndroidViewViewOnClickListener = new MainScreenBinding.SelectClickListener();
                    this.selectListener = viewModelToggleDay7ClickedAndroidViewViewOnClickListener;
                }viewModelToggleDay7ClickedAndroidViewViewOnClickListener = viewModelToggleDay7ClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeZeroClicked
                viewModelOnModeZeroClickedAndroidViewViewOnClickListener = restartListener;if (viewModelOnModeZeroClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnModeZeroClickedAndroidViewViewOnClickListener = new MainScreenBinding.RestartClickListener();
                    this.restartListener = viewModelOnModeZeroClickedAndroidViewViewOnClickListener;
                }viewModelOnModeZeroClickedAndroidViewViewOnClickListener = viewModelOnModeZeroClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeFourClicked
                viewModelOnModeFourClickedAndroidViewViewOnClickListener = resumeListener;if (viewModelOnModeFourClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnModeFourClickedAndroidViewViewOnClickListener = new MainScreenBinding.ResumeClickListener();
                    this.resumeListener = viewModelOnModeFourClickedAndroidViewViewOnClickListener;
                }viewModelOnModeFourClickedAndroidViewViewOnClickListener = viewModelOnModeFourClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onIntervalClicked
                viewModelOnIntervalClickedAndroidViewViewOnClickListener = pauseListener;if (viewModelOnIntervalClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnIntervalClickedAndroidViewViewOnClickListener = new MainScreenBinding.PauseClickListener();
                    this.pauseListener = viewModelOnIntervalClickedAndroidViewViewOnClickListener;
                }viewModelOnIntervalClickedAndroidViewViewOnClickListener = viewModelOnIntervalClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onClickPrimaryAction
                viewModelOnClickPrimaryActionAndroidViewViewOnClickListener = primaryActionListener;if (viewModelOnClickPrimaryActionAndroidViewViewOnClickListener == null) {
                    viewModelOnClickPrimaryActionAndroidViewViewOnClickListener = new MainScreenBinding.PrimaryActionListener();
                    this.primaryActionListener = viewModelOnClickPrimaryActionAndroidViewViewOnClickListener;
                }viewModelOnClickPrimaryActionAndroidViewViewOnClickListener = viewModelOnClickPrimaryActionAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeMinusOneClicked
                viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener = confirmListener;if (viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener = new MainScreenBinding.ConfirmClickListener();
                    this.confirmListener = viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener;
                }viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener = viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeFiveClicked
                viewModelOnModeFiveClickedAndroidViewViewOnClickListener = removeListener;if (viewModelOnModeFiveClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnModeFiveClickedAndroidViewViewOnClickListener = new MainScreenBinding.RemoveClickListener();
                    this.removeListener = viewModelOnModeFiveClickedAndroidViewViewOnClickListener;
                }viewModelOnModeFiveClickedAndroidViewViewOnClickListener = viewModelOnModeFiveClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onRepeatTimeClicked
                viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener = addListener;if (viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener = new MainScreenBinding.AddClickListener();
                    this.addListener = viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener;
                }viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener = viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onToggleDay4Clicked
                viewModelToggleDay4ClickedAndroidViewViewOnClickListener = historyListener;if (viewModelToggleDay4ClickedAndroidViewViewOnClickListener == null) {
                    viewModelToggleDay4ClickedAndroidViewViewOnClickListener = new MainScreenBinding.HistoryClickListener();
                    this.historyListener = viewModelToggleDay4ClickedAndroidViewViewOnClickListener;
                }viewModelToggleDay4ClickedAndroidViewViewOnClickListener = viewModelToggleDay4ClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeOneClicked
                viewModelOnModeOneClickedAndroidViewViewOnClickListener = reportListener;if (viewModelOnModeOneClickedAndroidViewViewOnClickListener == null) {
                    viewModelOnModeOneClickedAndroidViewViewOnClickListener = new MainScreenBinding.ReportClickListener();
                    this.reportListener = viewModelOnModeOneClickedAndroidViewViewOnClickListener;
                }viewModelOnModeOneClickedAndroidViewViewOnClickListener = viewModelOnModeOneClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
                // read viewModel::onModeTwoClicked
                viewModelOnModeTwoClickedAndroidViewViewOnClickListener = exportListener;if (viewModelOnModeTwoClickedAndroidViewViewOnClickListener == null) {
                    // This is the last of the 24 reuse-then-retarget steps. Once this block
                    // finishes, every cached listener points at the same fragment read at the top
                    // of the pass.
                    viewModelOnModeTwoClickedAndroidViewViewOnClickListener = new MainScreenBinding.ExportClickListener();
                    this.exportListener = viewModelOnModeTwoClickedAndroidViewViewOnClickListener;
                }viewModelOnModeTwoClickedAndroidViewViewOnClickListener = viewModelOnModeTwoClickedAndroidViewViewOnClickListener.withPresenter(viewModel);
            }
        }
        // Attachment runs under the same mask even when the fragment was null. That is what
        // detaches every listener after setViewModel(null).
        if ((dirtyFlags & 0x3L) != 0) {

            // The handler a view reaches is set by the onClick body of its listener class, not by
            // the class name. For example, iconArrow gets PreviewClickListener, which calls
            // onResetClicked.
            this.iconArrow.setOnClickListener(viewModelOnResetClickedAndroidViewViewOnClickListener);
            this.subtitleLabel.setOnClickListener(viewModelOnPrimaryTimeClickedAndroidViewViewOnClickListener);
            this.textHeader.setOnClickListener(otherViewModelOnSecondaryTimeClickedAndroidViewViewOnClickListener);
            this.itemReminderDays.setOnClickListener(viewModelOnClickPrimaryActionAndroidViewViewOnClickListener);
            this.itemRepeatCount.setOnClickListener(otherViewModelOnRingtoneClickedAndroidViewViewOnClickListener);
            this.itemTextOne.setOnClickListener(viewModelOnRepeatTimeClickedAndroidViewViewOnClickListener);
            this.itemTextTwo.setOnClickListener(viewModelOnClickSecondaryActionAndroidViewViewOnClickListener);
            this.itemTextThree.setOnClickListener(viewModelOnIntervalClickedAndroidViewViewOnClickListener);
            this.itemTextFour.setOnClickListener(viewModelOnModeClickedAndroidViewViewOnClickListener);
            // The seven check options are wired to the day toggles out of sequence. checkOptionOne
            // calls onToggleDay5Clicked, and options Two through Seven call Day1, Day6, Day7,
            // Day4, Day3 and Day2 respectively.
            this.checkOptionOne.setOnClickListener(viewModelToggleDay5ClickedAndroidViewViewOnClickListener);
            this.checkOptionTwo.setOnClickListener(viewModelToggleDay1ClickedAndroidViewViewOnClickListener);
            this.checkOptionThree.setOnClickListener(viewModelToggleDay6ClickedAndroidViewViewOnClickListener);
            this.checkOptionFour.setOnClickListener(viewModelToggleDay7ClickedAndroidViewViewOnClickListener);
            this.checkOptionFive.setOnClickListener(viewModelToggleDay4ClickedAndroidViewViewOnClickListener);
            this.checkOptionSix.setOnClickListener(viewModelToggleDay3ClickedAndroidViewViewOnClickListener);
            this.checkOptionSeven.setOnClickListener(viewModelToggleDay2ClickedAndroidViewViewOnClickListener);
            // iconFive through iconEleven reach onModeThreeClicked, onModeTwoClicked,
            // onModeFourClicked, onModeFiveClicked, onModeMinusOneClicked, onModeZeroClicked and
            // onModeOneClicked, in that order. iconTwelve reaches onLimitClicked.
            this.iconFive.setOnClickListener(viewModelOnModeThreeClickedAndroidViewViewOnClickListener);
            this.iconSix.setOnClickListener(viewModelOnModeTwoClickedAndroidViewViewOnClickListener);
            this.iconSeven.setOnClickListener(viewModelOnModeFourClickedAndroidViewViewOnClickListener);
            this.iconEight.setOnClickListener(viewModelOnModeFiveClickedAndroidViewViewOnClickListener);
            this.iconNine.setOnClickListener(viewModelOnModeMinusOneClickedAndroidViewViewOnClickListener);
            this.iconTen.setOnClickListener(viewModelOnModeZeroClickedAndroidViewViewOnClickListener);
            this.iconEleven.setOnClickListener(viewModelOnModeOneClickedAndroidViewViewOnClickListener);
            this.iconTwelve.setOnClickListener(otherViewModelOnLimitClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ArchiveClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the fragment that onClick forwards to. It is overwritten through withPresenter on
         * every bind pass that has a non-null fragment. The same pattern holds for all 24 listener
         * classes below.
         */
        private RepeatSettingsFragment presenter;
        /**
         * The presenter is stored even when value is null, but null is then returned so that a
         * caller would attach nothing. executeBindings only calls this with a non-null fragment,
         * so it always gets the same instance back.
         */
        public MainScreenBinding.ArchiveClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                // Forwards the clicked view to onToggleDay1Clicked without a null check on
                // presenter. The precondition is that withPresenter has received a non-null
                // fragment before this listener is attached, which executeBindings ensures. The
                // listener is cached in archiveListener and attached to checkOptionTwo.
                this.presenter.onToggleDay1Clicked(arg0);
        }
    }
    /**
     * Forwards clicks to onPrimaryTimeClicked. executeBindings caches the instance in
     * deleteListener and attaches it to subtitleLabel.
     */
    public static class DeleteClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.DeleteClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onPrimaryTimeClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onSecondaryTimeClicked. It is cached in editListener and attached to
     * textHeader.
     */
    public static class EditClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.EditClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onSecondaryTimeClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onLimitClicked. It is cached in shareListener and attached to iconTwelve,
     * the only icon that does not reach a mode handler.
     */
    public static class ShareClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.ShareClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onLimitClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onToggleDay2Clicked. It is cached in toggleListener and attached to
     * checkOptionSeven.
     */
    public static class ToggleClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.ToggleClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onToggleDay2Clicked(arg0);
        }
    }
    /**
     * Forwards clicks to onModeClicked. It is cached in moveUpListener and attached to
     * itemTextFour.
     */
    public static class MoveUpClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.MoveUpClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onToggleDay5Clicked. It is cached in moveDownListener and attached to
     * checkOptionOne.
     */
    public static class MoveDownClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.MoveDownClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onToggleDay5Clicked(arg0);
        }
    }
    /**
     * Forwards clicks to onRingtoneClicked. It is cached in skipListener and attached to
     * itemRepeatCount.
     */
    public static class SkipClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.SkipClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onRingtoneClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onToggleDay6Clicked. It is cached in resetListener and attached to
     * checkOptionThree.
     */
    public static class ResetClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.ResetClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onToggleDay6Clicked(arg0);
        }
    }
    /**
     * Forwards clicks to onResetClicked. It is cached in previewListener and attached to
     * iconArrow.
     */
    public static class PreviewClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.PreviewClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onResetClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onModeThreeClicked. It is cached in saveListener and attached to
     * iconFive.
     */
    public static class SaveClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.SaveClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeThreeClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onToggleDay3Clicked. It is cached in cancelListener and attached to
     * checkOptionSix.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.CancelClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onToggleDay3Clicked(arg0);
        }
    }
    /**
     * Forwards clicks to onClickSecondaryAction. It is cached in secondaryActionListener and
     * attached to itemTextTwo.
     */
    public static class SecondaryActionListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.SecondaryActionListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onClickSecondaryAction(arg0);
        }
    }
    /**
     * Forwards clicks to onToggleDay7Clicked. It is cached in selectListener and attached to
     * checkOptionFour.
     */
    public static class SelectClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.SelectClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onToggleDay7Clicked(arg0);
        }
    }
    /**
     * Forwards clicks to onModeZeroClicked. It is cached in restartListener and attached to
     * iconTen.
     */
    public static class RestartClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.RestartClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeZeroClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onModeFourClicked. It is cached in resumeListener and attached to
     * iconSeven.
     */
    public static class ResumeClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.ResumeClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeFourClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onIntervalClicked. It is cached in pauseListener and attached to
     * itemTextThree.
     */
    public static class PauseClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.PauseClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onIntervalClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onClickPrimaryAction. It is cached in primaryActionListener and attached
     * to itemReminderDays.
     */
    public static class PrimaryActionListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.PrimaryActionListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onClickPrimaryAction(arg0);
        }
    }
    /**
     * Forwards clicks to onModeMinusOneClicked. It is cached in confirmListener and attached to
     * iconNine.
     */
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.ConfirmClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeMinusOneClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onModeFiveClicked. It is cached in removeListener and attached to
     * iconEight.
     */
    public static class RemoveClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.RemoveClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeFiveClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onRepeatTimeClicked. It is cached in addListener and attached to
     * itemTextOne.
     */
    public static class AddClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.AddClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onRepeatTimeClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onToggleDay4Clicked. It is cached in historyListener and attached to
     * checkOptionFive.
     */
    public static class HistoryClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.HistoryClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onToggleDay4Clicked(arg0);
        }
    }
    /**
     * Forwards clicks to onModeOneClicked. It is cached in reportListener and attached to
     * iconEleven.
     */
    public static class ReportClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.ReportClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeOneClicked(arg0);
        }
    }
    /**
     * Forwards clicks to onModeTwoClicked. It is cached in exportListener and attached to iconSix.
     */
    public static class ExportClickListener implements android.view.View.OnClickListener{
        private RepeatSettingsFragment presenter;
        public MainScreenBinding.ExportClickListener withPresenter(RepeatSettingsFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.presenter.onModeTwoClicked(arg0);
        }
    }
    // listeners
    private MainScreenBinding.ArchiveClickListener archiveListener;
    /**
     * Together with archiveListener above, these fields cache one listener per handler. Each is
     * created lazily by executeBindings on the first pass with a non-null fragment and kept for
     * the binding's lifetime, so later rebinds allocate nothing. Each cached listener holds only
     * the last fragment bound to it.
     */
    private MainScreenBinding.DeleteClickListener deleteListener;
    private MainScreenBinding.EditClickListener editListener;
    private MainScreenBinding.ShareClickListener shareListener;
    private MainScreenBinding.ToggleClickListener toggleListener;
    private MainScreenBinding.MoveUpClickListener moveUpListener;
    private MainScreenBinding.MoveDownClickListener moveDownListener;
    private MainScreenBinding.SkipClickListener skipListener;
    private MainScreenBinding.ResetClickListener resetListener;
    private MainScreenBinding.PreviewClickListener previewListener;
    private MainScreenBinding.SaveClickListener saveListener;
    private MainScreenBinding.CancelClickListener cancelListener;
    private MainScreenBinding.SecondaryActionListener secondaryActionListener;
    private MainScreenBinding.SelectClickListener selectListener;
    private MainScreenBinding.RestartClickListener restartListener;
    private MainScreenBinding.ResumeClickListener resumeListener;
    private MainScreenBinding.PauseClickListener pauseListener;
    private MainScreenBinding.PrimaryActionListener primaryActionListener;
    private MainScreenBinding.ConfirmClickListener confirmListener;
    private MainScreenBinding.RemoveClickListener removeListener;
    private MainScreenBinding.AddClickListener addListener;
    private MainScreenBinding.HistoryClickListener historyListener;
    private MainScreenBinding.ReportClickListener reportListener;
    private MainScreenBinding.ExportClickListener exportListener;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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

    @Override
    public void setViewModel(RepeatSettingsFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

}
