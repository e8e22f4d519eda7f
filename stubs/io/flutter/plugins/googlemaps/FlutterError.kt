// Stand-in for the Google Maps Flutter plugin's FlutterError: only the type, the tree hands it on as a failure.
package io.flutter.plugins.googlemaps

class FlutterError : Throwable()
