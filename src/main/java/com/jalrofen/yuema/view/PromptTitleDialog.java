/*
 * A confirm dialog with OK and cancel buttons built from prompt_title_dialog. OK runs the callback
 * registered through setOkInterferce and then cancels the dialog; cancel only closes it.
 */
package com.jalrofen.yuema.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrofen.yuema.R;

/**
 * @desc 提示框  <br>
 */

public class PromptTitleDialog extends Dialog {
    private Button btnOk;
    private Button btnCancel;
    private TextView title_tv;
    private View view;
    private getOkInterferce okInterferce;

    /**
     * Must be called before the user can tap OK, since the OK handler calls the stored callback
     * without a null check.
     */
    public void setOkInterferce(getOkInterferce okInterferce) {
        this.okInterferce = okInterferce;
    }

    public PromptTitleDialog(Context context) {
        super(context, R.style.ThemeIOSDialog);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.prompt_title_dialog);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        title_tv= (TextView) findViewById(R.id.title_tv);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing, and cancel follows only if
                // it returns without throwing.
                okInterferce.getOk();
                cancel();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

    }

    public interface getOkInterferce {
        public void getOk();
    }

}
