/*
 * Drives the PDF render plugin over its method channel as Dart would, with an activity hosting the
 * Flutter engine. One test builds a one-page PDF with PDFBox, opens it and its page, and renders
 * the page to a PNG at one and a half times its size. It then checks the picture's size and the
 * colour of its pixels. The other tests check that failed opens come back under the code pdf with
 * the open's message, and that closing a document makes its pages unknown. Ids taken from each
 * reply are put into the JSON of the next call.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import pdfrender.PdfRenderPlugin;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PdfRenderTest {

    /**
     * The reply is a one-element list with the value, or a two-element list with code and message.
     */
    static List<Object> call(MainActivity launcher, String method, String payload) {
        return FlutterChannelTest.callOn(launcher, PdfRenderPlugin.CHANNEL, method, payload);
    }

    @Test
    public void aPageRendersToAPngOfTheRequestedSize() throws Exception {
        MainActivity launcher = AppHost.start().get();
        // A 100x200 point page whose lower half is red.
        File pdf = File.createTempFile("document", ".pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(100, 200));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.setNonStrokingColor(Color.RED);
                // PDF coordinates start at the bottom left, so a rectangle from y 0 to 100 is the
                // lower half of the 200-point page.
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            document.save(pdf);
        }
        File png = File.createTempFile("page", ".png");

        Map<?, ?> opened = (Map<?, ?>) call(launcher, "openDocument", "{\"path\":\"" + pdf + "\"}").get(0);
        assertEquals(1, opened.get("pagesCount"));
        Map<?, ?> page = (Map<?, ?>) call(launcher, "openPage", "{\"documentId\":\"" + opened.get("id") + "\",\"index\":0}").get(0);
        assertEquals(Arrays.asList(100, 200), Arrays.asList(page.get("width"), page.get("height")));
        // Asking 150x300 for a 100x200 page scales both sides by 1.5, so the page keeps its shape
        // and fills the picture.
        Map<?, ?> rendered = (Map<?, ?>) call(launcher, "renderPage", "{\"pageId\":\"" + page.get("id")
                + "\",\"width\":150,\"height\":300,\"path\":\"" + png + "\"}").get(0);

        assertEquals(png.getAbsolutePath(), rendered.get("path"));
        BufferedImage image = ImageIO.read(png);
        assertEquals(Arrays.asList(150, 300), Arrays.asList(image.getWidth(), image.getHeight()));
        // The page fills the picture: white above, red below, on the white background asked for by default.
        assertEquals(0xffffff, image.getRGB(75, 75) & 0xffffff);
        assertEquals(0xff0000, image.getRGB(75, 225) & 0xffffff);
    }

    @Test
    public void aBadPathIsAnsweredWithTheErrorOfTheOpen() throws Exception {
        MainActivity launcher = AppHost.start().get();
        File missing = new File("no/such/document.pdf");

        // A missing file fails while opening it, and the reply carries that open's own message.
        assertEquals(Arrays.asList("pdf", missing + " (No such file or directory)"),
                call(launcher, "openDocument", "{\"path\":\"" + missing + "\"}"));
        // An empty file that exists gets past the open but is not a PDF, so the plugin's own
        // message is the reply.
        assertEquals(Arrays.asList("pdf", "Unable to load the document!"),
                call(launcher, "openDocument", "{\"path\":\"" + File.createTempFile("not", ".pdf") + "\"}"));
    }

    @Test
    public void closingADocumentClosesItsOpenPages() throws Exception {
        MainActivity launcher = AppHost.start().get();
        Object id = ((Map<?, ?>) call(launcher, "openDocument", "{\"path\":\"start/sample.pdf\"}").get(0)).get("id");
        Object pageId = ((Map<?, ?>) call(launcher, "openPage", "{\"documentId\":\"" + id + "\",\"index\":0}").get(0)).get("id");

        // Closing the document replies null. Afterwards the page id is unknown, so closing the
        // page fails with no item for that id.
        assertEquals(Collections.singletonList(null), call(launcher, "closeDocument", "{\"documentId\":\"" + id + "\"}"));
        assertEquals(Arrays.asList("pdf", "No item with id " + pageId), call(launcher, "closePage", "{\"pageId\":\"" + pageId + "\"}"));
    }
}
