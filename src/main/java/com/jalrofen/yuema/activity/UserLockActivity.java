/*
 * Lists the locks bound to the logged-in user and lets the user either rename one through a swipe
 * menu or pick one to connect to. With a network, init asks the server for the list, and a
 * non-empty reply replaces this user's rows in the local database. Without a network, the list is
 * built from those stored rows. Tapping a row stores its name, sets the connection role from its
 * permission flag, hands the row to the shared connector and closes the screen. A rename passes
 * from the dialog through getTitle to the server, and on success updateItem changes the shown row;
 * TYPE tells the two server replies apart.
 */
package com.jalrofen.yuema.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrofen.yuema.R;
import com.jalrofen.yuema.adapter.ChoiseDeviceAdapter;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.bean.UserDevice;
import com.jalrofen.yuema.greendao.gen.UserDeviceDao;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.swipemenulistview.SwipeMenu;
import com.jalrofen.yuema.swipemenulistview.SwipeMenuCreator;
import com.jalrofen.yuema.swipemenulistview.SwipeMenuItem;
import com.jalrofen.yuema.swipemenulistview.SwipeMenuListView;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.SharedPreferencesUtils;
import com.jalrofen.yuema.util.UserInfo;
import com.jalrofen.yuema.view.InputChangeDeviceNameDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户锁列表
 */
public class UserLockActivity extends BaseActivity implements OnNetDataReceiveListener,InputChangeDeviceNameDialog.getTitleInterferce {

    private Gson gson;
    private SwipeMenuListView choice_device_list;
    /**
     * Rows shown in the list. The server reply replaces this field wholesale, and the item and
     * menu listeners read the field itself, so they always index the current list.
     */
    private List<User.ListBean> choiceDeviceResults;
    private ChoiseDeviceAdapter choiseDeviceAdapter;
    private UserDeviceDao mUserDao;
    private UserDevice mUser;
    private UserInfo userInfo;
    /**
     * Login user name from preferences. Local device rows are stored and queried by it in the
     * Phone column.
     */
    private String user;

    private boolean iscon;


    //网络访问
    private int TYPE = 0; //网络请求类型
    /**
     * GET_DATA and CHANGGE_DEVICE_NAME are the two values TYPE takes before a request, so
     * onNetDataReceive can pick the right branch.
     */
    private int GET_DATA = 1;
    private int CHANGGE_DEVICE_NAME = 2;

    public interface getDeviceName {
        void getDeviceName(String name);
    }

    /**
     * Stores the callback in a static field, so it is shared by every instance of this activity
     * and outlives each of them.
     */
    public static void setTitleInterferce(getDeviceName getDeviceName) {
        UserLockActivity.getDeviceName = getDeviceName;

    }

    public static getDeviceName getDeviceName;

    /**
     * Holds the new name from the dialog until the server confirms it, then updateItem writes it
     * into the row.
     */
    private String changename;  // 修改的设备名字
    /**
     * Row index of the device being renamed. It is set on the swipe-menu click and read by
     * getTitle and updateItem.
     */
    private int mposition; // 修改的设备名字 对应的

