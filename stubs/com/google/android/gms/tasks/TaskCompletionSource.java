/*
 * Stand-in for Play services' TaskCompletionSource: the producer side of one Task.
 */
package com.google.android.gms.tasks;

public final class TaskCompletionSource {
    private final Task task = new Task();

    public Task getTask() {
        return task;
    }

    public void setResult(Object result) {
        if (!trySetResult(result)) throw new IllegalStateException("Task is already complete");
    }

    public void setException(Exception exception) {
        if (!trySetException(exception)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(Object result) {
        return task.settle(result, null);
    }

    /**
     * This stub accepts a null exception, unlike Play services, where a null exception throws
     * NullPointerException.
     */
    public boolean trySetException(Exception exception) {
        return task.settle(null, exception);
    }
}
