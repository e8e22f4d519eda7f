// Stand-in for AGConnect core's ServiceRegistrar (obfuscated name): the type a registrar named in the ServiceDiscovery meta-data extends.
package H8

abstract class a_2
