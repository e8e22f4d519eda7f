// Stand-in for the app-events SDK's task that writes the serialised user data to its preferences; nothing is written here.
package app.push;

public class DeliveryLogger implements Runnable {

    public final String data;
    public final int kind;

    public DeliveryLogger(String data, int kind) {
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
