/*
 * Stand-in for Play services' Tasks: settled tasks and a blocking wait.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    public static Task forResult(Object result) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(result);
        return source.getTask();
    }

    public static Task forException(Exception exception) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(exception);
        return source.getTask();
    }

    /** Blocks the calling thread until the task is settled. */
    public static Object await(Task task) throws ExecutionException, InterruptedException {
        return task.await();
    }
}
