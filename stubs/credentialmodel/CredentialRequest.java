// Stand-in for the Play services FIDO credential request.
package credentialmodel;

public class CredentialRequest {
}
