// Stand-in for the Hyphenate chat SDK's value callback.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
