/*
 * Shows the unlock records of the currently chosen device and lets the user clear them all. init
 * sends a record query for the device's equipment ID, and the clear button sends a delete-all
 * request. Both replies arrive at onNetDataReceive, which tells them apart by NET_TYPE, the kind
 * of the latest request sent. A query reply replaces the list and its adapter, while a delete
 * reply empties the current list in place.
 */
package com.jalrofen.yuema.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrofen.yuema.R;
import com.jalrofen.yuema.adapter.OpenDeviceRecordAdapter;
import com.jalrofen.yuema.bean.OpenDeviceRecord;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Globals;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnlockRecordActivity extends BaseActivity implements OnNetDataReceiveListener {

    @BindView(R.id.shouquan_listview)
    public ListView shouquan_listview;
    @BindView(R.id.clean_iv)
    public TextView clean_iv;
    @BindView(R.id.back_txt)
    public ImageView back_txt;
    private Gson gson;

    private OpenDeviceRecordAdapter openDeviceRecordAdapter;
    private List<OpenDeviceRecord> openDeviceRecords;

    /**
     * Set just before each request so the shared reply callback knows which branch to take. Only
     * the latest request kind is remembered.
     */
    private int NET_TYPE = 0; //网络请求类型
    private int NET_CLEANALL = 1;
    private int NET_GETJILU = 2;

    @Override
    protected int getContentView() {
        return R.layout.activity_kaisuojl;
    }

    @Override
    protected void init() {
        gson = new Gson();
        // The screen starts with an empty adapter so the list is valid until the query reply
        // arrives.
        openDeviceRecords = new ArrayList<OpenDeviceRecord>();
        openDeviceRecordAdapter = new OpenDeviceRecordAdapter(openDeviceRecords, UnlockRecordActivity.this);
        shouquan_listview.setAdapter(openDeviceRecordAdapter);
        NET_TYPE = NET_GETJILU;
        Map<String, String> maps = new HashMap<String, String>();
        // Appending an empty string turns the equipment ID into text for the request map.
        // Globals.choicedevice must already be set when this screen opens.
        maps.put("equipmentID", Globals.choicedevice.getEquipmentID() + "");
        showProgressDialog();
        Globals.urlUtil.Request(UnlockRecordActivity.this, StringUrlUtil.KAIGUANJILU, maps);
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        try {
            String rescode = jsonObject.getString("resCode");
            // A resCode of "0" means success. Any other code shows the server's resMessage
            // instead, and the list is left as it was.
            if ("0".equals(rescode)) {
                dismissProgressDialog();
                if (NET_TYPE == NET_GETJILU) {
                    JSONObject object = jsonObject.getJSONObject("resBody");
                    JSONArray jsonArray = object.getJSONArray("list");
                    Type listType = new TypeToken<ArrayList<OpenDeviceRecord>>() {
                    }.getType();
                    // Gson returns a new list object, so a fresh adapter is built and set.
                    // Notifying the old adapter would keep showing the old list.
                    openDeviceRecords = gson.fromJson(String.valueOf(jsonArray), listType);
                    openDeviceRecordAdapter = new OpenDeviceRecordAdapter(openDeviceRecords, UnlockRecordActivity.this);
                    shouquan_listview.setAdapter(openDeviceRecordAdapter);
                    Globals.toastor.showToast("查询数据成功");
                } else if (NET_TYPE == NET_CLEANALL) {
                    Toast.makeText(UnlockRecordActivity.this, "删除数据成功", Toast.LENGTH_SHORT).show();
                    // The list cleared here is the same object the current adapter holds, so
                    // notifying the adapter empties the screen without another query.
                    openDeviceRecords.clear();
                    openDeviceRecordAdapter.notifyDataSetChanged();
                }
            } else {
                dismissProgressDialog();
                String resmrss = jsonObject.getString("resMessage");
                Globals.toastor.showToast(resmrss);
            }
        } catch (JSONException e) {
            // A reply that lacks resCode, resBody or list, or has the wrong types for them, lands
            // here, and the progress dialog is still closed.
            dismissProgressDialog();
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrDataReceive(String errString) {
        dismissProgressDialog();
        Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.clean_iv, R.id.back_txt})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.clean_iv:
                // The type is switched before sending so the reply is handled as a delete and not
                // as a query.
                NET_TYPE = NET_CLEANALL;
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("equipmentID", Globals.choicedevice.getEquipmentID() + "");
                showProgressDialog();
                Globals.urlUtil.Request(UnlockRecordActivity.this, StringUrlUtil.DELETEJILUALL, maps);
                break;
            case R.id.back_txt:
                this.finish();
                break;
        }
    }
}
