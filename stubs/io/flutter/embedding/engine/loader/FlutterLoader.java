// Stand-in for Flutter's FlutterLoader: only the type, the tree just casts to it.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
}
