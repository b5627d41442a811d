/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. The first
 * button requests a code, and the second button validates all three inputs and submits them. Both
 * requests share onNetDataReceive, and NET_TYPE tells it which reply has arrived. Views and clicks
 * are wired through ForGetPassword_ViewBinding.
 */
package com.jalrofen.yuema.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.lister.LoginInfoLister;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;
import com.jalrofen.yuema.util.SharedPreferencesUtils;
import com.jalrofen.yuema.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ForGetPassword extends BaseActivity implements OnNetDataReceiveListener {
    @BindView(R.id.input_phone_forgetpw_number)
    EditText input_phone_forgetpw_number;
    @BindView(R.id.register_getCode_forgetpw_tv)
    TextView register_getCode_forgetpw_tv;
    @BindView(R.id.register_forgetpw_input_coed_et)
    EditText register_forgetpw_input_coed_et;
    @BindView(R.id.input_forgetpw_loginpw_et)
    EditText input_forgetpw_loginpw_et;
    @BindView(R.id.register_forgetpw_tv)
    TextView register_forgetpw_tv;
    @BindView(R.id.back_forgetpw_orgettxt)
    ImageView back_forgetpw_orgettxt;
    private LoadingDialog loadingDialog;
    /**
     * Starts at 0, which matches neither request type, so a reply arriving before any button press
     * is ignored apart from closing the dialog.
     */
    private int NET_TYPE = 0;
    private int NET_GETCODE = 1;
    private int NET_FORGET = 2;
    /**
     * Static, so it stays set across instances until someone calls setInfolister again; in this
     * class it is only tested for null.
     */
    public static LoginInfoLister infolister;

    public static LoginInfoLister getInfolister() {
        return infolister;
    }

    public static void setInfolister(LoginInfoLister infolister) {
        ForGetPassword.infolister = infolister;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void init() {
        Log.e("infolister=====", "===" + infolister);
        initLodingDialog();
    }

    private void initLodingDialog() {
        loadingDialog = new LoadingDialog(this, R.layout.view_tips_loading2, R.string.loading);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
    }

    /**
     * The phone input field is also bound here, but its id matches no case, so tapping it does
     * nothing.
     */
    @OnClick({R.id.input_phone_forgetpw_number, R.id.back_forgetpw_orgettxt, R.id.register_getCode_forgetpw_tv, R.id.register_forgetpw_tv})
    public void ForGetPwOnClick(View view) {
        switch (view.getId()) {
            case R.id.back_forgetpw_orgettxt:
                ForGetPassword.this.finish();
                break;
            case R.id.register_getCode_forgetpw_tv:
                // Requesting a code only checks that the number is non-empty; the mobile-format
                // check happens only on submit.
                if (input_phone_forgetpw_number.getText().toString().equals("")) {
                    Globals.toastor.showToast(R.string.phone_not_null);
                    return;
                }
                showProgressDialog();
                NET_TYPE = NET_GETCODE;
                Map<String, String> map = new HashMap<>();
                map.put("number", input_phone_forgetpw_number.getText().toString());
                // Type "1" is sent together with the number when requesting the code.
                map.put("type", "1");
                Globals.urlUtil.Request(this, StringUrlUtil.GET_CHECK_URL, map);
                break;
            case R.id.register_forgetpw_tv:
                if (input_phone_forgetpw_number.getText().toString().equals("")) {
                    Globals.toastor.showToast(R.string.phone_not_null);
                    return;
                }
                // Checks run in this order, and each failure shows its own toast and returns, so
                // only the first failing rule is reported.
                if (!HexDump.isMobileNO(input_phone_forgetpw_number.getText().toString())) {
                    Globals.toastor.showToast(R.string.input_correct_number);
                    return;
                }
                if (input_forgetpw_loginpw_et.getText().toString().equals("")) {
                    Globals.toastor.showToast(R.string.pwd_not_null);
                    return;
                }
                // Allows lengths from 6 to 16 inclusive; for example, 5 characters are rejected
                // and 16 are accepted.
                if (input_forgetpw_loginpw_et.getText().toString().length() < 6 || input_forgetpw_loginpw_et.getText().toString().length() > 16) {
                    Globals.toastor.showToast(R.string.pwd_length);
                    return;
                }
                if (register_forgetpw_input_coed_et.getText().toString().equals("")) {
                    Globals.toastor.showToast(R.string.enter_code);
                    return;
                }
                NET_TYPE = NET_FORGET;
                showProgressDialog();
                Map<String, String> maps = new HashMap<>();
                maps.put("number", input_phone_forgetpw_number.getText().toString());
                // The password is sent as HexDump.getMD5 of the typed text, while the code is
                // trimmed and the phone number is sent untrimmed.
                maps.put("password", HexDump.getMD5(input_forgetpw_loginpw_et.getText().toString()));
                maps.put("identify", register_forgetpw_input_coed_et.getText().toString().trim());
                Globals.urlUtil.Request(this, StringUrlUtil.FIND_PWD_URL, maps);
                break;
        }
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        // The dialog is dismissed before parsing, so it closes even when the reply cannot be read.
        dismissProgressDialog();
        try {
            if (NET_TYPE == NET_GETCODE) {
                if (jsonObject.getString("resCode").equals("0")) {
                    Globals.toastor.showToast("获取验证码成功");
                } else {
                    // optString returns an empty string rather than throwing when resMessage is
                    // missing.
                    Globals.toastor.showToast(jsonObject.optString("resMessage"));
                }
            } else if (NET_TYPE == NET_FORGET) {
                if (jsonObject.getString("resCode").equals("0")) {
                    Globals.toastor.showToast("操作成功");
                    JSONObject object = jsonObject.optJSONObject("resBody");
                    //登录回调
                    if (infolister == null) {
                        SharedPreferencesUtils.setLoginUserName(ForGetPassword.this, input_phone_forgetpw_number.getText().toString());
                    }
                    ForGetPassword.this.finish();
                } else {
                    Globals.toastor.showToast("操作失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrDataReceive(String errString) {
        // Transport failures always show the same generic toast, whichever request was pending.
        dismissProgressDialog();
        Globals.toastor.showToast("数据异常");
    }
}
