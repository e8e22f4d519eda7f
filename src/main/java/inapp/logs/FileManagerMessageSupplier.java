/*
 * Returns one of seven fixed file-manager log prefixes, chosen by the selector given to the
 * constructor, with no per-call data appended. Cases 0 to 5 each map to one message, and every
 * other value, including negative ones, yields the getImageFromUrl text.
 */
package inapp.logs;

import inapp.component.ComponentHolder;

import kotlin.jvm.functions.Function0;

public final class FileManagerMessageSupplier implements Function0 {
    public final int $r8$classId;
    public final ComponentHolder fileManager;

    public FileManagerMessageSupplier(ComponentHolder fileManager, int classId) {
        this.$r8$classId = classId;
        this.fileManager = fileManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch first calls getClass() on the holder, so a null holder makes invoke() throw
        // NullPointerException whichever message is selected. The returned strings do not depend
        // on the holder's state.
        switch (this.$r8$classId) {
            case 0:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager  getVideoFromUrl() : ";
            case 1:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager getVideo(): ";
            case 2:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager  downloadAndSaveHtmlAssets() : ";
            case 3:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager deleteImagesForCampaignIds() : Deleting images for campaigns";
            case 4:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager downloadAndSaveFiles() : ";
            case 5:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager  getGifFromUrl() : ";
            default:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager  getImageFromUrl() : ";
        }
    }
}
