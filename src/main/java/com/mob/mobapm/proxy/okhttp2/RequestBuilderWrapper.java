/*
 * Stands in for an OkHttp 2 Request.Builder by forwarding every overridden builder call to a
 * wrapped builder passed in at construction. No method changes arguments or results. Each returns
 * whatever the wrapped builder returns, which is that builder rather than this wrapper, so in a
 * chain only the first call passes through here.
 */
package com.mob.mobapm.proxy.okhttp2;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.net.URL;

public class RequestBuilderWrapper extends Request.Builder {

	/**
	 * Receives every forwarded call. It is set once in the constructor and never null-checked, so
	 * a null origin throws a NullPointerException on the first call.
	 */
	private Request.Builder delegate;

	public RequestBuilderWrapper(Request.Builder origin) {
		delegate = origin;
	}

	@Override
	public Request.Builder addHeader(String key,  String value) {
		return delegate.addHeader(key, value);
	}

	@Override
	public Request build() {
		// The Request comes entirely from the state accumulated on the wrapped builder.
		return delegate.build();
	}

	@Override
	public Request.Builder cacheControl(CacheControl cacheControl) {
		return delegate.cacheControl(cacheControl);
	}

	@Override
	public Request.Builder delete() {
		return delegate.delete();
	}

	@Override
	public Request.Builder get() {
		return delegate.get();
	}

	@Override
	public Request.Builder head() {
		return delegate.head();
	}

	@Override
	public Request.Builder header(String key,  String value) {
		return delegate.header(key, value);
	}

	@Override
	public Request.Builder headers(Headers headers) {
		return delegate.headers(headers);
	}

	@Override
	public Request.Builder method(String method, RequestBody body) {
		return delegate.method(method, body);
	}

	@Override
	public Request.Builder patch(RequestBody body) {
		return delegate.patch(body);
	}

	@Override
	public Request.Builder post(RequestBody body) {
		return delegate.post(body);
	}

	@Override
	public Request.Builder put(RequestBody body) {
		return delegate.put(body);
	}

	@Override
	public Request.Builder removeHeader(String name) {
		return delegate.removeHeader(name);
	}

	@Override
	public Request.Builder tag(Object tag) {
		return delegate.tag(tag);
	}

	@Override
	public Request.Builder url(String url) {
		return delegate.url(url);
	}

	@Override
	public Request.Builder url(URL url) {
		return delegate.url(url);
	}

}
