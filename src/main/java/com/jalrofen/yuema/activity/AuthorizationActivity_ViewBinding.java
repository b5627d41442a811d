/*
 * Binds AuthorizationActivity's annotated fields to views found in the source view and routes
 * clicks to its OnClick method. The constructor looks up each required view, casts it and stores
 * it on the target. For the four clickable views, it also keeps the view in a field and installs a
 * DebouncingOnClickListener that forwards to target.OnClick. unbind reverses this and may be
 * called once.
 */
package com.jalrofen.yuema.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrofen.yuema.R;

public class AuthorizationActivity_ViewBinding<T extends AuthorizationActivity> implements Unbinder {
  /**
   * Non-null until unbind runs; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The four view fields hold the clickable views so unbind can detach their listeners.
   */
  private View view2131558494;

  private View view2131558482;

  private View view2131558481;

  private View view2131558493;

  @UiThread
  public AuthorizationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.into_shouquan_tv, "field 'into_shouquan_tv' and method 'OnClick'");
    target.into_shouquan_tv = Utils.castView(view, R.id.into_shouquan_tv, "field 'into_shouquan_tv'", TextView.class);
    view2131558494 = view;
    // Every bound click goes to the same OnClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step, and no reference is kept in
    // this class.
    target.shouquan_device_te = Utils.findRequiredViewAsType(source, R.id.shouquan_device_te, "field 'shouquan_device_te'", TextView.class);
    target.shouquan_et = Utils.findRequiredViewAsType(source, R.id.shouquan_et, "field 'shouquan_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_txt, "field 'save_txt' and method 'OnClick'");
    target.save_txt = Utils.castView(view, R.id.save_txt, "field 'save_txt'", TextView.class);
    view2131558482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'OnClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_souquan, "field 'btn_souquan' and method 'OnClick'");
    target.btn_souquan = Utils.castView(view, R.id.btn_souquan, "field 'btn_souquan'", Button.class);
    view2131558493 = view;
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
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.into_shouquan_tv = null;
    target.shouquan_device_te = null;
    target.shouquan_et = null;
    target.save_txt = null;
    target.back_txt = null;
    target.btn_souquan = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the target.
    view2131558494.setOnClickListener(null);
    view2131558494 = null;
    view2131558482.setOnClickListener(null);
    view2131558482 = null;
    view2131558481.setOnClickListener(null);
    view2131558481 = null;
    view2131558493.setOnClickListener(null);
    view2131558493 = null;

    // The target is cleared last, which makes later unbind calls fail the check above.
    this.target = null;
  }
}
