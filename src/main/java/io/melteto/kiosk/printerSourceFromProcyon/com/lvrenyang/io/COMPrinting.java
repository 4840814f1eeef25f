/*
 * Opens a serial printer port through COMIO and reports success or failure to the registered
 * IOCallBack; unlike the Bluetooth variants it runs no printer check and keeps no cached state.
 */
package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io;

import android.util.Log;

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.COMIO;
import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.IOCallBack;

public class COMPrinting extends COMIO{

	private static final String TAG = "COMPrinting";
	
	private IOCallBack cb = null;
	
	@Override
	public boolean Open(String portName, int baudrate, int flags) {
		mMainLocker.lock();
		try {
			super.Open(portName, baudrate, flags);
		} catch (Throwable e) {
			Log.i(TAG, e.toString());
		} finally {
            mMainLocker.unlock();
		}
		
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
