// Stand-in for the app-events SDK's purchase logging: its billing client (none here) and the log of purchases, which sends nothing.
package billing;

import android.content.Context;

import java.util.ArrayList;

public class PurchaseReporter {

    public static Object billingClient;

    public static void logPurchases(Context context, ArrayList<String> purchases, boolean isSubscription) {
    }
}
