// Stand-ins for Health Connect's record metadata models: the data origin, the device and the metadata of a record.
package records

import java.time.Instant

class DataOriginModel(val packageName: String)

class DeviceModel(
    val manufacturer: String?,
    val model: String?,
    val type: Int,
)

class RecordMetadata(
    val id: String,
    val clientRecordId: String?,
    val dataOrigin: DataOriginModel,
    val lastModifiedTime: Instant,
    val recordingMethod: Int,
    val clientRecordVersion: Long,
    val device: DeviceModel?,
)
