/*
 * Implements OkHttp 3's Call around another Call so each request is tied to a Transaction. The
 * request is tagged before execute or enqueue runs. IOExceptions from execute are reported and
 * rethrown. Responses are tagged while the transaction status is below 2. Queued calls get a
 * TracingCallback that holds the same transaction.
 */
package com.mob.mobapm.proxy.okhttp3;

import com.mob.mobapm.core.Transaction;
import com.mob.mobapm.error.ExceptionReporter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Timeout;

public class TracingCall implements Call {

	private Call delegate;

	private Request originalRequest;

	private Transaction transaction;

	TracingCall(OkHttpClient client, Request originalRequest, Call delegate, Transaction transaction) {
		this.originalRequest = originalRequest;
		this.delegate = delegate;
		this.transaction = transaction;
	}

	private Response wrapResponse(Response response) {
		return transaction.getTransStatus() < 2 ?
				TransactionTagger.tagResponse(getTransaction(), response) : response;
	}

	public Call getDelegate() {
		return this.delegate;
	}

    protected void reportException(Exception e) {
		ExceptionReporter.report(getTransaction(), e);
    }

	protected Transaction getTransaction() {
		// The transaction is created lazily when none was passed in. Every call to this method,
		// including those from wrapResponse and reportException, tags the original request again.
		if (this.transaction == null) {
			this.transaction = new Transaction();
		}
		TransactionTagger.tagRequest(transaction, originalRequest);
		return transaction;
	}

	@Override
	public void cancel() {
		delegate.cancel();
	}

	@Override
	public Call clone() {
		// Returns the wrapped call's own clone, so the copy carries no transaction tracking.
		return delegate.clone();
	}

	@Override
	public void enqueue(Callback responseCallback) {
		getTransaction();
		this.delegate.enqueue(new TracingCallback(responseCallback, transaction));
	}

	@Override
	public Response execute() throws IOException {
		getTransaction();
		Response response = null;
		try {
			response = this.delegate.execute();
		}catch (IOException e) {
			reportException(e);
			throw e;
		}

		return wrapResponse(response);
	}

	@Override
	public boolean isCanceled() {
		return this.delegate.isCanceled();
	}

	public boolean isExecuted() {

		return false;
	}

	@Override
	public Request request() {
		// Returns the wrapped call's request, not originalRequest.
		return delegate.request();
	}

	public Timeout timeout() {
        return delegate.timeout();
    }

}
