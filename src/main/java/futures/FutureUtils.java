package futures;

import checks.Preconditions2;

import executors.ResultListener;
import executors.TaskExecutor;
import pools.ThreadPools;
import app.adapter.MultiTypeAdapter;

import concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Static helpers for futures.
 */
public abstract class FutureUtils {

    /**
     * Returns the value of a <code>future</code> that is expected to be done already.
     *
     * @throws ExecutionException if the computation threw an exception
     */
    public static Object getDone(ListenableFuture future) throws ExecutionException {
        // Fails fast when the future is not done, so this call can never block waiting.
        Preconditions2.checkState(future.isDone(), "Future was expected to be done, " + future);
        return getUninterruptibly(future);
    }

    /**
     * Returns the result of <code>future</code>, waiting through interrupts and restoring the interrupt flag afterwards.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            // Retries get() after each interrupt, so it returns only with a value or an
            // ExecutionException.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            // The interrupt flag is restored only once the wait is over, so later code still sees
            // the interrupt.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * @return a future that has already completed with the given {@code value}
     */
    public static ImmediateFuture immediateFuture(Object value) {
        // Every null value shares one prebuilt future instead of a new object.
        if (value == null) {
            return ImmediateFuture.NULL_FUTURE;
        }
        return new ImmediateFuture(value, 0);
    }

    /**
     * Returns {@code future} itself if it is already done, otherwise a future wrapping it.
     */
    public static ListenableFuture nonCancellable(ListenableFuture future) {
        Objects.requireNonNull(future);
        // A future that is already done is returned as is, since it cannot be cancelled anymore.
        return future.isDone() ? future : kotlin.collections.a_2.w(new FutureCompleter(0, future));
    }

    public static void propagateTo(boolean z, final ListenableFuture future, final androidx.concurrent.futures.j completer, TaskExecutor executor) {
        Objects.requireNonNull(future);
        Objects.requireNonNull(completer);
        Objects.requireNonNull(executor);
        // The kind 0 task sends the outcome of the future to the completer when the future
        // finishes.
        future.addListener(new DispatchTask(0, future, new MultiTypeAdapter(completer, 5)), executor);
        // With z set, the completer's own future also gets a listener on the main executor, when
        // that future exists.
        if (z) {
            Runnable r1 = new ResultListener(future, 1);
            TaskExecutor mainExecutor = ThreadPools.mainExecutor();
            ListenableFuture completerFuture = completer.c;
            if (completerFuture != null) {
                completerFuture.addListener(r1, mainExecutor);
            }
        }
    }

    public static TransformFuture addCallback(ListenableFuture input, AsyncFunction function, Executor executor) {
        TransformFuture output = new TransformFuture(function, input);
        // The output is itself the listener, so it runs the function once input completes, on the
        // given executor.
        input.addListener(output, executor);
        return output;
    }
}
