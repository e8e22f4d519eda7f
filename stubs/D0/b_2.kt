// Stand-in for Firebase components' ComponentContainer (obfuscated name): only the type.
package D0

interface b_2
