// Stand-in for an obfuscated library gesture manager: only the type.
package C5

class w_2
