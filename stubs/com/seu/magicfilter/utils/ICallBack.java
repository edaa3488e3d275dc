// Stand-in for MagicFilter's ICallBack: a callback that receives one result object.
package com.seu.magicfilter.utils;

/** Receives the result of a piece of work. */
public interface ICallBack {
    void onComplete(Object object);
}
