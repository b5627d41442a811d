package com.jalrofen.yuema;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.WebServerStandIn;

/** Drives the app in its host for tests: the server stand-in, the main looper, started components. */
public final class AppDriver {
    private static WebServerStandIn server;
    private static Application servicesOf;
    private static final Set<String> services = new HashSet<>();

    /** Starts the server stand-in once and points StringUrlUtil's setting at it (before the app reads it). */
    public static synchronized WebServerStandIn server() {
        if (server == null) {
            server = WebServerStandIn.start(0);
            System.setProperty("yuema.server", "http://127.0.0.1:" + server.port() + "/insu-web/");
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as a Volley answer arrives from another thread. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Launches the manifest's launcher activity as Android does, and creates the services the app started. */
    public static Activity launch(Intent extras) throws ClassNotFoundException {
        Application app = app();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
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

    /** Builds the activity the app started last, as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
