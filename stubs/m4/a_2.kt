// Stand-in for Glide's obfuscated model loader built over an opener.
package m4

class a_2(val opener: Wb.o_2) : l4.r_2
