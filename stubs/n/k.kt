// Stand-in for appcompat's obfuscated action menu presenter: its menu and its callback.
package n

class k {
    var c: m.n_2? = null
    var e: m.y_2? = null
}
