/*
 * Asks for a new device name in a themed dialog. OK trims the input, refuses an empty name with a
 * toast and stays open; otherwise it hands the name to the registered callback and closes. Cancel
 * closes without calling the callback.
 */
package com.jalrofen.yuema.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrofen.yuema.R;

/**
 * @desc: 修改设备名字输入框  <br>
 */

public class InputChangeDeviceNameDialog extends Dialog {
    private Button btnOk;
    private Button btnCancel;
    private EditText device_name_input_et;
    private getTitleInterferce titleInterferce;

    /**
     * Must be set before OK is pressed with a name.
     */
    public void setTitleInterferce(getTitleInterferce titleInterferce) {
        this.titleInterferce = titleInterferce;
    }

    public InputChangeDeviceNameDialog(Context context) {
        super(context, R.style.ThemeIOSDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound here, which runs when the dialog is first shown, so the button and field
        // are null before that.
        setContentView(R.layout.dialog_input_device_name);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        device_name_input_et = (EditText) findViewById(R.id.device_name_input_et);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an entry of only spaces count as empty.
                String name = device_name_input_et.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), "请输入设备名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Called before dismiss, so the callback runs while the dialog is still showing.
                titleInterferce.getTitle(name);
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public interface getTitleInterferce {
        public void getTitle(String title);
    }
}
