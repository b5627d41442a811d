/*
 * Builds a themed loading dialog from the given layout, which must hold a TextView with id
 * tips_loading_msg; the string resource fills that view.
 */
package com.jalrofen.yuema.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalrofen.yuema.R;

/**
 * @desc: 加载中提示框  <br>
 */

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layoutRes, int stringRes) {
        super(context, R.style.ThemeIOSDialog);
        setContentView(layoutRes);
        ((TextView) findViewById(R.id.tips_loading_msg)).setText(stringRes);
    }
}
