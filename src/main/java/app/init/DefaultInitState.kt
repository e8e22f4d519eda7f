package app.init

import datacenter.DataCenter

/**
 * The data center a new configuration starts with.
 */
object DefaultInitState {
    val instance: DataCenter = DataCenter.DATA_CENTER_1
}
