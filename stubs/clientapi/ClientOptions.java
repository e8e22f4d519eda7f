// Stand-in for Play services' Api.ApiOptions of a client.
package clientapi;

public class ClientOptions {
}
