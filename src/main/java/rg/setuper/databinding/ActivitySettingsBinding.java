/*
 * Binds the views of the activity_settings layout to typed fields so callers can reach them
 * without repeated lookups. The static inflate overloads build the view tree and pass its root to
 * bind, which looks up every required child by id and feeds them all to the private constructor. A
 * binding exists only if every listed child was found; otherwise bind throws before any object is
 * created. Callers take the views through the public fields and the whole tree through getRoot.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

/**
 * Instances are immutable: each field is set once in the constructor from views that bind has
 * already checked are present.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout GlobalDialogSettingsLayout;

  @NonNull
  public final LinearLayout GlobalDialogSettingsLayout1;

  @NonNull
  public final ImageButton buttonAngleSence;

  @NonNull
  public final ImageButton buttonFirmwareUpdateMenu;

  @NonNull
  public final ImageButton buttonMonitorCan;

  @NonNull
  public final ImageButton buttonMonitorModbus;

  @NonNull
  public final ImageButton buttonSettingsCANInductors;

  @NonNull
  public final ImageButton buttonTensorSettings;

  @NonNull
  public final ImageView imageViewSettingsText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutDialogChangeButtons1;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space4;

  @NonNull
  public final Space spaceStart;

  /**
   * Private so that bind is the only way in, which guarantees no field is null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout GlobalDialogSettingsLayout,
      @NonNull LinearLayout GlobalDialogSettingsLayout1, @NonNull ImageButton buttonAngleSence,
      @NonNull ImageButton buttonFirmwareUpdateMenu, @NonNull ImageButton buttonMonitorCan,
      @NonNull ImageButton buttonMonitorModbus, @NonNull ImageButton buttonSettingsCANInductors,
      @NonNull ImageButton buttonTensorSettings, @NonNull ImageView imageViewSettingsText,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutDialogChangeButtons1,
      @NonNull Space space1, @NonNull Space space4, @NonNull Space spaceStart) {
    this.rootView = rootView;
    this.GlobalDialogSettingsLayout = GlobalDialogSettingsLayout;
    this.GlobalDialogSettingsLayout1 = GlobalDialogSettingsLayout1;
    this.buttonAngleSence = buttonAngleSence;
    this.buttonFirmwareUpdateMenu = buttonFirmwareUpdateMenu;
    this.buttonMonitorCan = buttonMonitorCan;
    this.buttonMonitorModbus = buttonMonitorModbus;
    this.buttonSettingsCANInductors = buttonSettingsCANInductors;
    this.buttonTensorSettings = buttonTensorSettings;
    this.imageViewSettingsText = imageViewSettingsText;
    this.linearLayout = linearLayout;
    this.linearLayoutDialogChangeButtons1 = linearLayoutDialogChangeButtons1;
    this.space1 = space1;
    this.space4 = space4;
    this.spaceStart = spaceStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, not a copy or a parent.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, so bind receives the right view; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it names the first child that was missing.
    int id;
    // Any break from this labeled block skips the return and falls through to the error path
    // below. Checks run in field order and stop at the first miss, so only one missing id is ever
    // reported.
    missingId: {
      id = R.id.Global_dialog_settings_layout;
      // Looks the id up among the descendants of rootView; a null result means the inflated layout
      // has no such child.
      LinearLayout GlobalDialogSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (GlobalDialogSettingsLayout == null) {
        break missingId;
      }

      id = R.id.Global_dialog_settings_layout1;
      LinearLayout GlobalDialogSettingsLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (GlobalDialogSettingsLayout1 == null) {
        break missingId;
      }

      id = R.id.button_angle_sence;
      ImageButton buttonAngleSence = ViewBindings.findChildViewById(rootView, id);
      if (buttonAngleSence == null) {
        break missingId;
      }

      id = R.id.button_firmware_update_menu;
      ImageButton buttonFirmwareUpdateMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirmwareUpdateMenu == null) {
        break missingId;
      }

      id = R.id.button_monitor_can;
      ImageButton buttonMonitorCan = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonitorCan == null) {
        break missingId;
      }

      id = R.id.button_monitor_modbus;
      ImageButton buttonMonitorModbus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonitorModbus == null) {
        break missingId;
      }

      id = R.id.button_settings_CAN_inductors;
      ImageButton buttonSettingsCANInductors = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingsCANInductors == null) {
        break missingId;
      }

      id = R.id.button_tensor_settings;
      ImageButton buttonTensorSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonTensorSettings == null) {
        break missingId;
      }

      id = R.id.imageView_settings_text;
      ImageView imageViewSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSettingsText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_dialog_change_buttons_1;
      LinearLayout linearLayoutDialogChangeButtons1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDialogChangeButtons1 == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_4;
      Space space4 = ViewBindings.findChildViewById(rootView, id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.space_start;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here even though all children were found.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, GlobalDialogSettingsLayout,
          GlobalDialogSettingsLayout1, buttonAngleSence, buttonFirmwareUpdateMenu, buttonMonitorCan,
          buttonMonitorModbus, buttonSettingsCANInductors, buttonTensorSettings,
          imageViewSettingsText, linearLayout, linearLayoutDialogChangeButtons1, space1, space4,
          spaceStart);
    }
    // Turns the numeric id into its resource name for the message. For example, if
    // button_monitor_can is absent, the first five checks pass, id still holds
    // R.id.button_monitor_can, and the name reads like "rg.setuper:id/button_monitor_can".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with NullPointerException, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
