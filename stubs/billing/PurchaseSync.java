// Stand-in for the app-events SDK's purchase sync; starting it does nothing here.
package billing;

public class PurchaseSync {

    public static final PurchaseSync instance = new PurchaseSync();

    public void start() {
    }
}
