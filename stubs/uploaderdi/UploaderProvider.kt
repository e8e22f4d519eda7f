// Stand-in for the transport runtime's uploader provider (renamed).
package uploaderdi

interface UploaderProvider {

    fun get(): Any
}
