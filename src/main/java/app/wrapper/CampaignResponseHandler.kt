package app.wrapper

/**
 * Handles the in-app campaigns response: control-group state updates, payload errors and the
 * campaigns the server failed to process.
 */
class CampaignResponseHandler
