/*
 * Holds typed references to the views of the activity_face_teach layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads that take one. Those hand the layout id to ViewDataBinding's inflateInternal or bind,
 * and the protected constructor, called from a subclass, keeps each looked-up view in a final
 * field.
 */
package com.syvavo.bjbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.view.ExRecycleView;
import com.syvavo.core.view.TitleView;

import org.angmarch.views.NiceSpinner;

/**
 * Abstract because a subclass must find the views in the inflated tree and pass them to the
 * constructor.
 */
public abstract class ActivityFaceTeachBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imgClear;

  /**
   * recycle and rvToprecycle share the ExRecycleView type, so only the field name tells them
   * apart.
   */
  @NonNull
  public final ExRecycleView recycle;

  @NonNull
  public final ExRecycleView rvToprecycle;

  @NonNull
  public final NiceSpinner tintedNiceSpinner;

  @NonNull
  public final TitleView tvTitle;

  /**
   * The views arrive already looked up, and _localFieldCount tells ViewDataBinding how many
   * observable local fields it must track.
   */
  protected ActivityFaceTeachBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSearch, EditText editSearch, ImageView imgClear, ExRecycleView recycle,
      ExRecycleView rvToprecycle, NiceSpinner tintedNiceSpinner, TitleView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSearch = clSearch;
    this.editSearch = editSearch;
    this.imgClear = imgClear;
    this.recycle = recycle;
    this.rvToprecycle = rvToprecycle;
    this.tintedNiceSpinner = tintedNiceSpinner;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityFaceTeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root, and root is then the
    // layout's parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFaceTeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id here must match the one used by bind, or the two paths would produce bindings
    // for different layouts.
    return ViewDataBinding.<ActivityFaceTeachBinding>inflateInternal(inflater, R.layout.activity_face_teach, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceTeachBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied to the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFaceTeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceTeachBinding>inflateInternal(inflater, R.layout.activity_face_teach, null, false, component);
  }

  public static ActivityFaceTeachBinding bind(@NonNull View view) {
    // The view must have been inflated from activity_face_teach for the lookup by layout id to
    // succeed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceTeachBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding's bind returns the base type.
    return (ActivityFaceTeachBinding)bind(component, view, R.layout.activity_face_teach);
  }
}
