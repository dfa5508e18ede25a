/*
 * Callback that receives the parsed ResponseBase when AsyncHttp finishes.
 */
package com.py.hgm.hamgam.helper;

import com.py.hgm.hamgam.viewModels.ResponseBase;

public interface AsyncHttpCallBack<T> {
    void processFinish(ResponseBase<T> output);
}
