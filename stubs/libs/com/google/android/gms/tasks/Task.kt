// Stands in for Google Play services' Task (com.google.android.gms:play-services-tasks), which no registry we reach
// serves: a task that is already complete with its result, as the FirebaseMessaging stand-in hands out.
package com.google.android.gms.tasks

class Task<TResult>(val result: TResult) {

    /** The task is complete, so the listener runs at once. */
    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        listener.onComplete(this)
        return this
    }
}

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}
