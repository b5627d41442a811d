/*
 * Collects free-text feedback and sends it with the logged-in user's ID. Views are looked up by
 * hand in init, and this activity itself serves as both the click listener and the network
 * listener. A success reply closes the screen, and any other result code leaves the user on it
 * with a failure toast.
 */
package com.jalrofen.yuema.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Globals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FanKuiActivity extends BaseActivity implements View.OnClickListener, OnNetDataReceiveListener {
    private ImageView back_left;
    public TextView fasong_tv;
    public EditText fankui_et;

    @Override
    protected int getContentView() {
        return R.layout.activity_fankui;
    }

    @Override
    protected void init() {
        fasong_tv = (TextView) findViewById(R.id.fasong_tv);
        fankui_et = (EditText) findViewById(R.id.fankui_et);
        back_left = (ImageView) findViewById(R.id.back_txt);
        fasong_tv.setOnClickListener(this);
        back_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_txt:
                FanKuiActivity.this.finish();
                break;
            case R.id.fasong_tv:
                String data = fankui_et.getText().toString();
                // Only a zero-length string is rejected; text made only of spaces is sent as it
                // is.
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(FanKuiActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("opinion", data);
                    // The user ID is read from MyApplication.login_user, so a user must be logged
                    // in before this screen sends.
                    map.put("userID", MyApplication.login_user.getUserID() + "");
                    Globals.urlUtil.Request(this, StringUrlUtil.FANKUI, map);
                }
                break;
        }
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        try {
            // resCode "0" is success; any other value keeps the screen open so the text can be
            // sent again.
            if (jsonObject.getString("resCode").equals("0")) {
                Toast.makeText(FanKuiActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                FanKuiActivity.this.finish();
            } else {
                Toast.makeText(FanKuiActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply without resCode only prints the stack trace, and the user sees no message.
            e.printStackTrace();
        }

    }

    @Override
    public void onErrDataReceive(String errString) {

    }
}
