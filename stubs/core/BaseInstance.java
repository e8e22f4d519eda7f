// Stand-in for AGConnect core's instance base class (AGConnectInstance): only the type.
package core;

public abstract class BaseInstance {
}
