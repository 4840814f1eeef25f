package stubs.printer

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService

import java.util.UUID

import org.robolectric.Shadows.shadowOf

// Stands in for a receipt printer on Bluetooth LE at [address], under Robolectric's shadows: when the app connects
// (BluetoothDevice.connectGatt), the printer accepts the connection and offers its printer service, whose data
// characteristic takes writes of up to 20 bytes and sends notifications. Every write that reaches the printer goes to
// [printer], which answers status requests by notification.
class StandInBlePrinter(address: String) {

    private val data = BluetoothGattCharacteristic(
        UUID.fromString("bef8d6c9-9c21-4c9e-b632-bd58c1009f9f"),
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE
    )
    private var notify: (ByteArray) -> Unit = {}

    val printer = StandInPrinter { notify(it) }

    init {
        data.addDescriptor(
            BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE)
        )
        val service = BluetoothGattService(UUID.fromString("e7810a71-73ae-499d-8c15-faa9aef0c3f2"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(data)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val link = shadowOf(gatt)
            val app = link.gattCallback
            notify = { app.onCharacteristicChanged(gatt, data, it) }
            link.addDiscoverableService(service)
            link.allowCharacteristicNotification(data)
            link.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) =
                    app.onConnectionStateChange(g, status, newState)

                override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)

                override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                    app.onDescriptorWrite(g, descriptor, status)

                // At the default MTU (23) one write carries at most 20 bytes; the printer refuses a longer one.
                override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                    val written = characteristic.value
                    val fits = written.size <= 20
                    app.onCharacteristicWrite(g, characteristic, if (fits) status else BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH)
                    if (fits) printer.take(written)
                }
            })
            link.notifyConnection(address)
        }
    }
}
