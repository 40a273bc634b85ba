/*
 * Wraps an OkHttp 2 Call so each request is tied to a Transaction. The request is tagged before it
 * runs, I/O failures are reported, and responses are tagged while the transaction status is below
 * 2. Queued calls pass the same transaction to a TracingCallback, which handles the callback side.
 */
package com.mob.mobapm.proxy.okhttp2;

import com.mob.mobapm.core.Transaction;
import com.mob.mobapm.error.ExceptionReporter;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class TracingCall extends Call {

	private Call delegate;

	private Request originalRequest;

	private Transaction transaction;

	TracingCall(OkHttpClient client, Request request, Call call, Transaction trans) {
		super(client, request);
		originalRequest = request;
		delegate = call;
		transaction=trans;
	}

    private Response wrapResponse(Response origin) {
    	// Reads the field directly, so it relies on execute having already created the
    	// transaction; the call to getTransaction then tags the request again.
    	return transaction.getTransStatus() < 2 ?
    			TransactionTagger.tagResponse(getTransaction(), origin) : origin;
	}

    public Transaction getTransaction() {
		if (this.transaction == null) {
			this.transaction = new Transaction();
		}
		TransactionTagger.tagRequest(transaction, originalRequest);
		return transaction;
	}

	public void reportException(Exception e) {
		ExceptionReporter.report(getTransaction(), e);
	}

	@Override
	public void cancel() {
		delegate.cancel();
	}

	@Override
	public void enqueue(Callback responseCallback) {
		// Creates the transaction first so the callback never receives null.
		getTransaction();
		delegate.enqueue(new TracingCallback(responseCallback, transaction));
	}

	@Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

	@Override
	public Response execute() throws IOException {
		getTransaction();
		try {
			return wrapResponse(delegate.execute());
		} catch (IOException e) {
			reportException(e);
			throw e;
		}
	}

}
