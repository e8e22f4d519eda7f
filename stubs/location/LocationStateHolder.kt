// Stand-in for the Flutter location plugin's listener state (renamed).
package location

class LocationStateHolder
