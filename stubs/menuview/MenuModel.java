// Stand-in for appcompat's MenuBuilder, the menu an action menu view shows.
package menuview;

public class MenuModel {
}
