/*
 * Wires the SDK's collaborators into one process-wide object and routes screen, socket and
 * web-bridge events between them. configure must run first, because it fills the lateinit fields,
 * reads the stored data-collection flag and installs the activity callbacks and the crash handler.
 * Native screens enter through startLogging and stopLogging, and web pages enter through onPage,
 * which fetches config and campaign JSON, starts the campaign manager and reconnects the socket.
 * After that, onConnect sends init data, onReply stores the returned ids and onReceive shows
 * campaigns on the main thread. The paths share contextReference, pageTypes, contextStartAt and
 * the cached "aiDealCurrentPage" hash, which ties a session to one context.
 */
package com.minevel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.minevel.common.error.ErrorReportSink
import com.minevel.common.error.ErrorReporter
import com.minevel.common.json.parser.JsonParser
import com.minevel.core.ActionType
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.core.ActivityTracker
import com.minevel.core.BehaviorLogger
import com.minevel.core.CampaignManager
import com.minevel.core.Configuration
import com.minevel.core.CrashHandler
import com.minevel.core.ManifestReader
import com.minevel.aideal.PageType
import com.minevel.core.RequestManager
import com.minevel.core.ScreenAttributes
import com.minevel.core.SocketClient
import com.minevel.core.SystemTimer
import com.minevel.core.WebViewBridge
import com.minevel.core.payloads.Attributes
import com.minevel.core.payloads.Conversion
import com.minevel.core.payloads.InitData
import g.b.b.a
import java.lang.ref.WeakReference
import java.net.URISyntaxException
import org.json.JSONArray
import org.json.JSONObject

