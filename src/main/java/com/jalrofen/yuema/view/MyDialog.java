/*
 * Shows any content view in a dialog with the given theme and window size; a value of zero or
 * less, MATCH_PARENT included, becomes WRAP_CONTENT.
 */
package com.jalrofen.yuema.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * @desc: 自定义内容的对话框, 宽高为0时自适应  <br>
 */

public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View contentView, int themeRes) {
        super(context, themeRes);
        setContentView(contentView);
        getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
