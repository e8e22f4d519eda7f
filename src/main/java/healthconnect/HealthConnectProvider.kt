/*
 * Implements four interfaces in one class, and variant chooses how build() creates its data
 * source. Feature status comes from comparing the installed provider package's version code with a
 * per-feature minimum from VersionMap. The codec adapter factory is synchronous or asynchronous
 * depending on the API level and a device feature flag, and get() returns the connectivity system
 * service. get() and getFeatureStatus() throw when context is null, while createAdapter falls back
 * to the default factory below API 31.
 */
package healthconnect

import adapters.AdapterCallbackFactory
import adapters.MediaAdapter
import adapters.ProviderFactory
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.net.ConnectivityManager
import android.os.Build
import codecs.MediaCodecAdapterFactory
import core.SwitchInput
import features.SdkLevelResolver
import features.VersionMap
import formats.MediaFormat2
import formats.MimeTypes
import helpers.FileHelper
import java.io.IOException
import loaders.ComponentRegistrar
import loaders.ContentProviderSource
import loaders.ContentResolverSource
import loaders.DataSource
import loaders.LoaderFactory
import mediacodec.DefaultMediaCodecFactory
import providers.DeviceInfoProvider
import playback.ImageConstants
import playback.LogUtil

class HealthConnectProvider(
    val context: Context?,
    val variant: Int
) : SdkLevelResolver, ProviderFactory, ComponentRegistrar, DeviceInfoProvider {

    constructor(context: Context) : this(context, 0)

    override fun build(factory: LoaderFactory): DataSource {
        return when (variant) {
            // Variant 2 builds a content resolver source directly; every other variant wraps a
            // loader fetched from the factory for Integer keys and AssetFileDescriptor values.
            2 -> ContentResolverSource(context, 0)
            else -> {
                val source = factory.getLoader(Int::class.javaObjectType, AssetFileDescriptor::class.java)
                ContentProviderSource(context, source)
            }
        }
    }

    /** Returns 2 when the installed provider APK is new enough for [feature], else 1. */
    override fun getFeatureStatus(feature: Int): Int {
        val versions = VersionMap.versions
        val context = this.context!!
        val packageInfo = try {
            context.packageManager.getPackageInfo("com.google.android.apps.healthdata", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing provider package is not reported as status 1; it is rethrown as
            // IllegalStateException.
            throw IllegalStateException("Provider APK not installed!")
        }
        val versionCode = FileHelper.getVersionCode(packageInfo)
        val versionInfo = versions[feature] as VersionInfo?
        val minVersionCode = versionInfo?.apkVersionCode
        // Example: a minimum of 100 with 120 installed gives 2. With 90 installed, or with no
        // VersionMap entry or no apkVersionCode for the feature, the result is 1.
        if (minVersionCode != null && minVersionCode <= versionCode) {
            return 2
        }
        return 1
    }

    @Throws(IOException::class)
    override fun createAdapter(config: SwitchInput): MediaAdapter {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 31) {
            val context = this.context
            // Below API 31, the asynchronous path is used only with a non-null context, API 28 or
            // newer, and this TV-screen system feature present; otherwise the default factory is
            // returned. API 31 and newer always take the asynchronous path.
            if (context == null || sdkInt < 28 || !context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")) {
                return DefaultMediaCodecFactory().createAdapter(config)
            }
        }
        val trackType = MimeTypes.getTrackType((config.format as MediaFormat2).sampleMimeType)
        LogUtil.info(
            "DMCodecAdapterFactory",
            "Creating an asynchronous MediaCodec adapter for track type " + ImageConstants.getTrackTypeString(trackType)
        )
        // Two callback factories for the same track type, indexed 0 and 1, are fed to the
        // asynchronous adapter factory.
        val factory = MediaCodecAdapterFactory(AdapterCallbackFactory(trackType, 0), AdapterCallbackFactory(trackType, 1))
        factory.asynchronous = true
        return factory.createAdapter(config)
    }

    override fun get(): Any? {
        return context!!.getSystemService("connectivity") as ConnectivityManager?
    }
}
