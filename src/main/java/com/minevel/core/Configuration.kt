package com.minevel.core

/**
 * The settings in force for the configured SDK.
 */
class Configuration(val campaignManager: CampaignManager)
