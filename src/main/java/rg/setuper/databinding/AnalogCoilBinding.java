/*
 * Holds typed references to the views of the analog_coil layout so callers can reach them without
 * repeated ID lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind finds each of the 25 required child views by ID in a fixed order, then passes them with the
 * root to the private constructor. If any lookup fails, bind throws before an instance exists, so
 * every public field of a returned binding is set. No other state is kept.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

public final class AnalogCoilBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts its argument to ConstraintLayout, so a layout whose root is
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The 13 Guideline fields from here through guidelineV09 are stored like every other view, and
   * bind fails if any one of them is absent from the layout.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineMedium;

  @NonNull
  public final Guideline guidelineTitleBottom;

  @NonNull
  public final Guideline guidelineTitleTop;

  @NonNull
  public final Guideline guidelineV01;

  @NonNull
  public final Guideline guidelineV02;

  @NonNull
  public final Guideline guidelineV03;

  @NonNull
  public final Guideline guidelineV04;

  @NonNull
  public final Guideline guidelineV05;

  @NonNull
  public final Guideline guidelineV06;

  @NonNull
  public final Guideline guidelineV07;

  @NonNull
  public final Guideline guidelineV08;

  @NonNull
  public final Guideline guidelineV09;

  /**
   * The three progress bars, three seek bars and six text views that follow are only stored here;
   * this class sets no values, ranges or listeners on them.
   */
  @NonNull
  public final ProgressBar progressJoy;

  @NonNull
  public final ProgressBar progressPWMDrain;

  @NonNull
  public final ProgressBar progressPWMSource;

  @NonNull
  public final SeekBar seekbarMaxPWM;

  @NonNull
  public final SeekBar seekbarMinPWM;

  @NonNull
  public final SeekBar seekbarReject;

  @NonNull
  public final TextView textJoy;

  @NonNull
  public final TextView textMaxPWM;

  @NonNull
  public final TextView textMinPWM;

  @NonNull
  public final TextView textPWMDrain;

  @NonNull
  public final TextView textPWMSource;

  @NonNull
  public final TextView textReject;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found under rootView.
   */
  private AnalogCoilBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineMedium, @NonNull Guideline guidelineTitleBottom,
      @NonNull Guideline guidelineTitleTop, @NonNull Guideline guidelineV01,
      @NonNull Guideline guidelineV02, @NonNull Guideline guidelineV03,
      @NonNull Guideline guidelineV04, @NonNull Guideline guidelineV05,
      @NonNull Guideline guidelineV06, @NonNull Guideline guidelineV07,
      @NonNull Guideline guidelineV08, @NonNull Guideline guidelineV09,
      @NonNull ProgressBar progressJoy, @NonNull ProgressBar progressPWMDrain,
      @NonNull ProgressBar progressPWMSource, @NonNull SeekBar seekbarMaxPWM,
      @NonNull SeekBar seekbarMinPWM, @NonNull SeekBar seekbarReject, @NonNull TextView textJoy,
      @NonNull TextView textMaxPWM, @NonNull TextView textMinPWM, @NonNull TextView textPWMDrain,
      @NonNull TextView textPWMSource, @NonNull TextView textReject) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineMedium = guidelineMedium;
    this.guidelineTitleBottom = guidelineTitleBottom;
    this.guidelineTitleTop = guidelineTitleTop;
    this.guidelineV01 = guidelineV01;
    this.guidelineV02 = guidelineV02;
    this.guidelineV03 = guidelineV03;
    this.guidelineV04 = guidelineV04;
    this.guidelineV05 = guidelineV05;
    this.guidelineV06 = guidelineV06;
    this.guidelineV07 = guidelineV07;
    this.guidelineV08 = guidelineV08;
    this.guidelineV09 = guidelineV09;
    this.progressJoy = progressJoy;
    this.progressPWMDrain = progressPWMDrain;
    this.progressPWMSource = progressPWMSource;
    this.seekbarMaxPWM = seekbarMaxPWM;
    this.seekbarMinPWM = seekbarMinPWM;
    this.seekbarReject = seekbarReject;
    this.textJoy = textJoy;
    this.textMaxPWM = textMaxPWM;
    this.textMinPWM = textMinPWM;
    this.textPWMDrain = textPWMDrain;
    this.textPWMSource = textPWMSource;
    this.textReject = textReject;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater has nothing to build layout parameters for the root from, so the
   * root's layout_ attributes are ignored until the caller adds it somewhere.
   */
  @NonNull
  public static AnalogCoilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalogCoilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when attachToParent is true: parent is handed in
    // only so the inflater can build matching layout parameters, and attaching is done below by
    // hand.
    View root = inflater.inflate(R.layout.analog_coil, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the root stays attached to parent
    // while the exception propagates.
    return bind(root);
  }

  /**
   * Accepts any already built tree, not only one from inflate; it must hold every required ID
   * below its root, and the root must be a ConstraintLayout.
   */
  @NonNull
  public static AnalogCoilBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that returns null breaks out of this labeled block, skipping the return and
    // landing on the error lines after it.
    missingId: {
      // id is set before each lookup and left unchanged on failure, so after a break it names the
      // view that was missing; lookups run in this order, so only the first missing ID is
      // reported.
      id = R.id.guidelineBottom;
      // findChildViewById returns null when no view under rootView has this ID; a view with the ID
      // but another class fails the assignment with a ClassCastException instead of breaking.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineMedium;
      Guideline guidelineMedium = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMedium == null) {
        break missingId;
      }

      id = R.id.guidelineTitleBottom;
      Guideline guidelineTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitleBottom == null) {
        break missingId;
      }

      id = R.id.guidelineTitleTop;
      Guideline guidelineTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitleTop == null) {
        break missingId;
      }

      id = R.id.guidelineV01;
      Guideline guidelineV01 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV01 == null) {
        break missingId;
      }

      id = R.id.guidelineV02;
      Guideline guidelineV02 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV02 == null) {
        break missingId;
      }

      id = R.id.guidelineV03;
      Guideline guidelineV03 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV03 == null) {
        break missingId;
      }

      id = R.id.guidelineV04;
      Guideline guidelineV04 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV04 == null) {
        break missingId;
      }

      id = R.id.guidelineV05;
      Guideline guidelineV05 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV05 == null) {
        break missingId;
      }

      id = R.id.guidelineV06;
      Guideline guidelineV06 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV06 == null) {
        break missingId;
      }

      id = R.id.guidelineV07;
      Guideline guidelineV07 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV07 == null) {
        break missingId;
      }

      id = R.id.guidelineV08;
      Guideline guidelineV08 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV08 == null) {
        break missingId;
      }

      id = R.id.guidelineV09;
      Guideline guidelineV09 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV09 == null) {
        break missingId;
      }

      id = R.id.progressJoy;
      ProgressBar progressJoy = ViewBindings.findChildViewById(rootView, id);
      if (progressJoy == null) {
        break missingId;
      }

      id = R.id.progressPWMDrain;
      ProgressBar progressPWMDrain = ViewBindings.findChildViewById(rootView, id);
      if (progressPWMDrain == null) {
        break missingId;
      }

      id = R.id.progressPWMSource;
      ProgressBar progressPWMSource = ViewBindings.findChildViewById(rootView, id);
      if (progressPWMSource == null) {
        break missingId;
      }

      id = R.id.seekbarMaxPWM;
      SeekBar seekbarMaxPWM = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMaxPWM == null) {
        break missingId;
      }

      id = R.id.seekbarMinPWM;
      SeekBar seekbarMinPWM = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMinPWM == null) {
        break missingId;
      }

      id = R.id.seekbarReject;
      SeekBar seekbarReject = ViewBindings.findChildViewById(rootView, id);
      if (seekbarReject == null) {
        break missingId;
      }

      id = R.id.textJoy;
      TextView textJoy = ViewBindings.findChildViewById(rootView, id);
      if (textJoy == null) {
        break missingId;
      }

      id = R.id.textMaxPWM;
      TextView textMaxPWM = ViewBindings.findChildViewById(rootView, id);
      if (textMaxPWM == null) {
        break missingId;
      }

      id = R.id.textMinPWM;
      TextView textMinPWM = ViewBindings.findChildViewById(rootView, id);
      if (textMinPWM == null) {
        break missingId;
      }

      id = R.id.textPWMDrain;
      TextView textPWMDrain = ViewBindings.findChildViewById(rootView, id);
      if (textPWMDrain == null) {
        break missingId;
      }

      id = R.id.textPWMSource;
      TextView textPWMSource = ViewBindings.findChildViewById(rootView, id);
      if (textPWMSource == null) {
        break missingId;
      }

      id = R.id.textReject;
      TextView textReject = ViewBindings.findChildViewById(rootView, id);
      if (textReject == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the arguments must match the constructor's
      // parameter order, and since many neighbours share a type, swapping two Guidelines or two
      // TextViews would still compile.
      return new AnalogCoilBinding((ConstraintLayout) rootView, guidelineBottom, guidelineMedium,
          guidelineTitleBottom, guidelineTitleTop, guidelineV01, guidelineV02, guidelineV03,
          guidelineV04, guidelineV05, guidelineV06, guidelineV07, guidelineV08, guidelineV09,
          progressJoy, progressPWMDrain, progressPWMSource, seekbarMaxPWM, seekbarMinPWM,
          seekbarReject, textJoy, textMaxPWM, textMinPWM, textPWMDrain, textPWMSource, textReject);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name, so a
    // missing guidelineMedium yields a message ending in package:id/guidelineMedium.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither inflate nor bind declares it and it reaches the caller of
    // either.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
