package app.coroutines

// The coroutine a future's outcome is handed to, as kotlinx-coroutines names it.
typealias Continuation2 = kotlinx.coroutines.CancellableContinuation<Any?>
