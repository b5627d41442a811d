/*
 * Binds AuthorizationManagementActivity's list view, two text views and back image to views looked
 * up in source. Clicks on deleshouquan_tv and back_txt both go to the target's single OnClick,
 * which must tell them apart by the clicked view's id. The two clickable views are also held
 * privately, so unbind can remove their listeners after clearing the target's fields. unbind is
 * valid once; a second call throws IllegalStateException.
 */
package com.jalrofen.yuema.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrofen.yuema.R;

public class AuthorizationManagementActivity_ViewBinding<T extends AuthorizationManagementActivity> implements Unbinder {
  protected T target;

  private View view2131558615;

  private View view2131558481;

  @UiThread
  public AuthorizationManagementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mMultipleListView is bound from the id manage_list, so the field name and the layout id
    // differ.
    target.mMultipleListView = Utils.findRequiredViewAsType(source, R.id.manage_list, "field 'mMultipleListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.deleshouquan_tv, "field 'deleshouquan_tv' and method 'OnClick'");
    target.deleshouquan_tv = Utils.castView(view, R.id.deleshouquan_tv, "field 'deleshouquan_tv'", TextView.class);
    view2131558615 = view;
    // Both listeners forward to the same method, so OnClick receives either deleshouquan_tv or
    // back_txt as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.admin_tv = Utils.findRequiredViewAsType(source, R.id.admin_tv, "field 'admin_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'OnClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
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
    // target serves as the bound flag: it is non-null from construction until the end of the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMultipleListView = null;
    target.deleshouquan_tv = null;
    target.admin_tv = null;
    target.back_txt = null;

    // Listeners are detached after the fields are cleared, which is why the views are kept in
    // these private fields.
    view2131558615.setOnClickListener(null);
    view2131558615 = null;
    view2131558481.setOnClickListener(null);
    view2131558481 = null;

    this.target = null;
  }
}
