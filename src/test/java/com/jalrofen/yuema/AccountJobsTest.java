package com.jalrofen.yuema;

import static org.junit.Assert.assertEquals;

import com.jalrofen.yuema.activity.MainActivity;
import com.jalrofen.yuema.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2-J9: the account jobs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Test
    public void onlineLoginOpensMain() throws Exception {
        AppDriver.server();
        AppDriver.register("13800000002", "secret1");
        MainActivity main = AppDriver.login("13800000002", "secret1");
        assertEquals("13800000002", MyApplication.login_user.getNickname());
        assertEquals("13800000002的锁", main.user_tv.getText().toString());
    }
}