class AiDeal internal constructor(private val systemTimer: SystemTimer) :
    SocketClient.SocketListener, WebViewBridge.WebViewListener {

    companion object {

        /**
         * Volatile so the unlocked first read in getInstance sees a fully constructed instance.
         */
        @Volatile private var INSTANCE: AiDeal? = null

        @JvmStatic
        fun getInstance(): AiDeal =
            INSTANCE ?: synchronized(this) {
                val systemTimer = SystemTimer()
                INSTANCE ?: AiDeal(systemTimer).also { INSTANCE = it }
            }
    }

    /**
     * Lazy because campaignManager is lateinit, so reading configuration before configure has run
     * throws UninitializedPropertyAccessException.
     */
    val configuration by lazy {
        Configuration(campaignManager)
    }

    /**
     * False until configure reads the stored flag; most public entry points return early while it
     * is false.
     */
    private var dataCollectionEnabled = false

    /**
     * Page start time in systemTimer units, which onReceive uses to drop late campaigns.
     */
    private var contextStartAt: Long? = null
    /**
     * Weak so the SDK does not keep an Activity alive; callers go through get() and do nothing
     * once the context is collected.
     */
    private var contextReference: WeakReference<Context>? = null

    private var pageTypes: ArrayList<PageType>? = null
    private var loggedIn: Boolean? = null
    private var itemPrice: Float? = null
    private var cartPrice: Float? = null

    /**
     * Held only between onPage and onReply, then cleared so the next onConnect builds native init
     * data.
     */
    private var initDataFromWeb: InitData? = null
    private var initCallBackToWeb: a? = null

    private lateinit var socket: SocketClient
    private lateinit var behaviorLogger: BehaviorLogger
    private lateinit var activityHandler: ActivityTracker
    private lateinit var campaignManager: CampaignManager
    private lateinit var aiDealCacheStorage: AiDealCacheStorage
    private lateinit var requestManager: RequestManager
    private lateinit var manifestReader: ManifestReader
    private lateinit var webViewBridge: WebViewBridge
    private var mainHandler: Handler? = null

    private lateinit var apikey: String
    private lateinit var application: Application

    @Throws(PackageManager.NameNotFoundException::class, URISyntaxException::class)
    fun configure(application: Application, apikey: String) {
        // The socket and behaviorLogger are shared with the tracker and the campaign manager, and
        // the cache and request manager are shared with the crash handler.
        val aiDealCacheStorage = AiDealCacheStorage(application)
        val requestManager = RequestManager.getInstance(application)
        val socket = SocketClient(apikey)
        val behaviorLogger = BehaviorLogger(systemTimer, socket)
        configure(
            aiDealCacheStorage,
            requestManager,
            socket,
            behaviorLogger,
            ActivityTracker(behaviorLogger),
            CampaignManager(aiDealCacheStorage, socket),
            CrashHandler(application, apikey, aiDealCacheStorage, requestManager),
            ManifestReader(application),
            WebViewBridge(this),
            application,
            apikey
        )
    }

    internal fun configure(
        aiDealCacheStorage: AiDealCacheStorage,
        requestManager: RequestManager,
        socket: SocketClient,
        behaviorLogger: BehaviorLogger,
        activityHandler: ActivityTracker,
        campaignManager: CampaignManager,
        exceptionHandler: Thread.UncaughtExceptionHandler,
        manifestReader: ManifestReader,
        webViewBridge: WebViewBridge,
        application: Application,
        apikey: String
    ) {
        this.aiDealCacheStorage = aiDealCacheStorage
        this.requestManager = requestManager
        this.socket = socket
        this.behaviorLogger = behaviorLogger
        this.activityHandler = activityHandler
        this.campaignManager = campaignManager
        this.manifestReader = manifestReader
        this.webViewBridge = webViewBridge
        this.apikey = apikey
        // Must come after aiDealCacheStorage and manifestReader are assigned above, because
        // getDataCollectionEnabled reads both.
        this.dataCollectionEnabled = getDataCollectionEnabled()
        this.application = application
        this.application.registerActivityLifecycleCallbacks(activityHandler)
        // Replaces the process-wide default handler; no earlier handler is kept here.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)

        ErrorReporter.setErrorReportSink(ErrorReportSink())
    }

    // private methods
    private fun extractPageTypes(attributes: ScreenAttributes): ArrayList<PageType> {
        attributes.pageType
        throw NullPointerException()
    }

    private fun fetchConfig(apiKey: String) {
        if (isMock()) {
            aiDealCacheStorage.saveString("aiDealConfig", getStringFromAssetsFile("config.json"))
        } else {
            val requestUrl =
                "https://f1.service.example/api/v1/$apiKey/config.json"
            // The response body is cached under "aiDealConfig"; a failure is only logged, so any
            // earlier cached value stays.
            requestManager.addToQueue(StringRequest(Request.Method.GET, requestUrl, Response.Listener {
                    aiDealCacheStorage.saveString("aiDealConfig", it)
                }, Response.ErrorListener { error ->
                Log.e("AID", "Fetch config.json failed!", error)
            }))
        }
    }

    private fun fetchCampaign(apiKey: String) {
        if (isMock()) {
            aiDealCacheStorage.saveString("aiDealCampaign", getStringFromAssetsFile("campaign.json"))
        } else {
            val requestUrl =
                "https://f1.service.example/api/v1/$apiKey/campaign.json"
            // Same pattern as fetchConfig, cached under "aiDealCampaign".
            requestManager.addToQueue(StringRequest(Request.Method.GET, requestUrl, Response.Listener {
                    aiDealCacheStorage.saveString("aiDealCampaign", it)
                }, Response.ErrorListener { error ->
                Log.e("AID", "Fetch campaign.json failed!", error)
            }))
        }
    }

    private fun getDataCollectionEnabled(): Boolean {
        val value = aiDealCacheStorage.getBoolean("aprDataCollection")

        // The stored flag has three states. With the manifest default on, a missing value gives
        // true; with it off, a missing value gives false; a stored false gives false either way.
        return if (
            manifestReader.isDataCollectionEnabledByDefault()
        ) value == true || value == null
        else value == true
    }

    // reads the asset line by line and joins the trimmed lines
    private fun getStringFromAssetsFile(fileName: String): String {
        // With no live context the result is an empty string and no asset is opened.
        val context = contextReference?.get() ?: return ""
        val stream = context.assets.open(fileName)
            ?: throw RuntimeException("Cannot open file: $fileName")
        val sb = StringBuilder()
        // Line breaks and indentation are dropped and the lines are joined with no separator.
        stream.bufferedReader().readLines().forEach {
            sb.append(it.trim())
        }
        return sb.toString()
    }

    private fun isMock() = "production" == "mock"

    fun clearAttributes() {
        aiDealCacheStorage.remove("aiDealCampaignAttributes")
    }

    fun log(conversion: Conversion) {
        // With collection off the conversion is dropped; null items or coupon codes become empty
        // arrays.
        if (!dataCollectionEnabled) return

        val orderDetails = JSONArray()
        conversion.items?.forEach {
            orderDetails.put(
                JSONObject()
                    .put("id", it.id)
                    .put("name", it.name)
                    .put("url", it.url)
                    .put("price", it.price)
                    .put("count", it.count)
            )
        }

        val couponCodes = JSONArray()
        conversion.couponCodes?.forEach {
            couponCodes.put(it)
        }

        val conversionDataFromSdk = JSONObject()
            .put("id", conversion.id)
            .put("name", conversion.name)
            .put("coupon_codes", couponCodes)
            .put("item_count", conversion.itemCount)
            .put("price", conversion.price)
            .put("currency", conversion.currency)
            .put("items", orderDetails)

        socket.sendConversion(conversionDataFromSdk)
    }

    fun log(action: ActionType) {
        // Does nothing without a live context; action types other than the two below are ignored.
        contextReference?.get()?.let {
            when (action) {
                ActionType.DidAddToCart -> {
                    socket.emit("cart_button_click", null)
                }
                ActionType.DidRedeemCoupon -> {
                    campaignManager.redeemCoupon(it)
                }
                else -> {
                }
            }
        }
    }

    fun onCampaignReceived(attributes: Attributes) {
        // Fills usid from the cache, then passes through the same gates as socket-delivered
        // campaigns.
        attributes.usid = aiDealCacheStorage.getString("aiDealUsid")
        onReceive(attributes)
    }

    fun resetCampaignManager() {
        // Builds a fresh manager on the same storage and socket; the old one is not stopped here.
        campaignManager = CampaignManager(aiDealCacheStorage, socket)
    }

    fun resetSessionState() {
        // Nothing is reset or cleared unless the last context is still alive.
        contextReference?.get()?.let {
            campaignManager.reset(it)
            aiDealCacheStorage.clearSession()
        }
    }

    fun setDataCollection(enabled: Boolean) {
        dataCollectionEnabled = enabled
        // The flag is persisted with expiry argument 31536000. Enabling only stores it, and the
        // socket reconnects on the next onPage; disabling also disconnects and resets campaigns.
        aiDealCacheStorage.putBoolean("aprDataCollection", enabled, 31536000)

        if (enabled) return

        socket.disconnect()
        contextReference?.get()?.let {
            campaignManager.reset(it)
        }
    }

    fun setOfferCountDownTime(second: Int) {
        campaignManager.setOfferCountDownTime(second)
    }

    fun setSessionExtendTime(second: Int) {
        aiDealCacheStorage.setSessionExtendTime(second)
    }

    fun startLogging(context: Context?, view: View?, attributes: ScreenAttributes) {
        if (!dataCollectionEnabled) return
        if (context == null) return

        val pageTypes = extractPageTypes(attributes)

        contextStartAt = systemTimer.now()
        contextReference = WeakReference(context)
        this.pageTypes = pageTypes

        attributes.loggedIn
        throw NullPointerException()
    }

    fun startLogging(context: Context?, webView: WebView) {
        if (!dataCollectionEnabled) return
        if (context == null) return

        contextReference = WeakReference(context)
        // Records this context's hash as the current page, which stopLogging and onConnect compare
        // against.
        aiDealCacheStorage.saveInt("aiDealCurrentPage", context.hashCode())
        webViewBridge.attach(webView)
    }

    fun startLogging(context: Context?, attributes: ScreenAttributes) {
        startLogging(context, null, attributes)
    }

    fun stopLogging(context: Context?) {
        if (!dataCollectionEnabled) return
        if (context == null) return

        val runtimeHashCodeStr = context.hashCode()
        val storedHashCodeStr = aiDealCacheStorage.getInt("aiDealCurrentPage")
        // Only the context that started the current page can stop it. For example, if page A (hash
        // 111) is followed by page B (hash 222), A's later stop compares 111 with 222 and returns.
        if (runtimeHashCodeStr != storedHashCodeStr) return

        contextStartAt = null
        contextReference = null
        pageTypes = null
        behaviorLogger.stop()
        socket.disconnect()
        // -1 marks that no page is current.
        aiDealCacheStorage.saveInt("aiDealCurrentPage", -1)
        campaignManager.stop(context)
    }

    override fun onConnect() {
        // Init data is sent only while a page is active and its context is alive.
        pageTypes ?: return
        val context = contextReference?.get() ?: return

        val uuid = aiDealCacheStorage.getString("aiDealUuid")
        val usid = aiDealCacheStorage.getString("aiDealUsid")

        val contextHashCode = context.hashCode()
        val sidHashCode = aiDealCacheStorage.getInt("aiDealCurrentPage")
        // The cached sid is reused only for the same context; any other context starts without
        // one.
        val sid = if (contextHashCode != sidHashCode) {
            null
        } else {
            aiDealCacheStorage.getString("aiDealSid")
        }

        // Web init data is reused with the cached ids written over it; otherwise native data is
        // built, and pageTypes!! holds because of the check above.
        val data = initDataFromWeb
            ?.apply {
                this.uuid = uuid
                this.usid = usid
                this.sid = sid
            }
            ?: InitData(uuid, usid, sid, pageTypes!!, loggedIn, itemPrice, cartPrice)

        socket.sendInitData(data, this)
    }

    override fun onEmit(event: String, data: Any?, callback: a?) {
        socket.emit(event, data, callback)
    }

    override fun onPage(initDataString: String, initCallBackToWeb: a?) {
        val context = contextReference?.get() ?: return

        // The context is checked before the flag, so a collected context returns even when
        // collection is on.
        if (!dataCollectionEnabled) return

        initDataFromWeb = InitData.fromJson(initDataString)
        this.initCallBackToWeb = initCallBackToWeb
        contextStartAt = systemTimer.now()

        // Both fetches run asynchronously, so their results may not be cached yet when the
        // campaign manager starts below.
        fetchConfig(apikey)
        fetchCampaign(apikey)
        // Disconnecting before connect forces a fresh connection, so onConnect fires again with
        // the new web init data.
        socket.disconnect()

        // init campaignManager
        val pageTypes = initDataFromWeb!!.pageTypes
        this.pageTypes = pageTypes
        campaignManager.setPageTypes(pageTypes)

        (context as? Activity)?.runOnUiThread {
            campaignManager.start(context, pageTypes)
        }

        socket.setListener(this)
        socket.connect(this)
    }

    override fun onConversion(attr: String) {
        // The bridge sends the conversion as JSON text, and it goes through the same gated log
        // path as native conversions.
        val conversion = JsonParser.parse(attr.reader(), Conversion::class)
        log(conversion)
    }

    override fun onReceive(attributes: Attributes) {
        if (!dataCollectionEnabled) return

        pageTypes ?: return
        val contextStartTime = contextStartAt ?: return
        // ignore campaigns that arrive more than three minutes after the page started
        if (contextStartTime < systemTimer.now() - 180000) return

        // Created lazily once on the main looper and reused for every campaign.
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }

        attributes.usid = aiDealCacheStorage.getString("aiDealUsid")
        // Posted because showing a campaign touches UI, and this callback may arrive off the main
        // thread.
        mainHandler!!.post {
            campaignManager.showCampaign(contextReference, pageTypes!!, attributes)
        }
    }

    override fun onReply(reply: JSONObject) {
        // Each of uuid, usid and sid must be a string in the reply, or the casts throw.
        Log.d("AIDConnectivity / UUID ", reply.get("uuid") as String)
        Log.d("AIDConnectivity / USID", reply.get("usid") as String)
        Log.d("AIDConnectivity / SID", reply.get("sid") as String)

        // uuid is kept with an expiry, while usid and sid are saved plainly and read back by
        // onConnect and onReceive.
        aiDealCacheStorage.putString("aiDealUuid", reply.get("uuid") as String, 31536000)
        aiDealCacheStorage.saveString("aiDealUsid", reply.get("usid") as String)
        aiDealCacheStorage.saveString("aiDealSid", reply.get("sid") as String)

        // The stored web callback gets the reply once and is then cleared, along with the web init
        // data.
        initCallBackToWeb?.a(reply)
        initCallBackToWeb = null
        initDataFromWeb = null
    }

    /**
     * Gives other code in the module access to the same storage instance.
     */
    internal val cacheStorage: AiDealCacheStorage
        get() = aiDealCacheStorage
}
