/*
 * Opens a Bluetooth LE printer connection through BLEIO and adds a printer check per address,
 * remembered in SharedPreferences named after TAG. Open and SetCallBack share mMainLocker, Close
 * uses mCloseLocker, and each reports its outcome to the registered IOCallBack.
 */
package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.BLEIO;
import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.IOCallBack;

public class BLEPrinting extends BLEIO {

    private static final String TAG = "BLEPrinting";

    private IOCallBack cb = null;

    @Override
    public boolean Open(String address, Context context) {
        mMainLocker.lock();
        try {
            super.Open(address, context);
            if (IsOpened()) {
                boolean b = false;
                try {
                    // A true value means this address passed PTR_CheckPrinter on an earlier open,
                    // so the check is skipped; a failed read leaves b false and forces the check.
                    b = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE).getBoolean(address, false);
                } catch (Exception e) {
                    Log.v(TAG, e.toString());
                }

                if (!b) {
                    // Only a result of exactly 1 counts as a pass, and only passes are stored, so
                    // a failing address is checked again on every open. The check never closes the
                    // link or changes the return value.
                    b = (1 == PrinterChecker.PTR_CheckPrinter(this));
                    if (b) {
                        try {
                            SharedPreferences.Editor e = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE).edit();
                            e.putBoolean(address, b);
                            e.commit();
                        } catch (Exception e) {
                            Log.v(TAG, e.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            mMainLocker.unlock();
        }
        // Callbacks run after the lock is released, and success is read from IsOpened because
        // exceptions above are only logged.
        if (cb != null) {
            if (IsOpened()) {
                cb.OnOpen();
            } else {
                cb.OnOpenFailed();
            }
        }

        return IsOpened();
    }

    @Override
    public void Close() {
        mCloseLocker.lock();
        try {
            // OnClose fires only when a connection was actually open, so closing twice notifies
            // once.
            if (IsOpened()) {
                super.Close();
                if (cb != null) {
                    cb.OnClose();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            mCloseLocker.unlock();
        }
    }

    @Override
    public void SetCallBack(IOCallBack callBack) {
        mMainLocker.lock();
        try {
            cb = callBack;
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            mMainLocker.unlock();
        }
    }

}
