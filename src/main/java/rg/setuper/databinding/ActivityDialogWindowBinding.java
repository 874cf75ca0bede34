/*
 * Binds the views of the activity_dialog_window layout to twenty-three typed final fields,
 * including eight joy toggles, an all-joys toggle, apply and cancel image buttons, several linear
 * layouts and five spacers. Either inflate overload builds the tree and passes its root to bind.
 * bind resolves each child by id in a fixed order and constructs the binding only after all of
 * them are found. So an instance never holds a null view, and the first missing id ends the
 * sequence with an exception. The binding keeps references only, tied to the one tree it was built
 * from.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

public final class ActivityDialogWindowBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to ConstraintLayout. getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names track their ids without the underscores. Global_dialog_layout becomes
   * GlobalDialogLayout, and linearLayout_dialog_change_buttons_1 becomes
   * linearLayoutDialogChangeButtons1. The capital letters here come from the ids.
   */
  @NonNull
  public final TextView ChosenElements;

  @NonNull
  public final LinearLayout GlobalDialogLayout;

  @NonNull
  public final ToggleButton buttonDialogAllJoys;

  @NonNull
  public final ImageButton buttonDialogApply;

  @NonNull
  public final ImageButton buttonDialogCancel;

  /**
   * The eight joy toggles are separate fields, not an array. Code that loops over them has to
   * collect them itself, numbered 1 to 8 as in their ids.
   */
  @NonNull
  public final ToggleButton buttonDialogViewJoy1;

  @NonNull
  public final ToggleButton buttonDialogViewJoy2;

  @NonNull
  public final ToggleButton buttonDialogViewJoy3;

  @NonNull
  public final ToggleButton buttonDialogViewJoy4;

  @NonNull
  public final ToggleButton buttonDialogViewJoy5;

  @NonNull
  public final ToggleButton buttonDialogViewJoy6;

  @NonNull
  public final ToggleButton buttonDialogViewJoy7;

  @NonNull
  public final ToggleButton buttonDialogViewJoy8;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutDialogChangeButtons1;

  @NonNull
  public final LinearLayout linearLayoutDialogChangeButtons2;

  @NonNull
  public final LinearLayout linearLayoutDialogConfig;

  /**
   * These spacers are typed as the androidx.legacy Space class. A view of another class under one
   * of these ids fails the implicit cast at assignment in bind with ClassCastException.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final Space space3;

  @NonNull
  public final Space space4;

  @NonNull
  public final Space spaceStart;

  /**
   * Private, so instances come only from bind after every argument has been found. There are
   * twenty-three views plus the root, in field order.
   */
  private ActivityDialogWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ChosenElements, @NonNull LinearLayout GlobalDialogLayout,
      @NonNull ToggleButton buttonDialogAllJoys, @NonNull ImageButton buttonDialogApply,
      @NonNull ImageButton buttonDialogCancel, @NonNull ToggleButton buttonDialogViewJoy1,
      @NonNull ToggleButton buttonDialogViewJoy2, @NonNull ToggleButton buttonDialogViewJoy3,
      @NonNull ToggleButton buttonDialogViewJoy4, @NonNull ToggleButton buttonDialogViewJoy5,
      @NonNull ToggleButton buttonDialogViewJoy6, @NonNull ToggleButton buttonDialogViewJoy7,
      @NonNull ToggleButton buttonDialogViewJoy8, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayoutDialogChangeButtons1,
      @NonNull LinearLayout linearLayoutDialogChangeButtons2,
      @NonNull LinearLayout linearLayoutDialogConfig, @NonNull Space space1, @NonNull Space space2,
      @NonNull Space space3, @NonNull Space space4, @NonNull Space spaceStart) {
    this.rootView = rootView;
    this.ChosenElements = ChosenElements;
    this.GlobalDialogLayout = GlobalDialogLayout;
    this.buttonDialogAllJoys = buttonDialogAllJoys;
    this.buttonDialogApply = buttonDialogApply;
    this.buttonDialogCancel = buttonDialogCancel;
    this.buttonDialogViewJoy1 = buttonDialogViewJoy1;
    this.buttonDialogViewJoy2 = buttonDialogViewJoy2;
    this.buttonDialogViewJoy3 = buttonDialogViewJoy3;
    this.buttonDialogViewJoy4 = buttonDialogViewJoy4;
    this.buttonDialogViewJoy5 = buttonDialogViewJoy5;
    this.buttonDialogViewJoy6 = buttonDialogViewJoy6;
    this.buttonDialogViewJoy7 = buttonDialogViewJoy7;
    this.buttonDialogViewJoy8 = buttonDialogViewJoy8;
    this.linearLayout = linearLayout;
    this.linearLayoutDialogChangeButtons1 = linearLayoutDialogChangeButtons1;
    this.linearLayoutDialogChangeButtons2 = linearLayoutDialogChangeButtons2;
    this.linearLayoutDialogConfig = linearLayoutDialogConfig;
    this.space1 = space1;
    this.space2 = space2;
    this.space3 = space3;
    this.space4 = space4;
    this.spaceStart = spaceStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only shapes the layout params and the attach is done
    // manually below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_dialog_window, parent, false);
    if (attachToParent) {
      // The root is added before bind runs. If bind then throws, the half-used root is already in
      // parent.
      parent.addView(root);
    }
    // Same binding path as a direct bind call, with the freshly inflated root.
    return bind(root);
  }

  @NonNull
  public static ActivityDialogWindowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error below.
    int id;
    // Lookups run in this order and stop at the first null, so only the earliest missing id is
    // reported. With both button_dialog_view_joy3 and space_2 absent, the message names
    // button_dialog_view_joy3.
    missingId: {
      id = R.id.ChosenElements;
      TextView ChosenElements = ViewBindings.findChildViewById(rootView, id);
      if (ChosenElements == null) {
        break missingId;
      }

      id = R.id.Global_dialog_layout;
      LinearLayout GlobalDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (GlobalDialogLayout == null) {
        break missingId;
      }

      id = R.id.button_dialog_all_joys;
      ToggleButton buttonDialogAllJoys = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogAllJoys == null) {
        break missingId;
      }

      id = R.id.button_dialog_apply;
      ImageButton buttonDialogApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogApply == null) {
        break missingId;
      }

      id = R.id.button_dialog_cancel;
      ImageButton buttonDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogCancel == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy1;
      ToggleButton buttonDialogViewJoy1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy1 == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy2;
      ToggleButton buttonDialogViewJoy2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy2 == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy3;
      ToggleButton buttonDialogViewJoy3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy3 == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy4;
      ToggleButton buttonDialogViewJoy4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy4 == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy5;
      ToggleButton buttonDialogViewJoy5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy5 == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy6;
      ToggleButton buttonDialogViewJoy6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy6 == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy7;
      ToggleButton buttonDialogViewJoy7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy7 == null) {
        break missingId;
      }

      id = R.id.button_dialog_view_joy8;
      ToggleButton buttonDialogViewJoy8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogViewJoy8 == null) {
        break missingId;
      }

      // This id is plain linearLayout, distinct from the three linearLayout_dialog_ ids that
      // follow. Each is looked up separately and must exist.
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

      id = R.id.linearLayout_dialog_change_buttons_2;
      LinearLayout linearLayoutDialogChangeButtons2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDialogChangeButtons2 == null) {
        break missingId;
      }

      id = R.id.linearLayout_dialog_config;
      LinearLayout linearLayoutDialogConfig = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDialogConfig == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.space_3;
      Space space3 = ViewBindings.findChildViewById(rootView, id);
      if (space3 == null) {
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

      // Reached only after all twenty-three lookups succeed. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityDialogWindowBinding((ConstraintLayout) rootView, ChosenElements,
          GlobalDialogLayout, buttonDialogAllJoys, buttonDialogApply, buttonDialogCancel,
          buttonDialogViewJoy1, buttonDialogViewJoy2, buttonDialogViewJoy3, buttonDialogViewJoy4,
          buttonDialogViewJoy5, buttonDialogViewJoy6, buttonDialogViewJoy7, buttonDialogViewJoy8,
          linearLayout, linearLayoutDialogChangeButtons1, linearLayoutDialogChangeButtons2,
          linearLayoutDialogConfig, space1, space2, space3, space4, spaceStart);
    }
    // id holds the lookup that just returned null. getResourceName expands it into the full
    // resource name for the message, and the unchecked NullPointerException needs no throws
    // clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
