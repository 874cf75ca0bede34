/*
 * Gives typed access to every view in the filter_settings_fragment layout, so callers use fields
 * instead of repeated id lookups. Both inflate overloads end in bind. bind can also be given an
 * already inflated root directly. bind looks up each required child by resource id in a fixed
 * order and builds the instance through the private constructor only when all twenty-one are
 * found. The first missing id ends the lookup with an exception that names it. All fields are
 * final, so a binding keeps the views it found at bind time.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

public final class FilterSettingsFragmentBinding implements ViewBinding {
  /**
   * Root of the layout, private and exposed only through getRoot; bind fills it by casting the
   * view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonApplyASF;

  /**
   * Nested containers are bound the same way as the leaf widgets, so if one is missing, bind fails
   * just as it does for a missing button or text view.
   */
  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final EditText editTextCanIDASF;

  @NonNull
  public final EditText editTextCanMskASF;

  @NonNull
  public final LinearLayout maskLayout;

  @NonNull
  public final Spinner spinnerCANFilter;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewCANFilter;

  @NonNull
  public final TextView textViewCANIdScale;

  @NonNull
  public final TextView textViewCANMsk;

  @NonNull
  public final TextView textViewCanId;

  @NonNull
  public final TextView textViewErrorASF;

  @NonNull
  public final TextView textViewFiltAct;

  @NonNull
  public final TextView textViewFiltMode;

  @NonNull
  public final TextView textViewOpCode;

  @NonNull
  public final TextView textViewReadMode;

  @NonNull
  public final ToggleButton toggleFiltActASF;

  @NonNull
  public final ToggleButton toggleFiltModeASF;

  @NonNull
  public final ToggleButton toggleIdScaleASF;

  @NonNull
  public final ToggleButton toggleOperation;

  @NonNull
  public final ToggleButton toggleReadModeASF;

  /**
   * Private so that bind is the only way to get an instance, which means every argument has
   * already been found and is non-null; the parameters follow the same order as the lookups in
   * bind.
   */
  private FilterSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonApplyASF, @NonNull LinearLayout countLayout,
      @NonNull EditText editTextCanIDASF, @NonNull EditText editTextCanMskASF,
      @NonNull LinearLayout maskLayout, @NonNull Spinner spinnerCANFilter,
      @NonNull TextView textView, @NonNull TextView textViewCANFilter,
      @NonNull TextView textViewCANIdScale, @NonNull TextView textViewCANMsk,
      @NonNull TextView textViewCanId, @NonNull TextView textViewErrorASF,
      @NonNull TextView textViewFiltAct, @NonNull TextView textViewFiltMode,
      @NonNull TextView textViewOpCode, @NonNull TextView textViewReadMode,
      @NonNull ToggleButton toggleFiltActASF, @NonNull ToggleButton toggleFiltModeASF,
      @NonNull ToggleButton toggleIdScaleASF, @NonNull ToggleButton toggleOperation,
      @NonNull ToggleButton toggleReadModeASF) {
    this.rootView = rootView;
    this.buttonApplyASF = buttonApplyASF;
    this.countLayout = countLayout;
    this.editTextCanIDASF = editTextCanIDASF;
    this.editTextCanMskASF = editTextCanMskASF;
    this.maskLayout = maskLayout;
    this.spinnerCANFilter = spinnerCANFilter;
    this.textView = textView;
    this.textViewCANFilter = textViewCANFilter;
    this.textViewCANIdScale = textViewCANIdScale;
    this.textViewCANMsk = textViewCANMsk;
    this.textViewCanId = textViewCanId;
    this.textViewErrorASF = textViewErrorASF;
    this.textViewFiltAct = textViewFiltAct;
    this.textViewFiltMode = textViewFiltMode;
    this.textViewOpCode = textViewOpCode;
    this.textViewReadMode = textViewReadMode;
    this.toggleFiltActASF = toggleFiltActASF;
    this.toggleFiltModeASF = toggleFiltModeASF;
    this.toggleIdScaleASF = toggleIdScaleASF;
    this.toggleOperation = toggleOperation;
    this.toggleReadModeASF = toggleReadModeASF;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to use the root
   * as a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout parameters of the XML root are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FilterSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true; parent is still passed so the
    // inflater can build layout parameters for the root, and attaching is done by hand below so
    // that root is the layout's own root and not parent.
    View root = inflater.inflate(R.layout.filter_settings_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with null, this call throws
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts the root of filter_settings_fragment, or any LinearLayout that holds views with all
   * the ids below.
   */
  @NonNull
  public static FilterSettingsFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // first view not found, which the error path reports.
    int id;
    // Each break leaves this block and skips the constructor call, so reaching the code after the
    // block always means one lookup returned null.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss; if button_apply_ASF and
      // count_layout were both absent, only button_apply_ASF would be named in the exception.
      id = R.id.button_apply_ASF;
      ImageButton buttonApplyASF = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyASF == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.editText_canID_ASF;
      EditText editTextCanIDASF = ViewBindings.findChildViewById(rootView, id);
      if (editTextCanIDASF == null) {
        break missingId;
      }

      id = R.id.editText_canMsk_ASF;
      EditText editTextCanMskASF = ViewBindings.findChildViewById(rootView, id);
      if (editTextCanMskASF == null) {
        break missingId;
      }

      id = R.id.mask_layout;
      LinearLayout maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.spinner_CAN_Filter;
      Spinner spinnerCANFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCANFilter == null) {
        break missingId;
      }

      // R.id.textView, R.id.textView_opCode, R.id.textView_CAN_Id_Scale and R.id.toggle_operation
      // are the same constants that RssiSettingsFragmentBinding looks up; each lookup searches
      // only under this rootView, so sharing an id never mixes the two layouts.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_CAN_Filter;
      TextView textViewCANFilter = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANFilter == null) {
        break missingId;
      }

      id = R.id.textView_CAN_Id_Scale;
      TextView textViewCANIdScale = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANIdScale == null) {
        break missingId;
      }

      id = R.id.textView_CAN_Msk;
      TextView textViewCANMsk = ViewBindings.findChildViewById(rootView, id);
      if (textViewCANMsk == null) {
        break missingId;
      }

      id = R.id.textView_Can_Id;
      TextView textViewCanId = ViewBindings.findChildViewById(rootView, id);
      if (textViewCanId == null) {
        break missingId;
      }

      id = R.id.textView_error_ASF;
      TextView textViewErrorASF = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorASF == null) {
        break missingId;
      }

      id = R.id.textView_Filt_Act;
      TextView textViewFiltAct = ViewBindings.findChildViewById(rootView, id);
      if (textViewFiltAct == null) {
        break missingId;
      }

      id = R.id.textView_Filt_Mode;
      TextView textViewFiltMode = ViewBindings.findChildViewById(rootView, id);
      if (textViewFiltMode == null) {
        break missingId;
      }

      id = R.id.textView_opCode;
      TextView textViewOpCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpCode == null) {
        break missingId;
      }

      id = R.id.textView_Read_Mode;
      TextView textViewReadMode = ViewBindings.findChildViewById(rootView, id);
      if (textViewReadMode == null) {
        break missingId;
      }

      id = R.id.toggle_Filt_Act_ASF;
      ToggleButton toggleFiltActASF = ViewBindings.findChildViewById(rootView, id);
      if (toggleFiltActASF == null) {
        break missingId;
      }

      id = R.id.toggle_Filt_Mode_ASF;
      ToggleButton toggleFiltModeASF = ViewBindings.findChildViewById(rootView, id);
      if (toggleFiltModeASF == null) {
        break missingId;
      }

      id = R.id.toggle_Id_Scale_ASF;
      ToggleButton toggleIdScaleASF = ViewBindings.findChildViewById(rootView, id);
      if (toggleIdScaleASF == null) {
        break missingId;
      }

      id = R.id.toggle_operation;
      ToggleButton toggleOperation = ViewBindings.findChildViewById(rootView, id);
      if (toggleOperation == null) {
        break missingId;
      }

      id = R.id.toggle_Read_Mode_ASF;
      ToggleButton toggleReadModeASF = ViewBindings.findChildViewById(rootView, id);
      if (toggleReadModeASF == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, and that check only
      // happens after all twenty-one children were found.
      return new FilterSettingsFragmentBinding((LinearLayout) rootView, buttonApplyASF, countLayout,
          editTextCanIDASF, editTextCanMskASF, maskLayout, spinnerCANFilter, textView,
          textViewCANFilter, textViewCANIdScale, textViewCANMsk, textViewCanId, textViewErrorASF,
          textViewFiltAct, textViewFiltMode, textViewOpCode, textViewReadMode, toggleFiltActASF,
          toggleFiltModeASF, toggleIdScaleASF, toggleOperation, toggleReadModeASF);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, so the
    // message names the view as it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException, in line with the @NonNull contract on
    // every field; callers get this exception instead of a binding that holds a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
