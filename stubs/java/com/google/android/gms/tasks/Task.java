// Stand-in for Google Play services' finished task: a result, or the failure that getResult
// rethrows when it is of the type asked for.
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure)
    {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> T getResult(Class<X> failureType) throws X
    {
        if (failure == null) {
            return result;
        }
        if (failureType.isInstance(failure)) {
            throw failureType.cast(failure);
        }
        // This stub throws IllegalStateException for a failure of another type. Play services'
        // Task throws RuntimeExecutionException there.
        throw new IllegalStateException(failure);
    }
}
