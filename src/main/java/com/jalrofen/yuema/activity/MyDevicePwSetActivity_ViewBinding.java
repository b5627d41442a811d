/*
 * Binds MyDevicePwSetActivity's back image, device_kongzhi_tv and two password EditTexts to views
 * in source. device_kongzhi_tv, jingjipw_et and agin_jingjipw_et get click listeners, each
 * forwarding to the target's OnClick. back_txt is bound as a field only and gets no listener here.
 * unbind clears the four fields, removes the three listeners through the kept views, and then
 * clears target, so a second call throws.
 */
package com.jalrofen.yuema.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrofen.yuema.R;

public class MyDevicePwSetActivity_ViewBinding<T extends MyDevicePwSetActivity> implements Unbinder {
  protected T target;

  private View view2131558568;

  private View view2131558566;

  private View view2131558567;

  @UiThread
  public MyDevicePwSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // back_txt is looked up without a listener, so its clicks reach OnClick only if the activity
    // sets a listener itself.
    target.back_txt = Utils.findRequiredViewAsType(source, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_kongzhi_tv, "field 'device_kongzhi_tv' and method 'OnClick'");
    target.device_kongzhi_tv = Utils.castView(view, R.id.device_kongzhi_tv, "field 'device_kongzhi_tv'", TextView.class);
    view2131558568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The two EditTexts also get click listeners, so OnClick can receive either of them as p0,
    // alongside device_kongzhi_tv.
    view = Utils.findRequiredView(source, R.id.jingjipw_et, "field 'jingjipw_et' and method 'OnClick'");
    target.jingjipw_et = Utils.castView(view, R.id.jingjipw_et, "field 'jingjipw_et'", EditText.class);
    view2131558566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agin_jingjipw_et, "field 'agin_jingjipw_et' and method 'OnClick'");
    target.agin_jingjipw_et = Utils.castView(view, R.id.agin_jingjipw_et, "field 'agin_jingjipw_et'", EditText.class);
    view2131558567 = view;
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
    // target marks a live binding; null here means unbind already ran and the handles below are
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_txt = null;
    target.device_kongzhi_tv = null;
    target.jingjipw_et = null;
    target.agin_jingjipw_et = null;

    // Only the three views given listeners have handles. back_txt needs none, because nothing was
    // set on it.
    view2131558568.setOnClickListener(null);
    view2131558568 = null;
    view2131558566.setOnClickListener(null);
    view2131558566 = null;
    view2131558567.setOnClickListener(null);
    view2131558567 = null;

    this.target = null;
  }
}
