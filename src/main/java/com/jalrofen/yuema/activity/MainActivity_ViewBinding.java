/*
 * Connects MainActivity's drawer button, menu rows, lock panel rows, status texts and images to
 * views found in source, and sends clicks on thirteen of them to the target's single onClick. Each
 * clickable view is also kept in a private view field, so unbind can strip its listener after
 * nulling the target's twenty-two view fields. title_add_iv is the one clickable view without a
 * target field, so its listener is reachable only through view2131558522. The binding is used
 * once: unbind nulls target, and a second call throws. Unlike the other bindings shown, the
 * listeners here call lowercase onClick.
 */
package com.jalrofen.yuema.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrofen.yuema.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * These are private handles for the thirteen clickable views. Each holds the same object as the
   * matching target field, except view2131558522, which has no target field.
   */
  private View view2131558520;

  private View view2131558549;

  private View view2131558550;

  private View view2131558553;

  private View view2131558555;

  private View view2131558557;

  private View view2131558558;

  private View view2131558537;

  private View view2131558540;

  private View view2131558546;

  private View view2131558543;

  private View view2131558561;

  private View view2131558522;

  /**
   * Every id below is searched for in source. A missing one throws part-way through, and the
   * fields assigned before it stay set on the target.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is the pattern for views that need both a field and a
    // listener. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.title_drawerlayout, "field 'title_drawerlayout' and method 'onClick'");
    target.title_drawerlayout = Utils.castView(view, R.id.title_drawerlayout, "field 'title_drawerlayout'", ImageView.class);
    view2131558520 = view;
    // Every listener in this constructor forwards to target.onClick, so that method must tell the
    // thirteen sources apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ll, "field 'user_info_ll' and method 'onClick'");
    target.user_info_ll = Utils.castView(view, R.id.user_info_ll, "field 'user_info_ll'", LinearLayout.class);
    view2131558549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_lock_ll, "field 'user_lock_ll' and method 'onClick'");
    target.user_lock_ll = Utils.castView(view, R.id.user_lock_ll, "field 'user_lock_ll'", LinearLayout.class);
    view2131558550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authorization_management_ll, "field 'authorization_management_ll' and method 'onClick'");
    target.authorization_management_ll = Utils.castView(view, R.id.authorization_management_ll, "field 'authorization_management_ll'", LinearLayout.class);
    view2131558553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emergency_password_settings_ll, "field 'emergency_password_settings_ll' and method 'onClick'");
    target.emergency_password_settings_ll = Utils.castView(view, R.id.emergency_password_settings_ll, "field 'emergency_password_settings_ll'", LinearLayout.class);
    view2131558555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ainstructions_ll, "field 'ainstructions_ll' and method 'onClick'");
    target.ainstructions_ll = Utils.castView(view, R.id.ainstructions_ll, "field 'ainstructions_ll'", LinearLayout.class);
    view2131558557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutus_ll, "field 'aboutus_ll' and method 'onClick'");
    target.aboutus_ll = Utils.castView(view, R.id.aboutus_ll, "field 'aboutus_ll'", LinearLayout.class);
    view2131558558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener are bound through findRequiredViewAsType and get no private handle,
    // because unbind has nothing to detach from them.
    target.tv_mac_name = Utils.findRequiredViewAsType(source, R.id.tv_mac_name, "field 'tv_mac_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kaisuo_rl, "field 'kaisuo_rl' and method 'onClick'");
    // kaisuo_rl is cast to RelativeLayout, as are kaisuojilv_ll and shouquan_ll below. If the
    // layout puts a view of another class at these ids, castView throws.
    target.kaisuo_rl = Utils.castView(view, R.id.kaisuo_rl, "field 'kaisuo_rl'", RelativeLayout.class);
    view2131558537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kaisuojilv_ll, "field 'kaisuojilv_ll' and method 'onClick'");
    target.kaisuojilv_ll = Utils.castView(view, R.id.kaisuojilv_ll, "field 'kaisuojilv_ll'", RelativeLayout.class);
    view2131558540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bluooth_state_tv = Utils.findRequiredViewAsType(source, R.id.bluooth_state_tv, "field 'bluooth_state_tv'", TextView.class);
    target.main_headview_iv = Utils.findRequiredViewAsType(source, R.id.main_headview_iv, "field 'main_headview_iv'", CircleImageView.class);
    target.suostate_iv = Utils.findRequiredViewAsType(source, R.id.suostate_iv, "field 'suostate_iv'", ImageView.class);
    target.suoisopen_tv = Utils.findRequiredViewAsType(source, R.id.suoisopen_tv, "field 'suoisopen_tv'", TextView.class);
    // lanya_power_tv and lanya_isopen_iv are read from the ids lanya_tv and lanya_iv, so each
    // field name differs from its id.
    target.lanya_power_tv = Utils.findRequiredViewAsType(source, R.id.lanya_tv, "field 'lanya_power_tv'", TextView.class);
    target.lanya_isopen_iv = Utils.findRequiredViewAsType(source, R.id.lanya_iv, "field 'lanya_isopen_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chongzhi_ll, "field 'chongzhi_ll' and method 'onClick'");
    target.chongzhi_ll = Utils.castView(view, R.id.chongzhi_ll, "field 'chongzhi_ll'", LinearLayout.class);
    view2131558546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.suo_xia_tv = Utils.findRequiredViewAsType(source, R.id.suo_xia_tv, "field 'suo_xia_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shouquan_ll, "field 'shouquan_ll' and method 'onClick'");
    target.shouquan_ll = Utils.castView(view, R.id.shouquan_ll, "field 'shouquan_ll'", RelativeLayout.class);
    view2131558543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dianliang_iv = Utils.findRequiredViewAsType(source, R.id.dianliang_iv, "field 'dianliang_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    // cancel is a TextView field on the target; its clicks go to the same onClick as the menu
    // rows.
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131558561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user_tv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'user_tv'", TextView.class);
    // title_add_iv is bound for its click only, so the description names just the method and no
    // target field is assigned.
    view = Utils.findRequiredView(source, R.id.title_add_iv, "method 'onClick'");
    view2131558522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Throwing here keeps the listener removal below from
    // dereferencing handles that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the activity from holding views after unbind. title_add_iv has
    // no entry because it was never stored on the target.
    target.title_drawerlayout = null;
    target.user_info_ll = null;
    target.user_lock_ll = null;
    target.authorization_management_ll = null;
    target.emergency_password_settings_ll = null;
    target.ainstructions_ll = null;
    target.aboutus_ll = null;
    target.tv_mac_name = null;
    target.kaisuo_rl = null;
    target.kaisuojilv_ll = null;
    target.bluooth_state_tv = null;
    target.main_headview_iv = null;
    target.suostate_iv = null;
    target.suoisopen_tv = null;
    target.lanya_power_tv = null;
    target.lanya_isopen_iv = null;
    target.chongzhi_ll = null;
    target.suo_xia_tv = null;
    target.shouquan_ll = null;
    target.dianliang_iv = null;
    target.cancel = null;
    target.user_tv = null;

    // Each handle's listener is removed and the handle is dropped. The removals are independent,
    // so their order has no effect.
    view2131558520.setOnClickListener(null);
    view2131558520 = null;
    view2131558549.setOnClickListener(null);
    view2131558549 = null;
    view2131558550.setOnClickListener(null);
    view2131558550 = null;
    view2131558553.setOnClickListener(null);
    view2131558553 = null;
    view2131558555.setOnClickListener(null);
    view2131558555 = null;
    view2131558557.setOnClickListener(null);
    view2131558557 = null;
    view2131558558.setOnClickListener(null);
    view2131558558 = null;
    view2131558537.setOnClickListener(null);
    view2131558537 = null;
    view2131558540.setOnClickListener(null);
    view2131558540 = null;
    view2131558546.setOnClickListener(null);
    view2131558546 = null;
    view2131558543.setOnClickListener(null);
    view2131558543 = null;
    view2131558561.setOnClickListener(null);
    view2131558561 = null;
    view2131558522.setOnClickListener(null);
    view2131558522 = null;

    // Clearing target last marks the binding as spent, so the guard above rejects any further
    // call.
    this.target = null;
  }
}
