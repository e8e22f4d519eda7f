/*
 * Renders PDF page regions into bitmaps on the thread of the Looper passed in. requestRender packs
 * its arguments into a RenderRequest and sends it as message 1; handleMessage then calls
 * renderPage, which opens the document page on first use, sizes a bitmap and draws the requested
 * region into it. Results are posted to renderer when postResults is set, otherwise recycled, and
 * open failures are posted as errors. renderer, matrix, boundsRect and tempRect are not set by the
 * constructor and must be assigned before the first message is handled.
 */
package pdf.render2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.tasks3.TaskRunnable;
import com.google.common.util.concurrent.M_2;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.shockwave.pdfium.PdfDocument;
import errors.PageError;
import model.RenderedPage;

public final class PageRenderHandler extends Handler {
    public boolean postResults;

    public PdfDocumentWrapper renderer;

    public Matrix matrix;

    /**
     * boundsRect and tempRect, like matrix, are scratch objects rewritten by every renderPage
     * call, so renders must not run concurrently.
     */
    public Rect boundsRect;
    public RectF tempRect;

    public PageRenderHandler(Looper looper) {
        super(looper);
    }

    public final void requestRender(int pageIndex, float width, float height, RectF bounds,
                              boolean wantsResults, int rotation, boolean transparent, boolean renderAnnotations) {
        RenderRequest request = new RenderRequest();
        request.pageIndex = pageIndex;
        request.width = width;
        request.height = height;
        request.bounds = bounds;
        request.wantsResults = wantsResults;
        request.rotation = rotation;
        request.transparent = transparent;
        request.renderAnnotations = renderAnnotations;
        // Rendering happens later on the looper thread; handleMessage reads msg.obj as a
        // RenderRequest without checking the message code.
        sendMessage(obtainMessage(1, request));
    }

    public final RenderedPage renderPage(RenderRequest request) throws PageError {
        PdfPageManager pdfPageManager = renderer.pageManager;
        int currentPage = request.pageIndex;
        int pdfBoosterPage = pdfPageManager.documentPage(currentPage);
        if (pdfBoosterPage >= 0) {
            // Open the page once and remember whether opening succeeded
            synchronized (PdfPageManager.lock) {
                // A missing key means no open was tried; a failed open stores false, so the first
                // failure throws PageError while later requests for that page return null.
                if (pdfPageManager.openedPages.indexOfKey(pdfBoosterPage) < 0) {
                    try {
                        pdfPageManager.pdfCore.openPage(pdfPageManager.pdfDocument, pdfBoosterPage);
                        pdfPageManager.openedPages.put(pdfBoosterPage, true);
                    } catch (Exception e) {
                        pdfPageManager.openedPages.put(pdfBoosterPage, false);
                        throw new PageError(currentPage, e);
                    }
                }
            }
        }

        int width = Math.round(request.width);
        int height = Math.round(request.height);
        // Sizes are rounded first, so a width of 0.4 becomes 0 and yields no page.
        if (width == 0 || height == 0)
            return null;
        // Check if open works or not
        int boosterDocPageNo = pdfPageManager.documentPage(request.pageIndex);
        boolean isAbleToOpenPage = pdfPageManager.openedPages.get(boosterDocPageNo, false);
        if (!isAbleToOpenPage) {
            return null;
        }
        Bitmap render;
        try {
            // Transparent pages need the alpha channel of ARGB_8888; opaque ones use the two-byte
            // RGB_565. Negative sizes make createBitmap throw, and the catch returns null.
            render = Bitmap.createBitmap(width, height, request.transparent ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            LogInstrumentation.e("g6.l", "Cannot create bitmap", e);
            return null;
        }

        RectF renderBounds = request.bounds;
        Matrix m = matrix;
        m.reset();
        // Bounds are fractions of the page. For a 100x200 bitmap with bounds (0.5, 0, 1, 0.5), the
        // translation is (-50, 0) and the scale 2, so the whole page maps to (-100, 0, 100, 400)
        // and the bitmap shows its top-right quarter.
        m.postTranslate(-renderBounds.left * width, -renderBounds.top * height);
        m.postScale(1 / renderBounds.width(), 1 / renderBounds.height());

        RectF tmpRect = tempRect;
        tmpRect.set(0, 0, width, height);
        m.mapRect(tmpRect);
        tmpRect.round(boundsRect);

        int pageNo = request.pageIndex;
        Rect bounds = boundsRect;
        boolean isAnnotVisible = request.renderAnnotations;

        int boosterPage = pdfPageManager.documentPage(pageNo);
        PdfDocument document = pdfPageManager.pdfDocument;
        int startX = bounds.left;
        int startY = bounds.top;
        int drawSizeX = bounds.width();
        int drawSizeY = bounds.height();

        pdfPageManager.pdfCore.renderPageBitmap(document, render, boosterPage, startX, startY, drawSizeX, drawSizeY, isAnnotVisible);

        return new RenderedPage(request.pageIndex, render, request.bounds, request.wantsResults, request.rotation);

    }


    @Override
    public final void handleMessage(Message msg) {
        RenderRequest request = (RenderRequest) msg.obj;
        try {
            RenderedPage page = renderPage(request);
            if (page == null)
                return;

            // Recycling frees the unposted bitmap's pixel memory without waiting for garbage
            // collection.
            if (postResults) {
                renderer.post(new TaskRunnable(this, page, false, 13));
            } else {
                page.bitmap.recycle();
            }
        } catch (PageError e) {
            renderer.post(new M_2(this, e, false, 13));
        }
    }

}
