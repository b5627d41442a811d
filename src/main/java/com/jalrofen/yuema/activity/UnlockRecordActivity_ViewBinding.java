/*
 * Binds UnlockRecordActivity's shouquan_listview, clean_iv and back_txt to views in source. Clicks
 * on clean_iv and back_txt are forwarded to the target's Onclick, the spelling this activity's
 * handler uses. The two clickable views are held privately, so unbind can remove their listeners
 * after nulling the target's fields. unbind then clears target and rejects a second call.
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

public class UnlockRecordActivity_ViewBinding<T extends UnlockRecordActivity> implements Unbinder {
  protected T target;

  private View view2131558597;

  private View view2131558481;

  @UiThread
  public UnlockRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.shouquan_listview = Utils.findRequiredViewAsType(source, R.id.shouquan_listview, "field 'shouquan_listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clean_iv, "field 'clean_iv' and method 'Onclick'");
    // clean_iv is cast to TextView; castView throws if the layout puts a view of another class at
    // this id.
    target.clean_iv = Utils.castView(view, R.id.clean_iv, "field 'clean_iv'", TextView.class);
    view2131558597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners share Onclick, which must tell clean_iv from back_txt by p0's id.
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'Onclick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call fails here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shouquan_listview = null;
    target.clean_iv = null;
    target.back_txt = null;

    view2131558597.setOnClickListener(null);
    view2131558597 = null;
    view2131558481.setOnClickListener(null);
    view2131558481 = null;

    this.target = null;
  }
}
