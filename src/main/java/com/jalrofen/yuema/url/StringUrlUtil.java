/*
 * Builds endpoint URLs for the app's server and sends requests to them through a Volley queue,
 * handing each reply to an OnNetDataReceiveListener. Every URL constant is the base address plus a
 * path ending in a question mark, fixed when the class loads. Constructing an instance creates the
 * queue and an ImageLoader over it. Request then posts a parameter map, StringJsonRequest sends a
 * bodiless JSON request, and both report failures as text through onErrDataReceive.
 */
package com.jalrofen.yuema.url;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;

import java.util.Map;

import org.json.JSONObject;

public class StringUrlUtil {
    /**
     * Static but replaced each time an instance is built, so every instance sends through the
     * queue made by the most recent constructor.
     */
    static RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Context context;
    /**
     * Read once at class load from the yuema.server system property, with a default; setting the
     * property later does not change the URLs below.
     */
    private static String head=System.getProperty("yuema.server", "http://203.0.113.10:8080/insu-web/");
    public static String LOGIN_URL=head+"carhelper_app/login?";                      //登录接口
    public static String REGISTER_URL=head+"carhelper_app/register?";                //注册接口
    public static String GET_CHECK_URL=head+"carhelper_app/getIdentify?";            //获取验证码
    public static String FIND_PWD_URL=head+"carhelper_app/findPwd?";                  //找回密码
    public static String UPDATE_USER_INFO=head+"carhelper_app/updateUser?";         //修改用户信息
    public static String FIND_DEVICE=head+"carhelper_app/findbinding?";             //查询绑定记录
    public static String DELETAHUIFU=head+"carhelper_app/deletehuifu?";
    public static String OPEN_DEVICE=head+"carhelper_app/addrecord?";
    public static String SHOUQUAN=head+"carhelper_app/addauthorization?";
    public static String UPINFODATA=head+"carhelper_app/updateUser?";
    public static String CANCELDELETE=head+"carhelper_app/deletebiding?";          //解除绑定
    public static String CANELSHOUQUAN=head+"carhelper_app/deletebindings?";
    public static String CHAXUNSHOUQUAN=head+"carhelper_app/addauthorizationa?";
    public static String KAIGUANJILU=head+"carhelper_app/findrecord?";
    public static String FANKUI=head+"carhelper_app/addopinion?";
    public static String DELETEJILUALL=head+"carhelper_app/deleterecord?";
    public static String CHANGGE_DEVICE_NAME=head+"carhelper_app/updateequipment?";    //修改设备名称

    public static String BIND_DEVICE=head+"carhelper_app/addbinding?";
    public StringUrlUtil(Context context){
        this.context=context;
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader=new ImageLoader(mRequestQueue,new BitmapCache());
    }
    public ImageLoader getmImageLoader(){
        return  mImageLoader;
    }

    public RequestQueue getmRequestQueue(){
        return mRequestQueue;
    }

    /**
     * Hands the uri, both callbacks and the map to JsonObjectPostRequest and queues it; the reply
     * arrives through the listener, not as a return value.
     */
    public void Request(final OnNetDataReceiveListener receiveListener,String uri,final Map<String ,String > map){
        // only parameter names are logged, values may hold passwords
        Log.e("获取验证码了--------------》", "=="+(map != null ? map.keySet() : null));
        JsonObjectPostRequest stringRequest = new JsonObjectPostRequest( uri,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("返回数据了--------------》", response.toString());
                        receiveListener.onNetDataReceive(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Some Volley errors carry no message, so the error's toString is passed instead,
                // which keeps the text given to the listener non-null.
                receiveListener.onErrDataReceive(error.getMessage() != null ? error.getMessage() : error.toString());
            }
        },map);
        Log.e("json请求--------------》", stringRequest.toString()+"=="+(map != null ? map.keySet() : null));
        // Adding the request to the queue starts it; by default Volley delivers both callbacks on
        // the main thread.
        mRequestQueue.add(stringRequest);
    }

    public void StringJsonRequest(final OnNetDataReceiveListener receiveListener, String uri){
        // With a null JSON body Volley sends this request as a GET, so any parameters must already
        // be in the uri.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(uri, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                receiveListener.onNetDataReceive(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                receiveListener.onErrDataReceive(error.getMessage() != null ? error.getMessage() : error.toString());
            }
        });
        mRequestQueue.add(jsonObjectRequest);
    }
}
