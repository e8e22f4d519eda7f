/*
 * Holds one Provider in a final field, set once at construction.
 */
package di.components;

import com.google.firebase.inject.Provider;

public final class ProviderHolder {
    public final Provider provider;

    public ProviderHolder(Provider provider) {
        this.provider = provider;
    }
}
