/*
 * Holds process-wide state. On creation it stores itself in a static field, opens the greenDAO
 * database "yuema-db" and keeps one DaoSession for every caller. It also keeps a static logged-in
 * User and a list of activities that register and unregister themselves.
 */
package com.jalrofen.yuema.application;

import android.app.Activity;
import android.app.Application;

import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.greendao.gen.DaoMaster;
import com.jalrofen.yuema.greendao.gen.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public static User login_user = new User();//登录用户
    private static MyApplication instance;
    private DaoSession daoSession;
    private List<Activity> activityList = new ArrayList<>();

    /**
     * Returns the instance saved in onCreate, which is null until onCreate has run.
     */
    public static MyApplication newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // DevOpenHelper drops and recreates both tables whenever the schema version rises, so
        // stored rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "yuema-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void addActyToList(Activity activity) {
        activityList.add(activity);
    }

    public void removeActyFromList(Activity activity) {
        activityList.remove(activity);
    }
}
