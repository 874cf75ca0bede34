/*
 * Gives typed access to every view in the rssi_settings_fragment layout. Both inflate overloads
 * end in bind, and bind can also wrap a root that was inflated elsewhere. bind resolves twenty-one
 * required children by resource id in a fixed order and calls the private constructor only when
 * all are present. The first id that cannot be found stops the lookup, and bind throws with that
 * id's resource name, so a caller never gets a partly filled binding.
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

public final class RssiSettingsFragmentBinding implements ViewBinding {
  /**
   * The LinearLayout root that bind was given, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonApplyASR;

  @NonNull
  public final EditText editTextCanIDASR;

  @NonNull
  public final EditText editTextSendTimeASR;

  @NonNull
  public final Spinner spinnerRSSIState;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewBinding;

  @NonNull
  public final TextView textViewCANID;

  @NonNull
  public final TextView textViewCANIdScale;

  @NonNull
  public final TextView textViewErrorASR;

  @NonNull
  public final TextView textViewMode;

  @NonNull
  public final TextView textViewOpCode;

  @NonNull
  public final TextView textViewRadioEn;

  @NonNull
  public final TextView textViewSearch;

  @NonNull
  public final TextView textViewSendTime;

  @NonNull
  public final TextView textViewState;

  @NonNull
  public final ToggleButton toggleBindingASR;

  @NonNull
  public final ToggleButton toggleIdScaleASR;

  @NonNull
  public final ToggleButton toggleModeASR;

  @NonNull
  public final ToggleButton toggleOperation;

  @NonNull
  public final ToggleButton toggleRadioEnASR;

  @NonNull
  public final ToggleButton toggleSearchASR;

  /**
   * Reachable only from bind, after every lookup has succeeded; the parameter order matches the
   * lookup order there and the constructor call at its end.
   */
  private RssiSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonApplyASR, @NonNull EditText editTextCanIDASR,
      @NonNull EditText editTextSendTimeASR, @NonNull Spinner spinnerRSSIState,
      @NonNull TextView textView, @NonNull TextView textViewBinding,
      @NonNull TextView textViewCANID, @NonNull TextView textViewCANIdScale,
      @NonNull TextView textViewErrorASR, @NonNull TextView textViewMode,
      @NonNull TextView textViewOpCode, @NonNull TextView textViewRadioEn,
      @NonNull TextView textViewSearch, @NonNull TextView textViewSendTime,
      @NonNull TextView textViewState, @NonNull ToggleButton toggleBindingASR,
      @NonNull ToggleButton toggleIdScaleASR, @NonNull ToggleButton toggleModeASR,
      @NonNull ToggleButton toggleOperation, @NonNull ToggleButton toggleRadioEnASR,
      @NonNull ToggleButton toggleSearchASR) {
    this.rootView = rootView;
    this.buttonApplyASR = buttonApplyASR;
    this.editTextCanIDASR = editTextCanIDASR;
    this.editTextSendTimeASR = editTextSendTimeASR;
    this.spinnerRSSIState = spinnerRSSIState;
    this.textView = textView;
    this.textViewBinding = textViewBinding;
    this.textViewCANID = textViewCANID;
    this.textViewCANIdScale = textViewCANIdScale;
    this.textViewErrorASR = textViewErrorASR;
    this.textViewMode = textViewMode;
    this.textViewOpCode = textViewOpCode;
    this.textViewRadioEn = textViewRadioEn;
    this.textViewSearch = textViewSearch;
    this.textViewSendTime = textViewSendTime;
    this.textViewState = textViewState;
    this.toggleBindingASR = toggleBindingASR;
    this.toggleIdScaleASR = toggleIdScaleASR;
    this.toggleModeASR = toggleModeASR;
    this.toggleOperation = toggleOperation;
    this.toggleRadioEnASR = toggleRadioEnASR;
    this.toggleSearchASR = toggleSearchASR;
  }

  /**
   * Returns the root with its concrete LinearLayout type, so callers can add or measure children
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root's XML layout parameters
   * are not applied against any container.
   */
  @NonNull
  public static RssiSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the call below on parent would
   * throw NullPointerException otherwise.
   */
  @NonNull
  public static RssiSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent is passed only so layout parameters can be created
    // for the root, and this call then returns the layout root itself rather than parent.
    View root = inflater.inflate(R.layout.rssi_settings_fragment, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflation, so attaching and binding both work on the same root
      // view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any LinearLayout root that contains views with all the ids below, whether it came
   * from inflate or from elsewhere.
   */
  @NonNull
  public static RssiSettingsFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after a break, it names the first id whose lookup
    // returned null.
    int id;
    // A break anywhere in this block skips the return statement and falls through to the error
    // path below.
    missingId: {
      // Lookups stop at the first miss; if button_apply_ASR and editText_canID_ASR were both
      // absent, the exception names only button_apply_ASR.
      id = R.id.button_apply_ASR;
      ImageButton buttonApplyASR = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyASR == null) {
        break missingId;
      }

      id = R.id.editText_canID_ASR;
      EditText editTextCanIDASR = ViewBindings.findChildViewById(rootView, id);
      if (editTextCanIDASR == null) {
        break missingId;
      }

      id = R.id.editText_Send_Time_ASR;
      EditText editTextSendTimeASR = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendTimeASR == null) {
        break missingId;
      }

      id = R.id.spinner_RSSI_State;
      Spinner spinnerRSSIState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRSSIState == null) {
        break missingId;
      }

      // R.id.textView, R.id.textView_opCode, R.id.textView_CAN_Id_Scale and R.id.toggle_operation
      // are the same constants that FilterSettingsFragmentBinding uses; each lookup is limited to
      // views under this rootView, so the shared ids stay separate.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_Binding;
      TextView textViewBinding = ViewBindings.findChildViewById(rootView, id);
      if (textViewBinding == null) {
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

      id = R.id.textView_error_ASR;
      TextView textViewErrorASR = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorASR == null) {
        break missingId;
      }

      id = R.id.textView_Mode;
      TextView textViewMode = ViewBindings.findChildViewById(rootView, id);
      if (textViewMode == null) {
        break missingId;
      }

      id = R.id.textView_opCode;
      TextView textViewOpCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpCode == null) {
        break missingId;
      }

      id = R.id.textView_Radio_En;
      TextView textViewRadioEn = ViewBindings.findChildViewById(rootView, id);
      if (textViewRadioEn == null) {
        break missingId;
      }

      id = R.id.textView_Search;
      TextView textViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearch == null) {
        break missingId;
      }

      id = R.id.textView_Send_Time;
      TextView textViewSendTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendTime == null) {
        break missingId;
      }

      id = R.id.textView_State;
      TextView textViewState = ViewBindings.findChildViewById(rootView, id);
      if (textViewState == null) {
        break missingId;
      }

      id = R.id.toggle_Binding_ASR;
      ToggleButton toggleBindingASR = ViewBindings.findChildViewById(rootView, id);
      if (toggleBindingASR == null) {
        break missingId;
      }

      id = R.id.toggle_Id_Scale_ASR;
      ToggleButton toggleIdScaleASR = ViewBindings.findChildViewById(rootView, id);
      if (toggleIdScaleASR == null) {
        break missingId;
      }

      id = R.id.toggle_Mode_ASR;
      ToggleButton toggleModeASR = ViewBindings.findChildViewById(rootView, id);
      if (toggleModeASR == null) {
        break missingId;
      }

      id = R.id.toggle_operation;
      ToggleButton toggleOperation = ViewBindings.findChildViewById(rootView, id);
      if (toggleOperation == null) {
        break missingId;
      }

      id = R.id.toggle_Radio_En_ASR;
      ToggleButton toggleRadioEnASR = ViewBindings.findChildViewById(rootView, id);
      if (toggleRadioEnASR == null) {
        break missingId;
      }

      id = R.id.toggle_Search_ASR;
      ToggleButton toggleSearchASR = ViewBindings.findChildViewById(rootView, id);
      if (toggleSearchASR == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only here, after all children were found, and throws
      // ClassCastException for any other root type.
      return new RssiSettingsFragmentBinding((LinearLayout) rootView, buttonApplyASR,
          editTextCanIDASR, editTextSendTimeASR, spinnerRSSIState, textView, textViewBinding,
          textViewCANID, textViewCANIdScale, textViewErrorASR, textViewMode, textViewOpCode,
          textViewRadioEn, textViewSearch, textViewSendTime, textViewState, toggleBindingASR,
          toggleIdScaleASR, toggleModeASR, toggleOperation, toggleRadioEnASR, toggleSearchASR);
    }
    // Converts the id into its full package:type/entry resource name, so the failure points at the
    // exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to match the @NonNull fields; this is the only path out of
    // bind that does not return a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
