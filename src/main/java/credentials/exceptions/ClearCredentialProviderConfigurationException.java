/*
 * An exception carrying a type string and a message, both handed to CredentialException. The
 * no-argument form fills both with fixed provider-configuration texts. The one-argument form pairs
 * the caller's message with an unknown-error type, and the two-argument form passes both through
 * unchanged.
 */
package credentials.exceptions;

public final class ClearCredentialProviderConfigurationException extends CredentialException {

    public ClearCredentialProviderConfigurationException() {
        super(
                "androidx.credentials.TYPE_CLEAR_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION",
                "clearCredentialStateAsync no provider dependencies found - please ensure the desired provider dependencies are added"
        );
    }

    public ClearCredentialProviderConfigurationException(String errorMessage) {
        super("android.credentials.ClearCredentialStateException.TYPE_UNKNOWN", errorMessage);
    }

    public ClearCredentialProviderConfigurationException(String type, String errorMessage) {
        super(type, errorMessage);
    }
}
