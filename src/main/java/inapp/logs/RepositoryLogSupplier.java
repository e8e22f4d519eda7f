/*
 * Holds a selector and a repository reference. When invoked, it returns one of twenty-one fixed
 * repository log messages covering meta and payload fetching, test in-app data, stats upload,
 * cache updates and logout. The repository is only passed to getClass(), which throws
 * NullPointerException on null, and none of its state reaches the message.
 */
package inapp.logs;

import kotlin.jvm.functions.Function0;

public final class RepositoryLogSupplier implements Function0 {
    /**
     * Set at construction. Values 0 to 19 select a specific message, and everything else selects
     * the default.
     */
    public final int $r8$classId;
    public final InAppRepository repository;

    public RepositoryLogSupplier(InAppRepository repository, int classId) {
        this.$r8$classId = classId;
        this.repository = repository;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Several selectors share a method name but differ in suffix. Selectors 11, 13 and 18
        // return a bare prefix ending in ": ", while 10, 12 and 17 add a description, and 7 and 15
        // return identical uploadStats text.
        switch (this.$r8$classId) {
            case 0:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository syncAndResetData() : ";
            case 1:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchInAppCampaignMeta() : Meta API Failed.";
            case 2:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository syncTestInAppEvents(): ";
            case 3:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository getInAppCampaignById(): ";
            case 4:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository getInAppCampaignById(): campaign entity is null";
            case 5:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository getInAppCampaignById() : ";
            case 6:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository updateCache() : Updating cache";
            case 7:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository uploadStats() : ";
            case 8:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository getTestInAppMetaData(): Fetching Test InApp Meta Data";
            case 9:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository getTestInAppMetaData(): ";
            case 10:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchCampaignPayload() : Fetching in-app campaign payload.";
            case 11:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchCampaignPayload() : ";
            case 12:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchTestCampaignPayload() : Fetching in-app test campaign payload.";
            case 13:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchTestCampaignPayload() : ";
            case 14:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository uploadStats() : Not pending batches";
            case 15:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository uploadStats() : ";
            case 16:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository onLogout() : ";
            case 17:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchCampaignsPayload() : Fetching in-app campaign payloads.";
            case 18:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchCampaignsPayload() : ";
            case 19:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository clearDataAndUpdateCache() : ";
            // Selector 20 and any value outside 0 to 19 land here. For example, 25 and -1 both
            // return the fetching-meta message.
            default:
                repository.getClass();
                return "InApp_10.1.0_InAppRepository fetchInAppCampaignMeta() : Fetching in-app campaign meta";
        }
    }
}
