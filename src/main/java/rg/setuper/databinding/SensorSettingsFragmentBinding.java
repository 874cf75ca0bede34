/*
 * Connects the sensor settings layout to typed references for each of its required child views.
 * The inflate overloads build the view tree from R.layout.sensor_settings_fragment and pass its
 * root to bind. bind looks up every child by id and hands them all to the private constructor,
 * which stores them in final fields. Callers then reach the root through getRoot and each child
 * through its public field. If any lookup fails, bind throws instead of returning, so a caller
 * never gets an object with only some views bound.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

/**
 * Each field is set once in the constructor and never reassigned. Because only bind calls the
 * constructor, and only after every lookup succeeded, none of these references is null.
 */
public final class SensorSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonApplyASS;

  @NonNull
  public final EditText editTextCanIDASS;

  @NonNull
  public final EditText editTextSendTimeASS;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewAxis;

  @NonNull
  public final TextView textViewCANID;

  @NonNull
  public final TextView textViewCANIdScale;

  @NonNull
  public final TextView textViewCalibrate;

  @NonNull
  public final TextView textViewErrorASS;

  @NonNull
  public final TextView textViewInversion;

  @NonNull
  public final TextView textViewOpCode;

  @NonNull
  public final TextView textViewSendTime;

  @NonNull
  public final TextView textViewSensorEn;

  @NonNull
  public final TextView textViewStabilizerAct;

  @NonNull
  public final TextView textViewStabilizerMode;

  @NonNull
  public final ToggleButton toggleAxisASS;

  @NonNull
  public final ToggleButton toggleCalibrateASS;

  @NonNull
  public final ToggleButton toggleIdScaleASS;

  @NonNull
  public final ToggleButton toggleInversionASS;

  @NonNull
  public final ToggleButton toggleOperation;

  @NonNull
  public final ToggleButton toggleSensorEnASS;

  @NonNull
  public final ToggleButton toggleStabilizerActASS;

  @NonNull
  public final ToggleButton toggleStabilizerModeASS;

  /**
   * The constructor is private, so bind is the only way to create an instance. That keeps the
   * non-null guarantee on the fields, because bind checks each view before it gets here.
   */
  private SensorSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonApplyASS, @NonNull EditText editTextCanIDASS,
      @NonNull EditText editTextSendTimeASS, @NonNull TextView textView,
      @NonNull TextView textViewAxis, @NonNull TextView textViewCANID,
      @NonNull TextView textViewCANIdScale, @NonNull TextView textViewCalibrate,
      @NonNull TextView textViewErrorASS, @NonNull TextView textViewInversion,
      @NonNull TextView textViewOpCode, @NonNull TextView textViewSendTime,
      @NonNull TextView textViewSensorEn, @NonNull TextView textViewStabilizerAct,
      @NonNull TextView textViewStabilizerMode, @NonNull ToggleButton toggleAxisASS,
      @NonNull ToggleButton toggleCalibrateASS, @NonNull ToggleButton toggleIdScaleASS,
      @NonNull ToggleButton toggleInversionASS, @NonNull ToggleButton toggleOperation,
      @NonNull ToggleButton toggleSensorEnASS, @NonNull ToggleButton toggleStabilizerActASS,
      @NonNull ToggleButton toggleStabilizerModeASS) {
    this.rootView = rootView;
    this.buttonApplyASS = buttonApplyASS;
    this.editTextCanIDASS = editTextCanIDASS;
    this.editTextSendTimeASS = editTextSendTimeASS;
    this.textView = textView;
    this.textViewAxis = textViewAxis;
    this.textViewCANID = textViewCANID;
    this.textViewCANIdScale = textViewCANIdScale;
    this.textViewCalibrate = textViewCalibrate;
    this.textViewErrorASS = textViewErrorASS;
    this.textViewInversion = textViewInversion;
    this.textViewOpCode = textViewOpCode;
    this.textViewSendTime = textViewSendTime;
    this.textViewSensorEn = textViewSensorEn;
    this.textViewStabilizerAct = textViewStabilizerAct;
    this.textViewStabilizerMode = textViewStabilizerMode;
    this.toggleAxisASS = toggleAxisASS;
    this.toggleCalibrateASS = toggleCalibrateASS;
    this.toggleIdScaleASS = toggleIdScaleASS;
    this.toggleInversionASS = toggleInversionASS;
    this.toggleOperation = toggleOperation;
    this.toggleSensorEnASS = toggleSensorEnASS;
    this.toggleStabilizerActASS = toggleStabilizerActASS;
    this.toggleStabilizerModeASS = toggleStabilizerModeASS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as calling inflate with a null parent and attachToParent false. The root is
    // built without a parent, so the inflater has no parent to generate layout parameters from for
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SensorSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToParent set to false. A non-null parent still
    // supplies the layout parameters for the root. Attaching is done by hand below, because an
    // inflater that attaches returns the parent rather than the inflated root, and bind needs the
    // inflated root.
    View root = inflater.inflate(R.layout.sensor_settings_fragment, parent, false);
    // If attachToParent is true while parent is null, addView is called on null and throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. A layout missing a required id therefore throws while its root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static SensorSettingsFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // A complete lookup returns from inside this block. Any break skips that return and falls to
    // the error code after the block.
    missingId: {
      // The ids are checked in this fixed order and the first missing one wins. For example, if
      // button_apply_ASS, editText_canID_ASS and editText_Send_Time_ASS are found but textView is
      // absent, id holds R.id.textView at the break. That is the only name the error reports, even
      // if later views are also missing.
      id = R.id.button_apply_ASS;
      // findChildViewById returns null when no view with this id is found, and that triggers the
      // break. Its generic result is cast to the declared type on assignment. A view that has the
      // id but is of another class throws ClassCastException instead of being reported as missing.
      ImageButton buttonApplyASS = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyASS == null) {
        break missingId;
      }

      id = R.id.editText_canID_ASS;
      EditText editTextCanIDASS = ViewBindings.findChildViewById(rootView, id);
      if (editTextCanIDASS == null) {
        break missingId;
      }

      id = R.id.editText_Send_Time_ASS;
      EditText editTextSendTimeASS = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendTimeASS == null) {
        break missingId;
      }

      // Every id here is required; none of the lookups is optional. Removing any of these views
      // from the layout makes bind throw for every caller.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_Axis;
      TextView textViewAxis = ViewBindings.findChildViewById(rootView, id);
      if (textViewAxis == null) {
        break missingId;
      }

      id = R.id.textView_CAN_ID;
      TextView textViewCANID = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANID == null) {
        break missingId;
      }

      id = R.id.textView_CAN_Id_Scale;
      TextView textViewCANIdScale = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANIdScale == null) {
        break missingId;
      }

      id = R.id.textView_Calibrate;
      TextView textViewCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalibrate == null) {
        break missingId;
      }

      id = R.id.textView_error_ASS;
      TextView textViewErrorASS = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorASS == null) {
        break missingId;
      }

      id = R.id.textView_Inversion;
      TextView textViewInversion = ViewBindings.findChildViewById(rootView, id);
      if (textViewInversion == null) {
        break missingId;
      }

      id = R.id.textView_opCode;
      TextView textViewOpCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpCode == null) {
        break missingId;
      }

      id = R.id.textView_Send_Time;
      TextView textViewSendTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendTime == null) {
        break missingId;
      }

      id = R.id.textView_Sensor_En;
      TextView textViewSensorEn = ViewBindings.findChildViewById(rootView, id);
      if (textViewSensorEn == null) {
        break missingId;
      }

      id = R.id.textView_Stabilizer_Act;
      TextView textViewStabilizerAct = ViewBindings.findChildViewById(rootView, id);
      if (textViewStabilizerAct == null) {
        break missingId;
      }

      id = R.id.textView_Stabilizer_Mode;
      TextView textViewStabilizerMode = ViewBindings.findChildViewById(rootView, id);
      if (textViewStabilizerMode == null) {
        break missingId;
      }

      // The toggle lookups follow the text labels. Each ToggleButton must be a ToggleButton in the
      // layout, or the cast on assignment fails.
      id = R.id.toggle_Axis_ASS;
      ToggleButton toggleAxisASS = ViewBindings.findChildViewById(rootView, id);
      if (toggleAxisASS == null) {
        break missingId;
      }

      id = R.id.toggle_Calibrate_ASS;
      ToggleButton toggleCalibrateASS = ViewBindings.findChildViewById(rootView, id);
      if (toggleCalibrateASS == null) {
        break missingId;
      }

      id = R.id.toggle_Id_Scale_ASS;
      ToggleButton toggleIdScaleASS = ViewBindings.findChildViewById(rootView, id);
      if (toggleIdScaleASS == null) {
        break missingId;
      }

      id = R.id.toggle_Inversion_ASS;
      ToggleButton toggleInversionASS = ViewBindings.findChildViewById(rootView, id);
      if (toggleInversionASS == null) {
        break missingId;
      }

      // This is the only lookup whose id has no ASS suffix. It is still required like the rest.
      id = R.id.toggle_operation;
      ToggleButton toggleOperation = ViewBindings.findChildViewById(rootView, id);
      if (toggleOperation == null) {
        break missingId;
      }

      id = R.id.toggle_Sensor_En_ASS;
      ToggleButton toggleSensorEnASS = ViewBindings.findChildViewById(rootView, id);
      if (toggleSensorEnASS == null) {
        break missingId;
      }

      id = R.id.toggle_Stabilizer_Act_ASS;
      ToggleButton toggleStabilizerActASS = ViewBindings.findChildViewById(rootView, id);
      if (toggleStabilizerActASS == null) {
        break missingId;
      }

      id = R.id.toggle_Stabilizer_Mode_ASS;
      ToggleButton toggleStabilizerModeASS = ViewBindings.findChildViewById(rootView, id);
      if (toggleStabilizerModeASS == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 23 child views have been found. A layout
      // whose outer view is another class passes every lookup and then fails here with
      // ClassCastException.
      return new SensorSettingsFragmentBinding((LinearLayout) rootView, buttonApplyASS,
          editTextCanIDASS, editTextSendTimeASS, textView, textViewAxis, textViewCANID,
          textViewCANIdScale, textViewCalibrate, textViewErrorASS, textViewInversion,
          textViewOpCode, textViewSendTime, textViewSensorEn, textViewStabilizerAct,
          textViewStabilizerMode, toggleAxisASS, toggleCalibrateASS, toggleIdScaleASS,
          toggleInversionASS, toggleOperation, toggleSensorEnASS, toggleStabilizerActASS,
          toggleStabilizerModeASS);
    }
    // getResourceName turns the numeric id kept in id into its full package:type/entry name. That
    // makes the message name the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException with the name appended. Callers that catch a
    // different exception type will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
