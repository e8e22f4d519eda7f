package core.model

import app.configloader.RemoteConfigFactory
import app.init.SdkConfiguration
import app.jobs.TaskHandler
import app.remoteconfig.RemoteConfig
import logging.Logger2

/** One initialised SDK workspace: its identity, configuration, logger and background work. */
class SdkInstance(val instanceMeta: InstanceMeta, val initConfig: SdkConfiguration) {

    val logger = Logger2("${instanceMeta.instanceId}:")

    val taskHandler = TaskHandler(logger, instanceMeta.instanceId)

    /** Replaced once the stored remote config is loaded at initialisation. */
    var remoteConfig: RemoteConfig = RemoteConfigFactory().defaultConfig()
}
