// Stand-in for the app-events SDK's instrument report: the fields the tree sets; saving it does nothing here.
package app.analysis;

import org.json.JSONArray;

public final class ReportBuilder {

  public ReportType type;
  public long timestamp;
  public JSONArray features;
  public String fileName;

  public void save() {
  }
}
