package com.ralvozo.jlzj.http;

import com.ralvozo.jlzj.callback.BaseCallback;
import com.ralvozo.jlzj.ui.entity.AddShoppingCarInfo;

class CreateCallback extends BaseCallback<AddShoppingCarInfo> {
    final ChainedCallback owner;

    CreateCallback(ChainedCallback owner) {
        this.owner = owner;
    }

    /**
     * Only the second result is reported: status "0" sends the fixed text "新建成功" to
     * onDataChanged, and anything else sends getMes() to onDataError.
     */
    @Override
    public void onSuccess(AddShoppingCarInfo result) {
        super.onSuccess(result);
        if (result.getStatus().equals("0")) {
            owner.callback.onDataChanged(owner.tag, "新建成功");
        } else {
            owner.callback.onDataError(owner.tag, result.getMes());
        }
    }
}
