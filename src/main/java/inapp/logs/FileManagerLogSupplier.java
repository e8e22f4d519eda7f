/*
 * Builds a log message for file-manager operations only when needed. The constructor stores a
 * selector, a holder and a string, and invoke() returns the message chosen by the selector with
 * that string appended. No concatenation happens until invoke() runs.
 */
package inapp.logs;

import inapp.component.ComponentHolder;

import kotlin.jvm.functions.Function0;

public final class FileManagerLogSupplier implements Function0 {
    public final int $r8$classId;
    public final ComponentHolder fileManager;
    /**
     * Appended as given. Despite the name, the message text labels it as a file in case 3 and as
     * an image URL in the default case.
     */
    public final String campaignId;

    public FileManagerLogSupplier(ComponentHolder fileManager, String campaignId, int classId) {
        this.$r8$classId = classId;
        this.fileManager = fileManager;
        this.campaignId = campaignId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Calling getClass() on a null holder throws NullPointerException, so a null
                // holder fails here before any text is built.
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager  downloadAndSaveFiles() : downloading files for campaignId: " + campaignId;
            case 1:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager getVideoFromUrl(): will try fetch video from url for campaignId: " + campaignId;
            case 2:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager deleteHtmlAssetsForCampaignIds() : campaignId:" + campaignId;
            case 3:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager  downloadAndSaveFiles() : file already exists. file:" + campaignId;
            // Any selector outside 0 to 3, including negative values, falls to this branch.
            default:
                fileManager.getClass();
                return "InApp_10.1.0_InAppFileManager getRemoteImage() : Downloading image, url - " + campaignId;
        }
    }
}
