/*
 * Declares constant Play services Feature descriptors, each a capability name paired with a
 * version number: 1 for three of them and 2 for privileged credential listing.
 */
package auth.fido;

import com.google.android.gms.common.Feature;

public abstract class FeatureFlags {
    public static final Feature userVerifyingAvailableForCredential = new Feature("is_user_verifying_platform_authenticator_available_for_credential", 1L);
    public static final Feature userVerifyingPlatformAvailable = new Feature("is_user_verifying_platform_authenticator_available", 1L);
    public static final Feature privilegedListCredentials = new Feature("privileged_api_list_credentials", 2L);
    public static final Feature browserHybridSignPendingIntent = new Feature("get_browser_hybrid_client_sign_pending_intent", 1L);
}
