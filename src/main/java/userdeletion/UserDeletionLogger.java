/*
 * Produces, on demand through Function0, one fixed log message about the user-deletion flow:
 * starting, calling the delete API, rejecting a request, clearing data, or flushing and resetting
 * data. The variant passed with the handler picks the message. The handler is touched before each
 * return.
 */
package userdeletion;

import kotlin.jvm.functions.Function0;

public final class UserDeletionLogger implements Function0 {
    // Selects which log message this instance returns.
    public final int variant;
    public final UserDeletionHandler handler;

    public UserDeletionLogger(UserDeletionHandler userDeletionHandler, int i) {
        this.variant = i;
        this.handler = userDeletionHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // getClass() dereferences the handler, so a null handler makes invoke() throw
                // NullPointerException instead of returning text.
                this.handler.getClass();
                return "Core_UserDeletionHandler deleteUser(): User Deletion process started";
            case 1:
                this.handler.getClass();
                return "Core_UserDeletionHandler clearData(): Clearing User Data";
            case 2:
                this.handler.getClass();
                return "Core_UserDeletionHandler clearData(): ";
            case 3:
                this.handler.getClass();
                return "Core_UserDeletionHandler deleteUser(): Calling Delete User API";
            case 4:
                this.handler.getClass();
                return "Core_UserDeletionHandler deleteUser(): SDK is disabled / User Not Registered";
            case 5:
                this.handler.getClass();
                return "Core_UserDeletionHandler deleteUser(): User deletion is already in progress, discarding this request";
            case 6:
                this.handler.getClass();
                return "Core_UserDeletionHandler deleteUser(): ";
            case 7:
                this.handler.getClass();
                return "Core_UserDeletionHandler flushAndResetData(): Flushing and Resetting User Data";
            // Variant 8 and above, or any negative value, returns the bare flushAndResetData
            // prefix.
            default:
                this.handler.getClass();
                return "Core_UserDeletionHandler flushAndResetData(): ";
        }
    }
}
