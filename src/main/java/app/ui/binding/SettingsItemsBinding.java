/*
 * Holds typed references to the views of the fragment_item layout for data binding. The
 * constructor stores each view, together with the ViewDataBinding arguments, in a final field. A
 * concrete subclass supplies setViewModel, and callers get an instance from the static inflate
 * methods and read the fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cz.zallavex.core.base.RDQSwitchItem;
import cz.zallavex.repetimer.R;
import cz.zallavex.repetimer.RDQTextItem;
import cz.zallavex.repetimer.RepeatSettingsFragment;

/**
 * setViewModel has no body here, so only a subclass can be instantiated; inflate returns such a
 * subclass cast to this type.
 */
public abstract class SettingsItemsBinding extends ViewDataBinding {
  /**
   * Every view field is public and final, assigned once in the constructor, so callers can read it
   * at any time but never swap in another view.
   */
  public final RDQSwitchItem switchHaptic;

  public final RDQSwitchItem switchNight;

  public final TextView textCounter;

  public final ImageView iconArrow;

  public final TextView subtitleLabel;

  public final TextView textHeader;

  public final ImageView iconInfo;

  public final RDQTextItem itemReminderDays;

  public final ConstraintLayout layoutPanelTop;

  public final RDQTextItem itemReminderTime;

  public final ConstraintLayout layoutPanelMiddle;

  public final ConstraintLayout layoutPanelBottom;

  public final RDQSwitchItem switchOptionOne;

  public final RDQTextItem itemRepeatCount;

  public final RDQSwitchItem switchOptionTwo;

  public final RDQSwitchItem switchOptionThree;

  public final RDQTextItem itemTextOne;

  public final RDQTextItem itemTextTwo;

  public final RDQTextItem itemTextThree;

  public final RDQSwitchItem switchOptionFour;

  public final RDQSwitchItem switchRepeat;

  public final RDQSwitchItem switchSound;

  public final RDQTextItem itemTextFour;

  public final RDQSwitchItem switchVibrate;

  public final TextView textFooter;

  /**
   * Nothing in this class updates textVolumeValue when seekVolume moves; the two are independent
   * references.
   */
  public final SeekBar seekVolume;

  public final TextView textVolumeValue;

  /**
   * Seven check boxes numbered checkOptionOne to checkOptionSeven, each stored separately with no
   * grouping or exclusivity enforced here.
   */
  public final CheckBox checkOptionOne;

  public final CheckBox checkOptionTwo;

  public final CheckBox checkOptionThree;

  public final CheckBox checkOptionFour;

  public final CheckBox checkOptionFive;

  public final CheckBox checkOptionSix;

  public final CheckBox checkOptionSeven;

  public final ExtendedFloatingActionButton fabAction;

  public final LinearLayout panelContainer;

  /**
   * Twelve image views follow the same numbered pattern, iconOne through iconTwelve.
   */
  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ImageView iconFive;

  public final ImageView iconSix;

  public final ImageView iconSeven;

  public final ImageView iconEight;

  public final ImageView iconNine;

  public final ImageView iconTen;

  public final ImageView iconEleven;

  public final ImageView iconTwelve;

  /**
   * The ConstraintLayout Barrier is kept like any view, although it positions other views rather
   * than drawing content.
   */
  public final Barrier barrierEnd;

  public final ConstraintLayout layoutFooter;

  /**
   * Four radio buttons are stored individually; this class does not make them mutually exclusive.
   */
  public final RadioButton radioOne;

  public final RadioButton radioTwo;

  public final RadioButton radioThree;

  public final RadioButton radioFour;

  public final AppBarLayout appBarLayout;

  public final TextView titleLabel;

  public final TextView valueLabel;

  /**
   * Not final and never assigned in this class, so it stays null until a subclass writes it.
   */
  protected RepeatSettingsFragment viewModel;

