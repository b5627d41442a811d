/*
 * Tests the lock list, renaming, unlock records, grants and grant management against the server
 * and locks at MACs "AA:BB:CC:05:00:xx", each test with its own numbers. The private helpers set
 * the server up directly (bind, grant) so each test starts at its screen after AppDriver.login.
 * row and swipe reach into list rows, and toast waits for toasts raised by answers from another
 * thread. Contacts and RuntimePermissions make the host act as a contacts app and as an Android
 * that checks runtime permissions, for the contact-picking test. After each test the looper is
 * idled once more.
 */
package com.jalrofen.yuema;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalrofen.yuema.AppDriver.connect;
import static com.jalrofen.yuema.AppDriver.lockList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrofen.yuema.activity.AuthorizationActivity;
import com.jalrofen.yuema.activity.AuthorizationManagementActivity;
import com.jalrofen.yuema.activity.AuthorizationrecordActivity;
import com.jalrofen.yuema.activity.MainActivity;
import com.jalrofen.yuema.activity.UnlockRecordActivity;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.greendao.gen.UserDeviceDao;
import com.jalrofen.yuema.url.StringUrlUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lock.LockStandIn;

/** The lock-management screens against the server and lock stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LockManagementTest {
    /**
     * Every account in these tests is registered and logged in with this password.
     */
    private static final String PW = "secret1";

    /** Binds the lock to the number on the server, set up as binding leaves it; returns its equipmentID. */
    private static String bind(String number, String mac, String name, LockStandIn lock) throws Exception {
        // getString throws if the binding's answer has no equipmentID, which fails the test at
        // setup.
        return AppDriver.bind(number, mac, name, lock).getString("equipmentID");
    }

    private static void grant(String equipmentID, String number) throws Exception {
        // The number is registered first: granting to an unregistered number fails, as the grant
        // test shows.
        AppDriver.register(number, PW);
        AppDriver.post("addauthorization", "equipmentID=" + equipmentID + "&number=" + number);
    }

    private static TextView row(ListView list, int position, int id) {
        // getChildAt indexes the visible children, so the position matches the adapter's only
        // while the list is not scrolled.
        return list.getChildAt(position).findViewById(id);
    }

    private static void toast(String text) {
        // Waits for the exact text, then idles so that whatever the answer posted after its toast
        // also runs.
        AppDriver.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.idle();
    }

    /** A finger swipes the row left; returns the menu item this reveals. */
    private static View swipe(ListView list, int position) {
        // The gesture starts at the list's horizontal centre, level with the row's middle.
        View row = list.getChildAt(position);
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down, then two moves to 20 and 150 px left, then up at 150 px left, each event 10 ms
        // after the last.
        float[] dx = {0, -20, -150, -150};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], x + dx[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        ArrayList<View> found = new ArrayList<>();
        // The revealed menu item is found by its R.string.changge text; get(0) throws if the swipe
        // showed nothing.
        row.findViewsWithText(found, list.getContext().getString(R.string.changge), View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        // Checks that the item's container has no translation once the gesture ends.
        assertEquals(0f, ((View) item.getParent()).getTranslationX(), 0f);
        return item;
    }

    @Test
    public void lockListCachesMarksAndConnects() throws Exception {
        LockStandIn lock = LockStandIn.install("AA:BB:CC:05:00:01", "Front");
        bind("13800500001", "AA:BB:CC:05:00:01", "Front", lock);
        MainActivity main = AppDriver.login("13800500001", PW);
        ListView list = lockList(main.user_lock_ll);
        assertEquals("Front", row(list, 0, R.id.choise_device_name).getText().toString());
        // Before connecting, the row carries no current-lock mark.
        assertEquals(View.GONE, row(list, 0, R.id.isdangqian_tv).getVisibility());
        connect(list, 0, lock);
        // Connecting from the list finishes the list screen.
        assertTrue(((Activity) list.getContext()).isFinishing());

        // Opened again, the row is marked current, and the DAO still holds a single row for this
        // phone.
        list = lockList(main.findViewById(R.id.title_add_iv));   // the cache is replaced, not added to
        assertEquals(View.VISIBLE, row(list, 0, R.id.isdangqian_tv).getVisibility());
        UserDeviceDao dao = MyApplication.newInstance().getDaoSession().getUserDeviceDao();
        assertEquals(1, dao.queryBuilder().where(UserDeviceDao.Properties.Phone.eq("13800500001")).list().size());

        // With no active network the list is built from the DAO cache, which keeps the name and
        // the mark.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list = lockList(main.user_lock_ll);
        assertEquals("Front", row(list, 0, R.id.choise_device_name).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0, R.id.isdangqian_tv).getVisibility());
    }

    @Test
    public void renameThroughTheSwipeMenu() throws Exception {
        bind("13800500011", "AA:BB:CC:05:00:11", "Front", null);
        // The account owns "Front" and is granted "Other"; the list puts the owned lock first.
        grant(bind("13800500012", "AA:BB:CC:05:00:12", "Other", null), "13800500011");
        ListView list = lockList(AppDriver.login("13800500011", PW).user_lock_ll);
        swipe(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.device_name_input_et)).setText("Back");
        dialog.findViewById(R.id.btn_ok).performClick();
        toast("修改设备名字成功");
        assertEquals("Back", row(list, 0, R.id.choise_device_name).getText().toString());
        // The rename updates the adapter's item and, per the next check, the server's binding too.
        assertEquals("Back", ((User.ListBean) list.getItemAtPosition(0)).getName());
        assertTrue(AppDriver.post("findbinding", "userID=" + MyApplication.login_user.getUserID())
                .contains("\"name\":\"Back\""));

        // Row 1 is the granted lock, and renaming it is refused.
        swipe(list, 1).performClick();   // a granted lock
        assertEquals("没有权限修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockRecordsShownAndCleared() throws Exception {
        LockStandIn lock = LockStandIn.install("AA:BB:CC:05:00:21", "Front");
        String id = bind("13800500021", "AA:BB:CC:05:00:21", "Front", lock);
        MainActivity main = AppDriver.login("13800500021", PW);
        // Each state change posts one record: opening on connect, then closing.
        connect(lockList(main.user_lock_ll), 0, lock);   // opened: one record
        main.kaisuo_rl.performClick();                    // closed: another
        AppDriver.until(() -> AppDriver.post("findrecord", "equipmentID=" + id).contains("\"open\":\"0\""));
        AppDriver.idle();

        main.kaisuojilv_ll.performClick();
        UnlockRecordActivity screen = AppDriver.next(UnlockRecordActivity.class);
        ListView records = screen.shouquan_listview;
        // The newest record is listed first: the close in red, then the open in green.
        AppDriver.until(() -> records.getChildCount() == 2);
        assertEquals("关锁", row(records, 0, R.id.open_state).getText().toString());
        assertEquals(Color.RED, row(records, 0, R.id.open_state).getCurrentTextColor());
        assertEquals("开锁", row(records, 1, R.id.open_state).getText().toString());
        assertEquals(Color.GREEN, row(records, 1, R.id.open_state).getCurrentTextColor());

        screen.clean_iv.performClick();
        AppDriver.until(() -> records.getAdapter().getCount() == 0);
        // After clearing, the server returns no record for the equipment.
        assertFalse(AppDriver.post("findrecord", "equipmentID=" + id).contains("open"));

        String load = StringUrlUtil.KAIGUANJILU;
        // Swapping findrecord in the static URL makes the load fail; finally restores it so later
        // tests in the same run get the working URL.
        StringUrlUtil.KAIGUANJILU = load.replace("findrecord", "norecord");   // the load fails
        try {
            main.kaisuojilv_ll.performClick();
            UnlockRecordActivity failed = AppDriver.next(UnlockRecordActivity.class);
            toast("数据异常");
            failed.clean_iv.performClick();
            // Clearing after a failed load still reports success and leaves the list empty.
            toast("删除数据成功");
            assertEquals(0, failed.shouquan_listview.getAdapter().getCount());
        } finally {
            StringUrlUtil.KAIGUANJILU = load;
        }
    }

    /** The host's contacts app: one contact with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The app queries both the contact and its phone numbers; the path decides which
            // columns and row come back.
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor c = new MatrixCursor(phones
                    ? new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(phones ? new Object[]{1, "13800500033"} : new Object[]{1, "Friend"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The host as Android 6+ is: the package manager reports a runtime permission only once granted. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class RuntimePermissions extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected int checkPermission(String permission, String packageName) {
            return AppDriver.app().checkPermission(permission, Process.myPid(), Process.myUid());
        }
    }

    private static AuthorizationActivity grantScreen(MainActivity main) {
        // Idling lets the click's work run before the started activity is read; next throws if no
        // AuthorizationActivity was started.
        main.shouquan_ll.performClick();
        AppDriver.idle();
        return AppDriver.next(AuthorizationActivity.class);
    }

    @Test
    @Config(shadows = RuntimePermissions.class)
    public void grantTypedOrPickedFromContacts() throws Exception {
        LockStandIn lock = LockStandIn.install("AA:BB:CC:05:00:31", "Front");
        bind("13800500031", "AA:BB:CC:05:00:31", "Front", lock);
        AppDriver.register("13800500032", PW);
        AppDriver.register("13800500033", PW);
        MainActivity main = AppDriver.login("13800500031", PW);
        connect(lockList(main.user_lock_ll), 0, lock);

        AuthorizationActivity screen = grantScreen(main);
        assertEquals("Front", screen.shouquan_device_te.getText().toString());
        // A number with no account makes the grant fail.
        screen.shouquan_et.setText("13800509999");   // no such account
        screen.into_shouquan_tv.performClick();
        toast("失败");
        screen.shouquan_et.setText("13800500032");
        screen.into_shouquan_tv.performClick();
        toast("授权成功");
        assertTrue(screen.isFinishing());

        AuthorizationActivity picker = grantScreen(main);
        // Without READ_CONTACTS, the first tap only requests it.
        picker.btn_souquan.performClick();
        AppDriver.idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(picker).getLastRequestedPermission().requestedPermissions);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Once the permission is granted and the provider registered, the same tap starts the
        // pick.
        picker.btn_souquan.performClick();
        AppDriver.idle();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning contact 1 makes the screen look up its number through Contacts and fill it in.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
        assertEquals("13800500033", picker.shouquan_et.getText().toString());
        picker.into_shouquan_tv.performClick();
        toast("授权成功");

        // The records screen lists the two grantees in the order granted, without the owner.
        grantScreen(main).save_txt.performClick();   // the records: the two grants, not the owner
        ListView records = AppDriver.next(AuthorizationrecordActivity.class).shouquan_data_listview;
        AppDriver.until(() -> records.getChildCount() == 2);
        assertEquals("13800500032", row(records, 0, R.id.record_number_tv).getText().toString());
        assertEquals("13800500033", row(records, 1, R.id.record_number_tv).getText().toString());
    }

    @Test
    public void grantManagementRevokesTheChecked() throws Exception {
        LockStandIn lock = LockStandIn.install("AA:BB:CC:05:00:41", "Front");
        String id = bind("13800500041", "AA:BB:CC:05:00:41", "Front", lock);
        grant(id, "13800500042");
        grant(id, "13800500043");
        MainActivity main = AppDriver.login("13800500041", PW);
        connect(lockList(main.user_lock_ll), 0, lock);

        main.authorization_management_ll.performClick();
        AuthorizationManagementActivity screen = AppDriver.next(AuthorizationManagementActivity.class);
        ListView grants = screen.mMultipleListView;
        AppDriver.until(() -> grants.getAdapter() != null && grants.getChildCount() == 2);
        assertEquals("13800500041", screen.admin_tv.getText().toString());
        screen.deleshouquan_tv.performClick();
        // Revoking with nothing checked only toasts.
        toast("请选择解绑的设备");

        // Checks the first grant, 13800500042; revoking it leaves only 13800500043, on screen and
        // on the server.
        grants.performItemClick(grants.getChildAt(0), 0, 0);
        screen.deleshouquan_tv.performClick();
        AppDriver.until(() -> grants.getChildCount() == 1);
        assertTrue(((TextView) grants.getChildAt(0)).getText().toString().contains("13800500043"));
        String left = AppDriver.post("addauthorizationa", "equipmentID=" + id);
        assertFalse(left.contains("13800500042"));
        assertTrue(left.contains("13800500043"));
    }

    @Test
    public void screensRefusedWithNoLockOrAGrantedOne() throws Exception {
        LockStandIn lock = LockStandIn.install("AA:BB:CC:05:00:51", "Front");
        String id = bind("13800500051", "AA:BB:CC:05:00:51", "Front", lock);
        grant(id, "13800500052");
        // Logs in as the grantee, who holds no lock of his own.
        MainActivity main = AppDriver.login("13800500052", PW);
        View[] entries = {main.kaisuojilv_ll, main.shouquan_ll, main.authorization_management_ll};
        // With no lock connected, each entry refuses with its own toast.
        refused(entries, "请先连接设备", "请先选择设备", "请先选择设备");
        connect(lockList(main.user_lock_ll), 0, lock);   // a granted lock: connected as SLAVE
        // Connected to a granted lock, the three entries refuse for lack of permission.
        refused(entries, "没有权限修改", "没有权限修改", "没有权限");
    }

    private static void refused(View[] entries, String... toasts) {
        // Pairs entry i with toast i; getNextStartedActivity also takes the intent off the queue,
        // so each round checks only its own click.
        for (int i = 0; i < entries.length; i++) {
            entries[i].performClick();
            AppDriver.idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        }
    }

    @Test
    public void aLostLinkRefusesTheGrantUntilTheLockReconnects() throws Exception {
        LockStandIn lock = LockStandIn.install("AA:BB:CC:05:00:61", "Front");
        bind("13800500061", "AA:BB:CC:05:00:61", "Front", lock);
        AppDriver.register("13800500062", PW);
        MainActivity main = AppDriver.login("13800500061", PW);
        connect(lockList(main.user_lock_ll), 0, lock);
        AuthorizationActivity screen = grantScreen(main);
        // With the link lost the grant is refused even though the screen is still open.
        lock.disconnect();
        AppDriver.idle();
        screen.shouquan_et.setText("13800500062");
        screen.into_shouquan_tv.performClick();
        assertEquals("请先选择设备", ShadowToast.getTextOfLatestToast());
        // Two seconds on the clock let the app reconnect the last lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the app connects the last lock again
        assertTrue(lock.connected());
        // next throws unless AuthorizationActivity starts again, so this checks that the owner may
        // grant once more.
        grantScreen(main);   // and the owner may grant again
    }

    @Test
    public void renameRefusedWithoutANameOrANetwork() throws Exception {
        bind("13800500071", "AA:BB:CC:05:00:71", "Front", null);
        ListView list = lockList(AppDriver.login("13800500071", PW).user_lock_ll);
        swipe(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name keeps the dialog open and toasts.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();

        // With no active network the swipe's item toasts a failure and shows no new dialog, so the
        // latest dialog is still the one cancelled above.
        shadowOf((ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        swipe(list, 0).performClick();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /** Butterknife re-enables clicks through a main-looper post: run it before the looper is reset. */
    @After
    public void idle() {
        AppDriver.idle();
    }
}
