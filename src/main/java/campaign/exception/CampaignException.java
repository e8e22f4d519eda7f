/*
 * Abstract checked exception that declares no constructors or members of its own.
 */
package campaign.exception;

public abstract class CampaignException extends Exception {
}
