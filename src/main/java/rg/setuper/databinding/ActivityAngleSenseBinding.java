/*
 * Binds the views of the activity_angle_sense layout to typed final fields. inflate builds the
 * tree and hands its root to bind, which looks up sixteen child views by id in a fixed order. The
 * root itself fills both the private root and the public globalAngleSenseLayout field. Only when
 * every lookup succeeds does bind call the private constructor, so a finished binding never holds
 * a null view. Any lookup that fails stops the sequence and raises an exception naming that id.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

public final class ActivityAngleSenseBinding implements ViewBinding {
  /**
   * The view handed to bind, cast and kept. getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is written once by the constructor and never reassigned. Code that needs a
   * different tree has to create a new binding.
   */
  @NonNull
  public final LinearLayout angelSenseConfigLayout;

  @NonNull
  public final ImageButton buttonChangeFragmentLeft;

  @NonNull
  public final ImageButton buttonChangeFragmentRight;

  @NonNull
  public final Button buttonFileConfig;

  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * Not looked up by id. bind stores the root itself here, so this field and getRoot refer to the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout globalAngleSenseLayout;

  /**
   * Each of the ten guideline fields comes from its own lookup. A layout change that removes any
   * one of them makes bind throw for that id.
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
  public final TextView textViewArrows;

  /**
   * Private, so bind is the only way in. Every argument has already been checked for null, and
   * globalAngleSenseLayout is the same object as rootView.
   */
  private ActivityAngleSenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout angelSenseConfigLayout,
      @NonNull ImageButton buttonChangeFragmentLeft,
      @NonNull ImageButton buttonChangeFragmentRight, @NonNull Button buttonFileConfig,
      @NonNull FrameLayout fragmentLayout, @NonNull ConstraintLayout globalAngleSenseLayout,
      @NonNull Guideline guidelineH1, @NonNull Guideline guidelineH2, @NonNull Guideline guidelineH3,
      @NonNull Guideline guidelineH4, @NonNull Guideline guidelineHEnd,
      @NonNull Guideline guidelineHStart, @NonNull Guideline guidelineV1,
      @NonNull Guideline guidelineV2, @NonNull Guideline guidelineVEnd,
      @NonNull Guideline guidelineVStart, @NonNull TextView textViewArrows) {
    this.rootView = rootView;
    this.angelSenseConfigLayout = angelSenseConfigLayout;
    this.buttonChangeFragmentLeft = buttonChangeFragmentLeft;
    this.buttonChangeFragmentRight = buttonChangeFragmentRight;
    this.buttonFileConfig = buttonFileConfig;
    this.fragmentLayout = fragmentLayout;
    this.globalAngleSenseLayout = globalAngleSenseLayout;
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
    this.textViewArrows = textViewArrows;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAngleSenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The root therefore gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAngleSenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and parent only supplies layout params.
    // When attachToParent is true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_angle_sense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach happens first, so if bind then throws, the root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAngleSenseBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error below.
    int id;
    // Lookups stop at the first missing view, so which id gets reported depends on this order.
    // With fragment_layout and textView_arrows both absent, the error names fragment_layout.
    missingId: {
      id = R.id.angel_sense_config_layout;
      LinearLayout angelSenseConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (angelSenseConfigLayout == null) {
        break missingId;
      }

      id = R.id.button_change_fragment_left;
      ImageButton buttonChangeFragmentLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeFragmentLeft == null) {
        break missingId;
      }

      id = R.id.button_change_fragment_right;
      ImageButton buttonChangeFragmentRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeFragmentRight == null) {
        break missingId;
      }

      id = R.id.button_file_config;
      Button buttonFileConfig = ViewBindings.findChildViewById(rootView, id);
      if (buttonFileConfig == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      // The cast sits between lookups and sets no id. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, after the first five lookups have already
      // succeeded.
      ConstraintLayout globalAngleSenseLayout = (ConstraintLayout) rootView;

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

      id = R.id.textView_arrows;
      TextView textViewArrows = ViewBindings.findChildViewById(rootView, id);
      if (textViewArrows == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null views. The root is cast again for
      // the rootView argument.
      return new ActivityAngleSenseBinding((ConstraintLayout) rootView, angelSenseConfigLayout,
          buttonChangeFragmentLeft, buttonChangeFragmentRight, buttonFileConfig, fragmentLayout,
          globalAngleSenseLayout, guidelineH1, guidelineH2, guidelineH3, guidelineH4, guidelineHEnd,
          guidelineHStart, guidelineV1, guidelineV2, guidelineVEnd, guidelineVStart,
          textViewArrows);
    }
    // id still holds the lookup that returned null. getResourceName turns it into the full
    // resource name, and the message is built from it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
