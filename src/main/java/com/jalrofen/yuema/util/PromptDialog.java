/*
 * A one-button notice dialog in the ThemeIOSDialog style whose OK button closes it.
 */
package com.jalrofen.yuema.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrofen.yuema.R;

/**
 * @desc 提示框    <br>
 */

public class PromptDialog extends Dialog {
    private Button btnOk;
    private TextView title_tv;
    private View view;

    public PromptDialog(Context context) {
        super(context, R.style.ThemeIOSDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which search the dialog's
        // content.
        setContentView(R.layout.prompt_state_dialog);
        btnOk = (Button) findViewById(R.id.btn_ok);
        title_tv= (TextView) findViewById(R.id.title_tv);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cancel() dismisses the dialog and also notifies any cancel listener set on it,
                // which dismiss() alone would not.
                cancel();
            }
        });

    }



}
