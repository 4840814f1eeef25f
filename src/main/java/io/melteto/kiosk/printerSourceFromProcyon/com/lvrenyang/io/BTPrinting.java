/*
 * Opens a classic Bluetooth printer connection through BTIO, either by connecting out with Open or
 * by waiting for an incoming connection with Listen. Both paths run the same per-address printer
 * check, caching a pass in SharedPreferences named after TAG so later connections to that address
 * skip it. Open, Listen and SetCallBack serialise on mMainLocker while Close uses mCloseLocker.
 */
package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.BTIO;
import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.IOCallBack;

public class BTPrinting extends BTIO{

	private static final String TAG = "BTPrinting";
	
	private IOCallBack cb = null;
	
	@Override
	public boolean Open(String address, Context context) {
		mMainLocker.lock();
		try {
			super.Open(address, context);
			if (IsOpened()) {
				boolean b = false;
				try {
					// If reading the cached flag throws, b stays false and the printer check runs.
					b = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE).getBoolean(address, false);
				} catch (Exception e) {
					Log.v(TAG, e.toString());
				}

				if (!b) {
					// A result of 1 is a pass; only passes are cached, and a failed check still
					// leaves the connection open and reported as opened.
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
	public boolean Listen(String address, int timeout, Context context) {
	    // address and timeout go straight to BTIO.Listen; success is judged afterwards only by
	    // IsOpened.
	    mMainLocker.lock();
	    try {
	        super.Listen(address, timeout, context);
	        if (IsOpened()) {
	            boolean b = false;
	            try {
	                b = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE).getBoolean(address, false);
	            } catch (Exception e) {
	                Log.v(TAG, e.toString());
	            }

	            if (!b) {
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
            // Unlike Open, Listen notifies the callback while still holding mMainLocker, and an
            // exception thrown by OnOpen or OnOpenFailed is caught and logged here rather than
            // reaching the caller.
            if (cb != null) {
                if (IsOpened()) {
                    cb.OnOpen();
                } else {
                    cb.OnOpenFailed();
                }
            }
	    } catch (Exception e) {
	        Log.i(TAG, e.toString());
	    } finally {
	        mMainLocker.unlock();
	    }
	    
	    return IsOpened();
	}
	
	@Override
	public void Close() {
		mCloseLocker.lock();
		try {
			// OnClose is sent only if something was open, so a second Close is silent.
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
