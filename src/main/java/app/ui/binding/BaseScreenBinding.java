/*
 * Holds typed, final references to fourteen views of one screen layout so that a binding subclass
 * can expose them after locating them once at construction. The class adds no behaviour of its
 * own. Its constructor forwards the binding component, root view and local field count to
 * ViewDataBinding, then assigns each view argument to the field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cz.zallavex.core.base.RDQSwitchItem;
import cz.zallavex.repetimer.RDQTextItem;

public abstract class BaseScreenBinding extends ViewDataBinding {
  public final ExtendedFloatingActionButton fab;

  public final RDQSwitchItem enabledSwitch;

  public final RDQTextItem titleItem;

  public final ConstraintLayout contentLayout;

  public final RDQSwitchItem reminderSwitch;

  public final RDQSwitchItem vibrateSwitch;

  public final RDQSwitchItem soundSwitch;

  public final RDQTextItem nameItem;

  public final RDQTextItem dateItem;

  public final RDQSwitchItem repeatSwitch;

  public final TextView headerText;

  public final SeekBar progressBar;

  public final TextView footerText;

  public final TextView statusText;

  /**
   * The parameter order has to match the order in which subclasses pass their casts.
   * SecondaryScreenBinding passes its mapped slots in exactly this sequence. Swapping two
   * parameters of the same type would still compile but would bind the wrong view to a field.
   */
  protected BaseScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExtendedFloatingActionButton fab, RDQSwitchItem enabledSwitch, RDQTextItem titleItem,
      ConstraintLayout contentLayout, RDQSwitchItem reminderSwitch, RDQSwitchItem vibrateSwitch,
      RDQSwitchItem soundSwitch, RDQTextItem nameItem, RDQTextItem dateItem,
      RDQSwitchItem repeatSwitch, TextView headerText, SeekBar progressBar, TextView footerText,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.enabledSwitch = enabledSwitch;
    this.titleItem = titleItem;
    this.contentLayout = contentLayout;
    this.reminderSwitch = reminderSwitch;
    this.vibrateSwitch = vibrateSwitch;
    this.soundSwitch = soundSwitch;
    this.nameItem = nameItem;
    this.dateItem = dateItem;
    this.repeatSwitch = repeatSwitch;
    this.headerText = headerText;
    this.progressBar = progressBar;
    this.footerText = footerText;
    this.statusText = statusText;
  }
}
