/*
 * A reset confirmation dialog built from reset_title_dialog with OK and cancel buttons; OK calls
 * the getResetInterferce callback and then cancels, while cancel just closes it.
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
 * @desc: 重置提示框  <br>
 */

public class ResetTitleDialog extends Dialog {
    private Button btnOk;
    private Button btnCancel;
    private TextView title_tv;
    private View view;
    private getResetInterferce resetInterferce;

    /**
     * Set this before the dialog is shown: the OK handler calls the stored callback with no null
     * check.
     */
    public void setResetInterferce(getResetInterferce resetInterferce) {
        this.resetInterferce = resetInterferce;
    }

    public ResetTitleDialog(Context context) {
        super(context, R.style.ThemeIOSDialog);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reset_title_dialog);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        title_tv= (TextView) findViewById(R.id.title_tv);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getReset runs first, while the dialog is still visible; if it throws, cancel is
                // never reached and the dialog stays open.
                resetInterferce.getReset();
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

    public interface getResetInterferce {
        public void getReset();
    }
}
