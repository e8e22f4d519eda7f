// Stand-ins for two coroutine context elements of outside code (obfuscated names): only the types.
package Me

import kotlin.coroutines.CoroutineContext

interface B_2 : CoroutineContext.Element

interface j0_2 : CoroutineContext.Element
