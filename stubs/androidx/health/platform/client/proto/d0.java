// Stand-in for Health Connect's proto message base type (obfuscated name).
package androidx.health.platform.client.proto;

public interface d0 {
}
