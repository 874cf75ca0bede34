/*
 * Binds the views of the activity_tensor_settings layout to typed, final fields so callers can
 * reach them without their own id lookups. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and then pass the root to bind. bind looks up each
 * required child by id in a fixed order and calls the private constructor only when every lookup
 * succeeds. The root must be a ConstraintLayout and is exposed both through getRoot and as
 * globalTensorSettingsLayout. A missing child makes bind throw a NullPointerException naming the
 * first absent id.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

/**
 * Each instance pairs one captured layout root with one final reference per required child, all
 * filled by bind; every field is guaranteed non-null because the constructor is only reached after
 * every lookup has succeeded.
 */
public final class ActivityTensorSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as globalTensorSettingsLayout, since bind passes the
   * one cast root for both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of the 41 id lookups in bind, so when several views are missing this is the one reported
   * if it is among them.
   */
  @NonNull
  public final ImageButton buttonApply;

  @NonNull
  public final LinearLayout calibrationWeightLayout;

  @NonNull
  public final LinearLayout calibrationZeroLayout;

  @NonNull
  public final EditText editTextAdcValue;

  @NonNull
  public final EditText editTextCurrWeight;

  @NonNull
  public final EditText editTextWeightMax;

  /**
   * Field names are the layout ids in camelCase with underscores dropped; for example,
   * editText_Weight_Max becomes editTextWeightMax, so renaming an id in the layout renames the
   * field.
   */
  @NonNull
  public final EditText editTextWeightScale;

  /**
   * Not found by id: bind casts the root view itself into this field, so it always equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout globalTensorSettingsLayout;

  /**
   * The ten guidelines are required like every other child even though a Guideline only positions
   * siblings; removing one from the layout makes bind throw instead of leaving the field empty.
   */
  @NonNull
  public final Guideline guidelineH1;

  @NonNull
  public final Guideline guidelineH2;

  @NonNull
  public final Guideline guidelineH3;

  @NonNull
  public final Guideline guidelineH4;

  @NonNull
  public final Guideline guidelineHEnd;

  @NonNull
  public final Guideline guidelineHStart;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final Guideline guidelineVEnd;

  @NonNull
  public final Guideline guidelineVStart;

  @NonNull
  public final ImageView indicatorCalibrationError;

  @NonNull
  public final ImageView indicatorCalibrationProcess;

  @NonNull
  public final ImageView indicatorCalibrationZeroProcess;

  @NonNull
  public final ImageView indicatorOnline;

  @NonNull
  public final ImageView indicatorOverweightError;

  @NonNull
  public final LinearLayout rxDataLayout;

  @NonNull
  public final LinearLayout tensorHead;

  @NonNull
  public final LinearLayout tensorSenseConfigLayout;

  @NonNull
  public final TextView textViewAdcValue;

  @NonNull
  public final TextView textViewCalibrateEn;

  @NonNull
  public final TextView textViewCalibrateWeight;

  @NonNull
  public final TextView textViewCalibrateZero;

  @NonNull
  public final TextView textViewCalibrationError;

  @NonNull
  public final TextView textViewCalibrationProcess;

  @NonNull
  public final TextView textViewCalibrationZeroProcess;

  @NonNull
  public final TextView textViewCurrWeight;

  @NonNull
  public final TextView textViewOnline;

  @NonNull
  public final TextView textViewOverweightError;

  @NonNull
  public final TextView textViewTensorHead;

  @NonNull
  public final TextView textViewWeightMax;

  @NonNull
  public final TextView textViewWeightScale;

  @NonNull
  public final ToggleButton toggleCalibrateEn;

  @NonNull
  public final ToggleButton toggleCalibrateWeight;

  /**
   * Last lookup in bind; reached only after the 40 lookups before it have all found their views.
   */
  @NonNull
  public final ToggleButton toggleCalibrateZero;

  /**
   * Private so that bind is the only way to build an instance; the parameter order here must match
   * the argument order at the single call in bind.
   */
  private ActivityTensorSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonApply, @NonNull LinearLayout calibrationWeightLayout,
      @NonNull LinearLayout calibrationZeroLayout, @NonNull EditText editTextAdcValue,
      @NonNull EditText editTextCurrWeight, @NonNull EditText editTextWeightMax,
      @NonNull EditText editTextWeightScale, @NonNull ConstraintLayout globalTensorSettingsLayout,
      @NonNull Guideline guidelineH1, @NonNull Guideline guidelineH2, @NonNull Guideline guidelineH3,
      @NonNull Guideline guidelineH4, @NonNull Guideline guidelineHEnd,
      @NonNull Guideline guidelineHStart, @NonNull Guideline guidelineV1,
      @NonNull Guideline guidelineV2, @NonNull Guideline guidelineVEnd,
      @NonNull Guideline guidelineVStart, @NonNull ImageView indicatorCalibrationError,
      @NonNull ImageView indicatorCalibrationProcess,
      @NonNull ImageView indicatorCalibrationZeroProcess, @NonNull ImageView indicatorOnline,
      @NonNull ImageView indicatorOverweightError, @NonNull LinearLayout rxDataLayout,
      @NonNull LinearLayout tensorHead, @NonNull LinearLayout tensorSenseConfigLayout,
      @NonNull TextView textViewAdcValue, @NonNull TextView textViewCalibrateEn,
      @NonNull TextView textViewCalibrateWeight, @NonNull TextView textViewCalibrateZero,
      @NonNull TextView textViewCalibrationError, @NonNull TextView textViewCalibrationProcess,
      @NonNull TextView textViewCalibrationZeroProcess, @NonNull TextView textViewCurrWeight,
      @NonNull TextView textViewOnline, @NonNull TextView textViewOverweightError,
      @NonNull TextView textViewTensorHead, @NonNull TextView textViewWeightMax,
      @NonNull TextView textViewWeightScale, @NonNull ToggleButton toggleCalibrateEn,
      @NonNull ToggleButton toggleCalibrateWeight, @NonNull ToggleButton toggleCalibrateZero) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.calibrationWeightLayout = calibrationWeightLayout;
    this.calibrationZeroLayout = calibrationZeroLayout;
    this.editTextAdcValue = editTextAdcValue;
    this.editTextCurrWeight = editTextCurrWeight;
    this.editTextWeightMax = editTextWeightMax;
    this.editTextWeightScale = editTextWeightScale;
    this.globalTensorSettingsLayout = globalTensorSettingsLayout;
    this.guidelineH1 = guidelineH1;
    this.guidelineH2 = guidelineH2;
    this.guidelineH3 = guidelineH3;
    this.guidelineH4 = guidelineH4;
    this.guidelineHEnd = guidelineHEnd;
    this.guidelineHStart = guidelineHStart;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.guidelineVEnd = guidelineVEnd;
    this.guidelineVStart = guidelineVStart;
    this.indicatorCalibrationError = indicatorCalibrationError;
    this.indicatorCalibrationProcess = indicatorCalibrationProcess;
    this.indicatorCalibrationZeroProcess = indicatorCalibrationZeroProcess;
    this.indicatorOnline = indicatorOnline;
    this.indicatorOverweightError = indicatorOverweightError;
    this.rxDataLayout = rxDataLayout;
    this.tensorHead = tensorHead;
    this.tensorSenseConfigLayout = tensorSenseConfigLayout;
    this.textViewAdcValue = textViewAdcValue;
    this.textViewCalibrateEn = textViewCalibrateEn;
    this.textViewCalibrateWeight = textViewCalibrateWeight;
    this.textViewCalibrateZero = textViewCalibrateZero;
    this.textViewCalibrationError = textViewCalibrationError;
    this.textViewCalibrationProcess = textViewCalibrationProcess;
    this.textViewCalibrationZeroProcess = textViewCalibrationZeroProcess;
    this.textViewCurrWeight = textViewCurrWeight;
    this.textViewOnline = textViewOnline;
    this.textViewOverweightError = textViewOverweightError;
    this.textViewTensorHead = textViewTensorHead;
    this.textViewWeightMax = textViewWeightMax;
    this.textViewWeightScale = textViewWeightScale;
    this.toggleCalibrateEn = toggleCalibrateEn;
    this.toggleCalibrateWeight = toggleCalibrateWeight;
    this.toggleCalibrateZero = toggleCalibrateZero;
  }

  /**
   * Satisfies ViewBinding by handing back the layout's own root, not any parent it was attached
   * to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the returned root is detached, and its layout_
   * attributes are not resolved against any parent.
   */
  @NonNull
  public static ActivityTensorSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTensorSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, because inflating with attachment set to true returns the
    // parent rather than the layout root, and bind needs the layout root; the parent is still
    // passed so the root's layout params are generated for it.
    View root = inflater.inflate(R.layout.activity_tensor_settings, parent, false);
    // A true flag requires a non-null parent; with a null parent, the addView call throws
    // NullPointerException after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a lookup failure leaves the inflated view already
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTensorSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips the return, so control
    // reaches the code after the block only when a view is missing.
    missingId: {
      // The order of these assignments decides which id is reported: if button_apply and
      // toggle_calibrate_zero are both absent, only button_apply is named, because the block is
      // left at the first miss.
      id = R.id.button_apply;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches; the result type is inferred from the
      // variable, so a view of another class carrying this id fails with ClassCastException
      // instead of a null.
      ImageButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.calibration_weight_layout;
      LinearLayout calibrationWeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (calibrationWeightLayout == null) {
        break missingId;
      }

      id = R.id.calibration_zero_layout;
      LinearLayout calibrationZeroLayout = ViewBindings.findChildViewById(rootView, id);
      if (calibrationZeroLayout == null) {
        break missingId;
      }

      id = R.id.editText_adc_value;
      EditText editTextAdcValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextAdcValue == null) {
        break missingId;
      }

      id = R.id.editText_curr_weight;
      EditText editTextCurrWeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextCurrWeight == null) {
        break missingId;
      }

      id = R.id.editText_Weight_Max;
      EditText editTextWeightMax = ViewBindings.findChildViewById(rootView, id);
      if (editTextWeightMax == null) {
        break missingId;
      }

      id = R.id.editText_Weight_Scale;
      EditText editTextWeightScale = ViewBindings.findChildViewById(rootView, id);
      if (editTextWeightScale == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and a non-ConstraintLayout root throws
      // ClassCastException here. That happens only if the seven lookups above succeeded first;
      // otherwise the NullPointerException below wins.
      ConstraintLayout globalTensorSettingsLayout = (ConstraintLayout) rootView;

      id = R.id.guideline_h_1;
      Guideline guidelineH1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH1 == null) {
        break missingId;
      }

      id = R.id.guideline_h_2;
      Guideline guidelineH2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH2 == null) {
        break missingId;
      }

      id = R.id.guideline_h_3;
      Guideline guidelineH3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH3 == null) {
        break missingId;
      }

      id = R.id.guideline_h_4;
      Guideline guidelineH4 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH4 == null) {
        break missingId;
      }

      id = R.id.guideline_h_end;
      Guideline guidelineHEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHEnd == null) {
        break missingId;
      }

      id = R.id.guideline_h_start;
      Guideline guidelineHStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHStart == null) {
        break missingId;
      }

      id = R.id.guideline_v_1;
      Guideline guidelineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guideline_v_2;
      Guideline guidelineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV2 == null) {
        break missingId;
      }

      id = R.id.guideline_v_end;
      Guideline guidelineVEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVEnd == null) {
        break missingId;
      }

      id = R.id.guideline_v_start;
      Guideline guidelineVStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVStart == null) {
        break missingId;
      }

      id = R.id.indicator_calibration_error;
      ImageView indicatorCalibrationError = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCalibrationError == null) {
        break missingId;
      }

      id = R.id.indicator_calibration_process;
      ImageView indicatorCalibrationProcess = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCalibrationProcess == null) {
        break missingId;
      }

      id = R.id.indicator_calibration_zero_process;
      ImageView indicatorCalibrationZeroProcess = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCalibrationZeroProcess == null) {
        break missingId;
      }

      id = R.id.indicator_online;
      ImageView indicatorOnline = ViewBindings.findChildViewById(rootView, id);
      if (indicatorOnline == null) {
        break missingId;
      }

      id = R.id.indicator_overweight_error;
      ImageView indicatorOverweightError = ViewBindings.findChildViewById(rootView, id);
      if (indicatorOverweightError == null) {
        break missingId;
      }

      id = R.id.rx_data_layout;
      LinearLayout rxDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (rxDataLayout == null) {
        break missingId;
      }

      id = R.id.tensor_head;
      LinearLayout tensorHead = ViewBindings.findChildViewById(rootView, id);
      if (tensorHead == null) {
        break missingId;
      }

      id = R.id.tensor_sense_config_layout;
      LinearLayout tensorSenseConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (tensorSenseConfigLayout == null) {
        break missingId;
      }

      id = R.id.textView_adc_value;
      TextView textViewAdcValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdcValue == null) {
        break missingId;
      }

      id = R.id.textView_calibrate_en;
      TextView textViewCalibrateEn = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalibrateEn == null) {
        break missingId;
      }

      id = R.id.textView_calibrate_weight;
      TextView textViewCalibrateWeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalibrateWeight == null) {
        break missingId;
      }

      id = R.id.textView_calibrate_zero;
      TextView textViewCalibrateZero = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalibrateZero == null) {
        break missingId;
      }

      id = R.id.textView_calibration_error;
      TextView textViewCalibrationError = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalibrationError == null) {
        break missingId;
      }

      id = R.id.textView_calibration_process;
      TextView textViewCalibrationProcess = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalibrationProcess == null) {
        break missingId;
      }

      id = R.id.textView_calibration_zero_process;
      TextView textViewCalibrationZeroProcess = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalibrationZeroProcess == null) {
        break missingId;
      }

      id = R.id.textView_curr_weight;
      TextView textViewCurrWeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrWeight == null) {
        break missingId;
      }

      id = R.id.textView_online;
      TextView textViewOnline = ViewBindings.findChildViewById(rootView, id);
      if (textViewOnline == null) {
        break missingId;
      }

      id = R.id.textView_overweight_error;
      TextView textViewOverweightError = ViewBindings.findChildViewById(rootView, id);
      if (textViewOverweightError == null) {
        break missingId;
      }

      id = R.id.textView_tensor_head;
      TextView textViewTensorHead = ViewBindings.findChildViewById(rootView, id);
      if (textViewTensorHead == null) {
        break missingId;
      }

      id = R.id.textView_Weight_Max;
      TextView textViewWeightMax = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeightMax == null) {
        break missingId;
      }

      id = R.id.textView_Weight_Scale;
      TextView textViewWeightScale = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeightScale == null) {
        break missingId;
      }

      id = R.id.toggle_calibrate_en;
      ToggleButton toggleCalibrateEn = ViewBindings.findChildViewById(rootView, id);
      if (toggleCalibrateEn == null) {
        break missingId;
      }

      id = R.id.toggle_calibrate_weight;
      ToggleButton toggleCalibrateWeight = ViewBindings.findChildViewById(rootView, id);
      if (toggleCalibrateWeight == null) {
        break missingId;
      }

      id = R.id.toggle_calibrate_zero;
      ToggleButton toggleCalibrateZero = ViewBindings.findChildViewById(rootView, id);
      if (toggleCalibrateZero == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter, so both constructor slots
      // receive the same object. Many arguments share a type, for example the four EditTexts and
      // the ten Guidelines, so swapping two of them would still compile but would wire fields to
      // the wrong views.
      return new ActivityTensorSettingsBinding((ConstraintLayout) rootView, buttonApply,
          calibrationWeightLayout, calibrationZeroLayout, editTextAdcValue, editTextCurrWeight,
          editTextWeightMax, editTextWeightScale, globalTensorSettingsLayout, guidelineH1,
          guidelineH2, guidelineH3, guidelineH4, guidelineHEnd, guidelineHStart, guidelineV1,
          guidelineV2, guidelineVEnd, guidelineVStart, indicatorCalibrationError,
          indicatorCalibrationProcess, indicatorCalibrationZeroProcess, indicatorOnline,
          indicatorOverweightError, rxDataLayout, tensorHead, tensorSenseConfigLayout,
          textViewAdcValue, textViewCalibrateEn, textViewCalibrateWeight, textViewCalibrateZero,
          textViewCalibrationError, textViewCalibrationProcess, textViewCalibrationZeroProcess,
          textViewCurrWeight, textViewOnline, textViewOverweightError, textViewTensorHead,
          textViewWeightMax, textViewWeightScale, toggleCalibrateEn, toggleCalibrateWeight,
          toggleCalibrateZero);
    }
    // Reached only through a break, when id still holds the value assigned just before the failed
    // lookup. getResourceName turns it into a package:id/entry name, so a missing button_apply
    // yields a message ending in id/button_apply.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; callers see an unchecked exception, which the NonNull return
    // contract needs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
