/*
 * Connects a RegisterActivity to its layout. The constructor looks up seven required views by id
 * and stores each in the matching activity field. Four of them, input_phone_number,
 * register_getCode_tv, register_tv and back_txt, get a debouncing click listener that calls the
 * activity's OnReClick. Those four are kept in fields here so unbind can detach their listeners;
 * unbind then clears every activity field and the target, and may run only once.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views held only for unbind; each one is stored right after it is found in the
   * constructor.
   */
  private View view2131558579;

  private View view2131558583;

  private View view2131558517;

  private View view2131558481;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The phone field is bound for clicks as well, so a tap on it reaches OnReClick, where no case
    // handles its id.
    view = Utils.findRequiredView(source, R.id.input_phone_number, "field 'input_phone_number' and method 'OnReClick'");
    target.input_phone_number = Utils.castView(view, R.id.input_phone_number, "field 'input_phone_number'", EditText.class);
    view2131558579 = view;
    // DebouncingOnClickListener ignores a click that comes too quickly after another one, so a
    // double tap on a button sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_getCode_tv, "field 'register_getCode_tv' and method 'OnReClick'");
    target.register_getCode_tv = Utils.castView(view, R.id.register_getCode_tv, "field 'register_getCode_tv'", TextView.class);
    view2131558583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step by findRequiredViewAsType.
    target.register_input_coed_et = Utils.findRequiredViewAsType(source, R.id.register_input_coed_et, "field 'register_input_coed_et'", EditText.class);
    target.input_loginpw_et = Utils.findRequiredViewAsType(source, R.id.input_loginpw_et, "field 'input_loginpw_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_tv, "field 'register_tv' and method 'OnReClick'");
    target.register_tv = Utils.castView(view, R.id.register_tv, "field 'register_tv'", TextView.class);
    view2131558517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'OnReClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReClick(p0);
      }
    });
    target.input_loginpw_agin_et = Utils.findRequiredViewAsType(source, R.id.input_loginpw_agin_et, "field 'input_loginpw_agin_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.input_phone_number = null;
    target.register_getCode_tv = null;
    target.register_input_coed_et = null;
    target.input_loginpw_et = null;
    target.register_tv = null;
    target.back_txt = null;
    target.input_loginpw_agin_et = null;

    // Each listener is removed before its field is nulled; otherwise the view would keep the
    // listener and, through it, the activity.
    view2131558579.setOnClickListener(null);
    view2131558579 = null;
    view2131558583.setOnClickListener(null);
    view2131558583 = null;
    view2131558517.setOnClickListener(null);
    view2131558517 = null;
    view2131558481.setOnClickListener(null);
    view2131558481 = null;

    this.target = null;
  }
}
