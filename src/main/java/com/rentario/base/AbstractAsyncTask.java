/*
 * Runs a job in three steps: onPreExecute on the calling thread, doInBackground through
 * ExeOperator.runOnThread, then onPostExecute through UIHandler.post with the background result.
 */
package com.rentario.base;

public abstract class AbstractAsyncTask<Result> {

    public abstract void onPreExecute();

    public abstract Result doInBackground();

    public abstract void onPostExecute(Result result);

    public void execute(){
        onPreExecute();
        ExeOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground();
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

}
