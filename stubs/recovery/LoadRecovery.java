// Stand-in for SoLoader's recovery strategy: true when another load attempt may succeed.
package recovery;

public interface LoadRecovery {

  boolean recover(UnsatisfiedLinkError error, Object[] soSources);
}
