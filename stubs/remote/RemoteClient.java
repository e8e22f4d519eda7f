// Stand-in for a Play services client: the service proxy it is bound to.
package remote;

public class RemoteClient {

  public Object service;
}
