/*
 * Shows who is authorized on the currently chosen device and lets the user revoke selected
 * authorizations. init sends the authorization query for Globals.choicedevice. onNetDataReceive
 * then fills the list, or reacts to a revoke. One handler serves both requests, so NET_TYPE must
 * be set before each Request call to tell the handler which kind of response is arriving. After a
 * successful revoke, the activity clears the list and re-sends the same query, so the screen is
 * rebuilt from the server's current state.
 */
package com.jalrofen.yuema.activity;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrofen.yuema.R;
import com.jalrofen.yuema.adapter.ListCouponAdapter;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.bean.ChoiceDeviceShouQuanResult;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权管理
 */

public class AuthorizationManagementActivity extends BaseActivity implements OnNetDataReceiveListener {
    /**
     * Holds NET_GETLIST or NET_SHOUQUAN for the request most recently sent; onNetDataReceive reads
     * it to decide how to parse the reply.
     */
    private int NET_TYPE;
    private int NET_GETLIST = 1;
    private int NET_SHOUQUAN = 2;
    private ListCouponAdapter listCouponAdapter;
    /**
     * Holds only the entries whose jurisdiction is not "1", so adapter row positions and the
     * ListView's checked positions index this list directly.
     */
    private List<ChoiceDeviceShouQuanResult> auchoiceDeviceResults;
    private Gson gson;
    private int mposition = -1;
    @BindView(R.id.manage_list)
    public ListView mMultipleListView;
    @BindView(R.id.deleshouquan_tv)
    public TextView deleshouquan_tv;
    @BindView(R.id.admin_tv)
    public TextView admin_tv;
    @BindView(R.id.back_txt)
    public ImageView back_txt;

    @Override
    protected int getContentView() {
        return R.layout.activity_management;
    }

    @Override
    protected void init() {
        auchoiceDeviceResults = new ArrayList<>();
        gson = new Gson();
        // Set before the request so the reply is parsed as a list, not as a revoke result.
        NET_TYPE = NET_GETLIST;
        Map<String, String> maps = new HashMap<>();
        String EquipmentID = Globals.choicedevice.getEquipmentID() + "";
        if (!TextUtils.isEmpty(EquipmentID)) {
            maps.put("equipmentID", EquipmentID);
            Globals.urlUtil.Request(this, StringUrlUtil.CHAXUNSHOUQUAN, maps);
        }
    }

    @OnClick({R.id.back_txt, R.id.deleshouquan_tv})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_txt:
                AuthorizationManagementActivity.this.finish();
                break;
            case R.id.deleshouquan_tv:
                // Checked positions come from the ListView's own multi-choice state, keyed by row
                // position; a row the user unchecks stays in the array with value false, which is
                // why valueAt is tested.
                SparseBooleanArray checkedItemPositions = mMultipleListView.getCheckedItemPositions();
                StringBuffer string = new StringBuffer();
                for (int k = 0; k < checkedItemPositions.size(); k++) {
                    if (checkedItemPositions.valueAt(k)) {
                        // Builds a comma-joined ID string with a trailing comma; for example,
                        // checked rows 0 and 2 with bindingIDs 11 and 15 give "11,15,".
                        string.append(auchoiceDeviceResults.get(checkedItemPositions.keyAt(k)).getBindingID()).append(",");
                    }
                }
                // An empty buffer means no row is checked, so no revoke request is sent.
                if (TextUtils.isEmpty(string)) {
                    Globals.toastor.showToast("请选择解绑的设备");
                } else {
                    NET_TYPE = NET_SHOUQUAN;
                    Map<String, String> map = new HashMap<>();
                    map.put("userID", MyApplication.login_user.getUserID() + "");
                    map.put("bindingID", string.toString());
                    Log.e("取消的id", string.toString());
                    Globals.urlUtil.Request(this, StringUrlUtil.CANELSHOUQUAN, map);
                }
                break;
        }
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        try {
            if ("0".equals(jsonObject.getString("resCode"))) {
                dismissProgressDialog();
                // Each entry with jurisdiction "1" only sets the admin name shown in admin_tv and
                // is kept out of the selectable list; every other entry is appended.
                if (NET_TYPE == NET_GETLIST) {
                    JSONObject object = jsonObject.getJSONObject("resBody");
                    JSONArray jsonArray = object.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ChoiceDeviceShouQuanResult choiceDeviceShouQuanResult = new ChoiceDeviceShouQuanResult();
                        JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                        choiceDeviceShouQuanResult.setNickname(jsonObject2.getString("nickname"));
                        choiceDeviceShouQuanResult.setNumber(jsonObject2.getString("number"));
                        choiceDeviceShouQuanResult.setTime(jsonObject2.getString("time"));
                        choiceDeviceShouQuanResult.setBindingID(jsonObject2.getInt("bindingID"));
                        choiceDeviceShouQuanResult.setJurisdiction(jsonObject2.getString("jurisdiction"));
                        if ("1".equals(jsonObject2.getString("jurisdiction"))) {
                            admin_tv.setText(jsonObject2.getString("nickname"));
                        } else {
                            auchoiceDeviceResults.add(choiceDeviceShouQuanResult);
                        }
                    }
                    // A new adapter is created on every list reply, which replaces whatever
                    // adapter the ListView had before.
                    listCouponAdapter = new ListCouponAdapter(auchoiceDeviceResults, AuthorizationManagementActivity.this);
                    mMultipleListView.setAdapter(listCouponAdapter);
                    Globals.toastor.showToast("查询数据成功");
                }
                if (NET_TYPE == NET_SHOUQUAN) {
                    Toast.makeText( AuthorizationManagementActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                    // Clearing first matters because the list branch only appends; without it, the
                    // re-query would add duplicate rows after the old ones.
                    auchoiceDeviceResults.clear();
                    listCouponAdapter.notifyDataSetChanged();
                    // NET_TYPE is switched back before the re-query so its reply takes the list
                    // branch above.
                    NET_TYPE = NET_GETLIST;
                    Map<String, String> maps = new HashMap<>();
                    maps.put("equipmentID", Globals.choicedevice.getEquipmentID() + "");
                    Globals.urlUtil.Request(this, StringUrlUtil.CHAXUNSHOUQUAN, maps);
                }
            } else {
                // Any resCode other than "0" shows the server's resMessage text.
                dismissProgressDialog();
                String resmrss = jsonObject.getString("resMessage");
                Globals.toastor.showToast(resmrss);
            }
        } catch (JSONException e) {
            // A missing or mistyped field in any entry aborts the whole parse, so entries before
            // the bad one stay in the list but no adapter is set.
            dismissProgressDialog();
            Globals.toastor.showToast("查询数据失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onErrDataReceive(String errString) {
        dismissProgressDialog();
        Globals.toastor.showToast("查询数据失败");
    }
}
