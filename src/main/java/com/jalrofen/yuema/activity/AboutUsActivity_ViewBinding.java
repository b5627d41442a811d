/*
 * Connects AboutUsActivity's fields to views found in source, and routes clicks on back_txt and
 * ll_yijian to the target's OnClick. The constructor fills all four fields and installs both
 * listeners. unbind then has to run once: it clears the fields and detaches the listeners through
 * the views kept in view2131558481 and view2131558590. A second unbind throws
 * IllegalStateException.
 */
package com.jalrofen.yuema.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrofen.yuema.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener on back_txt after the target's own field has already
   * been cleared.
   */
  private View view2131558481;

  private View view2131558590;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'OnClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its reset, so a
    // quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_title_top = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'tv_title_top'", TextView.class);
    target.tv_title_down = Utils.findRequiredViewAsType(source, R.id.tv_title_down, "field 'tv_title_down'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_yijian, "field 'll_yijian' and method 'OnClick'");
    target.ll_yijian = Utils.castView(view, R.id.ll_yijian, "field 'll_yijian'", LinearLayout.class);
    view2131558590 = view;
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
    // Guards against a second unbind: target is nulled at the end of the first call, so a repeat
    // fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_txt = null;
    target.tv_title_top = null;
    target.tv_title_down = null;
    target.ll_yijian = null;

    view2131558481.setOnClickListener(null);
    view2131558481 = null;
    view2131558590.setOnClickListener(null);
    view2131558590 = null;

    this.target = null;
  }
}
