package auth.fido;

import features.ApiFeature;

/**
 * Feature descriptors: a name string plus a number. Privileged listing uses 2 and the rest use 1.
 */
public abstract class FeatureFlags {
    public static final ApiFeature userVerifyingAvailableForCredential = new ApiFeature("is_user_verifying_platform_authenticator_available_for_credential", 1L);
    public static final ApiFeature userVerifyingPlatformAvailable = new ApiFeature("is_user_verifying_platform_authenticator_available", 1L);
    public static final ApiFeature privilegedListCredentials = new ApiFeature("privileged_api_list_credentials", 2L);
    public static final ApiFeature browserHybridSignPendingIntent = new ApiFeature("get_browser_hybrid_client_sign_pending_intent", 1L);
}
