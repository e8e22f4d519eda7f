// Stand-in for the app-events SDK's instrument report types: only the analysis report.
package app.analysis;

public enum ReportType {
  Analysis
}
