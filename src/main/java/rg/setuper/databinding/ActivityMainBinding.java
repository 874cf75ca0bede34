/*
 * Turns the activity_main layout into one object holding two Buttons, one Guideline, ten
 * ImageViews, two FrameLayouts and two TextViews, plus the ConstraintLayout root. inflate builds
 * the tree and calls bind, which checks each id in turn. If all are found, bind constructs the
 * object; otherwise it throws with the name of the first id it could not find. The object is fixed
 * once built and always refers to the single tree it was bound from.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

/**
 * The private constructor means instances exist only after bind has found every view, so none of
 * the public fields is null.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root view, obtained by casting the view passed to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRead;

  @NonNull
  public final Button buttonWrite;

  @NonNull
  public final Guideline guidelineHead;

  /**
   * The ten ImageView fields follow their layout ids directly, since these ids already contain no
   * underscores.
   */
  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageArrowHub;

  @NonNull
  public final ImageView imageArrowTop;

  @NonNull
  public final ImageView imageLink1;

  @NonNull
  public final ImageView imageLink1Hub;

  @NonNull
  public final ImageView imageLink1Top;

  @NonNull
  public final ImageView imageLink2;

  @NonNull
  public final ImageView imageLink2Hub;

  @NonNull
  public final ImageView imageLink2Top;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final FrameLayout platform;

  @NonNull
  public final FrameLayout platformTop;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textVersionSoftware;

  /**
   * Called only from bind once all seventeen child lookups have succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonRead,
      @NonNull Button buttonWrite, @NonNull Guideline guidelineHead, @NonNull ImageView imageArrow,
      @NonNull ImageView imageArrowHub, @NonNull ImageView imageArrowTop,
      @NonNull ImageView imageLink1, @NonNull ImageView imageLink1Hub,
      @NonNull ImageView imageLink1Top, @NonNull ImageView imageLink2,
      @NonNull ImageView imageLink2Hub, @NonNull ImageView imageLink2Top, @NonNull ImageView imageTop,
      @NonNull FrameLayout platform, @NonNull FrameLayout platformTop,
      @NonNull TextView textVersion, @NonNull TextView textVersionSoftware) {
    this.rootView = rootView;
    this.buttonRead = buttonRead;
    this.buttonWrite = buttonWrite;
    this.guidelineHead = guidelineHead;
    this.imageArrow = imageArrow;
    this.imageArrowHub = imageArrowHub;
    this.imageArrowTop = imageArrowTop;
    this.imageLink1 = imageLink1;
    this.imageLink1Hub = imageLink1Hub;
    this.imageLink1Top = imageLink1Top;
    this.imageLink2 = imageLink2;
    this.imageLink2Hub = imageLink2Hub;
    this.imageLink2Top = imageLink2Top;
    this.imageTop = imageTop;
    this.platform = platform;
    this.platformTop = platformTop;
    this.textVersion = textVersion;
    this.textVersionSoftware = textVersionSoftware;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root rather than parent, which bind
    // relies on for its cast.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Callers that pass true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break skips to the throw with id left at the failing lookup; for example, a missing
    // imageLink1 leaves id equal to R.id.imageLink1 after six successful lookups.
    missingId: {
      id = R.id.buttonRead;
      Button buttonRead = ViewBindings.findChildViewById(rootView, id);
      if (buttonRead == null) {
        break missingId;
      }

      id = R.id.buttonWrite;
      Button buttonWrite = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrite == null) {
        break missingId;
      }

      id = R.id.guidelineHead;
      Guideline guidelineHead = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHead == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageArrowHub;
      ImageView imageArrowHub = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowHub == null) {
        break missingId;
      }

      id = R.id.imageArrowTop;
      ImageView imageArrowTop = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowTop == null) {
        break missingId;
      }

      id = R.id.imageLink1;
      ImageView imageLink1 = ViewBindings.findChildViewById(rootView, id);
      if (imageLink1 == null) {
        break missingId;
      }

      id = R.id.imageLink1Hub;
      ImageView imageLink1Hub = ViewBindings.findChildViewById(rootView, id);
      if (imageLink1Hub == null) {
        break missingId;
      }

      id = R.id.imageLink1Top;
      ImageView imageLink1Top = ViewBindings.findChildViewById(rootView, id);
      if (imageLink1Top == null) {
        break missingId;
      }

      id = R.id.imageLink2;
      ImageView imageLink2 = ViewBindings.findChildViewById(rootView, id);
      if (imageLink2 == null) {
        break missingId;
      }

      id = R.id.imageLink2Hub;
      ImageView imageLink2Hub = ViewBindings.findChildViewById(rootView, id);
      if (imageLink2Hub == null) {
        break missingId;
      }

      id = R.id.imageLink2Top;
      ImageView imageLink2Top = ViewBindings.findChildViewById(rootView, id);
      if (imageLink2Top == null) {
        break missingId;
      }

      id = R.id.imageTop;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.platform;
      FrameLayout platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.platformTop;
      FrameLayout platformTop = ViewBindings.findChildViewById(rootView, id);
      if (platformTop == null) {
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

      // The cast runs only here, after every lookup has succeeded, so a root of the wrong type
      // throws ClassCastException rather than the missing-view error.
      return new ActivityMainBinding((ConstraintLayout) rootView, buttonRead, buttonWrite,
          guidelineHead, imageArrow, imageArrowHub, imageArrowTop, imageLink1, imageLink1Hub,
          imageLink1Top, imageLink2, imageLink2Hub, imageLink2Top, imageTop, platform, platformTop,
          textVersion, textVersionSoftware);
    }
    // Turns the numeric id into its package:type/entry name, such as rg.setuper:id/imageLink1, for
    // the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
