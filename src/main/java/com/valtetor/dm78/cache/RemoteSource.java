/*
 * Supplies data for a key when neither cache layer can; the manager converts each emitted item to
 * JSON.
 */
package com.valtetor.dm78.cache;

import rx.Observable;

public abstract class RemoteSource<T>
{

    public abstract Observable<T> fetch(String s);

}
