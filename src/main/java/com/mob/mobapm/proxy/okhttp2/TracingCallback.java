/*
 * Wraps an OkHttp 2 Callback so failures are reported against the shared transaction before the
 * original callback sees them. Responses are tagged first while the transaction status is below 2.
 */
package com.mob.mobapm.proxy.okhttp2;

import com.mob.mobapm.core.Transaction;
import com.mob.mobapm.error.ExceptionReporter;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class TracingCallback implements Callback {

	private Callback delegate;

	private Transaction transaction;

	public TracingCallback(Callback origin, Transaction transaction) {
		delegate = origin;
		this.transaction = transaction;
	}

	private Response wrapResponse(Response origin) {
		// There is no null check here; the transaction comes from TracingCall.enqueue, which
		// creates it before constructing this callback.
		return transaction.getTransStatus() < 2 ?
				TransactionTagger.tagResponse(transaction, origin) : origin;
	}

	public void reportException(Exception e) {
		ExceptionReporter.report(transaction, e);
	}

	@Override
	public void onFailure(Request request,  IOException e) {
		reportException(e);
		delegate.onFailure(request, e);
	}

	@Override
	 public void onResponse(Response response) throws IOException {
		delegate.onResponse(wrapResponse(response));
	}
}
