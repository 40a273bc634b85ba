/*
 * Forwards each overridden OkHttp 3 Request.Builder call to a builder supplied at construction,
 * leaving arguments and results as they are. Each method returns the wrapped builder's result
 * rather than this object. In a chain such as wrapper.url(u).get(), only url reaches the wrapper;
 * get and any later calls run on the wrapped builder.
 */
package com.mob.mobapm.proxy.okhttp3;

import java.net.URL;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilderWrapper extends Request.Builder {

	/**
	 * Holds all the state that build uses. It is assigned once and not null-checked.
	 */
	private Request.Builder delegate;

	public RequestBuilderWrapper(Request.Builder request) {
		this.delegate = request;
	}

	@Override
	public Request.Builder addHeader(String name,  String value) {
		return this.delegate.addHeader(name, value);
	}

	@Override
	public Request build() {
		// The Request comes from the wrapped builder's state, not from this object's inherited
		// fields.
		return this.delegate.build();
	}

	@Override
	public Request.Builder cacheControl(CacheControl cacheControl) {
		return this.delegate.cacheControl(cacheControl);
	}

	@Override
	public Request.Builder delete() {
		return this.delegate.delete();
	}

	@Override
	public Request.Builder get() {
		return this.delegate.get();
	}

	@Override
	public Request.Builder head() {
		return this.delegate.head();
	}

	@Override
	public Request.Builder header(String name,  String value) {
		return this.delegate.header(name, value);
	}

	@Override
	public Request.Builder headers(Headers headers) {
		return this.delegate.headers(headers);
	}

	@Override
	public Request.Builder method(String method, RequestBody body) {
		return this.delegate.method(method, body);
	}

	@Override
	public Request.Builder patch(RequestBody body) {
		return this.delegate.patch(body);
	}

	@Override
	public Request.Builder post(RequestBody body) {
		return this.delegate.post(body);
	}

	@Override
	public Request.Builder put(RequestBody body) {
		return this.delegate.put(body);
	}

	@Override
	public Request.Builder removeHeader(String name) {
		return this.delegate.removeHeader(name);
	}

	@Override
	public Request.Builder tag(Object tag) {
		return this.delegate.tag(tag);
	}

	@Override
	public Request.Builder url(String url) {
		return this.delegate.url(url);
	}

	@Override
	public Request.Builder url(URL url) {
		return this.delegate.url(url);
	}

}
