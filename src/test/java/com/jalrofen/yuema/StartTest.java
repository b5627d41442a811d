package com.jalrofen.yuema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalrofen.yuema.activity.LoginActivity;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.service.BaseService;
import com.jalrofen.yuema.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, through the manifest's application and launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensLoginAndStartsTheService() {
        assertTrue(AppDriver.app() instanceof MyApplication);
        Intent launch = AppDriver.app().getPackageManager().getLaunchIntentForPackage("com.jalrofen.yuema");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(Globals.urlUtil);
        assertNotNull(Globals.toothConnect);
        assertEquals(BaseService.class.getName(), shadowOf(AppDriver.app()).getNextStartedService().getComponent().getClassName());

        login.findViewById(R.id.login_tv).performClick();
        AppDriver.idle();
        assertEquals(login.getString(R.string.phone_not_null), ShadowToast.getTextOfLatestToast());
    }
}
