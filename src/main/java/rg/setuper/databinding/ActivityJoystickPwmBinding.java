/*
 * Binds the views of the activity_joystick_pwm layout to typed fields so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which pass the new root on to bind, or passes an already inflated root straight to
 * bind. bind looks up every required child by its R.id in a fixed order and only then calls the
 * private constructor, so an instance exists only when all of those views were found. The first
 * missing id ends the search with a NullPointerException that names that id. The root view must
 * itself be a ConstraintLayout, and getRoot hands back that same object.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Every field is final and set once in the constructor, so a binding never changes which views it
 * points to after bind returns.
 */
public final class ActivityJoystickPwmBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the one root view into both this field and
   * constraintLayoutParent, so the two refer to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the layout ids with underscores dropped and the next letter capitalised,
   * e.g. editText_x1 becomes editTextX1 and guideline_h_end becomes guidelineHEnd; renaming an id
   * in the layout means renaming the field, the constructor parameter and the lookup in bind
   * together.
   */
  @NonNull
  public final ImageButton buttonAngleSenseStart;

  @NonNull
  public final ImageButton buttonApply;

  @NonNull
  public final ImageButton buttonChangeJoy;

  /**
   * A ToggleButton rather than an ImageButton, so it holds a checked state between clicks; the
   * same goes for buttonSecondController and the eight buttonViewJoy fields.
   */
  @NonNull
  public final ToggleButton buttonFirstController;

  @NonNull
  public final ImageButton buttonMonitorCanStart;

  @NonNull
  public final ImageButton buttonReset;

  @NonNull
  public final ToggleButton buttonSecondController;

  @NonNull
  public final ImageButton buttonSetViewJoy;

  @NonNull
  public final ImageButton buttonSettingsMenu;

  @NonNull
  public final ImageButton buttonTensorStart;

  /**
   * First of eight toggle buttons, buttonViewJoy1 through buttonViewJoy8, bound in turn from
   * button_view_joy1 through button_view_joy8.
   */
  @NonNull
  public final ToggleButton buttonViewJoy1;

  @NonNull
  public final ToggleButton buttonViewJoy2;

  @NonNull
  public final ToggleButton buttonViewJoy3;

  @NonNull
  public final ToggleButton buttonViewJoy4;

  @NonNull
  public final ToggleButton buttonViewJoy5;

  @NonNull
  public final ToggleButton buttonViewJoy6;

  @NonNull
  public final ToggleButton buttonViewJoy7;

  @NonNull
  public final ToggleButton buttonViewJoy8;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is the object
   * getRoot returns and not a nested layout.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutParent;

  @NonNull
  public final LinearLayout controllerButtonsLayout;

  @NonNull
  public final LinearLayout controllerLayout;

  @NonNull
  public final FrameLayout controllerSearch;

  @NonNull
  public final LinearLayout controllerTextLayout;

  @NonNull
  public final EditText editTextSmooth;

  @NonNull
  public final EditText editTextTortoise;

  @NonNull
  public final EditText editTextX1;

  @NonNull
  public final EditText editTextX2;

  @NonNull
  public final EditText editTextY1;

  @NonNull
  public final EditText editTextY2;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * bind requires each guideline to be present like any other view, so removing one from the
   * layout makes bind throw unless its field, parameter and lookup are removed as well.
   */
  @NonNull
  public final Guideline guidelineH1;

  @NonNull
  public final Guideline guidelineH2;

  @NonNull
  public final Guideline guidelineH3;

  @NonNull
  public final Guideline guidelineHEnd;

  @NonNull
  public final Guideline guidelineHStart;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final Guideline guidelineV3;

  @NonNull
  public final Guideline guidelineV4;

  @NonNull
  public final Guideline guidelineVEnd;

  @NonNull
  public final Guideline guidelineVStart;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewTextJoyView;

  @NonNull
  public final ImageView imageViewTextSmoothCoeff;

  @NonNull
  public final ImageView imageViewX1;

  @NonNull
  public final ImageView imageViewX2;

  @NonNull
  public final ImageView imageViewY1;

  @NonNull
  public final ImageView imageViewY2;

  @NonNull
  public final LinearLayout linearLayoutButtonLogo;

  @NonNull
  public final LinearLayout linearLayoutCentrMenu;

  @NonNull
  public final LinearLayout linearLayoutChangeButtons1;

  @NonNull
  public final LinearLayout linearLayoutChangeButtons2;

  @NonNull
  public final LinearLayout linearLayoutRightMenu;

  @NonNull
  public final ImageView plain;

  @NonNull
  public final ProgressBar progressBarSearch;

  /**
   * stick1, stick2 and stick3 come from the ids stick_1, stick_2 and stick_3 and are all
   * ImageViews.
   */
  @NonNull
  public final ImageView stick1;

  @NonNull
  public final ImageView stick2;

  @NonNull
  public final ImageView stick3;

  @NonNull
  public final TextView textViewController;

  @NonNull
  public final TextView textViewController1;

  @NonNull
  public final TextView textViewController2;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewSearch;

  @NonNull
  public final TextView textViewTortoise;

  /**
   * Private, so the only way in is bind, which supplies a non-null view for every parameter; the
   * constructor stores them and checks nothing itself. Parameter order must match the argument
   * list at the end of bind, where swapping two views of the same type would still compile but
   * bind each field to the wrong view.
   */
  private ActivityJoystickPwmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAngleSenseStart, @NonNull ImageButton buttonApply,
      @NonNull ImageButton buttonChangeJoy, @NonNull ToggleButton buttonFirstController,
      @NonNull ImageButton buttonMonitorCanStart, @NonNull ImageButton buttonReset,
      @NonNull ToggleButton buttonSecondController, @NonNull ImageButton buttonSetViewJoy,
      @NonNull ImageButton buttonSettingsMenu, @NonNull ImageButton buttonTensorStart,
      @NonNull ToggleButton buttonViewJoy1, @NonNull ToggleButton buttonViewJoy2,
      @NonNull ToggleButton buttonViewJoy3, @NonNull ToggleButton buttonViewJoy4,
      @NonNull ToggleButton buttonViewJoy5, @NonNull ToggleButton buttonViewJoy6,
      @NonNull ToggleButton buttonViewJoy7, @NonNull ToggleButton buttonViewJoy8,
      @NonNull ConstraintLayout constraintLayoutParent,
      @NonNull LinearLayout controllerButtonsLayout, @NonNull LinearLayout controllerLayout,
      @NonNull FrameLayout controllerSearch, @NonNull LinearLayout controllerTextLayout,
      @NonNull EditText editTextSmooth, @NonNull EditText editTextTortoise,
      @NonNull EditText editTextX1, @NonNull EditText editTextX2, @NonNull EditText editTextY1,
      @NonNull EditText editTextY2, @NonNull FrameLayout frameLayout,
      @NonNull Guideline guidelineH1, @NonNull Guideline guidelineH2, @NonNull Guideline guidelineH3,
      @NonNull Guideline guidelineHEnd, @NonNull Guideline guidelineHStart,
      @NonNull Guideline guidelineV1, @NonNull Guideline guidelineV2, @NonNull Guideline guidelineV3,
      @NonNull Guideline guidelineV4, @NonNull Guideline guidelineVEnd,
      @NonNull Guideline guidelineVStart, @NonNull ImageView imageViewLogo,
      @NonNull ImageView imageViewTextJoyView, @NonNull ImageView imageViewTextSmoothCoeff,
      @NonNull ImageView imageViewX1, @NonNull ImageView imageViewX2,
      @NonNull ImageView imageViewY1, @NonNull ImageView imageViewY2,
      @NonNull LinearLayout linearLayoutButtonLogo, @NonNull LinearLayout linearLayoutCentrMenu,
      @NonNull LinearLayout linearLayoutChangeButtons1,
      @NonNull LinearLayout linearLayoutChangeButtons2, @NonNull LinearLayout linearLayoutRightMenu,
      @NonNull ImageView plain, @NonNull ProgressBar progressBarSearch, @NonNull ImageView stick1,
      @NonNull ImageView stick2, @NonNull ImageView stick3, @NonNull TextView textViewController,
      @NonNull TextView textViewController1, @NonNull TextView textViewController2,
      @NonNull TextView textViewError, @NonNull TextView textViewName,
      @NonNull TextView textViewSearch, @NonNull TextView textViewTortoise) {
    this.rootView = rootView;
    this.buttonAngleSenseStart = buttonAngleSenseStart;
    this.buttonApply = buttonApply;
    this.buttonChangeJoy = buttonChangeJoy;
    this.buttonFirstController = buttonFirstController;
    this.buttonMonitorCanStart = buttonMonitorCanStart;
    this.buttonReset = buttonReset;
    this.buttonSecondController = buttonSecondController;
    this.buttonSetViewJoy = buttonSetViewJoy;
    this.buttonSettingsMenu = buttonSettingsMenu;
    this.buttonTensorStart = buttonTensorStart;
    this.buttonViewJoy1 = buttonViewJoy1;
    this.buttonViewJoy2 = buttonViewJoy2;
    this.buttonViewJoy3 = buttonViewJoy3;
    this.buttonViewJoy4 = buttonViewJoy4;
    this.buttonViewJoy5 = buttonViewJoy5;
    this.buttonViewJoy6 = buttonViewJoy6;
    this.buttonViewJoy7 = buttonViewJoy7;
    this.buttonViewJoy8 = buttonViewJoy8;
    this.constraintLayoutParent = constraintLayoutParent;
    this.controllerButtonsLayout = controllerButtonsLayout;
    this.controllerLayout = controllerLayout;
    this.controllerSearch = controllerSearch;
    this.controllerTextLayout = controllerTextLayout;
    this.editTextSmooth = editTextSmooth;
    this.editTextTortoise = editTextTortoise;
    this.editTextX1 = editTextX1;
    this.editTextX2 = editTextX2;
    this.editTextY1 = editTextY1;
    this.editTextY2 = editTextY2;
    this.frameLayout = frameLayout;
    this.guidelineH1 = guidelineH1;
    this.guidelineH2 = guidelineH2;
    this.guidelineH3 = guidelineH3;
    this.guidelineHEnd = guidelineHEnd;
    this.guidelineHStart = guidelineHStart;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.guidelineV3 = guidelineV3;
    this.guidelineV4 = guidelineV4;
    this.guidelineVEnd = guidelineVEnd;
    this.guidelineVStart = guidelineVStart;
    this.imageViewLogo = imageViewLogo;
    this.imageViewTextJoyView = imageViewTextJoyView;
    this.imageViewTextSmoothCoeff = imageViewTextSmoothCoeff;
    this.imageViewX1 = imageViewX1;
    this.imageViewX2 = imageViewX2;
    this.imageViewY1 = imageViewY1;
    this.imageViewY2 = imageViewY2;
    this.linearLayoutButtonLogo = linearLayoutButtonLogo;
    this.linearLayoutCentrMenu = linearLayoutCentrMenu;
    this.linearLayoutChangeButtons1 = linearLayoutChangeButtons1;
    this.linearLayoutChangeButtons2 = linearLayoutChangeButtons2;
    this.linearLayoutRightMenu = linearLayoutRightMenu;
    this.plain = plain;
    this.progressBarSearch = progressBarSearch;
    this.stick1 = stick1;
    this.stick2 = stick2;
    this.stick3 = stick3;
    this.textViewController = textViewController;
    this.textViewController1 = textViewController1;
    this.textViewController2 = textViewController2;
    this.textViewError = textViewError;
    this.textViewName = textViewName;
    this.textViewSearch = textViewSearch;
    this.textViewTortoise = textViewTortoise;
  }

  /**
   * Meets the ViewBinding contract by returning the ConstraintLayout given to bind, never the
   * parent passed to inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so LayoutInflater ignores the layout_ attributes on
   * the root and builds no LayoutParams for it; the caller places the returned root itself.
   */
  @NonNull
  public static ActivityJoystickPwmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while always using attachToRoot false lets the root's layout_
   * attributes become LayoutParams for that parent's type, yet keeps the inflated view as the
   * return value; with true LayoutInflater would return the parent instead, which bind could not
   * cast to ConstraintLayout.
   */
  @NonNull
  public static ActivityJoystickPwmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_joystick_pwm, parent, false);
    // Attaching is done here by addView, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      // The root is added before bind runs, so if bind throws, the root has already become a child
      // of parent.
      parent.addView(root);
    }
    // bind sees only the inflated root and the views under it, whether or not it was attached.
    return bind(root);
  }

  /**
   * Accepts any view as long as it is a ConstraintLayout and the views under it carry every
   * required id; a root of another class passes the first lookups and then throws
   * ClassCastException at the cast for constraintLayoutParent.
   */
  @NonNull
  public static ActivityJoystickPwmBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    // Labeled block: a break skips the return and lands on the error code after it, while reaching
    // the return means every view was found. The label shares its name with the String declared
    // after the block, which Java allows because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.button_angle_sense_start;
      // findChildViewById takes its result type from the declared variable, so a view with this id
      // but an unrelated class throws ClassCastException here rather than yielding null.
      ImageButton buttonAngleSenseStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonAngleSenseStart == null) {
        // Stops at the first missing view; later lookups never run, so only one id is reported
        // even when several are absent.
        break missingId;
      }

      id = R.id.button_apply;
      ImageButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_change_joy;
      ImageButton buttonChangeJoy = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeJoy == null) {
        break missingId;
      }

      id = R.id.button_first_controller;
      ToggleButton buttonFirstController = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirstController == null) {
        break missingId;
      }

      id = R.id.button_monitor_can_start;
      ImageButton buttonMonitorCanStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonitorCanStart == null) {
        break missingId;
      }

      id = R.id.button_reset;
      ImageButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.button_second_controller;
      ToggleButton buttonSecondController = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondController == null) {
        break missingId;
      }

      id = R.id.button_set_view_joy;
      ImageButton buttonSetViewJoy = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetViewJoy == null) {
        break missingId;
      }

      id = R.id.button_settings_menu;
      ImageButton buttonSettingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingsMenu == null) {
        break missingId;
      }

      id = R.id.button_tensor_start;
      ImageButton buttonTensorStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonTensorStart == null) {
        break missingId;
      }

      id = R.id.button_view_joy1;
      ToggleButton buttonViewJoy1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy1 == null) {
        break missingId;
      }

      id = R.id.button_view_joy2;
      ToggleButton buttonViewJoy2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy2 == null) {
        break missingId;
      }

      id = R.id.button_view_joy3;
      ToggleButton buttonViewJoy3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy3 == null) {
        break missingId;
      }

      id = R.id.button_view_joy4;
      ToggleButton buttonViewJoy4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy4 == null) {
        break missingId;
      }

      id = R.id.button_view_joy5;
      ToggleButton buttonViewJoy5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy5 == null) {
        break missingId;
      }

      id = R.id.button_view_joy6;
      ToggleButton buttonViewJoy6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy6 == null) {
        break missingId;
      }

      id = R.id.button_view_joy7;
      ToggleButton buttonViewJoy7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy7 == null) {
        break missingId;
      }

      id = R.id.button_view_joy8;
      ToggleButton buttonViewJoy8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewJoy8 == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root is the ConstraintLayout. It sits after
      // eighteen lookups, so a root of the wrong type fails here only once those all succeed; if
      // one of them is missing, the missing id is reported instead.
      ConstraintLayout constraintLayoutParent = (ConstraintLayout) rootView;

      // Lookups follow the field names alphabetically, with constraintLayoutParent at its
      // alphabetical place; that order decides which id is reported when several are missing.
      id = R.id.controller_buttons_layout;
      LinearLayout controllerButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerButtonsLayout == null) {
        break missingId;
      }

      id = R.id.controller_layout;
      LinearLayout controllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerLayout == null) {
        break missingId;
      }

      id = R.id.controller_search;
      FrameLayout controllerSearch = ViewBindings.findChildViewById(rootView, id);
      if (controllerSearch == null) {
        break missingId;
      }

      id = R.id.controller_text_layout;
      LinearLayout controllerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerTextLayout == null) {
        break missingId;
      }

      id = R.id.editText_smooth;
      EditText editTextSmooth = ViewBindings.findChildViewById(rootView, id);
      if (editTextSmooth == null) {
        break missingId;
      }

      id = R.id.editText_tortoise;
      EditText editTextTortoise = ViewBindings.findChildViewById(rootView, id);
      if (editTextTortoise == null) {
        break missingId;
      }

      id = R.id.editText_x1;
      EditText editTextX1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextX1 == null) {
        break missingId;
      }

      id = R.id.editText_x2;
      EditText editTextX2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextX2 == null) {
        break missingId;
      }

      id = R.id.editText_y1;
      EditText editTextY1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextY1 == null) {
        break missingId;
      }

      id = R.id.editText_y2;
      EditText editTextY2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextY2 == null) {
        break missingId;
      }

      // The id frameLayout keeps its capital L, so the field name matches it unchanged.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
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

      id = R.id.guideline_v_3;
      Guideline guidelineV3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV3 == null) {
        break missingId;
      }

      id = R.id.guideline_v_4;
      Guideline guidelineV4 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV4 == null) {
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

      id = R.id.imageView_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageView_text_joy_view;
      ImageView imageViewTextJoyView = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTextJoyView == null) {
        break missingId;
      }

      id = R.id.imageView_text_smooth_coeff;
      ImageView imageViewTextSmoothCoeff = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTextSmoothCoeff == null) {
        break missingId;
      }

      id = R.id.imageView_x1;
      ImageView imageViewX1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewX1 == null) {
        break missingId;
      }

      id = R.id.imageView_x2;
      ImageView imageViewX2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewX2 == null) {
        break missingId;
      }

      id = R.id.imageView_y1;
      ImageView imageViewY1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewY1 == null) {
        break missingId;
      }

      id = R.id.imageView_y2;
      ImageView imageViewY2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewY2 == null) {
        break missingId;
      }

      id = R.id.linearLayout_button_logo;
      LinearLayout linearLayoutButtonLogo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout_centr_menu;
      LinearLayout linearLayoutCentrMenu = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCentrMenu == null) {
        break missingId;
      }

      id = R.id.linearLayout_change_buttons_1;
      LinearLayout linearLayoutChangeButtons1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutChangeButtons1 == null) {
        break missingId;
      }

      id = R.id.linearLayout_change_buttons_2;
      LinearLayout linearLayoutChangeButtons2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutChangeButtons2 == null) {
        break missingId;
      }

      id = R.id.linearLayout_right_menu;
      LinearLayout linearLayoutRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRightMenu == null) {
        break missingId;
      }

      id = R.id.plain;
      ImageView plain = ViewBindings.findChildViewById(rootView, id);
      if (plain == null) {
        break missingId;
      }

      id = R.id.progressBar_search;
      ProgressBar progressBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearch == null) {
        break missingId;
      }

      id = R.id.stick_1;
      ImageView stick1 = ViewBindings.findChildViewById(rootView, id);
      if (stick1 == null) {
        break missingId;
      }

      id = R.id.stick_2;
      ImageView stick2 = ViewBindings.findChildViewById(rootView, id);
      if (stick2 == null) {
        break missingId;
      }

      id = R.id.stick_3;
      ImageView stick3 = ViewBindings.findChildViewById(rootView, id);
      if (stick3 == null) {
        break missingId;
      }

      id = R.id.textView_controller;
      TextView textViewController = ViewBindings.findChildViewById(rootView, id);
      if (textViewController == null) {
        break missingId;
      }

      id = R.id.textView_controller_1;
      TextView textViewController1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewController1 == null) {
        break missingId;
      }

      id = R.id.textView_controller_2;
      TextView textViewController2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewController2 == null) {
        break missingId;
      }

      id = R.id.textView_error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_search;
      TextView textViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearch == null) {
        break missingId;
      }

      // Last lookup; once it succeeds nothing else in bind can fail, since the cast of rootView in
      // the return already passed for constraintLayoutParent.
      id = R.id.textView_tortoise;
      TextView textViewTortoise = ViewBindings.findChildViewById(rootView, id);
      if (textViewTortoise == null) {
        break missingId;
      }

      // Arguments are passed in the constructor's parameter order, one per field, with the root
      // view given both as rootView and as constraintLayoutParent.
      return new ActivityJoystickPwmBinding((ConstraintLayout) rootView, buttonAngleSenseStart,
          buttonApply, buttonChangeJoy, buttonFirstController, buttonMonitorCanStart, buttonReset,
          buttonSecondController, buttonSetViewJoy, buttonSettingsMenu, buttonTensorStart,
          buttonViewJoy1, buttonViewJoy2, buttonViewJoy3, buttonViewJoy4, buttonViewJoy5,
          buttonViewJoy6, buttonViewJoy7, buttonViewJoy8, constraintLayoutParent,
          controllerButtonsLayout, controllerLayout, controllerSearch, controllerTextLayout,
          editTextSmooth, editTextTortoise, editTextX1, editTextX2, editTextY1, editTextY2,
          frameLayout, guidelineH1, guidelineH2, guidelineH3, guidelineHEnd, guidelineHStart,
          guidelineV1, guidelineV2, guidelineV3, guidelineV4, guidelineVEnd, guidelineVStart,
          imageViewLogo, imageViewTextJoyView, imageViewTextSmoothCoeff, imageViewX1, imageViewX2,
          imageViewY1, imageViewY2, linearLayoutButtonLogo, linearLayoutCentrMenu,
          linearLayoutChangeButtons1, linearLayoutChangeButtons2, linearLayoutRightMenu, plain,
          progressBarSearch, stick1, stick2, stick3, textViewController, textViewController1,
          textViewController2, textViewError, textViewName, textViewSearch, textViewTortoise);
    }
    // Reached only through a break. getResourceName turns the int id into package:type/entry form;
    // e.g. if button_apply is absent, the first lookup succeeds, the second breaks with id equal
    // to R.id.button_apply, and the name ends in id/button_apply.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate are not forced to catch
    // it; the message is the fixed prefix followed by that resource name, e.g. the prefix then a
    // name ending in id/button_apply.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
