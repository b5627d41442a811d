/*
 * Lets the logged-in user edit nickname, sex and head picture, then save them to the server. init
 * fills the form from MyApplication.login_user. Taps open either a sex popup or a photo-source
 * popup, whose choices come back through onCheckedChanged. A camera or gallery result is turned
 * into a Base64 string held in headPicByte. Saving posts the four values with the activity itself
 * passed to Request. Only a resCode of "0" copies them into login_user, broadcasts USER_CHANGE and
 * closes the screen.
 */
package com.jalrofen.yuema.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.Configs;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.view.PupGridView;
import com.jalrofen.yuema.view.PupPhotoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnNetDataReceiveListener {
    private ImageView back_txt;
    private TextView save_txt, sex_tv;
    private EditText nickname_et;
    private CircleImageView head_iv;
    private PupGridView pupGridView;
    private PupPhotoView pupPhotoView;
    /**
     * Holds the Base64 head picture that is sent on save. It is never null after init, so the
     * request map gets "" when there is no picture.
     */
    private String headPicByte;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void init() {
        // Views are found by hand here rather than through annotated fields. Each clickable one
        // reports to this activity's onClick.
        back_txt = (ImageView) findViewById(R.id.back_txt);
        save_txt = (TextView) findViewById(R.id.save_txt);
        nickname_et = (EditText) findViewById(R.id.nickname_et);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        head_iv = (CircleImageView) findViewById(R.id.head_iv);
        back_txt.setOnClickListener(this);
        save_txt.setOnClickListener(this);
        sex_tv.setOnClickListener(this);
        head_iv.setOnClickListener(this);
        // The form starts from the cached login_user, not from a fresh server read.
        nickname_et.setText(MyApplication.login_user.getNickname());
        sex_tv.setText(MyApplication.login_user.getSex());
        headPicByte = MyApplication.login_user.getHeadPicByte();
        // TextUtils.isEmpty covers null as well as "". A stored picture is decoded from Base64
        // into a Bitmap for the avatar.
        if (TextUtils.isEmpty(headPicByte)) {
            headPicByte = "";
        } else {
            byte[] bitmapArray = Base64.decode(headPicByte, Base64.DEFAULT);
            head_iv.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_txt:
                finish();
                break;
            case R.id.save_txt:
                Map<String, String> map = new HashMap<String, String>();
                // userID is concatenated with "" to produce the String value the map needs.
                map.put("userID", MyApplication.login_user.getUserID() + "");
                map.put("nickname", nickname_et.getText().toString());
                map.put("sex", sex_tv.getText().toString());
                map.put("headPicByte", headPicByte);
                // The dialog stays up until onNetDataReceive or onErrDataReceive dismisses it.
                // Request is given this activity, which implements OnNetDataReceiveListener.
                showProgressDialog();
                Globals.urlUtil.Request(this, StringUrlUtil.UPDATE_USER_INFO, map);
                break;
            case R.id.sex_tv:
                // A new popup is built on every tap, replacing the reference that dismissPup uses.
                // The activity is passed as all three constructor arguments.
                pupGridView = new PupGridView(this, this, this);
                pupGridView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.head_iv:
                pupPhotoView = new PupPhotoView(this, this, this);
                pupPhotoView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            default:
                // ok_txt, cancel_txt or another top-level child of a popup
                dismissPup();
                break;
        }
    }

    /**
     * Dismisses whichever popups have been created, calling dismiss on both even when only one is
     * showing.
     */
    private void dismissPup() {
        if (pupGridView != null) {
            pupGridView.dismiss();
        }
        if (pupPhotoView != null) {
            pupPhotoView.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Looks up the checked button inside its group. A cleared selection gives -1 and no
        // button, so nothing happens.
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        if (radioButton == null) {
            return;
        }
        // The sex group only copies the chosen label into sex_tv and leaves its popup open. Any
        // other group is treated as the photo-source choice.
        if (group.getId() == R.id.sex_graid) {
            sex_tv.setText(radioButton.getText());
            return;
        }
        dismissPup();
        // The camera is used only for photo_camera_rb; every other id in that group opens the
        // gallery picker.
        if (checkedId == R.id.photo_camera_rb) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Configs.SystemPicture.PHOTO_REQUEST_TAKEPHOTO);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Configs.SystemPicture.PHOTO_REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no Intent, leaves the current picture unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == Configs.SystemPicture.PHOTO_REQUEST_TAKEPHOTO) {
            // With no output Uri supplied, the camera returns a small preview Bitmap in the "data"
            // extra.
            bitmap = data.getParcelableExtra("data");
        } else if (requestCode == Configs.SystemPicture.PHOTO_REQUEST_GALLERY && data.getData() != null) {
            try {
                // The gallery result is a content Uri. The stream is decoded at full size, and any
                // read error leaves bitmap null.
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a decoded picture replaces headPicByte, so a failed read keeps the previous value
        // for saving.
        if (bitmap != null) {
            headPicByte = Base64.encodeToString(Globals.bitmap2Bytes(bitmap), Base64.DEFAULT);
            head_iv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        dismissProgressDialog();
        // Success is a resCode string of "0". login_user is updated from the fields as they read
        // when the reply arrives.
        if ("0".equals(jsonObject.optString("resCode"))) {
            MyApplication.login_user.setNickname(nickname_et.getText().toString());
            MyApplication.login_user.setSex(sex_tv.getText().toString());
            MyApplication.login_user.setHeadPicByte(headPicByte);
            // The USER_CHANGE broadcast announces the update to any registered receiver.
            sendBroadcast(new Intent("USER_CHANGE"));
            Globals.toastor.showToast("修改成功");
            finish();
        } else {
            // On failure the server's resMessage is shown, and the screen stays open for another
            // try.
            Globals.toastor.showToast(jsonObject.optString("resMessage"));
        }
    }

    @Override
    public void onErrDataReceive(String errString) {
        dismissProgressDialog();
        Globals.toastor.showToast("数据异常");
    }
}
