// Stand-in for media3's audio sink listener: only the type.
package audiolistener

interface AudioListener
