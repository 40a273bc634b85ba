/*
 * Wraps an OkHttp 3 Callback. Failures are reported against the stored transaction before they
 * reach the original callback. Responses are tagged first when a transaction exists and its status
 * is below 2.
 */
package com.mob.mobapm.proxy.okhttp3;

import com.mob.mobapm.core.Transaction;
import com.mob.mobapm.error.ExceptionReporter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TracingCallback implements Callback {

	private Callback delegate;

	private Transaction transaction;

	public TracingCallback(Callback delegate, Transaction trans) {
		this.delegate = delegate;
		transaction = trans;
	}

	private Response wrapResponse(Response response) {
		// Unlike reportException, this checks for a null transaction; when it is null, the
		// response passes through untouched.
		return transaction != null && transaction.getTransStatus() < 2 ?
				TransactionTagger.tagResponse(transaction, response) : response;
	}

	protected Transaction getTransaction() {
		return this.transaction;
	}

	protected void reportException(Exception e) {
		ExceptionReporter.report(getTransaction(), e);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		reportException(e);
		delegate.onFailure(call, e);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		Response resp = wrapResponse(response);
		delegate.onResponse(call, resp);
	}

}
