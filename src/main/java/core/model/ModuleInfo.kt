package core.model

import kotlinx.serialization.Serializable

/**
 * Name and version of a module, and whether it is a nested module.
 */
@Serializable(with = ModuleInfoSerializer::class)
data class ModuleInfo(val name: String, val version: String, val isNestedModule: Boolean = false)
