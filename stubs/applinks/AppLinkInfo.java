// Stand-in for the app-events SDK's source application of a session: the calling package and whether an app link opened it.
package applinks;

public class AppLinkInfo {

    public final int kind;
    public final String callingApplicationPackage;
    public final boolean openedByAppLink;

    public AppLinkInfo(int kind, String callingApplicationPackage, boolean openedByAppLink) {
        this.kind = kind;
        this.callingApplicationPackage = callingApplicationPackage;
        this.openedByAppLink = openedByAppLink;
    }
}
