package datacenter

import kotlinx.serialization.Serializable

/**
 * The data center an SDK instance sends its data to.
 */
@Serializable
enum class DataCenter {
    DATA_CENTER_1,
    DATA_CENTER_2,
    DATA_CENTER_3,
    DATA_CENTER_4,
    DATA_CENTER_5,
    DATA_CENTER_6,
    DATA_CENTER_101
}