    @BindView(R.id.back_txt)
    public ImageView back_txt;
    @BindView(R.id.search_device_ll)
    public LinearLayout search_device_ll;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_lock;
    }

    @Override
    protected void init() {

        userInfo = new UserInfo(this);
        choice_device_list = (SwipeMenuListView) findViewById(R.id.choice_device_swlist);
        gson = new Gson();
        mUserDao = MyApplication.newInstance().getDaoSession().getUserDeviceDao();
        user = SharedPreferencesUtils.getLoginUserName(this);

        choiceDeviceResults = new ArrayList<>();

        // The check only asks whether an active network exists, not whether the server can be
        // reached.
        if (!isNetworkConnected(this)) {
            //没网路从本地拿---------------------------------------------
            showProgressDialog();
            // Rows for this user from the local database. Fields the table does not store are
            // filled with 0 or "0".
            List<UserDevice> users = mUserDao.queryBuilder().where(UserDeviceDao.Properties.Phone.eq(user)).build().list();
            for (int i = 0; i < users.size(); i++) {
                choiceDeviceResults.add(new User.ListBean(0, 0, 0, "0", "0", users.get(i).getRemarks(), "0", users.get(i).getMac(), users.get(i).getName()));
                // The adapter is only created inside the loop, so with no stored rows no adapter
                // is set and the list stays empty.
                choiseDeviceAdapter = new ChoiseDeviceAdapter(choiceDeviceResults, this);
                choice_device_list.setAdapter(choiseDeviceAdapter);
            }

            // Only the offline path publishes the list in the global, and it shares the same list
            // object.
            Globals.dlist = choiceDeviceResults;
            dismissProgressDialog();

        } else {
            //有网路从服务器拿！   ------------------------------------------------------
            TYPE = GET_DATA;
            // MyApplication.login_user must be set before this screen opens, or this line fails.
            String userid=MyApplication.login_user.getUserID()+"";
            if(!TextUtils.isEmpty(userid)){
                //查询数据
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("userID", userid);
                showProgressDialog();
                if(!maps.isEmpty()&&Globals.urlUtil!=null&&this!=null){
                    Globals.urlUtil.Request(this, StringUrlUtil.FIND_DEVICE, maps);
                }


            }
        }

        // 设置创建器
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets exactly one menu item, so the rename action always arrives with index
            // 0.
            @Override
            public void create(SwipeMenu menu) {
                // 创建侧滑菜单项
                SwipeMenuItem changeItem = new SwipeMenuItem(UserLockActivity.this);
                // 设置背景
                changeItem.setBackground(R.color.text_red);
                // 设置宽
                changeItem.setWidth(dp2px(70));
                changeItem.setTitle(getResources().getString(R.string.changge));
                changeItem.setTitleSize(dp2px(8));
                changeItem.setTitleColor(Color.WHITE);
                // 添加
                menu.addMenuItem(changeItem);
            }
        };
        // 设置创建器
        choice_device_list.setMenuCreator(creator);

        // 滑动菜单点击监听
        choice_device_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.e("--->choiceDevice11", choiceDeviceResults.get(position).getName());
                switch (index) {
                    case 0:
                        // The row is remembered before the permission checks so that getTitle and
                        // the rename reply know which device to change.
                        mposition = position;
                        // 判断是否有修改权限
                        if ("0".equals(choiceDeviceResults.get(position).getJurisdiction())) {
                            Toast.makeText(UserLockActivity.this, "没有权限修改", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!isNetworkConnected(UserLockActivity.this)) {
                                Toast.makeText(UserLockActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            } else {

                                InputChangeDeviceNameDialog dialog = new InputChangeDeviceNameDialog(UserLockActivity.this);
                                // The dialog reports the entered name back through getTitle on
                                // this activity.
                                dialog.setTitleInterferce(UserLockActivity.this);
                                dialog.show();
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Returning true tells the swipe list that the click was handled.
                return true;
            }
        });

        choice_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("--->choiceDevice22", choiceDeviceResults.get(position).getName());

                userInfo.setUserInfo("Name", choiceDeviceResults.get(position).getName());

                // A jurisdiction of "1" connects as master, and any other value, including the "0"
                // filled in for offline rows, connects as slave.
                if ("1".equals(choiceDeviceResults.get(position).getJurisdiction())) {
                    Globals.CON_TYPE = Globals.MASTER;
                } else {
                    Globals.CON_TYPE = Globals.SLAVE;
                }

                // Connecting to a row picked here skips scanning for devices.
                Globals.SCAN_TYPE = Globals.NOSCAN;
                Log.e("重连Globals.dlist.get(k)", choiceDeviceResults.get(position).getJurisdiction());
                // The connector receives the whole row bean, and the screen closes at once without
                // waiting for the connection result.
                Globals.toothConnect.ConnectCode(choiceDeviceResults.get(position));
                UserLockActivity.this.finish();

            }
        });

    }

    public int dp2px(int dp) {
        // Converts dp to pixels with the screen density and drops the fraction. For example, 70 dp
        // at density 2.0 gives 140 px, and 8 dp at 1.5 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * A null context, or no active network info, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @OnClick({R.id.back_txt, R.id.search_device_ll})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_txt:
                finish();
                break;
            case R.id.search_device_ll:
                //搜索界面
                this.startActivity(new Intent(this, SearchDeviceActivity.class));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        try {
            String rescode = jsonObject.getString("resCode");
            if ("0".equals(rescode)) {

                // Both branches close the progress dialog themselves, because the outer success
                // branch does not.
                if (TYPE == GET_DATA) {
                    dismissProgressDialog();
                    JSONObject object = jsonObject.getJSONObject("resBody");
                    JSONArray jsonArray = object.getJSONArray("list");
                    Type listType = new TypeToken<ArrayList<User.ListBean>>() {
                    }.getType();
                    // A new list object replaces the field, so a new adapter must be set for the
                    // screen to show it.
                    choiceDeviceResults = gson.fromJson(String.valueOf(jsonArray), listType);

                    choiseDeviceAdapter = new ChoiseDeviceAdapter(choiceDeviceResults, this);
                    choice_device_list.setAdapter(choiseDeviceAdapter);

                    // Only a non-empty server list replaces the local rows, so an empty reply
                    // leaves the offline cache for this user as it was.
                    if (choiceDeviceResults.size() != 0) {
                        List<UserDevice> userDeviceDaos = mUserDao.queryBuilder().where(UserDeviceDao.Properties.Phone.eq(user)).build().list();
                        if (userDeviceDaos != null) {
                            // The user's old rows are removed in one transaction before the fresh
                            // rows are inserted, so stale devices do not stay in the cache.
                            mUserDao.deleteInTx(userDeviceDaos);
                        }

                        for (int k = 0; k < choiceDeviceResults.size(); k++) {
                            mUser = new UserDevice(null, user, choiceDeviceResults.get(k).getRemarks(), choiceDeviceResults.get(k).getMac(), choiceDeviceResults.get(k).getName());
                            mUserDao.insert(mUser);
                        }
                    }

                    Toast.makeText(UserLockActivity.this, "查询数据成功", Toast.LENGTH_SHORT).show();

                } else if (TYPE == CHANGGE_DEVICE_NAME) {
                    dismissProgressDialog();
                    // The server has accepted the new name, so the row and the stored name are
                    // updated only now.
                    updateItem(mposition);
                    Toast.makeText(this, "修改设备名字成功", Toast.LENGTH_SHORT).show();

                }
            } else {
                dismissProgressDialog();
                String resmrss = jsonObject.getString("resMessage");
                Toast.makeText(this, resmrss, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(UserLockActivity.this, "查询数据失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrDataReceive(String errString) {
        dismissProgressDialog();
        Toast.makeText(UserLockActivity.this, "查询数据失败", Toast.LENGTH_SHORT).show();
        // Any network failure closes the screen, for a rename as well as for the first load.
        finish();
    }

    /**
     * Changes the shown row directly and then the data behind it. The offset is the row's distance
     * from the first visible row: for example, position 5 with first visible row 3 gives offset 2,
     * which is getChildAt(2). For a row above the visible area (offset below 0) nothing changes,
     * and changename keeps its value.
     */
    private void updateItem(int position) {
        // 获取在当前屏幕显示的第一个位置
        int visiblePosition = choice_device_list.getFirstVisiblePosition();
        // 获取该位置与需要更新view的位置差值，只有在当前屏幕的view才可以更新
        int offset = position - visiblePosition;
        // 判断 更新项在此时可见范围内
        if (offset >= 0) {
            // 从当前界面获取到该view
            View itemView = choice_device_list.getChildAt(offset);
            // 通过view进行更改
            TextView name = (TextView) itemView.findViewById(R.id.choise_device_name);
            name.setText(changename);

            choiceDeviceResults.get(position).setName(changename);
            userInfo.setUserInfo("Name", changename);

            // The adapter is rebuilt from the list, which already holds the new name, so the
            // change survives scrolling.
            choiseDeviceAdapter.notifyDataSetChanged();
            // The name is cleared only after it has been applied.
            changename = "";
        }
    }

    /**
     * Called by the dialog with the entered name, which is sent as given. The row comes from
     * mposition, which the swipe-menu click set just before the dialog opened.
     */
    @Override
    public void getTitle(String title) {
        changename = title;

            TYPE = CHANGGE_DEVICE_NAME;
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("name", title);
            maps.put("equipmentID", choiceDeviceResults.get(mposition).getEquipmentID() + "");
            showProgressDialog();
            Globals.urlUtil.Request(UserLockActivity.this, StringUrlUtil.CHANGGE_DEVICE_NAME, maps);
    }

}
