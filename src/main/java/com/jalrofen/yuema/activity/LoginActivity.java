/*
 * Runs the login screen: it starts BaseService, wires the login, register and forgot-password text
 * views, and tries to log in automatically with the saved user name and password hash. An online
 * login sends "number" and the hash from HexDump.getMD5 through Globals.urlUtil.Request, and the
 * reply comes back in onNetDataReceive or onErrDataReceive. On success, onNetDataReceive saves the
 * credentials, parses the user into MyApplication.login_user, upserts a local UserTable row,
 * reconnects the last-used device and opens MainActivity. With no network, onClick checks the
 * typed password's hash against that local row instead. The register and forgot-password screens
 * can hand credentials back through getUserInfo.
 */
package com.jalrofen.yuema.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrofen.yuema.R;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.bean.UserTable;
import com.jalrofen.yuema.greendao.gen.UserTableDao;
import com.jalrofen.yuema.lister.LoginInfoLister;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.service.BaseService;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;
import com.jalrofen.yuema.util.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, OnNetDataReceiveListener, LoginInfoLister {
    private EditText name_edit, pwd_edit;
    private TextView forget_pwd_txt, login_tv, register_tv;
    private Gson gson;
    private UserTableDao mUserTableDao;
    private UserTable mUserTable;
    /**
     * Set to one of the three LOGIN_TYPE values below: loading when a request is sent, success or
     * error when the reply is handled.
     */
    private int USER_LOGIN_TYPE;
    private int LOGIN_TYPE_LODING = 1, LOGIN_TYPE_SUCCESS = 2, LOGIN_TYPE_ERROR = 3;
    private String password;   // the password's MD5 sent with the login under way, saved when it succeeds
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getContentView() {
        Globals.init(this);
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        Log.e("启动服务-----", "==");
        startService(new Intent(LoginActivity.this, BaseService.class));
        gson = new Gson();
        name_edit = (EditText) findViewById(R.id.login_username_et);
        pwd_edit = (EditText) findViewById(R.id.login_userpw_et);
        forget_pwd_txt = (TextView) findViewById(R.id.login_forgetpw_tv);
        login_tv = (TextView) findViewById(R.id.login_tv);
        register_tv = (TextView) findViewById(R.id.register_tv);
        register_tv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        forget_pwd_txt.setOnClickListener(this);
        // The local account table used for the upsert after an online login and for the offline
        // check.
        mUserTableDao = MyApplication.newInstance().getDaoSession().getUserTableDao();
        // Runs last, after name_edit has been bound, because login() writes into it.
        login();
    }

    /**
     * Auto-login: the saved password is already a hash, so it is sent as stored without hashing it
     * again, and it stays in the password field so a successful reply saves it unchanged.
     */
    private void login() {

        // getStringExtra returns null when there is no extra, and "3".equals(null) is false, so
        // auto-login runs unless the caller passes "3".
        if (!"3".equals(getIntent().getStringExtra("type"))) {
            name_edit.setText(SharedPreferencesUtils.getLoginUserName(this));
            password = SharedPreferencesUtils.getLoginUserPassword(this);
            // A request is sent only when both a saved name and a saved hash exist; otherwise the
            // screen just waits for input.
            if (!name_edit.getText().toString().equals("") && !TextUtils.isEmpty(password)) {
                USER_LOGIN_TYPE = LOGIN_TYPE_LODING;
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("number", name_edit.getText().toString());
                maps.put("password", password);
                showProgressDialog();
                Globals.urlUtil.Request(this, StringUrlUtil.LOGIN_URL, maps);
            }
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * whether the active network reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 处理通过网络请求得到的数据
     *
     * @param jsonObject
     */

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        Log.e("取过来的数据----------", jsonObject.toString());
        dismissProgressDialog();
        try {
            // optString gives "" when resCode is missing, so no branch matches and only the dialog
            // is dismissed.
            String code = jsonObject.optString("resCode");
            Log.e("=====", code);
            if (code.equals("0")) {
                USER_LOGIN_TYPE = LOGIN_TYPE_SUCCESS;
                Globals.dlist.clear();
                SharedPreferencesUtils.setLoginUserName(this, name_edit.getText().toString());
                // password holds the hash set by whichever path sent this request: login(),
                // onClick or getUserInfo.
                SharedPreferencesUtils.setLoginUserPassword(this, password);

                JSONObject data = jsonObject.getJSONObject("resBody");
                Type type = new TypeToken<User>() {
                }.getType();
                // The whole resBody object is parsed as a User; a missing resBody throws
                // JSONException and goes to the catch below.
                MyApplication.login_user = gson.fromJson(String.valueOf(data), type);
                Globals.dlist = MyApplication.login_user.getList();
                // Upsert by user name: the first matching row keeps its id and gets the new hash;
                // with no match a row is inserted with a null id so the DAO assigns one.
                List<UserTable> result = queryUserList(name_edit.getText().toString());
                if (result.size() != 0) {
                    Long id = result.get(0).getId();
                    UserTable userTable = new UserTable(id, name_edit.getText().toString(), password);
                    mUserTableDao.update(userTable);
                } else {
                    mUserTable = new UserTable(null, name_edit.getText().toString(), password);
                    mUserTableDao.insert(mUserTable);
                }
                // The "con_mac" preferences map each user name to the address of that user's last
                // device.
                SharedPreferences sharedPreferences = getSharedPreferences("con_mac", MODE_PRIVATE);
                Globals.lastAddress = sharedPreferences.getString(SharedPreferencesUtils.getLoginUserName(LoginActivity.this), "");
                Log.e("当前查询的用户id", SharedPreferencesUtils.getLoginUserName(LoginActivity.this));
                Log.e("重连地址", Globals.lastAddress);
                // Each device in the new list whose MAC equals that stored address is passed to
                // ScanConnectCode.
                for (int k = 0; k < Globals.dlist.size(); k++) {
                    if (Globals.lastAddress.equals(Globals.dlist.get(k).getMac())) {
                        Globals.toothConnect.ScanConnectCode(Globals.dlist.get(k));
                        Log.e("重连Globals.dlist.get(k)", Globals.dlist.get(k).getJurisdiction());
                        Log.e("重连上次的地址", "重连");
                    }
                }

                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing here keeps the login screen out of the back stack behind MainActivity.
                finish();
            } else if (code.equals("2")) {
                dismissProgressDialog();
                USER_LOGIN_TYPE = LOGIN_TYPE_ERROR;
                Toast.makeText(this, R.string.user_info_err, Toast.LENGTH_SHORT).show();
            } else if (code.equals("1")) {
                dismissProgressDialog();
                String mess = jsonObject.getString("resMessage");
                Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            dismissProgressDialog();
            USER_LOGIN_TYPE = LOGIN_TYPE_ERROR;
            Toast.makeText(this, R.string.user_info_err, Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    /**
     * Exact match on the user name; the list is empty when no account was stored.
     */
    public List<UserTable> queryUserList(String username) {

        Query<UserTable> query = mUserTableDao.queryBuilder()
                .where(UserTableDao.Properties.Username.eq(username))
                .build();
        return query.list();
    }

    @Override
    public void onErrDataReceive(String errString) {
        dismissProgressDialog();
        USER_LOGIN_TYPE = LOGIN_TYPE_ERROR;
        Globals.toastor.showToast(R.string.user_info_err);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                // Checks run in order: empty name, then empty password, then network state.
                if (name_edit.getText().toString().equals("")) {
                    Globals.toastor.showToast(R.string.phone_not_null);
                } else if (pwd_edit.getText().toString().equals("")) {
                    Globals.toastor.showToast(R.string.pwd_not_null);
                } else {
                    boolean isNet = isNetworkConnected(this);
                    if (isNet) {
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("number", name_edit.getText().toString());
                        // The assignment inside put keeps the hash in the field so a successful
                        // reply can save it.
                        maps.put("password", password = HexDump.getMD5(pwd_edit.getText().toString()));
                        showProgressDialog();
                        USER_LOGIN_TYPE = LOGIN_TYPE_LODING;
                        Globals.urlUtil.Request(this, StringUrlUtil.LOGIN_URL, maps);

                    } else {
                        // Offline: check against the locally stored account
                        String user = name_edit.getText().toString();
                        // This local variable shadows the field, so an offline login leaves the
                        // field unchanged.
                        String password = pwd_edit.getText().toString();
                        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
                            Toast.makeText(this, "账号为空", Toast.LENGTH_SHORT).show();
                        } else {
                            List<UserTable> userTables = queryUserList(user);
                            if (userTables.size() == 0) {

                                Toast.makeText(this, "没有该账号的信息", Toast.LENGTH_SHORT).show();
                            } else {
                                // The stored password is a hash, so the typed text is hashed
                                // before comparing. A success saves only the user name and sets no
                                // login_user.
                                if (user.equals((userTables.get(0).getUsername())) && HexDump.getMD5(password).equals(userTables.get(0).getPassword())) {
                                    SharedPreferencesUtils.setLoginUserName(this, name_edit.getText().toString());
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();

                                } else {
                                    Toast.makeText(this, "账号或者密码错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.register_tv:
                // Registers this activity as the static LoginInfoLister, so the register screen
                // can call getUserInfo.
                RegisterActivity.setInfolister(this);
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.login_forgetpw_tv:
                ForGetPassword.setInfolister(LoginActivity.this);
                startActivity(new Intent(LoginActivity.this, ForGetPassword.class));

                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 是否触发按键为back键
         */
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast; a
            // second at 11500 ms gives 1500 ≤ 2000, so the app finishes and the process exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.exit_system, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            //不执行父类点击事件
            return true;
        }
        //继续执行父类其他点击事件
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void getUserInfo(String phone, String pwd, boolean isLogin) {
        name_edit.setText(phone);
        pwd_edit.setText(pwd);
        if (isLogin) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("password", password = HexDump.getMD5(pwd));
            map.put("number", phone);
            showProgressDialog();
            USER_LOGIN_TYPE = LOGIN_TYPE_LODING;
            Globals.urlUtil.Request(this, StringUrlUtil.LOGIN_URL, map);
        }
    }
}
