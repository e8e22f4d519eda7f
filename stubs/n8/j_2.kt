// Stand-in for an obfuscated library holder whose b field carries a Context.
package n8

class j_2(val b: Any?)
