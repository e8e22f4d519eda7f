// Stand-in for the socket client library's acknowledgement callback (obfuscated name): called once with the reply.
package g.b.b;

public interface a {
    void a(Object... args);
}
