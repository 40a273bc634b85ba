/*
 * Mirrors an OkHttp 2 Response.Builder by passing each overridden setter, and build, to a wrapped
 * builder given at construction. Values go through unchanged. Each setter returns the wrapped
 * builder's own return value rather than this wrapper, so chained calls after the first go
 * straight to the wrapped builder.
 */
package com.mob.mobapm.proxy.okhttp2;

import com.squareup.okhttp.Handshake;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

public class ResponseBuilderWrapper extends Response.Builder {

	/**
	 * Target of every forwarded call. It is assigned only in the constructor, so it must be
	 * non-null before any setter or build is used.
	 */
	private Response.Builder delegate;

	public ResponseBuilderWrapper(Response.Builder response) {
		delegate = response;
	}

	@Override
	public Response.Builder addHeader(String name,  String value) {
		return delegate.addHeader(name, value);
	}

	@Override
	public Response.Builder body(ResponseBody body) {
		return delegate.body(body);
	}

	@Override
	public Response build() {
		// The Response is built from whatever code, protocol, request and other fields were set on
		// the wrapped builder.
		return delegate.build();
	}

	@Override
	public Response.Builder cacheResponse(Response response) {
		return delegate.cacheResponse(response);
	}

	@Override
	public Response.Builder code(int code) {
		return delegate.code(code);
	}

	@Override
	public Response.Builder handshake(Handshake handshake) {
		return delegate.handshake(handshake);
	}

	@Override
	public Response.Builder header(String name, String value) {
		return delegate.header(name, value);
	}

	@Override
	public Response.Builder headers(Headers headers) {
		return delegate.headers(headers);
	}

	@Override
	public Response.Builder message(String message) {
		return delegate.message(message);
	}

	@Override
	public Response.Builder networkResponse(Response response) {
		return delegate.networkResponse(response);
	}

	@Override
	public Response.Builder priorResponse(Response response) {
		return delegate.priorResponse(response);
	}

	@Override
	public Response.Builder protocol(Protocol protocol) {
		return delegate.protocol(protocol);
	}

	@Override
	public Response.Builder removeHeader(String name) {
		return delegate.removeHeader(name);
	}

	@Override
	public Response.Builder request(Request request) {
		return delegate.request(request);
	}
	
}
