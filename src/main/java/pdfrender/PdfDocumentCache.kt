package pdfrender

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import pdfrender.BaseData
import java.io.IOException
import java.util.UUID
import pdf.render.DocumentHandle
import pdf.render.PageRenderer

/**
 * Keeps open PDF renderers or pages in the inherited data map under random UUID ids, so callers
 * can refer to them by string and later close them. addDocument and addPage register handles;
 * release closes an id's resources and removes its entry, picking the handle type from mode.
 */
class PdfDocumentCache(val mode: Int) : BaseData<String, Any?>(4) {

    /**
     * documentRender must not be null; the !! throws NullPointerException otherwise.
     */
    fun addDocument(documentRender: Pair<ParcelFileDescriptor, PdfRenderer>?): DocumentHandle {
        val handle = DocumentHandle(
            id = UUID.randomUUID().toString(),
            documentRenderer = documentRender!!.second,
            fileDescriptor = documentRender.first
        )
        data[handle.id] = handle
        return handle
    }

    fun addPage(documentId: String, pageRenderer: PdfRenderer.Page): PageRenderer {
        val handle = PageRenderer(
            id = UUID.randomUUID().toString(),
            documentId = documentId,
            pageRenderer = pageRenderer
        )
        data[handle.id] = handle
        return handle
    }

    // Mode 0 holds documents, any other mode holds pages.
    @Throws(IOException::class)
    fun release(id: String) {
        when (mode) {
            0 -> {
                // An id holding the other kind of handle fails this cast with ClassCastException.
                val handle = getById(id) as DocumentHandle
                handle.documentRenderer.close()
                handle.fileDescriptor.close()
                data.remove(id)
            }
            else -> {
                val handle = getById(id) as PageRenderer
                handle.pageRenderer.close()
                data.remove(id)
            }
        }
    }
}
