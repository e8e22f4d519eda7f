// Stand-in for the Flutter plugin's event emitter, which hands SDK events on to Dart; only its log texts are built here.
package app.logging

class EventEmitter
