// Stand-in for an obfuscated library value handed to a listener: only the type.
package Y4

class a_2