  /**
   * Argument order must match the order the subclass passes views in. Swapping two views of the
   * same type would still compile but wire the wrong view to the field.
   */
  protected SettingsItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RDQSwitchItem switchHaptic, RDQSwitchItem switchNight, TextView textCounter, ImageView iconArrow,
      TextView subtitleLabel, TextView textHeader, ImageView iconInfo, RDQTextItem itemReminderDays,
      ConstraintLayout layoutPanelTop, RDQTextItem itemReminderTime, ConstraintLayout layoutPanelMiddle,
      ConstraintLayout layoutPanelBottom, RDQSwitchItem switchOptionOne, RDQTextItem itemRepeatCount,
      RDQSwitchItem switchOptionTwo, RDQSwitchItem switchOptionThree, RDQTextItem itemTextOne,
      RDQTextItem itemTextTwo, RDQTextItem itemTextThree, RDQSwitchItem switchOptionFour,
      RDQSwitchItem switchRepeat, RDQSwitchItem switchSound, RDQTextItem itemTextFour,
      RDQSwitchItem switchVibrate, TextView textFooter, SeekBar seekVolume, TextView textVolumeValue,
      CheckBox checkOptionOne, CheckBox checkOptionTwo, CheckBox checkOptionThree,
      CheckBox checkOptionFour, CheckBox checkOptionFive, CheckBox checkOptionSix,
      CheckBox checkOptionSeven, ExtendedFloatingActionButton fabAction, LinearLayout panelContainer,
      ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive,
      ImageView iconSix, ImageView iconSeven, ImageView iconEight, ImageView iconNine, ImageView iconTen,
      ImageView iconEleven, ImageView iconTwelve, Barrier barrierEnd, ConstraintLayout layoutFooter,
      RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree, RadioButton radioFour,
      AppBarLayout appBarLayout, TextView titleLabel, TextView valueLabel) {
    // The base ViewDataBinding is initialised first, as Java requires, with the component, root
    // view and count of locally observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.switchHaptic = switchHaptic;
    this.switchNight = switchNight;
    this.textCounter = textCounter;
    this.iconArrow = iconArrow;
    this.subtitleLabel = subtitleLabel;
    this.textHeader = textHeader;
    this.iconInfo = iconInfo;
    this.itemReminderDays = itemReminderDays;
    this.layoutPanelTop = layoutPanelTop;
    this.itemReminderTime = itemReminderTime;
    this.layoutPanelMiddle = layoutPanelMiddle;
    this.layoutPanelBottom = layoutPanelBottom;
    this.switchOptionOne = switchOptionOne;
    this.itemRepeatCount = itemRepeatCount;
    this.switchOptionTwo = switchOptionTwo;
    this.switchOptionThree = switchOptionThree;
    this.itemTextOne = itemTextOne;
    this.itemTextTwo = itemTextTwo;
    this.itemTextThree = itemTextThree;
    this.switchOptionFour = switchOptionFour;
    this.switchRepeat = switchRepeat;
    this.switchSound = switchSound;
    this.itemTextFour = itemTextFour;
    this.switchVibrate = switchVibrate;
    this.textFooter = textFooter;
    this.seekVolume = seekVolume;
    this.textVolumeValue = textVolumeValue;
    this.checkOptionOne = checkOptionOne;
    this.checkOptionTwo = checkOptionTwo;
    this.checkOptionThree = checkOptionThree;
    this.checkOptionFour = checkOptionFour;
    this.checkOptionFive = checkOptionFive;
    this.checkOptionSix = checkOptionSix;
    this.checkOptionSeven = checkOptionSeven;
    this.fabAction = fabAction;
    this.panelContainer = panelContainer;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.iconNine = iconNine;
    this.iconTen = iconTen;
    this.iconEleven = iconEleven;
    this.iconTwelve = iconTwelve;
    this.barrierEnd = barrierEnd;
    this.layoutFooter = layoutFooter;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioThree = radioThree;
    this.radioFour = radioFour;
    this.appBarLayout = appBarLayout;
    this.titleLabel = titleLabel;
    this.valueLabel = valueLabel;
  }

  /**
   * A concrete subclass decides how the given object is stored and which views it refreshes.
   */
  public abstract void setViewModel(RepeatSettingsFragment viewModel);

  public static SettingsItemsBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component, so the two-argument overload is the only place that names
    // the layout.
    return inflate(inflater, null);
  }

  /**
   * Inflates R.layout.fragment_item with a null parent and attachToRoot false, so the root view
   * comes back unattached for the caller to place.
   */
  public static SettingsItemsBinding inflate(LayoutInflater inflater, Object component) {
    // The cast succeeds only if the binding created for fragment_item is a SettingsItemsBinding
    // subclass; otherwise a ClassCastException is thrown here.
    return (SettingsItemsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_item, null, false, component);
  }
}
