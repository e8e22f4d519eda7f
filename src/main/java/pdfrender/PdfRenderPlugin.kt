/*
 * Serves the PDF method channel. openDocument and openPage store renderers under ids and return
 * them. renderPage draws a stored page into an image file, while closePage and closeDocument
 * release what was stored. Arguments arrive as JSON, and any exception is answered as a "pdf"
 * error, so Dart always gets a reply.
 */
package pdfrender

import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import pdf.render.DocumentHandle
import pdf.render.PageRenderer
import java.io.File

/**
 * The PDF renderer's Flutter plugin: documents and their pages are opened under ids (two
 * PdfDocumentCache stores) and a page is rendered into an image file of the size asked for.
 */
class PdfRenderPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Null while detached from the engine.
     */
    private var channel: MethodChannel? = null
    /**
     * One store for documents and one for pages, so ids are looked up in their own store.
     */
    private val documents = PdfDocumentCache(0)
    private val pages = PdfDocumentCache(1)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removing the handler stops calls from arriving after detach.
        channel?.setMethodCallHandler(null)
        channel = null
    }

    // Every failure is answered with the message of what the renderer threw.
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Null arguments become "{}", so the first getString throws and the call is answered
            // with an error.
            val args = JSONObject(call.arguments?.toString() ?: "{}")
            when (call.method) {
                "openDocument" -> {
                    // A missing file throws here, before any renderer exists.
                    val descriptor = ParcelFileDescriptor.open(File(args.getString("path")), ParcelFileDescriptor.MODE_READ_ONLY)
                    // If the file is not a readable PDF, the descriptor is closed before
                    // rethrowing so it is not left open.
                    val renderer = try {
                        PdfRenderer(descriptor)
                    } catch (e: Exception) {
                        descriptor.close()
                        throw e
                    }
                    val document = documents.addDocument(Pair(descriptor, renderer))
                    result.success(mapOf("id" to document.id, "pagesCount" to renderer.pageCount))
                }
                "openPage" -> {
                    // A wrong id type makes the cast throw, which is answered as an error.
                    val document = documents.getById(args.getString("documentId")) as DocumentHandle
                    // Page indices start at 0; PdfRenderer allows only one open page at a time and
                    // throws otherwise.
                    val page = document.documentRenderer.openPage(args.getInt("index"))
                    val handle = pages.addPage(document.id, page)
                    // Width and height are the page size in points, for the caller to scale the
                    // render size from.
                    result.success(mapOf("id" to handle.id, "width" to page.width, "height" to page.height))
                }
                "renderPage" -> {
                    val page = pages.getById(args.getString("pageId")) as PageRenderer
                    val width = args.getInt("width")
                    val height = args.getInt("height")
                    // Defaults: opaque white, quality 100, no crop, and a crop rectangle that
                    // covers the whole output (600x800 gives 0,0,600,800).
                    val data = page.renderToFile(
                        File(args.getString("path")),
                        width,
                        height,
                        Color.parseColor(args.optString("backgroundColor", "#FFFFFFFF")),
                        args.optInt("quality", 100),
                        args.optBoolean("crop", false),
                        args.optInt("cropX", 0),
                        args.optInt("cropY", 0),
                        args.optInt("cropWidth", width),
                        args.optInt("cropHeight", height),
                        args.optInt("dpi", 0),
                        args.optBoolean("forPrint", false),
                    )
                    result.success(mapOf("width" to data.width, "height" to data.height, "path" to data.path))
                }
                "closePage" -> {
                    pages.release(args.getString("pageId"))
                    result.success(null)
                }
                "closeDocument" -> {
                    // Pages are matched by the string id of their document.
                    val id = args.getString("documentId")
                    // Its pages are closed first, as a renderer closes only with no page open.
                    pages.data.values.filter { (it as PageRenderer).documentId == id }.forEach { pages.release((it as PageRenderer).id) }
                    documents.release(id)
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // e.message may be null, so the error can arrive without text.
            result.error("pdf", e.message, null)
        }
    }

    companion object {
        /**
         * Dart must open a channel with this exact name to reach the handler.
         */
        const val CHANNEL = "pdf/renderer"
    }
}
