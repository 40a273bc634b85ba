// Stand-in for MobAPM's Transaction, which no registry serves: one HTTP exchange as the tree's
// com/mob/mobapm/proxy wrappers record it. It is kept on the object; nothing is uploaded.
package com.mob.mobapm.core;

public class Transaction {

    /** No request recorded yet. */
    private static final int NEW = 0;
    /** Request recorded, outcome pending. */
    private static final int STARTED = 1;
    /** Response or failure recorded. */
    private static final int FINISHED = 2;

    private int transStatus = NEW;
    private String method;
    private String url;
    private long startTime;
    private long endTime;
    private int statusCode;
    private Exception error;

    public synchronized int getTransStatus() {
        return transStatus;
    }

    /** Records the request; only the first call counts. */
    public synchronized void start(String method, String url) {
        if (transStatus == NEW) {
            this.method = method;
            this.url = url;
            startTime = System.currentTimeMillis();
            transStatus = STARTED;
        }
    }

    public synchronized void finish(int statusCode) {
        this.statusCode = statusCode;
        endTime = System.currentTimeMillis();
        transStatus = FINISHED;
    }

    public synchronized void fail(Exception error) {
        this.error = error;
        endTime = System.currentTimeMillis();
        transStatus = FINISHED;
    }
}
