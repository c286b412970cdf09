/*
 * A result callback: a typed value on success, a message on failure.
 */
package com.zk.chameleon.interfaces;

public interface UnionCallBack<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
