/*
 * Pairs the given message with a fixed provider-configuration type string and hands both to
 * ChangeEvent.
 */
package credentials.exceptions;

public final class GetCredentialProviderConfigurationException extends ChangeEvent {

    public GetCredentialProviderConfigurationException(CharSequence errorMessage) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", errorMessage);
    }
}
