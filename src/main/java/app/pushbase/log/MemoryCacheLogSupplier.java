/*
 * Returns one of two fixed memory-cache removal messages: selector 0 for a blank image URL, and
 * any other value for the general removal message.
 */
package app.pushbase.log;

import kotlin.jvm.functions.Function0;

public final class MemoryCacheLogSupplier implements Function0 {
    public final int selector;
    public final MemoryCache this$0;

    public MemoryCacheLogSupplier(MemoryCache memoryCache, int n) {
        this.selector = n;
        this.this$0 = memoryCache;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                // Only null-checks the cache; nothing about its contents goes into the message.
                this.this$0.getClass();
                return "PushBase_9.6.0_MemoryCache removeImageFromCache(): Image Url is Blank";
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_MemoryCache removeImageFromCache() : ";
    }
}
