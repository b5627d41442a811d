/*
 * Stand-in for the Bluetooth LE door lock, which can't be had here. It is built on Robolectric's
 * Bluetooth shadows: it makes a device appear in LE scans, accepts GATT connections to it (after a
 * radio's latency) and plays the lock's side of the protocol (the one BaseService parses)
 * from its own state, with its own crypto. Tests install it; the app's code knows nothing of it.
 */
package lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class LockStandIn {

    /** The pre-shared key; the app's AESHelper.miyao must hold the same bytes. */
    static final byte[] MIYAO = HexFormat.of().parseHex("2B7E151628AED2A6ABF7158809CF4F3C");
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CHAR = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final String NEW_PASSWORD = "123456";
    static final int OK = 0x10, FAILED = 0x11;
    static final byte[][] NONE = {};
    /** How long a GATT connection takes to be established (or to fail). */
    static final long LATENCY_MS = 100;

    private final String mac;
    // what the lock keeps across connections
    private String password = NEW_PASSWORD;
    private byte[] admin;
    private String pin;
    private boolean manual;
    private boolean open;
    private int battery = 80;
    private boolean refusePin;
    private boolean failConnection;
    // the current link
    private BluetoothGatt gatt;
    private byte[] sessionKey;
    private boolean notifying;
    private boolean authed;

    private LockStandIn(String mac) {
        this.mac = mac;
    }

    /** Enables the adapter and makes the lock visible in LE scans and connectable at {@code mac}. */
    public static LockStandIn install(String mac, String name) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        LockStandIn lock = new LockStandIn(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(lock::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        return lock;
    }

    public boolean isOpen() { return open; }
    public String password() { return password; }
    /** The registered admin id as upper-case hex (12 digits), or null. */
    public String admin() { return admin == null ? null : HexFormat.of().withUpperCase().formatHex(admin); }
    /** The emergency PIN as digits, or null. */
    public String pin() { return pin; }
    public boolean manualMode() { return manual; }
    public boolean connected() { return gatt != null && shadowOf(gatt).isConnected(); }
    /** Battery level in percent, reported after each successful connect. */
    public void setBattery(int level) { battery = level; }
    /** The next emergency PIN command is refused (0D 11). */
    public void refuseNextPin() { refusePin = true; }
    /** The next connection attempt fails with GATT status 133. */
    public void failNextConnection() { failConnection = true; }

    /** Sets what the lock keeps, as binding leaves it: the admin id (12 hex digits) and the connect password. */
    public void preset(String adminHex, String connectPassword) {
        admin = HexFormat.of().parseHex(adminHex);
        password = connectPassword;
    }

    /** The lock drops the link. */
    public void disconnect() {
        if (connected()) shadowOf(gatt).notifyDisconnection(mac);
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        gatt = newGatt;
        endSession();
        if (failConnection) {
            failConnection = false;
            radio(newGatt, () -> app.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(ch);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                    endSession();
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (CCC.equals(d.getUuid())) {
                    notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                if (g == gatt) {
                    for (byte[] answer : handle(c.getValue())) {
                        if (notifying) app.onCharacteristicChanged(g, c, answer);
                    }
                }
            }
        });
        radio(newGatt, () -> shadow.notifyConnection(mac));
    }

    /**
     * A connection attempt is settled after the radio's latency, on the main looper's clock, as on a
     * phone; not if the app closed that client meanwhile.
     */
    private static void radio(BluetoothGatt attempt, Runnable settle) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!shadowOf(attempt).isClosed()) settle.run();
        }, LATENCY_MS);
    }

    private void endSession() {
        sessionKey = null;
        notifying = false;
        authed = false;
    }

    /** One written frame in, the frames the lock notifies back out (none for an ignored one). */
    private byte[][] handle(byte[] frame) {
        if (frame == null || frame.length != 20 || frame[2] != 1) {
            return NONE;
        }
        int cmd = frame[1] & 0xFF;
        byte[] body = Arrays.copyOfRange(frame, 4, 20);
        if (cmd == 0x0B) {
            byte[] p = aes(Cipher.DECRYPT_MODE, body, MIYAO);
            if (p[0] != 1) {
                return NONE;
            }
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            sessionKey = key;
            authed = false;
            return new byte[][]{concat(new byte[]{0x14, 0x0B, OK, 0}, aes(Cipher.ENCRYPT_MODE, key, MIYAO))};
        }
        if (sessionKey == null || cmd != 0x03 && !authed) {
            return NONE;
        }
        byte[] p = aes(Cipher.DECRYPT_MODE, body, sessionKey);
        switch (cmd) {
            case 0x03: // connect: 01 + password + admin id (every user's id is accepted)
                authed = new String(p, 1, 6, StandardCharsets.US_ASCII).equals(password);
                if (!authed) {
                    return one(0x04, cmd, 0x02, new byte[16]);
                }
                byte[] level = new byte[16];
                level[0] = (byte) battery;
                return new byte[][]{answer(0x14, cmd, OK, new byte[]{(byte) (manual ? 1 : 0)}),
                        concat(new byte[]{0x05, 0x16, 0x20, 0}, level)};
            case 0x1A: // register admin: 01 01 + admin id
                if (admin != null) {
                    return one(0x0C, cmd, 0x03, new byte[16]);
                }
                admin = Arrays.copyOfRange(p, 2, 8);
                return one(0x0C, cmd, OK, new byte[]{1});
            case 0x02: // set connect password: 01 + 6 ASCII bytes
                password = new String(p, 1, 6, StandardCharsets.US_ASCII);
                return one(0x14, cmd, OK, new byte[16]);
            case 0x0D: { // emergency PIN: one byte a digit
                if (refusePin) {
                    refusePin = false;
                    return one(0x14, cmd, FAILED, new byte[16]);
                }
                StringBuilder digits = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    digits.append((char) ('0' + p[i]));
                }
                pin = digits.toString();
                return one(0x14, cmd, OK, new byte[16]);
            }
            case 0x05: // action: 02 open, 01 close; in manual mode only a hand opens it
                if (p[0] != 1 && p[0] != 2) {
                    return NONE;
                }
                if (p[0] == 1) {
                    open = false;
                } else if (!manual) {
                    open = true;
                }
                return one(0x14, cmd, OK, new byte[]{0, (byte) (open ? 0 : 1)});
            case 0x1E: // manual mode 01/00
                manual = p[0] == 1;
                return one(0x14, cmd, OK, new byte[]{(byte) (manual ? 1 : 0)});
            case 0x0F: // factory reset
                password = NEW_PASSWORD;
                admin = null;
                pin = null;
                manual = false;
                return one(0x14, cmd, OK, new byte[]{1});
            case 0x1C: // the app asks the lock to drop the link
                disconnect();
        }
        return NONE;
    }

    private byte[][] one(int len, int cmd, int status, byte[] plain) {
        return new byte[][]{answer(len, cmd, status, plain)};
    }

    /** [len, cmd, status, 00] + the plaintext zero-padded to 16 bytes, encrypted with the session key. */
    private byte[] answer(int len, int cmd, int status, byte[] plain) {
        return concat(new byte[]{(byte) len, (byte) cmd, (byte) status, 0},
                aes(Cipher.ENCRYPT_MODE, Arrays.copyOf(plain, 16), sessionKey));
    }

    private static byte[] aes(int mode, byte[] block, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
