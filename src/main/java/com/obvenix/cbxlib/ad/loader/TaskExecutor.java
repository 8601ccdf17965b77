/*
 * Runs each submitted task on a new single-thread pool that is shut down straight after, so the
 * task still completes and the thread then ends.
 */
package com.obvenix.cbxlib.ad.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

	private static final class InstanceHolder {
	    /**
	     * Created on the first getInstance call, since the holder class loads only then.
	     */
	    private static TaskExecutor INSTANCE = new TaskExecutor();
	}
	
	public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }
	
	private TaskExecutor() {
	}

	private final int coreSize = 1;
	private final int maxSize = 3;
	private final int queueCapacity = 4;
	private final long keepAlive = 10L;

	public static void execute(Runnable work) {
		ExecutorService executor = Executors.newFixedThreadPool(1);
		if(executor != null){
			executor.execute(work);
			// let the pool's thread end once the task is done
			executor.shutdown();
		}
	}
	
}
