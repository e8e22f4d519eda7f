package core.model

/** Identifies an SDK instance: its workspace id, and whether it runs against the test environment. */
class InstanceMeta(val instanceId: String, val isTestEnvironment: Boolean)
