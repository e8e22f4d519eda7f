/*
 * Builds a campaign from three cached JSON entries and works out what it needs at runtime:
 * control-group membership, silenced page types, countdown length and the HTML page to show. load
 * reads the attributes first, then uses their elementId to pick the matching config and creative;
 * any missing or unparsable entry makes it return null. Current state and offer end time go
 * through the cache storage on every access, so they are shared with anything else using the same
 * storage. isControl and silencedPageTypeSet are computed once per instance, on first use.
 */
package com.minevel.aideal.model

import android.util.Log

import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.CampaignState
import com.minevel.aideal.PageType
import com.minevel.common.json.deserialization.deserialize

import java.io.StringReader
import java.security.SecureRandom
import java.util.LinkedList

import org.json.JSONException
import org.json.JSONObject

open class CampaignData(
    val aiDealCacheStorage: AiDealCacheStorage,
    val attributes: CampaignAttributes,
    val campaignConfig: CampaignConfig,
    val campaignCreative: CampaignCreative
) {

    val elementId: Int
        get() = attributes.elementId

    /**
     * Lazy, so the control decision is made once per instance even if the config or stored number
     * changes later.
     */
    val isControl: Boolean by lazy { isControlGroup() }

    /**
     * Each comma-separated entry is trimmed and mapped separately; repeated entries collapse into
     * one set element.
     */
    val silencedPageTypeSet: Set<PageType> by lazy { setupSilencedPageSet() }

    var currentState: CampaignState
        get() = aiDealCacheStorage.state
        set(value) { aiDealCacheStorage.state = value }

    /**
     * A getter, so every access creates a fresh template object; UNKNOWN gives no template.
     */
    val stateTemplate: CampaignStateTemplate?
        get() =
            when (campaignConfig.templateType) {
                TemplateType.STANDARD -> StandardTemplate()
                TemplateType.ONE_STEP -> OneStepTemplate()
                TemplateType.UNKNOWN -> null
            }

    private var _offerCountDownTime = 0L

    fun setOfferCountDownTime(value: Long) {
        _offerCountDownTime = value
    }

    fun getOfferCountDownTime(): Long {
        // Zero means "not set", so calling setOfferCountDownTime(0) falls back to the config
        // value.
        if (_offerCountDownTime != 0L) {
            return _offerCountDownTime
        }
        return try {
            // limit is in minutes: 120 gives 7,200,000 ms, or 119 * 60,000 = 7,140,000 ms when
            // countdownLang is "universal".
            var limit = campaignConfig.variables.limit.toLong()
            if (campaignConfig.variables.countdownLang == "universal") {
                limit--
            }
            limit * 60 * 1000L
        } catch (e: JSONException) {
            // default to 2h
            2 * 60 * 60 * 1000L
        } catch (e: NumberFormatException) {
            // default to 2h
            2 * 60 * 60 * 1000L
        }
    }

    fun getOfferEndTime(): Long =
        aiDealCacheStorage.getLong("aiDealOfferEndTime") ?: 0L

    fun setOfferEndTime(value: Long) {
        aiDealCacheStorage.putLong("aiDealOfferEndTime", value)
    }

    private fun setupSilencedPageSet(): Set<PageType> {
        val ignorePageTypes = campaignConfig.variables.ignorePagetypes
        return ignorePageTypes.split(",").map { PageType.fromString(it.trim()) }.toSet()
    }

    private fun isControlGroup(): Boolean {
        // A zero percent skips reading or creating the stored random number entirely.
        if (campaignConfig.campaignControlPercent == 0) {
            return false
        }
        // The number is stored device-wide, not per campaign, so one device keeps the same bucket
        // across campaigns until the entry expires.
        var randomNumber = aiDealCacheStorage.getInt("aiDealAppRdNum")
        if (randomNumber == null) {
            randomNumber = getRandomNumber()
            // kept for one year (in seconds)
            aiDealCacheStorage.putInt("aiDealAppRdNum", randomNumber, 31536000)
        }
        return calculateIsControl(campaignConfig.campaignId, campaignConfig.campaignControlPercent, randomNumber)
    }

    private fun getRandomNumber(): Int = SecureRandom().nextInt(100)

    // Picks controlPercent numbers out of 0..99 with a generator seeded by the campaign id
    internal fun calculateIsControl(campaignId: Int, controlPercent: Int, randomNumber: Int): Boolean {
        // Masking to 0xFFFFFFFF treats the 32-bit result as unsigned, so the modulo below never
        // yields a negative index.
        var temp = xorShift32Generator(campaignId).toLong().and(0xFFFFFFFFL)
        val resultList = LinkedList<Int>()
        val numList = LinkedList<Int>()
        // push adds at the front, so the list holds 99 down to 0: index i holds 99 - i.
        for (i in 0 until 100) {
            numList.push(i)
        }
        for (j in 0 until controlPercent) {
            // For example, with 100 entries left and temp = 250, index 50 is chosen, which holds
            // 49; each pick shrinks the list by one.
            val popInt = (temp % numList.size).toInt()
            val num = numList[popInt]
            resultList.push(num)
            numList.removeAt(popInt)
            // Each step reseeds from the previous state, so a given campaignId always yields the
            // same set of picked numbers.
            val seed = xorShift32Generator(temp.toInt())
            temp = seed.toLong().and(0xFFFFFFFFL)
        }
        // The device is in control when its stored number 0..99 is among the controlPercent
        // numbers picked.
        return resultList.contains(randomNumber)
    }

    private fun xorShift32Generator(input: Int): Int {
        var result = input
        result = result xor (result shl 13)
        result = result xor (result shr 17)
        result = result xor (result shl 5)
        return result
    }

    fun getHtml(): String {
        // The creative CSS comes before the custom CSS, so custom rules win over equally specific
        // creative rules.
        val dom =
            """
                <!DOCTYPE html>
                <html>
                <head>
                <title></title>
                <style>
                ${campaignCreative.css}
                ${campaignConfig.customCss ?: ""}
                </style>
                </head>
                <body>
                <div id="zc-plugincontainer">
                ${getWebContentByState(currentState)}
                </div>
                </body>
                </html>
                """.trimIndent()

        return dom
    }

    private fun getWebContentByState(state: CampaignState?): String {
        // A null state, or any state other than offer or present, leaves the container empty.
        val webContent = if (state == CampaignState.FIRST_OFFER || state == CampaignState.OFFER) {
            campaignCreative.views.offer
        } else if (state == CampaignState.FIRST_PRESENT || state == CampaignState.PRESENT) {
            campaignCreative.views.present ?: ""
        } else {
            ""
        }
        return webContent
    }

    companion object {
        fun load(aiDealCacheStorage: AiDealCacheStorage): CampaignData? {
            // Both later lookups key on the attributes' elementId, so they cannot run before the
            // attributes are read.
            val campaignAttributes = getCurrentCampaignAttribute(aiDealCacheStorage) ?: return null
            val campaignConfig = getConfigById(aiDealCacheStorage, campaignAttributes.elementId) ?: return null
            val campaignCreative = getCampaignById(aiDealCacheStorage, campaignAttributes.elementId) ?: return null
            return CampaignData(aiDealCacheStorage, campaignAttributes, campaignConfig, campaignCreative)
        }

        private fun getCurrentCampaignAttribute(aiDealCacheStorage: AiDealCacheStorage): CampaignAttributes? {
            val campaignAttributesString =
                aiDealCacheStorage.getString("aiDealCampaignAttributes") ?: ""
            if (campaignAttributesString.isEmpty()) {
                Log.d("CampaignData", "No Attributes cache")
                return null
            }
            return try {
                deserialize(StringReader(campaignAttributesString), CampaignAttributes::class)
            } catch (e: Exception) {
                Log.d("CampaignData Campaign", e.message.toString())
                null
            }
        }

        private fun getConfigById(aiDealCacheStorage: AiDealCacheStorage, elementId: Int): CampaignConfig? {
            val configsString = aiDealCacheStorage.getString("aiDealConfig") ?: ""
            if (configsString.isEmpty()) {
                Log.d("CampaignData", "No Config Cache")
                return null
            }
            return try {
                val configs = deserialize(StringReader(configsString), Configs::class)
                // An elementId with no entry in the map returns null without throwing.
                return configs.campaignObjectsByElementId[elementId.toString()]
            } catch (e: Exception) {
                Log.d("CampaignData Config", e.message.toString())
                null
            }
        }

        private fun getCampaignById(aiDealCacheStorage: AiDealCacheStorage, elementId: Int): CampaignCreative? {
            val campaignString = aiDealCacheStorage.getString("aiDealCampaign") ?: ""
            if (campaignString.isEmpty()) {
                Log.d("CampaignData", "No Campaigns Cache")
                return null
            }
            return try {
                val jsonObject = JSONObject(campaignString)
                // getJSONObject throws when the id is missing; the catch below turns that into
                // null.
                val campaignJsonObject = jsonObject.getJSONObject(elementId.toString())
                deserialize(StringReader(campaignJsonObject.toString()), CampaignCreative::class)
            } catch (e: Exception) {
                Log.d("CampaignData", "No Campaigns Cache for $elementId")
                null
            }
        }
    }
}
