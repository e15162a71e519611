/*
 * Runs cache work on the executor taken from a CacheStore.
 */
package cn.caltelio.cache;

import java.util.concurrent.Executor;

public class TaskRunner {
    private Executor executor;

    public TaskRunner(CacheStore config) {
        // The executor is read once; replacing config.executor later does not affect this runner.
        executor = config.executor;
    }


    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
