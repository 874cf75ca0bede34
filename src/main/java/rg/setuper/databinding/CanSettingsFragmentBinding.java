/*
 * Gives typed access to the 31 required views of the can_settings_fragment layout, whose root is a
 * LinearLayout. Both inflate overloads create the tree and pass its root to bind. bind looks up
 * each child by ID in a fixed order and only then calls the private constructor, so a returned
 * binding never holds a null field. A failed lookup stops bind with an exception naming the
 * missing resource. Beyond these final references the class keeps no state and changes nothing on
 * the views.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

public final class CanSettingsFragmentBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts its argument to LinearLayout, so a root of any other type fails
   * with a ClassCastException, and only after all child lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field name is the camel-case form of its layout ID, as bind shows: button_apply_ASC is
   * stored as buttonApplyASC, and editText_canID_ASC as editTextCanIDASC.
   */
  @NonNull
  public final ImageButton buttonApplyASC;

  @NonNull
  public final EditText editTextCanIDASC;

  @NonNull
  public final EditText editTextDefaultCANID;

  /**
   * The ten Guideline fields, guidelineH1 through guidelineVStart, are required like every other
   * view; removing one from the layout makes bind throw.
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
  public final Spinner spinnerCANSpeed;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewCANEN;

  @NonNull
  public final TextView textViewCANID;

  @NonNull
  public final TextView textViewCANIdScale;

  @NonNull
  public final TextView textViewCANSpeed;

  @NonNull
  public final TextView textViewCANTerm;

  @NonNull
  public final TextView textViewDefaultCANID;

  @NonNull
  public final TextView textViewErrorASC;

  @NonNull
  public final TextView textViewOpCode;

  @NonNull
  public final TextView textViewReboot;

  @NonNull
  public final TextView textViewUpdate;

  /**
   * The six ToggleButton fields are only stored; this class reads and sets none of their states.
   */
  @NonNull
  public final ToggleButton toggleCANENASC;

  @NonNull
  public final ToggleButton toggleCANTermASC;

  @NonNull
  public final ToggleButton toggleIdScaleASC;

  @NonNull
  public final ToggleButton toggleOperation;

  @NonNull
  public final ToggleButton toggleRebootASC;

  @NonNull
  public final ToggleButton toggleUpdateASC;

  /**
   * Only bind calls this constructor, after confirming each of the 31 children exists; it stores
   * the references as given.
   */
  private CanSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonApplyASC, @NonNull EditText editTextCanIDASC,
      @NonNull EditText editTextDefaultCANID, @NonNull Guideline guidelineH1,
      @NonNull Guideline guidelineH2, @NonNull Guideline guidelineH3,
      @NonNull Guideline guidelineH4, @NonNull Guideline guidelineHEnd,
      @NonNull Guideline guidelineHStart, @NonNull Guideline guidelineV1,
      @NonNull Guideline guidelineV2, @NonNull Guideline guidelineVEnd,
      @NonNull Guideline guidelineVStart, @NonNull Spinner spinnerCANSpeed,
      @NonNull TextView textView, @NonNull TextView textViewCANEN, @NonNull TextView textViewCANID,
      @NonNull TextView textViewCANIdScale, @NonNull TextView textViewCANSpeed,
      @NonNull TextView textViewCANTerm, @NonNull TextView textViewDefaultCANID,
      @NonNull TextView textViewErrorASC, @NonNull TextView textViewOpCode,
      @NonNull TextView textViewReboot, @NonNull TextView textViewUpdate,
      @NonNull ToggleButton toggleCANENASC, @NonNull ToggleButton toggleCANTermASC,
      @NonNull ToggleButton toggleIdScaleASC, @NonNull ToggleButton toggleOperation,
      @NonNull ToggleButton toggleRebootASC, @NonNull ToggleButton toggleUpdateASC) {
    this.rootView = rootView;
    this.buttonApplyASC = buttonApplyASC;
    this.editTextCanIDASC = editTextCanIDASC;
    this.editTextDefaultCANID = editTextDefaultCANID;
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
    this.spinnerCANSpeed = spinnerCANSpeed;
    this.textView = textView;
    this.textViewCANEN = textViewCANEN;
    this.textViewCANID = textViewCANID;
    this.textViewCANIdScale = textViewCANIdScale;
    this.textViewCANSpeed = textViewCANSpeed;
    this.textViewCANTerm = textViewCANTerm;
    this.textViewDefaultCANID = textViewDefaultCANID;
    this.textViewErrorASC = textViewErrorASC;
    this.textViewOpCode = textViewOpCode;
    this.textViewReboot = textViewReboot;
    this.textViewUpdate = textViewUpdate;
    this.toggleCANENASC = toggleCANENASC;
    this.toggleCANTermASC = toggleCANTermASC;
    this.toggleIdScaleASC = toggleIdScaleASC;
    this.toggleOperation = toggleOperation;
    this.toggleRebootASC = toggleRebootASC;
    this.toggleUpdateASC = toggleUpdateASC;
  }

  /**
   * Returns the LinearLayout root given to bind, with its concrete type so no cast is needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is attached nowhere, and the inflater builds no layout parameters for
   * it from the XML.
   */
  @NonNull
  public static CanSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CanSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater give the root layout parameters that
    // fit parent while deferring attachment, which is done explicitly below.
    View root = inflater.inflate(R.layout.can_settings_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the root stays attached to
    // parent even though the exception propagates.
    return bind(root);
  }

  /**
   * Works on any tree already built, not only one from inflate; every required ID must be present
   * below the root, at any depth, since findChildViewById searches the subtree of each child.
   */
  @NonNull
  public static CanSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, jumping past the return to the lines
    // that build the error; a successful run leaves only through the return.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the ID that failed;
      // lookups follow this order, so only the first missing view among several is reported.
      id = R.id.button_apply_ASC;
      // Returns null when no descendant has this ID; a view with the ID but another class makes
      // the assignment throw ClassCastException instead of breaking.
      ImageButton buttonApplyASC = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyASC == null) {
        break missingId;
      }

      id = R.id.editText_canID_ASC;
      EditText editTextCanIDASC = ViewBindings.findChildViewById(rootView, id);
      if (editTextCanIDASC == null) {
        break missingId;
      }

      id = R.id.editText_Default_CAN_ID;
      EditText editTextDefaultCANID = ViewBindings.findChildViewById(rootView, id);
      if (editTextDefaultCANID == null) {
        break missingId;
      }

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

      id = R.id.spinner_CAN_Speed;
      Spinner spinnerCANSpeed = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCANSpeed == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_CAN_EN;
      TextView textViewCANEN = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANEN == null) {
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

      id = R.id.textView_CAN_Speed;
      TextView textViewCANSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANSpeed == null) {
        break missingId;
      }

      id = R.id.textView_CAN_Term;
      TextView textViewCANTerm = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANTerm == null) {
        break missingId;
      }

      id = R.id.textView_Default_CAN_ID;
      TextView textViewDefaultCANID = ViewBindings.findChildViewById(rootView, id);
      if (textViewDefaultCANID == null) {
        break missingId;
      }

      id = R.id.textView_error_ASC;
      TextView textViewErrorASC = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorASC == null) {
        break missingId;
      }

      id = R.id.textView_opCode;
      TextView textViewOpCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpCode == null) {
        break missingId;
      }

      id = R.id.textView_Reboot;
      TextView textViewReboot = ViewBindings.findChildViewById(rootView, id);
      if (textViewReboot == null) {
        break missingId;
      }

      id = R.id.textView_Update;
      TextView textViewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdate == null) {
        break missingId;
      }

      id = R.id.toggle_CAN_EN_ASC;
      ToggleButton toggleCANENASC = ViewBindings.findChildViewById(rootView, id);
      if (toggleCANENASC == null) {
        break missingId;
      }

      id = R.id.toggle_CAN_Term_ASC;
      ToggleButton toggleCANTermASC = ViewBindings.findChildViewById(rootView, id);
      if (toggleCANTermASC == null) {
        break missingId;
      }

      id = R.id.toggle_Id_Scale_ASC;
      ToggleButton toggleIdScaleASC = ViewBindings.findChildViewById(rootView, id);
      if (toggleIdScaleASC == null) {
        break missingId;
      }

      id = R.id.toggle_operation;
      ToggleButton toggleOperation = ViewBindings.findChildViewById(rootView, id);
      if (toggleOperation == null) {
        break missingId;
      }

      id = R.id.toggle_Reboot_ASC;
      ToggleButton toggleRebootASC = ViewBindings.findChildViewById(rootView, id);
      if (toggleRebootASC == null) {
        break missingId;
      }

      id = R.id.toggle_Update_ASC;
      ToggleButton toggleUpdateASC = ViewBindings.findChildViewById(rootView, id);
      if (toggleUpdateASC == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeeded; arguments must stay in the constructor's
      // order, and because several neighbours share a type, such as the ToggleButtons, swapping
      // two would compile and misassign them.
      return new CanSettingsFragmentBinding((LinearLayout) rootView, buttonApplyASC,
          editTextCanIDASC, editTextDefaultCANID, guidelineH1, guidelineH2, guidelineH3,
          guidelineH4, guidelineHEnd, guidelineHStart, guidelineV1, guidelineV2, guidelineVEnd,
          guidelineVStart, spinnerCANSpeed, textView, textViewCANEN, textViewCANID,
          textViewCANIdScale, textViewCANSpeed, textViewCANTerm, textViewDefaultCANID,
          textViewErrorASC, textViewOpCode, textViewReboot, textViewUpdate, toggleCANENASC,
          toggleCANTermASC, toggleIdScaleASC, toggleOperation, toggleRebootASC, toggleUpdateASC);
    }
    // Reached only via a break; getResourceName gives the package:type/entry name, so a missing
    // toggle_operation yields a message ending in package:id/toggle_operation, the layout ID
    // rather than the field name toggleOperation.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither inflate nor bind declares it and it reaches the caller of
    // either.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
