// Stand-in for the app-events SDK's billing service access by reflection; no billing service is found here.
package billing;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    public static final BillingHelper instance = new BillingHelper();

    public static ArrayList<String> queryPurchases(Context context, Object billingClient) {
        return new ArrayList<>();
    }

    /**
     * Gives null for every class name and ignores the context, whereas loading a class by
     * reflection gives null only when that class is absent.
     */
    public Class<?> loadClass(Context context, String className) {
        return null;
    }

    public Method findMethod(Class<?> owner, String name) {
        return null;
    }

    public List<String> getPurchaseHistory(Context context, Object billingClient) {
        return new ArrayList<>();
    }

    public List<String> getPurchases(Context context, Object billingClient, String type) {
        return new ArrayList<>();
    }

    public ArrayList<String> filterPurchases(List<String> purchases) {
        return new ArrayList<>(purchases);
    }
}
