/*
 * A plain Switch; with only the attribute-set constructor, it is meant for layout inflation.
 */
package com.jalrofen.yuema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * @desc: 开关按钮  <br>
 */

public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
