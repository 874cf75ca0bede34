/*
 * Turns the activity_firmware_update layout into one object that holds typed references to
 * thirty-three of its views plus the ConstraintLayout root. Either inflate overload builds the
 * view tree and passes its root to bind, which looks up each id in a fixed order. If every view is
 * found, bind hands them all to the private constructor; if not, it throws with the name of the
 * first missing id. The fields are final and set once, so the object stays tied to the one view
 * tree it was bound from.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

/**
 * Instances come only from the static inflate and bind methods because the constructor is private,
 * so every field already points into the same inflated tree.
 */
public final class ActivityFirmwareUpdateBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the layout ids with underscores dropped and the next letter capitalised, so
   * Global_dialog_settings_layout becomes GlobalDialogSettingsLayout and keeps its leading
   * capital.
   */
  @NonNull
  public final LinearLayout GlobalDialogSettingsLayout;

  /**
   * The nine ToggleButton fields from buttonApplyUpdate to buttonWifi are all checked non-null in
   * bind before construction, so callers can use them without null checks.
   */
  @NonNull
  public final ToggleButton buttonApplyUpdate;

  @NonNull
  public final ToggleButton buttonCancelUpdate;

  @NonNull
  public final ToggleButton buttonDownload;

  @NonNull
  public final ToggleButton buttonSourceStorage;

  @NonNull
  public final ToggleButton buttonSourceWifi;

  @NonNull
  public final ToggleButton buttonUpdate;

  @NonNull
  public final ToggleButton buttonUpdateAndroid;

  @NonNull
  public final ToggleButton buttonUpdateUc;

  @NonNull
  public final ToggleButton buttonWifi;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final LinearLayout dstLayout;

  /**
   * The eleven Guideline fields are exposed like any other view, so code can reach them through
   * this object as well as through the layout.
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
  public final Guideline guidelineH5;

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
  public final LinearLayout linearLayoutDialogChangeButtons1;

  @NonNull
  public final ProgressBar progressBarFirmware;

  /**
   * This Space comes from androidx.legacy.widget; because findChildViewById is generic, the
   * layout's element must be this class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final LinearLayout srcLayout;

  @NonNull
  public final TextView textDownload;

  @NonNull
  public final TextView textDstDownload;

  @NonNull
  public final TextView textSSID;

  @NonNull
  public final TextView textSrcDownload;

  @NonNull
  public final TextView textUpdate;

  @NonNull
  public final TextView textViewProgress;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so no argument
   * is ever null here.
   */
  private ActivityFirmwareUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout GlobalDialogSettingsLayout, @NonNull ToggleButton buttonApplyUpdate,
      @NonNull ToggleButton buttonCancelUpdate, @NonNull ToggleButton buttonDownload,
      @NonNull ToggleButton buttonSourceStorage, @NonNull ToggleButton buttonSourceWifi,
      @NonNull ToggleButton buttonUpdate, @NonNull ToggleButton buttonUpdateAndroid,
      @NonNull ToggleButton buttonUpdateUc, @NonNull ToggleButton buttonWifi,
      @NonNull LinearLayout downloadLayout, @NonNull LinearLayout dstLayout,
      @NonNull Guideline guidelineH1, @NonNull Guideline guidelineH2, @NonNull Guideline guidelineH3,
      @NonNull Guideline guidelineH4, @NonNull Guideline guidelineH5,
      @NonNull Guideline guidelineHEnd, @NonNull Guideline guidelineHStart,
      @NonNull Guideline guidelineV1, @NonNull Guideline guidelineV2, @NonNull Guideline guidelineVEnd,
      @NonNull Guideline guidelineVStart, @NonNull LinearLayout linearLayoutDialogChangeButtons1,
      @NonNull ProgressBar progressBarFirmware, @NonNull Space space1,
      @NonNull LinearLayout srcLayout, @NonNull TextView textDownload,
      @NonNull TextView textDstDownload, @NonNull TextView textSSID,
      @NonNull TextView textSrcDownload, @NonNull TextView textUpdate,
      @NonNull TextView textViewProgress) {
    this.rootView = rootView;
    this.GlobalDialogSettingsLayout = GlobalDialogSettingsLayout;
    this.buttonApplyUpdate = buttonApplyUpdate;
    this.buttonCancelUpdate = buttonCancelUpdate;
    this.buttonDownload = buttonDownload;
    this.buttonSourceStorage = buttonSourceStorage;
    this.buttonSourceWifi = buttonSourceWifi;
    this.buttonUpdate = buttonUpdate;
    this.buttonUpdateAndroid = buttonUpdateAndroid;
    this.buttonUpdateUc = buttonUpdateUc;
    this.buttonWifi = buttonWifi;
    this.downloadLayout = downloadLayout;
    this.dstLayout = dstLayout;
    this.guidelineH1 = guidelineH1;
    this.guidelineH2 = guidelineH2;
    this.guidelineH3 = guidelineH3;
    this.guidelineH4 = guidelineH4;
    this.guidelineH5 = guidelineH5;
    this.guidelineHEnd = guidelineHEnd;
    this.guidelineHStart = guidelineHStart;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.guidelineVEnd = guidelineVEnd;
    this.guidelineVStart = guidelineVStart;
    this.linearLayoutDialogChangeButtons1 = linearLayoutDialogChangeButtons1;
    this.progressBarFirmware = progressBarFirmware;
    this.space1 = space1;
    this.srcLayout = srcLayout;
    this.textDownload = textDownload;
    this.textDstDownload = textDstDownload;
    this.textSSID = textSSID;
    this.textSrcDownload = textSrcDownload;
    this.textUpdate = textUpdate;
    this.textViewProgress = textViewProgress;
  }

  /**
   * Gives the view to display or attach; it is the same instance bind received, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while still returning the layout's own root, which bind needs to cast to
    // ConstraintLayout; with true it would return parent instead.
    View root = inflater.inflate(R.layout.activity_firmware_update, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding refers to the same root that may just have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree already built from this layout, not only on one this class inflated;
   * the argument must be the layout's root ConstraintLayout.
   */
  @NonNull
  public static ActivityFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break jumps past the return to the throw below, with id still holding the id that failed.
    // For example, if button_download is absent, the first three lookups succeed, id is set to
    // R.id.button_download, and the null result breaks out at that step.
    missingId: {
      // Each id is stored in the shared variable before its lookup, so the error path can always
      // report which lookup failed.
      id = R.id.Global_dialog_settings_layout;
      LinearLayout GlobalDialogSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (GlobalDialogSettingsLayout == null) {
        break missingId;
      }

      id = R.id.button_apply_update;
      ToggleButton buttonApplyUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyUpdate == null) {
        break missingId;
      }

      id = R.id.button_cancel_update;
      ToggleButton buttonCancelUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelUpdate == null) {
        break missingId;
      }

      id = R.id.button_download;
      ToggleButton buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_source_storage;
      ToggleButton buttonSourceStorage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSourceStorage == null) {
        break missingId;
      }

      id = R.id.button_source_wifi;
      ToggleButton buttonSourceWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonSourceWifi == null) {
        break missingId;
      }

      id = R.id.button_update;
      ToggleButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.button_update_android;
      ToggleButton buttonUpdateAndroid = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateAndroid == null) {
        break missingId;
      }

      id = R.id.button_update_uc;
      ToggleButton buttonUpdateUc = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateUc == null) {
        break missingId;
      }

      id = R.id.button_wifi;
      ToggleButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      id = R.id.download_layout;
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.dst_layout;
      LinearLayout dstLayout = ViewBindings.findChildViewById(rootView, id);
      if (dstLayout == null) {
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

      id = R.id.guideline_h_5;
      Guideline guidelineH5 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH5 == null) {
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

      // Checks run one at a time and stop at the first failure, so when several views are missing,
      // only the earliest in this order is named.
      id = R.id.linearLayout_dialog_change_buttons_1;
      LinearLayout linearLayoutDialogChangeButtons1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDialogChangeButtons1 == null) {
        break missingId;
      }

      id = R.id.progressBar_firmware;
      ProgressBar progressBarFirmware = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFirmware == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.src_layout;
      LinearLayout srcLayout = ViewBindings.findChildViewById(rootView, id);
      if (srcLayout == null) {
        break missingId;
      }

      id = R.id.text_download;
      TextView textDownload = ViewBindings.findChildViewById(rootView, id);
      if (textDownload == null) {
        break missingId;
      }

      id = R.id.text_dst_download;
      TextView textDstDownload = ViewBindings.findChildViewById(rootView, id);
      if (textDstDownload == null) {
        break missingId;
      }

      id = R.id.text_SSID;
      TextView textSSID = ViewBindings.findChildViewById(rootView, id);
      if (textSSID == null) {
        break missingId;
      }

      id = R.id.text_src_download;
      TextView textSrcDownload = ViewBindings.findChildViewById(rootView, id);
      if (textSrcDownload == null) {
        break missingId;
      }

      id = R.id.text_update;
      TextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty-three views were found.
      id = R.id.textView_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      // The cast applies to the argument itself, so a root of any other type throws
      // ClassCastException even when every child is present.
      return new ActivityFirmwareUpdateBinding((ConstraintLayout) rootView,
          GlobalDialogSettingsLayout, buttonApplyUpdate, buttonCancelUpdate, buttonDownload,
          buttonSourceStorage, buttonSourceWifi, buttonUpdate, buttonUpdateAndroid, buttonUpdateUc,
          buttonWifi, downloadLayout, dstLayout, guidelineH1, guidelineH2, guidelineH3,
          guidelineH4, guidelineH5, guidelineHEnd, guidelineHStart, guidelineV1, guidelineV2,
          guidelineVEnd, guidelineVStart, linearLayoutDialogChangeButtons1, progressBarFirmware,
          space1, srcLayout, textDownload, textDstDownload, textSSID, textSrcDownload, textUpdate,
          textViewProgress);
    }
    // getResourceName yields the full package:type/entry form, such as
    // rg.setuper:id/button_download in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is a NullPointerException with the resource name appended, so the message points
    // straight to the layout id to check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
