/*
 * Open starts a GATT connection and blocks on a one-count latch. The callback releases the latch
 * once the printer's data characteristic is found and notifications are switched on, or as soon as
 * connecting or discovery fails, and opened records which of the two happened. Write then sends
 * the buffer in pieces and waits for each write's callback before sending the next. The printer's
 * notifications land byte by byte in a queue that Read drains. Results cross from the callback to
 * the caller through volatile fields, the latch, a semaphore and the queue.
 */
package io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A printer on Bluetooth LE: the app writes to the printer's data characteristic in 20-byte pieces (what fits one
 * write at the default MTU), one write at a time, and the printer answers by notifications on the same characteristic.
 */
public abstract class BLEIO extends IO {

	private static final UUID PRINTER_SERVICE = UUID.fromString("e7810a71-73ae-499d-8c15-faa9aef0c3f2");
	private static final UUID PRINTER_DATA = UUID.fromString("bef8d6c9-9c21-4c9e-b632-bd58c1009f9f");
	private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Write sends count bytes in ceil(count / 20) pieces; 45 bytes go out as 20, 20 and 5.
	 */
	private static final int PIECE = 20;
	/**
	 * In milliseconds; it bounds the wait in Open and the wait for each piece's write callback in
	 * Write, while Read takes its own timeout.
	 */
	private static final int TIMEOUT = 10000;

	private BluetoothGatt gatt;
	private volatile BluetoothGattCharacteristic data;
	private volatile boolean opened;
	private volatile boolean written;
	private volatile CountDownLatch ready;
	/**
	 * Released once per write callback; Write drains it before each piece so that a late callback
	 * from an earlier piece is not counted.
	 */
	private final Semaphore writeAnswered = new Semaphore(0);
	/**
	 * Unbounded; bytes from notifications wait here until Read takes them, including answers that
	 * no caller reads.
	 */
	private final LinkedBlockingQueue<Byte> received = new LinkedBlockingQueue<>();

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			// A failure or disconnect releases the latch without setting opened, so Open returns
			// false; after Open has finished, the latch is already at zero and the count-down has
			// no effect.
			if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
				g.discoverServices();
			} else {
				ready.countDown();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			BluetoothGattService service = g.getService(PRINTER_SERVICE);
			// Without the printer service or its data characteristic there is nothing to write to,
			// so Open is released with opened still false.
			data = service == null ? null : service.getCharacteristic(PRINTER_DATA);
			if (data == null) {
				ready.countDown();
				return;
			}
			// The printer's answers come as notifications; the link is ready once the printer has taken that setting.
			g.setCharacteristicNotification(data, true);
			BluetoothGattDescriptor configuration = data.getDescriptor(CLIENT_CONFIGURATION);
			if (configuration != null) {
				configuration.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				// When the descriptor write is queued, opened is set later in onDescriptorWrite;
				// otherwise the link is marked open here without confirmed notifications.
				if (g.writeDescriptor(configuration)) {
					return;
				}
			}
			opened = true;
			ready.countDown();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			opened = true;
			ready.countDown();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			// Recorded before the release, so Write sees this write's status after it acquires the
			// permit.
			written = status == BluetoothGatt.GATT_SUCCESS;
			writeAnswered.release();
		}

		/** Before Android 13. */
		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			receive(characteristic.getValue());
		}

		/** From Android 13 on. */
		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
			receive(value);
		}
	};

	/** Connects to the printer at address and waits up to 10 s for its data characteristic to be ready. */
	public boolean Open(String address, Context context) throws InterruptedException {
		// A fresh latch is created for each call and set before connectGatt, so every callback
		// from this connection finds it.
		ready = new CountDownLatch(1);
		gatt = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
				.getRemoteDevice(address).connectGatt(context, false, callback);
		try {
			// The await result is ignored and opened alone decides, so a timeout ends the same way
			// as a failure.
			ready.await(TIMEOUT, TimeUnit.MILLISECONDS);
		} finally {
			// In finally, so an interrupt during the wait also closes the half-made connection
			// before the exception leaves.
			if (!opened) {
				gatt.close();
				gatt = null;
			}
		}
		return opened;
	}

	public void Close() {
		gatt.disconnect();
		gatt.close();
		gatt = null;
		opened = false;
	}

	@Override
	public boolean IsOpened() {
		return opened;
	}

	@Override
	public int Write(byte[] buffer, int offset, int count) {
		try {
			for (int sent = 0; sent < count; sent += PIECE) {
				// With offset 0 and count 45: sent 0 copies bytes 0 to 20, sent 20 copies 20 to
				// 40, and sent 40 copies 40 to 45, because min(45, 60) is 45.
				data.setValue(Arrays.copyOfRange(buffer, offset + sent, offset + Math.min(count, sent + PIECE)));
				writeAnswered.drainPermits();
				// The whole write fails with -1 if a piece cannot be queued, no callback comes
				// within 10 s, or the callback reports failure; pieces already sent stay sent.
				if (!gatt.writeCharacteristic(data) || !writeAnswered.tryAcquire(TIMEOUT, TimeUnit.MILLISECONDS) || !written) {
					return -1;
				}
			}
			return count;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	@Override
	public int Read(byte[] buffer, int offset, int count, int timeout) {
		try {
			int n = 0;
			// Waits up to timeout only for the first byte, then takes further bytes only while
			// they are already queued and n is below count; if nothing arrives within timeout it
			// returns 0.
			for (Byte b = received.poll(timeout, TimeUnit.MILLISECONDS); b != null; b = n < count ? received.poll() : null) {
				buffer[offset + n++] = b;
			}
			return n;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	/**
	 * Runs on the callback's thread; add on the unbounded queue never blocks it.
	 */
	private void receive(byte[] value) {
		for (byte b : value) {
			received.add(b);
		}
	}
}
