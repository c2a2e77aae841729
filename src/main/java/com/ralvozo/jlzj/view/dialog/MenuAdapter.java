/*
 * Binds menu entries into rows of the dialog_menu_item layout, writing each entry's name into
 * tv_menu_text. MenuDialog builds it and feeds it full or filtered lists.
 */
package com.ralvozo.jlzj.view.dialog;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.BaseQuickAdapter;
import com.ralvozo.jlzj.ui.adapter.base.BaseViewHolder;
import com.ralvozo.jlzj.ui.entity.MenuItemEntity;

import java.util.List;

/**
 * desc   : Menu窗口的适配器
 */
final class MenuAdapter extends BaseQuickAdapter<MenuItemEntity, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package, such as MenuDialog, create it.
     */
    MenuAdapter(List<MenuItemEntity> data) {
        super(R.layout.dialog_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItemEntity item) {
        helper.setText(R.id.tv_menu_text, item.getName());
    }
}
