/*
 * Shows a read-only list of the accounts authorized on the currently chosen device. init queries
 * the same endpoint as the management screen, keyed by Globals.choicedevice's equipment ID. The
 * reply builds one ChoiceDeviceShouQuanResult per entry and skips the jurisdiction "1" entry. The
 * list is handed to a DeviceRecordAdapter, and there is no selection or revoke action.
 */
package com.jalrofen.yuema.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.adapter.DeviceRecordAdapter;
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
 * 记录子账号
 */

public class AuthorizationrecordActivity extends BaseActivity implements OnNetDataReceiveListener {
    /**
     * Filled once per successful reply and never cleared, so a second reply would append to the
     * rows already held.
     */
    private List<ChoiceDeviceShouQuanResult> DeviceShouResults;
    @BindView(R.id.shouquan_data_listview)
    public ListView shouquan_data_listview;
    @BindView(R.id.back_txt)
    public ImageView back_txt;
    private DeviceRecordAdapter deviceRecordAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_shouqu_data;
    }

    @Override
    protected void init() {
        DeviceShouResults = new ArrayList<>();
        Map<String, String> maps = new HashMap<>();
        maps.put("equipmentID", Globals.choicedevice.getEquipmentID() + "");
        // Sent with no NET_TYPE flag because this screen only ever issues this one request.
        Globals.urlUtil.Request(this, StringUrlUtil.CHAXUNSHOUQUAN, maps);
    }

    @OnClick({R.id.back_txt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_txt:
                AuthorizationrecordActivity.this.finish();
                break;
        }
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        try {
            if ("0".equals(jsonObject.getString("resCode"))) {
                dismissProgressDialog();
                JSONObject object = jsonObject.getJSONObject("resBody");
                JSONArray jsonArray = object.getJSONArray("list");
                // Every field is read with getString or getInt, so a missing key throws
                // JSONException and ends the loop at that entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChoiceDeviceShouQuanResult DeviceShouResult = new ChoiceDeviceShouQuanResult();
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    DeviceShouResult.setNickname(jsonObject2.getString("nickname"));
                    DeviceShouResult.setNumber(jsonObject2.getString("number"));
                    DeviceShouResult.setTime(jsonObject2.getString("time"));
                    DeviceShouResult.setBindingID(jsonObject2.getInt("bindingID"));
                    DeviceShouResult.setJurisdiction(jsonObject2.getString("jurisdiction"));
                    // Entries with jurisdiction "1" are left out, so only non-"1" accounts are
                    // listed; with three entries where one is "1", two rows appear.
                    if (!"1".equals(jsonObject2.getString("jurisdiction"))) {
                        DeviceShouResults.add(DeviceShouResult);
                    }
                }
                // The adapter is built after the loop so it receives the complete filtered list.
                deviceRecordAdapter = new DeviceRecordAdapter(DeviceShouResults, AuthorizationrecordActivity.this);
                shouquan_data_listview.setAdapter(deviceRecordAdapter);
                Globals.toastor.showToast("查询数据成功");
            } else {
                dismissProgressDialog();
                String resmrss = jsonObject.getString("resMessage");
                Globals.toastor.showToast(resmrss);
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Globals.toastor.showToast("查询数据失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onErrDataReceive(String errString) {
        // A transport-level failure only dismisses the dialog and shows a generic failure toast.
        dismissProgressDialog();
        Globals.toastor.showToast("查询数据失败");
    }
}
