// Stand-ins for a library's event store, its repository and the controller built over them (renamed), as the profile installer's controller builder makes them.
package controller

import java.util.concurrent.Executor

class Store

class StoreRepository(val store: Store, val task: Any)

class Controller(
    val repository: StoreRepository,
    val clock: Any,
    val uptimeClock: Any,
    val installer: Any,
    val task: Any,
    val executor: Executor
)
