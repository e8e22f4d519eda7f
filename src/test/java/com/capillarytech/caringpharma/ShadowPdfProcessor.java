// Stand-in for the pdfium processor behind Android's PdfRenderer (its native part is not in Robolectric): PDFBox reads and draws the pages.
package com.capillarytech.caringpharma;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/** Android's PdfRenderer and its pages run as they are; the document they hand to pdfium is read by PDFBox. */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {

    private PDDocument document;

    @Implementation
    protected void __constructor__() {
    }

    /** As pdfium's load: a file that is no PDF fails with the processor's own messages. */
    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        ensurePdfDestroyed();
        // The descriptor stays the caller's: it is read, not closed.
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        try {
            document = Loader.loadPDF(bytes, params == null ? "" : params.getPassword());
        } catch (InvalidPasswordException e) {
            throw new SecurityException("Password required to access document");
        } catch (IOException e) {
            throw new IOException("Unable to load the document!");
        }
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    /** Sizes in points, as pdfium gives them: the crop box, turned with the page's rotation. */
    @Implementation
    protected int getPageWidth(int pageNum) {
        PDPage page = document.getPage(pageNum);
        return (int) (page.getRotation() % 180 == 0 ? page.getCropBox().getWidth() : page.getCropBox().getHeight());
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        PDPage page = document.getPage(pageNum);
        return (int) (page.getRotation() % 180 == 0 ? page.getCropBox().getHeight() : page.getCropBox().getWidth());
    }

    /**
     * Draws the page over the bitmap's pixels. With no transform the page is scaled to fill the clip
     * (or the whole bitmap); a transform maps page points to bitmap pixels. Nothing lands outside the clip.
     */
    @Implementation
    protected void renderPage(int pageNum, Bitmap bitmap, Rect destClip, Matrix transform, RenderParams params,
            boolean renderFormFields) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect clip = destClip != null ? destClip : new Rect(0, 0, width, height);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);

        AffineTransform pageToBitmap;
        if (transform == null) {
            pageToBitmap = AffineTransform.getTranslateInstance(clip.left, clip.top);
            pageToBitmap.scale(clip.width() / (double) getPageWidth(pageNum), clip.height() / (double) getPageHeight(pageNum));
        } else {
            float[] m = new float[9];
            transform.getValues(m);
            pageToBitmap = new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                    m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]);
        }
        // PDFBox clears the page's area first: it draws on a transparent layer laid over the pixels.
        BufferedImage layer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = layer.createGraphics();
        try {
            graphics.setBackground(new Color(0, 0, 0, 0));
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.clipRect(clip.left, clip.top, clip.width(), clip.height());
            graphics.transform(pageToBitmap);
            new PDFRenderer(document).renderPageToGraphics(pageNum, graphics);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to render the page " + pageNum, e);
        } finally {
            graphics.dispose();
        }
        Graphics2D over = image.createGraphics();
        over.drawImage(layer, 0, 0, null);
        over.dispose();
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        if (document == null) return;
        try {
            document.close();
        } catch (IOException ignored) {
            // Nothing is written back: the document was only read.
        }
        document = null;
    }
}
