/*
 * Stand-in for Play services' Task: an outcome (a result or an exception) that arrives once.
 * Listeners added before it arrives run when it does, on the thread that settles it; listeners
 * added later run at once.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class Task {
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** Nothing cancels a stand-in task. */
    public boolean isCanceled() {
        return false;
    }

    /** The result; a failed task throws its exception wrapped, an unfinished one throws. */
    public synchronized Object getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task addOnSuccessListener(OnSuccessListener listener) {
        return whenComplete(() -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public Task addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    private Task whenComplete(Runnable action) {
        synchronized (this) {
            if (!complete) {
                pending.add(action);
                return this;
            }
        }
        action.run();
        return this;
    }

    /** Settles the task once; false when it was already settled. */
    boolean settle(Object result, Exception exception) {
        synchronized (this) {
            if (complete) return false;
            complete = true;
            this.result = result;
            this.exception = exception;
            notifyAll();
        }
        for (Runnable action : pending) action.run();
        pending.clear();
        return true;
    }

    /** Blocks until the task is settled; a failure comes back as ExecutionException. */
    synchronized Object await() throws ExecutionException, InterruptedException {
        while (!complete) wait();
        if (exception != null) throw new ExecutionException(exception);
        return result;
    }
}
