/*
 * Builds memory-cache log messages that name the image key passed in: selector 0 for removal, and
 * any other value for saving.
 */
package app.pushbase.log;

import kotlin.jvm.functions.Function0;

public final class MemoryCacheImageLogSupplier
implements Function0 {
    public final int selector;
    public final MemoryCache this$0;
    public final String this$1;

    /**
     * The string is appended as given, so a null key prints as the text "null".
     */
    public MemoryCacheImageLogSupplier(MemoryCache memoryCache, String string, int n) {
        this.selector = n;
        this.this$0 = memoryCache;
        this.this$1 = string;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                return "PushBase_9.6.0_MemoryCache removeImageFromCache(): Removing image from Cache -" + this.this$1;
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_MemoryCache Saving image in Memory Cache - " + this.this$1;
    }
}
