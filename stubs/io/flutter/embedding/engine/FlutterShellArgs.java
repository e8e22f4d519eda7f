// Stand-in for Flutter's FlutterShellArgs: only the type, the tree just casts to it.
package io.flutter.embedding.engine;

public final class FlutterShellArgs {
}
