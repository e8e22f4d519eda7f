// Stand-in for a library's object constructor (renamed): each call makes a new list.
package app.config

interface ConfigProvider {
    fun createList(): Any
}
