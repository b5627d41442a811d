/*
 * Binds AuthorizationrecordActivity's shouquan_data_listview and back_txt to views in source, and
 * routes back_txt clicks to the target's OnClick. Only back_txt has a listener, so it alone is
 * held in view2131558481 for unbind to detach. unbind then clears target and throws if called
 * again.
 */
package com.jalrofen.yuema.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrofen.yuema.R;

public class AuthorizationrecordActivity_ViewBinding<T extends AuthorizationrecordActivity> implements Unbinder {
  protected T target;

  private View view2131558481;

  @UiThread
  public AuthorizationrecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, and throws if the id is absent or the
    // view is not a ListView.
    target.shouquan_data_listview = Utils.findRequiredViewAsType(source, R.id.shouquan_data_listview, "field 'shouquan_data_listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'OnClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
    // The listener is debouncing, so extra taps that arrive before the main thread's next message
    // are dropped.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shouquan_data_listview = null;
    target.back_txt = null;

    view2131558481.setOnClickListener(null);
    view2131558481 = null;

    this.target = null;
  }
}
