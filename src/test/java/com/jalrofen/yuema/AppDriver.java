package com.jalrofen.yuema;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrofen.yuema.activity.MainActivity;
import com.jalrofen.yuema.activity.UserLockActivity;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.util.BluetoothLeClassNew;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lock.LockStandIn;

import server.WebServerStandIn;

/** Drives the app in its host for tests: the server stand-in, the main looper, started components. */
public final class AppDriver {
    private static WebServerStandIn server;
    private static Application servicesOf;
    private static final Set<String> services = new HashSet<>();

    static {
        // StringUrlUtil reads its setting once: point it at a server stand-in on this machine
        // before any test starts the app, unless the run names a server already.
        if (System.getProperty("yuema.server") == null) {
            server = WebServerStandIn.start(0);
            System.setProperty("yuema.server", "http://127.0.0.1:" + server.port() + "/insu-web/");
        }
    }

    public static WebServerStandIn server() {
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, as a Volley answer arrives from another thread;
     * each round lets 10 ms pass on the looper's clock, as in the host (the lock's radio takes 100 ms).
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Launches the manifest's launcher activity as Android does, in a fresh process: the app's
     * static state starts as the class initialisers leave it. Creates the services the app started.
     */
    public static Activity launch() throws ClassNotFoundException {
        Globals.B = null;
        Globals.choicedevice = null;
        Globals.dlist = new ArrayList<>();
        Globals.lastAddress = "";
        Globals.admindata = null;
        Globals.oldtime = null;
        Globals.SCAN_TYPE = Globals.CON_TYPE = Globals.CMD_TYPE = 0;
        Globals.DEVICE_STATE = Globals.DEVICE_STATE_SETUP = 0;
        Globals.ISDEVICESTATETOAST = false;
        BluetoothLeClassNew.mBluetoothDeviceAddress = null;
        MyApplication.login_user = new User();
        Application app = app();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = (Activity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        startServices();
        return activity;
    }

    /** The host's part: creates each service the app asked to start, once, as Android does. */
    public static void startServices() throws ClassNotFoundException {
        if (servicesOf != app()) {
            servicesOf = app();
            services.clear();
        }
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            if (services.add(name)) {
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create();
            }
        }
    }

    /** Registers an account on the server stand-in over HTTP, as the register screen does. */
    public static void register(String number, String password) {
        post("getIdentify", "number=" + number + "&type=0");
        post("register", "number=" + number + "&password=" + HexDump.getMD5(password) + "&identify=" + server.codeFor(number));
    }

    /**
     * Registers the number (password secret1) and binds the lock to it on the server; the lock at
     * hand, if given, keeps what binding leaves in it (the admin id, password 111111). Returns the binding.
     */
    public static JSONObject bind(String number, String mac, String name, LockStandIn lock) throws JSONException {
        register(number, "secret1");
        int userID = new JSONObject(post("login", "number=" + number + "&password=" + HexDump.getMD5("secret1")))
                .getJSONObject("resBody").getInt("userID");
        if (lock != null) {
            lock.preset(String.format("%012X", userID), "111111");
        }
        return new JSONObject(post("addbinding", "name=" + name + "&mac=" + mac + "&userID=" + userID))
                .getJSONObject("resBody");
    }

    /** Posts the form to the server stand-in; returns its answer. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("yuema.server")
                    + "carhelper_app/" + path + "?").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and idles (butterknife re-enables clicks through a post); returns the latest toast. */
    public static String click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Starts the app and logs in through the real login screen; returns the MainActivity it opens. */
    public static MainActivity login(String number, String password) throws Exception {
        Activity login = launch();
        type(login, R.id.login_username_et, number);
        type(login, R.id.login_userpw_et, password);
        login.findViewById(R.id.login_tv).performClick();
        MainActivity main = mainOpens();
        startServices();
        idle();
        return main;
    }

    /** Opens the lock list from one of MainActivity's entries and waits for its rows. */
    public static ListView lockList(View entry) {
        entry.performClick();
        ListView list = next(UserLockActivity.class).findViewById(R.id.choice_device_swlist);
        until(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** Taps the row: the app connects the lock, which opens by itself after the key exchange. */
    public static void connect(ListView list, int position, LockStandIn lock) {
        list.performItemClick(list.getChildAt(position), position, position);
        until(lock::isOpen);
        idle();
    }

    /** Waits until the app starts its MainActivity and builds it. */
    public static MainActivity mainOpens() {
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    /** Builds the activity the app started last, as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
