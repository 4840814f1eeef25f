package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A printer on a serial port, opened as the port's device file (such as /dev/ttyS1). Plain Java cannot set a tty's
 * line settings, so the port keeps the speed and mode the system gave it: Open takes baudrate and flags but does not
 * apply them.
 */
public abstract class COMIO extends IO {

	private FileInputStream input;
	private FileOutputStream output;

	/** Opens the device file at portName for reading and writing; throws when there is none or it cannot be opened. */
	public boolean Open(String portName, int baudrate, int flags) throws IOException {
		FileInputStream in = new FileInputStream(portName);
		try {
			output = new FileOutputStream(portName, true);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		input = in;
		return true;
	}

	public void Close() throws IOException {
		try {
			input.close();
			output.close();
		} finally {
			input = null;
			output = null;
		}
	}

	@Override
	public boolean IsOpened() {
		return output != null;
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
}
