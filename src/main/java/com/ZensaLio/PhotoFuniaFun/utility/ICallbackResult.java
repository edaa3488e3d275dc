package com.ZensaLio.PhotoFuniaFun.utility;

/**
 * Result of an asynchronous request: the loaded object, or the failure message.
 */
public interface ICallbackResult {
    void onSuccess(Object object);

    void onFailure(String message);
}
