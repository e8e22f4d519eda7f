// Stand-in for the app-events SDK's feature names, as the tree maps package prefixes to them.
package app.startup.tasks;

public enum FeatureType {
  Unknown,
  AAM,
  CodelessEvents,
  CloudBridge,
  ErrorReport,
  AnrReport,
  PrivacyProtection,
  SuggestedEvents,
  RestrictiveDataFiltering,
  IntelligentIntegrity,
  ProtectedMode,
  MACARuleMatching,
  BlocklistEvents,
  FilterRedactedEvents,
  FilterSensitiveParams,
  EventDeactivation,
  OnDeviceEventProcessing,
  IapLogging,
  Monitoring
}
