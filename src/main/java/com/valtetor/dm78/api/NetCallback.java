package com.valtetor.dm78.api;

/**
 * Result callback of a ServiceRepository request, handed to it inside a RequestHelper: the parsed
 * reply goes to onNetSuccessed on the main thread, whatever its code (callers check code against
 * ResultCodes.successCode themselves); a failed request goes to onNetFailed with the message
 * RequestHelper made of the error, which may be null or empty (empty after a 401/403, when the
 * login screen has already been opened).
 *
 * Java, so that Kotlin subclasses may take the reply as nullable or not.
 */
public abstract class NetCallback<T> {

    public abstract void onNetSuccessed(T t);

    public abstract void onNetFailed(String msg);
}
