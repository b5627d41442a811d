/*
 * Drives the lock jobs through the app's real screens and checks the result on both sides: what
 * the LockStandIn holds (admin, password, pin, open, connected) and what the server returns. Each
 * test takes its own phone number, and mac turns its last two digits into the lock's MAC, so
 * bindings and records left on the shared server stay apart. The helpers chain: lock installs the
 * lock, loggedIn or connected reach MainActivity, search walks the add-lock flow to
 * PwSettingsActivity, and fill submits the name and pin form. idleFor moves the main looper's
 * clock for the app's timed steps.
 */
package com.jalrofen.yuema;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalrofen.yuema.AppDriver.click;
import static com.jalrofen.yuema.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.jalrofen.yuema.activity.MainActivity;
import com.jalrofen.yuema.activity.MyDevicePwSetActivity;
import com.jalrofen.yuema.activity.PwSettingsActivity;
import com.jalrofen.yuema.activity.SearchDeviceActivity;
import com.jalrofen.yuema.activity.UserLockActivity;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.util.AESHelper;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lock.LockStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lock over Bluetooth, through the real screens, with the lock and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    @Test
    public void findAndBindNewLock() throws Exception {
        // Binding writes the user ID into the lock as its admin id, in 12 upper-case hex digits:
        // user 255 becomes "0000000000FF".
        String n = "13800400001";
        LockStandIn lock = lock(n);
        search(loggedIn(n));
        PwSettingsActivity pw = AppDriver.next(PwSettingsActivity.class);
        fill(pw, "Front door", "123456", "123456");
        AppDriver.mainOpens();
        assertEquals(String.format("%012X", MyApplication.login_user.getUserID()), lock.admin());
        assertEquals("111111", lock.password());
        assertEquals("123456", lock.pin());
        assertTrue(lock.isOpen());
        assertTrue(bindings().contains(mac(n)));
        assertEquals(mac(n), Globals.choicedevice.getMac());
    }

    /**
     * The first four cases fail the form's own checks. Only the fifth reaches the lock, which
     * already holds the admin set by preset, so the lock refuses it.
     */
    @Test
    public void bindRefusalsAndAnAdminAlreadySet() throws Exception {
        String n = "13800400002";
        LockStandIn lock = lock(n);
        lock.preset("0000000000FF", "123456");
        search(loggedIn(n));
        PwSettingsActivity pw = AppDriver.next(PwSettingsActivity.class);
        // Each row is name, pin, repeated pin and the toast expected. The refused row comes last
        // because it finishes the screen, and no later row could be typed into it.
        String[][] cases = {{"", "123456", "123456", "设备名不能为空"}, {"Door", "", "123456", "紧急密码不能为空"},
                {"Door", "12345", "12345", "紧急密码长度不足6位"}, {"Door", "123456", "654321", "2次输入的密码不一样"},
                {"Door", "123456", "123456", "注册管理员失败,请重试"}};
        for (String[] c : cases) {
            fill(pw, c[0], c[1], c[2]);
            assertTrue(c[3], ShadowToast.showedToast(c[3]));
        }
        // After the refusal the preset admin is untouched, the link is dropped and the server
        // holds no binding for this MAC.
        assertTrue(pw.isFinishing());
        assertEquals("0000000000FF", lock.admin());
        assertFalse(lock.connected());
        assertFalse(bindings().contains(mac(n)));
    }

    @Test
    public void connectFromTheListAndAtLogin() throws Exception {
        String n = "13800400003";
        LockStandIn lock = lock(n);
        MainActivity main = connected(n, lock, true);
        assertTrue(lock.isOpen());
        assertEquals(mac(n), Globals.choicedevice.getMac());
        assertEquals("已开锁", main.suoisopen_tv.getText().toString());
        // Each tap on kaisuo_rl flips the lock's state, so this tap shuts the lock that connecting
        // opened.
        click(main, R.id.kaisuo_rl);
        assertFalse(lock.isOpen());
        AppDriver.launch();   // the next start logs in by itself and connects the last lock
        AppDriver.mainOpens();
        // The key exchange runs over the radio after MainActivity opens, so the test waits rather
        // than idling once.
        AppDriver.until(lock::isOpen);
        assertEquals(mac(n), Globals.choicedevice.getMac());
    }

    @Test
    public void openAndClose() throws Exception {
        String n = "13800400004";
        LockStandIn lock = lock(n);
        MainActivity main = connected(n, lock, true);
        click(main, R.id.kaisuo_rl);
        assertFalse(lock.isOpen());
        assertEquals("已关锁", main.suoisopen_tv.getText().toString());
        click(main, R.id.kaisuo_rl);
        assertTrue(lock.isOpen());
        assertEquals("已开锁", main.suoisopen_tv.getText().toString());
        String equipment = "equipmentID=" + Globals.choicedevice.getEquipmentID();
        // Splitting on "open" gives one more piece than there are records, so 4 pieces means 3
        // records: open on connect, the close, then the reopen. Records are posted from another
        // thread, hence the wait.
        AppDriver.until(() -> records(equipment).split("\"open\"").length == 4);
        // Three pieces means two records with open "1", the connect and the second tap.
        assertEquals(3, records(equipment).split("\"open\":\"1\"").length);
        // The "con_mac" preferences keep the last lock's MAC under the phone number, and a later
        // start reads it to reconnect.
        assertEquals(mac(n), AppDriver.app().getSharedPreferences("con_mac", Context.MODE_PRIVATE)
                .getString(n, ""));
    }

    @Test
    public void lowBattery() throws Exception {
        String n = "13800400005";
        LockStandIn lock = lock(n);
        // Set before connecting, so the first status the lock reports already carries 20%.
        lock.setBattery(20);
        MainActivity main = connected(n, lock, true);
        assertEquals("剩余电量(20%)", main.lanya_power_tv.getText().toString());
        assertEquals(R.mipmap.electricity, shadowOf(main.dianliang_iv.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_xiaxian_ss));
        // The notification is posted after a delay, so the clock moves a second before it is read
        // by its id, 110.
        idleFor(1);
        Notification low = shadowOf(AppDriver.app().getSystemService(NotificationManager.class)).getNotification(110);
        assertEquals("电量提醒！", low.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void safetySwitch() throws Exception {
        String n = "13800400006";
        LockStandIn lock = lock(n);
        MainActivity main = connected(n, lock, true);
        CompoundButton safety = main.findViewById(R.id.device_state_switch);
        // The switch's first tap puts the lock in manual mode.
        click(main, R.id.device_state_switch);
        assertTrue(lock.manualMode());
        lock.disconnect();
        AppDriver.idle();
        // With the link down the tap is refused and the switch stays unchecked.
        click(main, R.id.device_state_switch);
        assertEquals("请先连接设备", ShadowToast.getTextOfLatestToast());
        assertFalse(safety.isChecked());
        // After a second the app reconnects, and the switch takes the lock's state again, still in
        // manual mode, so it ends checked.
        idleFor(1);
        AppDriver.until(safety::isChecked);
        assertTrue(safety.isChecked());
        click(main, R.id.device_state_switch);
        assertFalse(lock.manualMode());
        assertTrue(lock.isOpen());
    }

    @Test
    public void changeTheEmergencyPin() throws Exception {
        String n = "13800400007";
        LockStandIn lock = lock(n);
        MainActivity main = connected(n, lock, true);
        click(main, R.id.emergency_password_settings_ll);
        MyDevicePwSetActivity pin = AppDriver.next(MyDevicePwSetActivity.class);
        // The lock refuses only the next pin, so the first submit fails and the second one,
        // unchanged, succeeds.
        lock.refuseNextPin();
        // A null name skips the name field; only the two pin fields are typed.
        fill(pin, null, "654321", "654321");
        assertEquals("修改紧急密码失败", ShadowToast.getTextOfLatestToast());
        assertNull(lock.pin());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        fill(pin, null, "654321", "654321");
        assertEquals("修改紧急密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", lock.pin());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void factoryReset() throws Exception {
        String n = "13800400008";
        LockStandIn lock = lock(n);
        MainActivity main = connected(n, lock, true);
        assertEquals(mac(n), Globals.dlist.get(0).getMac());
        click(main, R.id.chongzhi_ll);
        // Confirms the reset dialog; the unbind result arrives from the server asynchronously,
        // hence the wait for its toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.until(() -> ShadowToast.showedToast("解绑成功"));
        assertFalse(bindings().contains(mac(n)));
        // The reset clears the admin and puts the lock's password back to 123456.
        assertNull(lock.admin());
        assertEquals("123456", lock.password());
        assertTrue(Globals.dlist.isEmpty());
    }

    @Test
    public void disconnectAndReconnect() throws Exception {
        String n = "13800400009";
        LockStandIn lock = lock(n);
        MainActivity main = connected(n, lock, true);
        // The first of three reconnect paths: the service retries on its own after the link drops.
        lock.disconnect();
        AppDriver.idle();
        assertEquals("未连接", main.bluooth_state_tv.getText().toString());
        idleFor(1);
        AppDriver.until(lock::connected);
        assertTrue(lock.connected());
        assertEquals(mac(n), Globals.toothConnect.getCon_mac());
        // The next connection attempt fails, so the retry ends on the distance toast and the app
        // marks itself disconnected.
        lock.failNextConnection();
        lock.disconnect();
        AppDriver.idle();
        idleFor(1);
        AppDriver.until(() -> "连接距离远,连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("连接距离远,连接失败", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.connected());
        assertFalse(Globals.toothConnect.isConnect());
        // An adapter turning on is the second path: the broadcast makes the app try the last lock
        // again.
        AppDriver.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        AppDriver.until(lock::connected);
        assertTrue(lock.connected());
        AppDriver.app().sendBroadcast(new Intent("CHONGLIAN"));   // MainActivity's 120 s watchdog asks the service
        idleFor(2);
        // After logout the CHONGLIAN request no longer reconnects; three seconds later the lock is
        // still off.
        click(main, R.id.cancel);   // log out: the service stopped reconnecting once connected
        idleFor(3);
        assertFalse(lock.connected());
    }

    @Test
    public void refusedPinWrongPasswordAndTheLocksFrames() throws Exception {
        String n = "13800400010";
        // Checks AESHelper against a fixed block with its expected ciphertext, then that
        // decrypting the encryption of one byte returns that byte and 15 zeros, so encrypt pads
        // its input to one 16-byte block.
        byte[] block = HexDump.hexStringToBytes("6BC1BEE22E409F96E93D7E117393172A");
        assertEquals("3AD77BB40D7A3660A89ECAF32466EF97", HexDump.toHexString(AESHelper.encrypt(block, AESHelper.miyao)));
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                AESHelper.decrypt(AESHelper.encrypt(new byte[]{1}, AESHelper.miyao), AESHelper.miyao));

        LockStandIn lock = lock(n);
        MainActivity main = loggedIn(n);
        search(main);
        PwSettingsActivity pw = AppDriver.next(PwSettingsActivity.class);
        // A refused pin leaves the lock without a pin and the server without a binding.
        lock.refuseNextPin();
        fill(pw, "Door", "123456", "123456");
        assertNull(lock.pin());
        assertFalse(bindings().contains(mac(n)));
        // A hundred seconds on the clock runs the binding's timeout, which toasts and finishes the
        // pin screen.
        idleFor(100);
        assertEquals("超时就重新绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(pw.isFinishing());

        // A second search for the same lock sends a single DEVICE_LIANJI_PW_NO broadcast and opens
        // no pin screen.
        lock.disconnect();
        search(main);
        assertEquals(1, sent("DEVICE_LIANJI_PW_NO").size());
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        // The last DEVICE_GET_DATA frame is the refusal: a 4-byte header, then 16 bytes that
        // decrypt under the session key Globals.B to zeros.
        List<Intent> frames = sent("DEVICE_GET_DATA");
        byte[] refusal = frames.get(frames.size() - 1).getByteArrayExtra("data");
        assertEquals("04030200", HexDump.toHexString(HexDump.gethead(refusal, 4)));
        assertArrayEquals(new byte[16], AESHelper.decrypt(HexDump.getSameBytes(refusal, 16), Globals.B));
    }

    /** The lock stand-in at a MAC of this test's own, so the server keeps each test's lock apart. */
    static LockStandIn lock(String number) {
        // Every test names its lock "YM-LOCK"; only the MAC tells them apart.
        return LockStandIn.install(mac(number), "YM-LOCK");
    }

    /**
     * substring(9) keeps the last two digits of an 11-digit number: "13800400003" gives
     * "AA:BB:CC:04:00:03".
     */
    static String mac(String number) {
        return "AA:BB:CC:04:00:" + number.substring(9);
    }

    static MainActivity loggedIn(String number) throws Exception {
        AppDriver.register(number, "secret1");
        return AppDriver.login(number, "secret1");
    }

    /** A lock bound to the account on the server before it logs in, connected from the lock list. */
    static MainActivity connected(String number, LockStandIn lock, boolean bound) throws Exception {
        // With bound false, null goes to bind, so the lock is not preset with the admin id and
        // password.
        AppDriver.bind(number, mac(number), "Door", bound ? lock : null);
        MainActivity main = AppDriver.login(number, "secret1");
        // The account has one bound lock here, so it sits in row 0.
        AppDriver.connect(AppDriver.lockList(main.user_lock_ll), 0, lock);
        return main;
    }

    /** Lock list -> search (5 s) -> tap the lock and confirm: the app connects to it as a new lock. */
    static void search(MainActivity main) {
        click(main, R.id.title_add_iv);
        click(AppDriver.next(UserLockActivity.class), R.id.search_device_ll);
        SearchDeviceActivity search = AppDriver.next(SearchDeviceActivity.class);
        click(search, R.id.search_iv);
        // Runs the 5 s scan; the list must then hold just this test's lock.
        idleFor(5);
        ListView list = search.findViewById(R.id.search_list);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The confirm dialog starts the connection; the next second lets the radio connect.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleFor(1);   // the radio connects
    }

    static void fill(Activity screen, String name, String pin, String again) {
        if (name != null) {
            type(screen, R.id.device_name_et, name);
        }
        type(screen, R.id.jingjipw_et, pin);
        type(screen, R.id.agin_jingjipw_et, again);
        // The submit's toast is returned by click but ignored here; callers read it through
        // ShadowToast.
        click(screen, R.id.device_kongzhi_tv);
    }

    static String bindings() {
        // Lists the bindings of whoever is logged in now, read from MyApplication.login_user.
        return AppDriver.post("findbinding", "userID=" + MyApplication.login_user.getUserID());
    }

    static String records(String equipment) {
        return AppDriver.post("findrecord", equipment);
    }

    static List<Intent> sent(String action) {
        List<Intent> out = new ArrayList<>();
        // Collects every broadcast the app has sent for the action, oldest first, so the last one
        // is the newest.
        for (Intent i : shadowOf(AppDriver.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                out.add(i);
            }
        }
        return out;
    }

    static void idleFor(int seconds) {
        // Unlike AppDriver.until, this moves only the looper's clock and does not sleep, so server
        // answers from other threads may not have arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
