package sdkmodel

/**
 * The success side of core.model.NetworkResult, under the name the runner imports.
 */
typealias ResultSuccess = core.model.ResultSuccess
