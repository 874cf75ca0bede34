/*
 * Binds the views of the activity_agp_simple layout to typed final fields, so callers reach them
 * without doing their own id lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind can also be called directly on a tree inflated elsewhere. It resolves ten
 * child views by id in a fixed order and only then calls the private constructor. An instance
 * holds nothing but these references, so it belongs to one inflated tree.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.Views.AnalogCoil;
import rg.setuper.R;

public final class ActivityAgpSimpleBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it was given and stores it, so getRoot returns
   * that same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor. bind constructs only after every lookup has
   * succeeded, so none of these fields is ever null.
   */
  @NonNull
  public final Button buttonRead;

  @NonNull
  public final Button buttonReturn;

  @NonNull
  public final Button buttonWrite;

  @NonNull
  public final AnalogCoil coilAxis1;

  @NonNull
  public final AnalogCoil coilAxis2;

  @NonNull
  public final AnalogCoil coilAxis3;

  @NonNull
  public final AnalogCoil coilAxis4;

  @NonNull
  public final Guideline guidelineHead;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textVersionSoftware;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * parameters follow the order of the fields.
   */
  private ActivityAgpSimpleBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonRead,
      @NonNull Button buttonReturn, @NonNull Button buttonWrite, @NonNull AnalogCoil coilAxis1,
      @NonNull AnalogCoil coilAxis2, @NonNull AnalogCoil coilAxis3, @NonNull AnalogCoil coilAxis4,
      @NonNull Guideline guidelineHead, @NonNull TextView textVersion,
      @NonNull TextView textVersionSoftware) {
    this.rootView = rootView;
    this.buttonRead = buttonRead;
    this.buttonReturn = buttonReturn;
    this.buttonWrite = buttonWrite;
    this.coilAxis1 = coilAxis1;
    this.coilAxis2 = coilAxis2;
    this.coilAxis3 = coilAxis3;
    this.coilAxis4 = coilAxis4;
    this.guidelineHead = guidelineHead;
    this.textVersion = textVersion;
    this.textVersionSoftware = textVersionSoftware;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgpSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgpSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and the
    // attach is done by hand below. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_agp_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception comes when the root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAgpSimpleBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error below.
    int id;
    // Lookups run top to bottom and stop at the first null. If several views are missing, only the
    // earliest is reported: with buttonWrite and textVersion both absent, the error names
    // buttonWrite.
    missingId: {
      id = R.id.buttonRead;
      Button buttonRead = ViewBindings.findChildViewById(rootView, id);
      if (buttonRead == null) {
        break missingId;
      }

      id = R.id.buttonReturn;
      Button buttonReturn = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturn == null) {
        break missingId;
      }

      id = R.id.buttonWrite;
      Button buttonWrite = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrite == null) {
        break missingId;
      }

      id = R.id.coilAxis1;
      AnalogCoil coilAxis1 = ViewBindings.findChildViewById(rootView, id);
      if (coilAxis1 == null) {
        break missingId;
      }

      id = R.id.coilAxis2;
      AnalogCoil coilAxis2 = ViewBindings.findChildViewById(rootView, id);
      if (coilAxis2 == null) {
        break missingId;
      }

      id = R.id.coilAxis3;
      AnalogCoil coilAxis3 = ViewBindings.findChildViewById(rootView, id);
      if (coilAxis3 == null) {
        break missingId;
      }

      id = R.id.coilAxis4;
      AnalogCoil coilAxis4 = ViewBindings.findChildViewById(rootView, id);
      if (coilAxis4 == null) {
        break missingId;
      }

      id = R.id.guidelineHead;
      Guideline guidelineHead = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHead == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.textVersionSoftware;
      TextView textVersionSoftware = ViewBindings.findChildViewById(rootView, id);
      if (textVersionSoftware == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // ten children were found.
      return new ActivityAgpSimpleBinding((ConstraintLayout) rootView, buttonRead, buttonReturn,
          buttonWrite, coilAxis1, coilAxis2, coilAxis3, coilAxis4, guidelineHead, textVersion,
          textVersionSoftware);
    }
    // getResourceName turns the int id left by the failed lookup into its full resource name for
    // the message. The exception is unchecked, so callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
