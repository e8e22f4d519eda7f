// Stand-in for a local broadcast record (obfuscated name): the intent and the receivers it goes to.
package N3

class w_2(@JvmField val b: Any?, @JvmField val c: Any?)
