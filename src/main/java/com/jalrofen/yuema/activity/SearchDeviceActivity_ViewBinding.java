/*
 * Binds the search screen's views onto a SearchDeviceActivity and sends clicks on the search icon
 * and the back icon to the activity's OnClick method through ButterKnife debouncing listeners. The
 * constructor looks up each required view in the source view and keeps the two clickable views so
 * that unbind can detach their listeners. unbind may run only once: it nulls every bound field and
 * then the target, and a second call throws.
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

public class SearchDeviceActivity_ViewBinding<T extends SearchDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the search icon, since the target's own
   * field is nulled first.
   */
  private View view2131558587;

  private View view2131558481;

  @UiThread
  public SearchDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, so every bound id must exist in the
    // source view.
    view = Utils.findRequiredView(source, R.id.search_iv, "field 'search_iv' and method 'OnClick'");
    target.search_iv = Utils.castView(view, R.id.search_iv, "field 'search_iv'", ImageView.class);
    view2131558587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.search_list_list = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'search_list_list'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'OnClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", ImageView.class);
    view2131558481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.hint_text_top = Utils.findRequiredViewAsType(source, R.id.hint_text_top, "field 'hint_text_top'", TextView.class);
    target.hint_text_bottom = Utils.findRequiredViewAsType(source, R.id.hint_text_bottom, "field 'hint_text_bottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the last step below clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_iv = null;
    target.search_list_list = null;
    target.back_txt = null;
    target.hint_text_top = null;
    target.hint_text_bottom = null;

    view2131558587.setOnClickListener(null);
    view2131558587 = null;
    view2131558481.setOnClickListener(null);
    view2131558481 = null;

    this.target = null;
  }
}
