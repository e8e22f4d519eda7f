// Stand-in for the SDK debugger module's handler, which is not here: a class the tree can name and create.
package com.moengage.sdk.debugger.internal

class SDKDebuggerHandlerImpl
