/*
 * Binds UserLockActivity's back_txt and search_device_ll to views in source, and sends clicks on
 * both to the target's OnClick, which has to tell them apart by p0's id. Each view is also held
 * privately, so unbind can remove its listener after clearing the target's fields. unbind then
 * nulls target, and a second call throws IllegalStateException.
 */
package com.jalrofen.yuema.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrofen.yuema.R;

public class UserLockActivity_ViewBinding<T extends UserLockActivity> implements Unbinder {
  protected T target;

  private View view2131558481;

  private View view2131558630;

  @UiThread
  public UserLockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'OnClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // search_device_ll must be a LinearLayout in the layout; otherwise castView throws, naming the
    // field given in the quoted text.
    view = Utils.findRequiredView(source, R.id.search_device_ll, "field 'search_device_ll' and method 'OnClick'");
    target.search_device_ll = Utils.castView(view, R.id.search_device_ll, "field 'search_device_ll'", LinearLayout.class);
    view2131558630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is non-null exactly while the binding is live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_txt = null;
    target.search_device_ll = null;

    view2131558481.setOnClickListener(null);
    view2131558481 = null;
    view2131558630.setOnClickListener(null);
    view2131558630 = null;

    this.target = null;
  }
}
