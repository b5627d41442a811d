/*
 * Lets the user grant another phone number access to the currently chosen lock device. The number
 * can be typed or picked from the contacts app: the button checks READ_CONTACTS and opens the
 * picker with request code 13. onActivityResult then fills the field from getPhoneContacts. The
 * grant action validates the shared Globals connection and device state, posts equipmentID, number
 * and time through Globals.urlUtil, and handles the reply in onNetDataReceive.
 */
package com.jalrofen.yuema.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationActivity extends BaseActivity implements OnNetDataReceiveListener {


    @BindView(R.id.into_shouquan_tv)
    public TextView into_shouquan_tv;
    @BindView(R.id.shouquan_device_te)
    public TextView shouquan_device_te;
    @BindView(R.id.shouquan_et)
    public EditText shouquan_et;
    @BindView(R.id.save_txt)
    public TextView save_txt;
    @BindView(R.id.back_txt)
    public ImageView back_txt;
    @BindView(R.id.btn_souquan)
    public Button btn_souquan;

    @Override
    protected int getContentView() {
        return R.layout.activity_bluetooth_authorization;
    }

    @Override
    protected void init() {
        // Expects Globals.choicedevice to be set before this screen opens.
        shouquan_device_te.setText(Globals.choicedevice.getName());
    }

    @OnClick({R.id.into_shouquan_tv, R.id.save_txt, R.id.back_txt, R.id.btn_souquan})
    public void OnClick(View v) {
        Map<String, String> map;
        switch (v.getId()) {
            case R.id.back_txt:
                finish();
                break;
            case R.id.save_txt:
                Intent intent = new Intent(this, AuthorizationrecordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_souquan:
                // If the package already holds READ_CONTACTS, the contact picker opens directly
                // with request code 13.
                boolean hasReadContactsPermission = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, getPackageName());

                if (hasReadContactsPermission) {
                    Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent1, 13);
                } else {
                    // Without the permission, it is requested with code 1 and the picker is not
                    // opened on this click. If ContextCompat reports the permission as granted,
                    // the picker still opens.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                        return;
                    }
                    Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent1, 13);
                }

                break;
            case R.id.into_shouquan_tv:
                // Granting needs a connected device MAC, and is refused when the current
                // connection type is Globals.SLAVE.
                if (TextUtils.isEmpty(Globals.toothConnect.getCon_mac())) {
                    Toast.makeText(this, "请先选择设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Globals.CON_TYPE == Globals.SLAVE) {
                    Toast.makeText(this, "没有权限修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                //进行授权
                map = new HashMap<>();

                // Concatenating the equipment ID onto "" never yields an empty string, so only an
                // empty MAC leads to this toast.
                if (TextUtils.isEmpty(Globals.choicedevice.getMac()) || TextUtils.isEmpty("" + Globals.choicedevice.getEquipmentID())) {
                    Toast.makeText(this, "请先选择设备", Toast.LENGTH_SHORT).show();
                } else {
                    // The number is the trimmed field text, which may be empty. The reply comes
                    // back to this activity through onNetDataReceive.
                    map.put("equipmentID", "" + Globals.choicedevice.getEquipmentID());
                    map.put("number", shouquan_et.getText().toString().trim());
                    map.put("time", Utils.getNowtime());
                    Globals.urlUtil.Request(this, StringUrlUtil.SHOUQUAN, map);
                }


                break;
        }

    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        try {
            // A resCode of "0" counts as success and closes the screen, and any other value shows
            // a failure toast. A reply with no resCode throws JSONException, which is only
            // printed.
            if ("0".equals(jsonObject.getString("resCode"))) {
                Globals.toastor.showToast("授权成功");
                finish();
            } else {
                Globals.toastor.showToast("失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrDataReceive(String errString) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 13:
                // data is null when the picker returns nothing. Only the phone number (index 1) is
                // shown, and it stays null for a contact without a number.
                if (data != null) {
                    Uri contactUri = data.getData();
                    String[] contact = getPhoneContacts(contactUri);
                    shouquan_et.setText(contact[1]);
                }
                break;
        }
    }

    /**
     * Returns {display name, first phone number} for a picked contact URI, or null when the query
     * gives no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone rows are looked up by CONTACT_ID, and only the first row's NUMBER is taken.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID   + "=" + ContactId, null, null);
            if (phone.getCount() > 0) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }

            // Both cursors are closed before returning.
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }
}
