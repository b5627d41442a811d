/*
 * Connects ForGetPassword's annotated fields and its click handler to the views of a layout. The
 * constructor finds each required view in source and assigns it to the target's field. It sends
 * clicks on four of those views to ForGetPwOnClick through DebouncingOnClickListener. Those four
 * views are kept in fields so that unbind can remove their listeners, null out the target's
 * fields, and refuse a second call.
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

public class ForGetPassword_ViewBinding<T extends ForGetPassword> implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Keeps the clickable view so unbind can detach its listener; the other three view fields serve
   * the same purpose.
   */
  private View view2131558501;

  private View view2131558499;

  private View view2131558504;

  private View view2131558505;

  @UiThread
  public ForGetPassword_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string becomes
    // part of that exception message.
    view = Utils.findRequiredView(source, R.id.input_phone_forgetpw_number, "field 'input_phone_forgetpw_number' and method 'ForGetPwOnClick'");
    target.input_phone_forgetpw_number = Utils.castView(view, R.id.input_phone_forgetpw_number, "field 'input_phone_forgetpw_number'", EditText.class);
    view2131558501 = view;
    // DebouncingOnClickListener drops a click that comes right after another one handled through
    // it, so quick double taps call ForGetPwOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ForGetPwOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_getCode_forgetpw_tv, "field 'register_getCode_forgetpw_tv' and method 'ForGetPwOnClick'");
    target.register_getCode_forgetpw_tv = Utils.castView(view, R.id.register_getCode_forgetpw_tv, "field 'register_getCode_forgetpw_tv'", TextView.class);
    view2131558504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ForGetPwOnClick(p0);
      }
    });
    // These two inputs are only read, so they are found and cast in one step and get no listener.
    target.register_forgetpw_input_coed_et = Utils.findRequiredViewAsType(source, R.id.register_forgetpw_input_coed_et, "field 'register_forgetpw_input_coed_et'", EditText.class);
    target.input_forgetpw_loginpw_et = Utils.findRequiredViewAsType(source, R.id.input_forgetpw_loginpw_et, "field 'input_forgetpw_loginpw_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_forgetpw_tv, "field 'register_forgetpw_tv' and method 'ForGetPwOnClick'");
    target.register_forgetpw_tv = Utils.castView(view, R.id.register_forgetpw_tv, "field 'register_forgetpw_tv'", TextView.class);
    view2131558505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ForGetPwOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_forgetpw_orgettxt, "field 'back_forgetpw_orgettxt' and method 'ForGetPwOnClick'");
    target.back_forgetpw_orgettxt = Utils.castView(view, R.id.back_forgetpw_orgettxt, "field 'back_forgetpw_orgettxt'", ImageView.class);
    view2131558499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ForGetPwOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails immediately instead of dereferencing the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.input_phone_forgetpw_number = null;
    target.register_getCode_forgetpw_tv = null;
    target.register_forgetpw_input_coed_et = null;
    target.input_forgetpw_loginpw_et = null;
    target.register_forgetpw_tv = null;
    target.back_forgetpw_orgettxt = null;

    // Listeners are removed before the references are dropped, so the views no longer hold a
    // callback into the target.
    view2131558501.setOnClickListener(null);
    view2131558501 = null;
    view2131558504.setOnClickListener(null);
    view2131558504 = null;
    view2131558505.setOnClickListener(null);
    view2131558505 = null;
    view2131558499.setOnClickListener(null);
    view2131558499 = null;

    // Cleared last, after every field is reset, which marks this binding as finished.
    this.target = null;
  }
}
