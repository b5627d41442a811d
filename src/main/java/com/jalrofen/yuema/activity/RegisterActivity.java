/*
 * Registers a new account from a phone number, a verification code and a password typed twice. A
 * click on the code button or the register button checks the inputs, records which request is
 * running in NET_TYPE, shows the progress dialog and sends a parameter map through
 * Globals.urlUtil. The reply comes back to onNetDataReceive or onErrDataReceive, which read
 * NET_TYPE to tell the two requests apart. After a successful registration the credentials go to
 * the static infolister when one is set, or else into SharedPreferences, and the screen closes.
 */
package com.jalrofen.yuema.activity;

import android.text.method.PasswordTransformationMethod;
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

public class RegisterActivity extends BaseActivity implements OnNetDataReceiveListener {
    @BindView(R.id.input_phone_number)
    EditText input_phone_number;
    @BindView(R.id.register_getCode_tv)
    TextView register_getCode_tv;
    @BindView(R.id.register_input_coed_et)
    EditText register_input_coed_et;
    @BindView(R.id.input_loginpw_et)
    EditText input_loginpw_et;
    @BindView(R.id.register_tv)
    TextView register_tv;
    @BindView(R.id.back_txt)
    ImageView back_txt;
    @BindView(R.id.input_loginpw_agin_et)
    EditText input_loginpw_agin_et;
    /**
     * Holds NET_GETCODE or NET_REGISTER for the request in flight; while it is still 0, a reply
     * matches neither branch of onNetDataReceive and only closes the dialog.
     */
    private int NET_TYPE = 0;
    private int NET_GETCODE =1;
    private int NET_REGISTER =2;
    private LoadingDialog loadingDialog;

    /**
     * Static, so a value set through setInfolister stays for every later instance until it is
     * replaced; when it is null, the credentials of a successful registration are written to
     * SharedPreferences instead.
     */
    public static LoginInfoLister infolister;

    public static LoginInfoLister getInfolister() {
        return infolister;
    }

    public static void setInfolister(LoginInfoLister infolister) {
        RegisterActivity.infolister = infolister;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        Log.e("infolister=====","==="+infolister);
        input_loginpw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        input_loginpw_agin_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        initLodingDialog();
    }

    /**
     * @Method:初始化LodingDialog
     */
    private void initLodingDialog() {
        // Both cancel settings are on, so the user can dismiss this dialog with the back key or a
        // touch outside it.
        loadingDialog = new LoadingDialog(this, R.layout.view_tips_loading2, R.string.loading);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
    }
    /**
     * Four ids are bound here, but input_phone_number matches no case, so a click on it has no
     * effect.
     */
    @OnClick({R.id.register_getCode_tv, R.id.register_tv,R.id.back_txt,R.id.input_phone_number})
    public void OnReClick(View view) {
        switch (view.getId()) {
            case R.id.register_getCode_tv:
                // Only an empty number is rejected before a code is requested; the format check
                // runs only for registration.
                if (input_phone_number.getText().toString().equals("")){
                    Globals.toastor.showToast(R.string.phone_not_null);
                    return;
                }
                showProgressDialog();
                // NET_TYPE is set before the request is sent so that the reply handler treats the
                // answer as the code request.
                NET_TYPE=NET_GETCODE;
                Map<String, String> map=new HashMap<String, String>();
                map.put("number", input_phone_number.getText().toString());
                map.put("type","0");
                Globals.urlUtil.Request(this, StringUrlUtil.GET_CHECK_URL, map);
                break;
            case R.id.register_tv:
                // Checks run in this order and stop at the first failure, each with its own toast:
                // empty phone, phone format, empty password, both password lengths, mismatch, and
                // empty code.
                if (input_phone_number.getText().toString().equals("")){
                    Globals.toastor.showToast(R.string.phone_not_null);
                    return;
                }
                if (!HexDump.isMobileNO(input_phone_number.getText().toString())){
                    Globals.toastor.showToast(R.string.input_correct_number);
                    return;
                }
                if (input_loginpw_et.getText().toString().equals("")){
                    Globals.toastor.showToast(R.string.pwd_not_null);
                    return;
                }

                // Both password lengths must lie in 6 to 16 inclusive: 5 or 17 characters are
                // rejected, while 6 and 16 pass.
                if (input_loginpw_et.getText().toString().length()<6||input_loginpw_et.getText().toString().length()>16){
                    Globals.toastor.showToast(R.string.pwd_length);
                    return;
                }
                if (input_loginpw_agin_et.getText().toString().length()<6||input_loginpw_agin_et.getText().toString().length()>16){
                    Globals.toastor.showToast(R.string.pwd_length);
                    return;
                }
                if (!input_loginpw_et.getText().toString().equals(input_loginpw_agin_et.getText().toString())){
                    Globals.toastor.showToast(R.string.pwd_not_same);
                    return;
                }
                if (register_input_coed_et.getText().toString().equals("")){
                    Globals.toastor.showToast(R.string.enter_code);
                    return;
                }

                NET_TYPE=NET_REGISTER;
                showProgressDialog();
                Map<String, String> maps=new HashMap<String,String>();
                maps.put("number",input_phone_number.getText().toString());
                // Only the MD5 of the password is sent; the code is trimmed, while the number is
                // sent exactly as typed.
                maps.put("password", HexDump.getMD5(input_loginpw_et.getText().toString()));
                maps.put("identify", register_input_coed_et.getText().toString().trim());

                Globals.urlUtil.Request(this,StringUrlUtil.REGISTER_URL,maps);
                break;
            case R.id.back_txt:
                finish();
                break;

        }
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        // The dialog is closed first, so it goes away whatever the reply holds, even when parsing
        // throws.
        dismissProgressDialog();
        try {
            Log.e("jsonObject=====","==="+jsonObject);
            if (NET_TYPE == NET_GETCODE) {
                // For the code request only a failure is shown, using the server's resMessage; a
                // resCode of "0" shows nothing.
                if (!jsonObject.getString("resCode").equals("0")) {
                    Globals.toastor.showToast(jsonObject.optString("resMessage"));
                }
            }else if(NET_TYPE==NET_REGISTER){
                // A missing resCode makes getString throw JSONException, which reaches the catch
                // and shows the registration failure toast, even when the reply was for the code
                // request.
                if (jsonObject.getString("resCode").equals("0")) {
                    Globals.toastor.showToast(R.string.reg_suc);
                    jsonObject.optJSONObject("resBody");
                    // The listener gets the plain password and true, while the other branch stores
                    // the MD5 of the password.
                    if (infolister != null) {
                        infolister.getUserInfo(input_phone_number.getText().toString(),input_loginpw_et.getText().toString(),true);
                    }else {
                        SharedPreferencesUtils.setLoginUserName(this,input_phone_number.getText().toString());
                        SharedPreferencesUtils.setLoginUserPassword(this,HexDump.getMD5(input_loginpw_et.getText().toString()));
                    }
                    // The screen closes only on success; after a failure the form stays filled in
                    // so the user can try again.
                    finish();
                }else {
                    Globals.toastor.showToast(R.string.reg_fail);
                }
            }
        } catch (JSONException e) {
            Globals.toastor.showToast(R.string.reg_fail);
            e.printStackTrace();
        }
    }

    @Override
    public void onErrDataReceive(String errString) {
        // Any network error closes the dialog and shows the same message, whichever request was
        // running.
        dismissProgressDialog();
        Globals.toastor.showToast("数据异常");
    }
}
