/*
 * Bundles an id with an open PdfRenderer and the descriptor it reads.
 */
package pdf.render

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

class DocumentHandle(
    val id: String,
    val documentRenderer: PdfRenderer,
    val fileDescriptor: ParcelFileDescriptor,
)
