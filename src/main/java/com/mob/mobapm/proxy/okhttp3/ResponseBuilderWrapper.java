/*
 * Passes every overridden OkHttp 3 Response.Builder setter, and build, through to a builder
 * supplied at construction, with no change to values. Each setter returns the wrapped builder's
 * return value, not this wrapper. In a chain, only the first call goes through the wrapper, and
 * build on the returned object runs directly on the wrapped builder.
 */
package com.mob.mobapm.proxy.okhttp3;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseBuilderWrapper extends Response.Builder {

	/**
	 * Receives all forwarded calls. It is set once in the constructor, and a null here surfaces as
	 * a NullPointerException on the first call.
	 */
	private Response.Builder delegate;

	public ResponseBuilderWrapper(Response.Builder response) {
		this.delegate = response;
	}

	@Override
	public Response.Builder addHeader(String name, String value) {
		return this.delegate.addHeader(name, value);
	}

	@Override
	public Response.Builder body(ResponseBody body) {
		return this.delegate.body(body);
	}

	@Override
	public Response build() {
		// Builds from the fields accumulated on the wrapped builder.
		return this.delegate.build();
	}

	@Override
	public Response.Builder cacheResponse(Response response) {
		return this.delegate.cacheResponse(response);
	}

	@Override
	public Response.Builder code(int code) {
		return this.delegate.code(code);
	}

	@Override
	public Response.Builder handshake(Handshake handshake) {
		return this.delegate.handshake(handshake);
	}

	@Override
	public Response.Builder header(String name, String value) {
		return this.delegate.header(name, value);
	}

	@Override
	public Response.Builder headers(Headers headers) {
		return this.delegate.headers(headers);
	}

	@Override
	public Response.Builder message(String message) {
		return this.delegate.message(message);
	}

	@Override
	public Response.Builder networkResponse(Response response) {
		return this.delegate.networkResponse(response);
	}

	@Override
	public Response.Builder priorResponse(Response response) {
		return this.delegate.priorResponse(response);
	}

	@Override
	public Response.Builder protocol(Protocol protocol) {
		return this.delegate.protocol(protocol);
	}

	@Override
	public Response.Builder removeHeader(String name) {
		return this.delegate.removeHeader(name);
	}

	@Override
	public Response.Builder request(Request request) {
		return this.delegate.request(request);
	}

}
