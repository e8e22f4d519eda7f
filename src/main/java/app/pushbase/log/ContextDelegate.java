/*
 * Runs one of two context-based actions when invoked, chosen by the selector.
 */
package app.pushbase.log;

import android.content.Context;

import app.functions.ContextUtils;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import inbox.InboxStore;

public final class ContextDelegate implements Function0 {
    public final Context $this_with;
    public final int selector;

    public ContextDelegate(Context context, int n) {
        this.selector = n;
        this.$this_with = context;
    }

    @Override
    public final Object invoke() {
        // Selector 0 returns the result of ContextUtils.fromContext. Any other value loads the
        // inbox store from the context and returns Unit, so callers get no useful value on that
        // path.
        Context $traceOrigin = this.$this_with;
        switch (this.selector) {
            case 0: {
                return ContextUtils.fromContext($traceOrigin);
            }
        }
        // reading the field makes sure InboxStore is initialised
        Set items = InboxStore.items;
        InboxStore.load($traceOrigin);
        return Unit.INSTANCE;
    }
}
