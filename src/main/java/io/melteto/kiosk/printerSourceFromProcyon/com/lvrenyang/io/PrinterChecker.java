package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io;

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.IO;

/**
 * Tells whether an ESC/POS printer answers on a connection: it sends the real-time status request DLE EOT 1 and
 * looks for the printer status byte, whose fixed bits (7, 4, 1, 0) read 0, 1, 1, 0.
 */
public class PrinterChecker {

	private static final byte[] STATUS_REQUEST = {0x10, 0x04, 0x01};
	private static final int FIXED_BITS = 0x93;
	private static final int FIXED_VALUES = 0x12;
	private static final int TIMEOUT = 1000;

	/** 1 when a printer answered within a second, else 0. Holds io.mMainLocker, so no other request comes between. */
	public static int PTR_CheckPrinter(IO io) {
		io.mMainLocker.lock();
		try {
			byte[] status = new byte[1];
			if (io.Write(STATUS_REQUEST, 0, STATUS_REQUEST.length) == STATUS_REQUEST.length
					&& io.Read(status, 0, 1, TIMEOUT) == 1
					&& (status[0] & FIXED_BITS) == FIXED_VALUES) {
				return 1;
			}
			return 0;
		} finally {
			io.mMainLocker.unlock();
		}
	}
}
