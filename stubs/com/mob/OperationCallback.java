// Stand-in for the MobSDK core's OperationCallback, which no registry serves: the outcome of an operation.
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
