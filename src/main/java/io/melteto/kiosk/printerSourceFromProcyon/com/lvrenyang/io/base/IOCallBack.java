package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base;

/**
 * What a printer connection tells its owner: it opened, it failed to open, or it closed.
 */
public interface IOCallBack {

	void OnOpen();

	void OnOpenFailed();

	void OnClose();
}
