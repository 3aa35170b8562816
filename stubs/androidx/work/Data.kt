/*
 * Stand-in for androidx.work's workDataOf: the pairs as a worker's data.
 */
package androidx.work

import unnamed.WorkData

fun workDataOf(vararg pairs: Pair<String, Any?>): WorkData = WorkData(mapOf(*pairs))
