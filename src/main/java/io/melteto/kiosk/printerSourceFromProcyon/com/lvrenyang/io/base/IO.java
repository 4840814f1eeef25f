package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A connection to a printer: the locks the printing classes take and the byte transport that each kind of port
 * (serial, Bluetooth, Bluetooth LE) implements.
 */
public abstract class IO {

	/** Held while a connection opens, checks its printer or changes its callback. */
	public final ReentrantLock mMainLocker = new ReentrantLock();

	/** Held while a connection closes. */
	public final ReentrantLock mCloseLocker = new ReentrantLock();

	public abstract void SetCallBack(IOCallBack callBack);

	public abstract boolean IsOpened();

	/** Sends count bytes of buffer from offset; returns count, or -1 when the connection fails. */
	public abstract int Write(byte[] buffer, int offset, int count);

	/**
	 * Takes up to count bytes that the printer sent, waiting at most timeout ms for the first; returns how many were
	 * taken (0 when none came), or -1 when the connection fails.
	 */
	public abstract int Read(byte[] buffer, int offset, int count, int timeout);

	/** Read for a stream whose available() tells what has arrived (a serial port, a Bluetooth socket). */
	static int readArrived(InputStream input, byte[] buffer, int offset, int count, int timeout) {
		long deadline = System.currentTimeMillis() + timeout;
		try {
			while (input.available() == 0) {
				if (System.currentTimeMillis() >= deadline) {
					return 0;
				}
				Thread.sleep(10);
			}
			return input.read(buffer, offset, Math.min(count, input.available()));
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
