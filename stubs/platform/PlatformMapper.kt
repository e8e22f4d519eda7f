// Stand-in for Health Connect's platform record helpers: they fill the platform's data origin, device and metadata builders.
package platform

import android.health.connect.datatypes.DataOrigin
import android.health.connect.datatypes.Device
import android.health.connect.datatypes.Metadata
import java.time.Instant

/**
 * Makes empty Health Connect data origin, device and metadata builders and passes each value
 * straight to the matching platform setter, returning nothing.
 */
object PlatformMapper {

    fun newDataOriginBuilder(): DataOrigin.Builder = DataOrigin.Builder()

    fun setPackageName(builder: DataOrigin.Builder, packageName: String) {
        builder.setPackageName(packageName)
    }

    fun newMetadataBuilder(): Metadata.Builder = Metadata.Builder()

    fun newDeviceBuilder(): Device.Builder = Device.Builder()

    fun setDeviceType(builder: Device.Builder, type: Int) {
        builder.setType(type)
    }

    fun setDeviceManufacturer(builder: Device.Builder, manufacturer: String) {
        builder.setManufacturer(manufacturer)
    }

    fun setDeviceModel(builder: Device.Builder, model: String) {
        builder.setModel(model)
    }

    fun setDevice(builder: Metadata.Builder, device: Device) {
        builder.setDevice(device)
    }

    fun setLastModifiedTime(builder: Metadata.Builder, lastModifiedTime: Instant) {
        builder.setLastModifiedTime(lastModifiedTime)
    }

    fun setId(builder: Metadata.Builder, id: String) {
        builder.setId(id)
    }

    fun setDataOrigin(builder: Metadata.Builder, dataOrigin: DataOrigin) {
        builder.setDataOrigin(dataOrigin)
    }

    fun setClientRecordId(builder: Metadata.Builder, clientRecordId: String?) {
        builder.setClientRecordId(clientRecordId)
    }

    fun setClientRecordVersion(builder: Metadata.Builder, clientRecordVersion: Long) {
        builder.setClientRecordVersion(clientRecordVersion)
    }

    fun setRecordingMethod(builder: Metadata.Builder, recordingMethod: Int) {
        builder.setRecordingMethod(recordingMethod)
    }
}
