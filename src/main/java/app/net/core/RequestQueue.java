/*
 * Runs requests on a fixed pool of four daemon threads and posts each outcome back through a
 * Handler on the main looper, so deliver and the callbacks run on the UI thread.
 */
package app.net.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>请求队列：在工作线程执行请求，在主线程回调</p>
 */
public class RequestQueue {

    /**
     * Daemon threads do not keep the process alive; at most four requests run at once and the rest
     * wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "sdk-request");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(() -> {
            T response = null;
            Exception error = null;
            // Any Exception from perform, including a parse failure, is caught here and delivered
            // as the error instead of killing the worker.
            try {
                response = request.perform();
            } catch (Exception e) {
                error = e;
            }
            final T result = response;
            final Exception failure = error;
            mainHandler.post(() -> request.deliver(result, failure));
        });
        return request;
    }
}
