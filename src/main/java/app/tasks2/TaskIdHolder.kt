/*
 * Wraps a single WorkGenerationalId in a public field.
 */
package app.tasks2

import androidx.work.impl.model.WorkGenerationalId as WorkSpecRef

class TaskIdHolder(@JvmField val taskId: WorkSpecRef)
