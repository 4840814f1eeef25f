package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A printer on classic Bluetooth: an RFCOMM socket on the Serial Port Profile, either opened to the printer or
 * accepted from it.
 */
public abstract class BTIO extends IO {

	private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket socket;
	private InputStream input;
	private OutputStream output;

	/** Connects to the printer at address; throws when it cannot be reached. */
	public boolean Open(String address, Context context) throws IOException {
		BluetoothSocket s = adapter(context).getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
		try {
			s.connect();
		} catch (IOException e) {
			s.close();
			throw e;
		}
		opened(s);
		return true;
	}

	/**
	 * Waits up to timeout ms for the printer at address to connect to this device; a connection from any other device
	 * is closed and the result is false.
	 */
	public boolean Listen(String address, int timeout, Context context) throws IOException {
		BluetoothServerSocket server = adapter(context).listenUsingRfcommWithServiceRecord("BTIO", SERIAL_PORT_PROFILE);
		BluetoothSocket s;
		try {
			s = server.accept(timeout);
		} finally {
			server.close();
		}
		if (!s.getRemoteDevice().getAddress().equalsIgnoreCase(address)) {
			s.close();
			return false;
		}
		opened(s);
		return true;
	}

	public void Close() throws IOException {
		try {
			socket.close();
		} finally {
			socket = null;
		}
	}

	@Override
	public boolean IsOpened() {
		return socket != null;
	}

	@Override
	public int Write(byte[] buffer, int offset, int count) {
		try {
			output.write(buffer, offset, count);
			output.flush();
			return count;
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public int Read(byte[] buffer, int offset, int count, int timeout) {
		return readArrived(input, buffer, offset, count, timeout);
	}

	private static BluetoothAdapter adapter(Context context) {
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	private void opened(BluetoothSocket s) throws IOException {
		input = s.getInputStream();
		output = s.getOutputStream();
		socket = s;
	}
}
