package com.veltavia.yoga.util.async;

/**
 * Work runs on the shared pool, and onResult or onError is then posted to the main thread.
 */
public abstract class BackgroundTask<INPUT, PROGRESS, OUTPUT> {
    /* After completion of the background task send the result to the UI thread*/
    protected abstract void onResult(OUTPUT output);

    /* Called on the UI thread when the background work threw an exception */
    protected abstract void onError(Exception e);

    //the actual method that should be executed in a thread asynchronously
    protected abstract OUTPUT doInBackground(INPUT input) throws Exception;

    /**
     * this method get called before execution of doInBackground( ) method
     */
    protected void onPreExecute() {
    }


    private void deliverResult(Object result) {
        onResult((OUTPUT) result);
    }

    private void deliverError(Exception e) {
        onError(e);
    }

    /**
     * Any exception from doInBackground is printed and then passed to onError instead of the
     * result.
     */
    private void runInBackground(Object input) {
        try {
            final OUTPUT result = doInBackground((INPUT) input);
            AsyncExecutor
                    .getInstance()
                    .getMainHandler()
                    .post(() -> deliverResult(result));
        } catch (Exception e) {
            e.printStackTrace();
            AsyncExecutor
                    .getInstance()
                    .getMainHandler()
                    .post(() -> deliverError(e));
        }
    }

    /**
     * Execute the task without input
     */
    public BackgroundTask<INPUT, PROGRESS, OUTPUT> executeNoInput() {
        // doInBackground receives null.
        execute(null);
        return this;
    }

    /**
     * Execute the task with an input
     */
    public BackgroundTask<INPUT, PROGRESS, OUTPUT> execute(final INPUT input) {
        // Runs on the calling thread before the work is queued. Each call queues the work again.
        onPreExecute();
        AsyncExecutor
                .getInstance()
                .getExecutor()
                .execute(() -> runInBackground(input));
        return this;
    }
}
