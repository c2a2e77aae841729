/*
 * Sends a request a second time: when the first POST returns any parsed response, onSuccess posts
 * the same params again with a CreateCallback. That callback reads this object's callback and tag
 * and reports the second result.
 */
package com.ralvozo.jlzj.http;

import com.ralvozo.jlzj.callback.BaseCallback;
import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.ui.entity.AddShoppingCarInfo;

import org.xutils.http.RequestParams;

class ChainedCallback extends BaseCallback<AddShoppingCarInfo> {
    final RequestParams params;
    final DataCallback callback;
    final String tag;

    ChainedCallback(RequestParams params, DataCallback callback, String tag) {
        this.params = params;
        this.callback = callback;
        this.tag = tag;

    }

    @Override
    public void onSuccess(AddShoppingCarInfo result) {
        super.onSuccess(result);
        org.xutils.x.http().post(params, new CreateCallback(this));
    }
}
