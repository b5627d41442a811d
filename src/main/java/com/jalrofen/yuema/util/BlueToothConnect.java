/*
 * Keeps one Bluetooth LE link at a time. A timed scan broadcasts each newly seen address once, and
 * connect replaces any earlier GATT session. Callbacks arrive off the main thread and are reposted
 * to a main-looper Handler, where events from any session other than mGatt are dropped. Services
 * are discovered after a successful connection, and find returns nothing before then, so
 * notification and write calls do nothing until FUWU arrives.
 */
package com.jalrofen.yuema.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalrofen.yuema.bean.User;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙客户端: LE scan, one GATT connection, notify/write on one characteristic. Results go out as
 * broadcasts, always sent on the main thread.
 */
public class BlueToothConnect {

    /**
     * Standard Client Characteristic Configuration descriptor; writing it turns the peripheral's
     * notifications on or off.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Runs the scan timeout and receives the reposted GATT callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Addresses already broadcast in the current scan; it is cleared when a scan starts, so each
     * device is announced once per scan.
     */
    private final Set<String> found = new HashSet<>();
    private BluetoothGatt mGatt;
    //连接成功的地址,未连接时为""
    private String conMac = "";
    private boolean scanning;

    public BlueToothConnect(Context context) {
        this.context = context.getApplicationContext();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isConnect() {
        // conMac is set only when onState sees a successful connection and is cleared by close, so
        // this stays false while a connection is still being attempted.
        return conMac.length() > 0;
    }

    public String getCon_mac() {
        return conMac;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void scanLeDevice(boolean enable) {
        scanLeDevice(enable, 5000L);
    }

    public void scanLeDevice(boolean enable, long periodMs) {
        if (!enable) {
            stopScan();
            return;
        }
        // A second start during a scan neither resets the timer nor clears found.
        if (scanning) {
            return;
        }
        scanning = true;
        found.clear();
        // The timeout is posted even when the adapter is off, so ACTION_SCAN_FINISHED still
        // arrives after periodMs.
        handler.postDelayed(stopRunnable, periodMs);
        if (adapter.isEnabled()) {
            adapter.getBluetoothLeScanner().startScan(scanCallback);
        }
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        // Removing the pending timeout stops a stale one from cutting short a scan started later.
        handler.removeCallbacks(stopRunnable);
        if (adapter.isEnabled()) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        context.sendBroadcast(new Intent("ACTION_SCAN_FINISHED"));
    }

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String address = result.getDevice().getAddress();
            // add returns false for an address already seen in this scan; the name extra may be
            // null for a device that advertises none.
            if (found.add(address)) {
                context.sendBroadcast(new Intent("ACTION_BLUETOOTH_DEVICE")
                        .putExtra("name", result.getDevice().getName()).putExtra("address", address));
            }
        }
    };

    public void ScanConnectCode(User.ListBean device) {
        if (device != null) {
            ConnectCode(device);
        }
    }

    public void ConnectCode(User.ListBean device) {
        // Globals is set before connect, so it reflects this device even when connect returns
        // early. CON_TYPE is MASTER only for jurisdiction "1"; anything else, null included, gives
        // SLAVE.
        Globals.choicedevice = device;
        //管理员为主,被授权为从(登录和断开后的重连也经过这里)
        Globals.CON_TYPE = "1".equals(device.getJurisdiction()) ? Globals.MASTER : Globals.SLAVE;
        connect(device.getMac());
    }

    public void ConnectTODevice(String mac) {
        connect(mac);
    }

    public void connect(String mac) {
        if (!adapter.isEnabled()) {
            // With Bluetooth off, only this broadcast is sent and no session is created.
            context.sendBroadcast(new Intent("CLOSE_OPEN_LANYA"));
            return;
        }
        //地址无效,或者已在连接这个设备
        if (!BluetoothAdapter.checkBluetoothAddress(mac)
                || mGatt != null && mac.equals(mGatt.getDevice().getAddress())) {
            // Repeating the same address is a no-op while a session exists, whether connected or
            // still connecting; the address check also keeps getRemoteDevice from throwing.
            return;
        }
        // Closing first drops the old session and clears conMac, so a new address replaces the
        // link instead of adding a second one.
        close();
        Log.e("蓝牙连接", mac);
        mGatt = adapter.getRemoteDevice(mac).connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        if (mGatt != null) {
            // mGatt is kept here; the disconnect callback that follows runs onState, which closes
            // the session and broadcasts.
            mGatt.disconnect();
        }
    }

    public void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        // No broadcast here; callbacks still queued for the closed session are dropped because
        // mGatt no longer matches.
        conMac = "";
    }

    public void setCharacteristicNotification(String serviceUuid, String charUuid, boolean enable) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, charUuid);
        if (characteristic == null) {
            return;
        }
        // Both steps are needed: the local flag lets Android deliver notifications, and the
        // descriptor write asks the device to send them.
        mGatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mGatt.writeDescriptor(descriptor);
        }
    }

    public void writeCharacteristic(String serviceUuid, String charUuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, charUuid);
        if (characteristic != null) {
            characteristic.setValue(value);
            mGatt.writeCharacteristic(characteristic);
        }
    }

    private BluetoothGattCharacteristic find(String serviceUuid, String charUuid) {
        // Returns null with no session, before service discovery, or when either UUID is absent; a
        // malformed UUID string throws instead.
        BluetoothGattService service = mGatt == null ? null : mGatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(charUuid));
    }

    //主线程上处理连接状态
    private void onState(BluetoothGatt gatt, int status, int newState) {
        String address = gatt.getDevice().getAddress();
        // Success with any other state, such as connecting, matches neither branch and is ignored.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            conMac = address;
            BluetoothLeClassNew.mBluetoothDeviceAddress = address;
            Globals.oldtime = new Date();
            context.sendBroadcast(new Intent("ACTION_GATT_CONNECTED"));
            // ACTION_GATT_CONNECTED goes out before discovery starts, so services are not yet
            // usable when receivers see it.
            gatt.discoverServices();
        } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
            //未连上就失败: 距离过远
            boolean failed = status != BluetoothGatt.GATT_SUCCESS && !isConnect();
            Log.e("蓝牙断开", address + " " + status);
            close();
            context.sendBroadcast(failed ? new Intent("DEVICE_YUAN")
                    : new Intent("ACTION_GATT_DISCONNECTED").putExtra("address", address));
        }
    }

    //回调在binder线程: 转到主线程发送, 只发当前连接的
    private void send(final BluetoothGatt gatt, final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == mGatt) {
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mGatt) {
                        onState(gatt, status, newState);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            send(gatt, new Intent("FUWU").putExtra("address", gatt.getDevice().getAddress()));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            send(gatt, new Intent("SET_NOTIFICATION_OK"));
        }

        //API 33以下
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // getValue is read now, on the callback thread, so the intent carries the bytes as
            // they were when the notification came in.
            send(gatt, new Intent("DEVICE_GET_DATA").putExtra("data", characteristic.getValue()));
        }

        //API 33起只调用这个(不调super, 以免重复)
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            send(gatt, new Intent("DEVICE_GET_DATA").putExtra("data", value));
        }
    };
}
