// Stand-in for an obfuscated merged library class: small library callbacks told apart by kind (29 is a model-loader opener).
package Wb

class o_2(val kind: Int)
