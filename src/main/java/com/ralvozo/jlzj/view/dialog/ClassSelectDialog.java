/*
 * Bottom-sliding dialog that lists the selected courses in a RecyclerView; each row shows the name
 * and the hours, with an optional delete button. Deleting a row removes it from the adapter's data
 * at once, then reports the removed position and item to the listener together with the built
 * dialog.
 */
package com.ralvozo.jlzj.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.BaseQuickAdapter;
import com.ralvozo.jlzj.ui.adapter.base.BaseViewHolder;
import com.ralvozo.jlzj.ui.entity.CheckClassListInfo;
import com.ralvozo.jlzj.view.base.BaseDialog;

import java.util.List;

/**
 * desc   : 已选课程窗口，可删除其中的课程
 */
public final class ClassSelectDialog extends BaseDialog.BaseDialogBuilder<ClassSelectDialog> {

    private final ClassAdapter adapter;
    private ClassSelectListener<CheckClassListInfo.DataBean> listener;
    private boolean deletable;

    public ClassSelectDialog(Context context) {
        super(context);
        // setContentView must come first, since findViewById below reads from the inflated layout.
        setContentView(R.layout.dialog_class_select);
        setAnimStyle(R.style.BottomAnimStyle);
        setGravity(Gravity.BOTTOM);

        RecyclerView recyclerView = findViewById(R.id.rv_class_select_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ClassAdapter();
        recyclerView.setAdapter(adapter);
    }

    public ClassSelectDialog setList(List<CheckClassListInfo.DataBean> list) {
        adapter.setNewData(list);
        return this;
    }

    /**
     * 是否显示删除按钮
     */
    public ClassSelectDialog setDeletable(boolean deletable) {
        this.deletable = deletable;
        return this;
    }

    public ClassSelectDialog setListener(ClassSelectListener<CheckClassListInfo.DataBean> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 已选课程列表适配器
     */
    private final class ClassAdapter extends BaseQuickAdapter<CheckClassListInfo.DataBean, BaseViewHolder> {

        private ClassAdapter() {
            super(R.layout.item_class_select, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, CheckClassListInfo.DataBean item) {
            helper.setText(R.id.tv_class_select_name, item.getS_name());
            // For example, a class count of 3 shows as "3学时".
            helper.setText(R.id.tv_class_select_hours, item.getI_classesNum() + "学时");
            View deleteView = helper.getView(R.id.tv_class_select_delete);
            // deletable is read while binding, so changing it only affects rows bound afterwards.
            deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it stays correct after
                    // earlier rows have been removed.
                    int position = helper.getAdapterPosition();
                    CheckClassListInfo.DataBean removed = getData().remove(position);
                    notifyItemRemoved(position);
                    // Without a listener the row is still removed from the list; only the report
                    // is skipped.
                    if (listener == null) return;
                    // getDialog comes from the enclosing builder and is the dialog created most
                    // recently.
                    listener.onItemDelete(getDialog(), position, removed);
                }
            });
        }
    }
}
