// Stand-in for the push base module's local repository, which is not in the app: only its type is named here.
package app.wrapper;

public final class SdkHolder {
}
