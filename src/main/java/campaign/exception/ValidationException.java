/*
 * Checked exception carrying only a message; it extends Exception directly, not CampaignException.
 */
package campaign.exception;

public final class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
