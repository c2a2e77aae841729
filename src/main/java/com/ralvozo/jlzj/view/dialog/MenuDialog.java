/*
 * A single-choice list dialog that is half the screen height, with an optional search box and a
 * cancel bar. setItems supplies the full list. Each edit of the search text rebuilds a filtered
 * copy and swaps it into the adapter. Item taps, the search button and cancel are reported to a
 * MenuListener, and the dialog is dismissed first when autoDismiss is on. setGravity picks the
 * animation and hides the cancel bar for centered dialogs. dismiss detaches the text watcher.
 */
package com.ralvozo.jlzj.view.dialog;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.ui.adapter.base.BaseQuickAdapter;
import com.ralvozo.jlzj.ui.entity.MenuItemEntity;
import com.ralvozo.jlzj.view.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 弹出单选的窗口
 */
public final class MenuDialog extends BaseDialog.BaseDialogBuilder<MenuDialog>
        implements View.OnLayoutChangeListener,
        Runnable, BaseQuickAdapter.OnItemClickListener, TextWatcher {

    private final LinearLayout searchContainer;
    private final RecyclerView recyclerView;
    private final EditText searchEdit;
    private final CardView cancelRoot;
    private final TextView cancelView;

    /**
     * Checked by the cancel and item-click paths. The search button never dismisses.
     */
    private boolean autoDismiss = true;
    /**
     * The full, unfiltered source list. afterTextChanged reads it, so setItems must run before any
     * text is typed.
     */
    private List<MenuItemEntity> menuItems;

    private MenuListener listener;
    private final MenuAdapter adapter;

    /**
     * Reused on every filter pass: it is cleared and refilled rather than replaced.
     */
    private List<MenuItemEntity> filteredItems = new ArrayList<>();

    public MenuDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_menu);
        setAnimStyle(R.style.BottomAnimStyle);
        // 高度为屏幕高度的一半
        setHeight(screenHeight()/2);

        searchContainer = findViewById(R.id.ll_menu_dialog_search);
        recyclerView = findViewById(R.id.rv_menu_list);
        searchEdit = findViewById(R.id.et_menu_unit);
        // The dialog itself is the TextWatcher, and dismiss removes it again.
        searchEdit.addTextChangedListener(this);
        Button searchButton = findViewById(R.id.btn_menu_search);

        cancelRoot = findViewById(R.id.cv_menu_cancel_root);
        cancelView = findViewById(R.id.tv_menu_cancel);
        setOnClickListener(cancelView, searchButton);

        // 配置列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // menuItems has not been assigned yet at this point, and setItems supplies the data later
        // through setNewData.
        adapter = new MenuAdapter(menuItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Search passes index -1 with the trimmed key and leaves the dialog open, letting the
        // listener supply new items.
        if (id == R.id.btn_menu_search) {
            String key = searchEdit.getText().toString().trim();
            if (listener == null) return;
            listener.onSearch(getDialog(), -1, key);
        } else if (id == R.id.tv_menu_cancel) {
            // The dialog is dismissed before the listener check, so cancel closes it even without
            // a listener.
            if (autoDismiss) {
                dismiss();
            }
            if (v == cancelView) {
                if (listener == null) return;
                listener.onCancel(getDialog());
            }
        }
    }

    /**
     * 设置菜单项的点击事件
     */
    public MenuDialog setListener(MenuListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // Detaches the watcher first so no filter pass runs against the adapter after the dialog
        // is gone.
        searchEdit.removeTextChangedListener(this);
        super.dismiss();
    }

    /**
     * Raw pixel height of the display, used to size the dialog. For example, 1920 pixels gives a
     * height of 960.
     */
    private int screenHeight() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 绑定菜单项列表
     */
    public MenuDialog setItems(List<MenuItemEntity> itemList) {
        // Keeps the given list as the filter source and shows it unchanged. A one-shot layout
        // listener is added here for the first layout pass.
        menuItems = itemList;
        adapter.setNewData(itemList);
        recyclerView.addOnLayoutChangeListener(this);
        return this;
    }

    /**
     * 设置弹框显示的位置
     */
    @Override
    public MenuDialog setGravity(int gravity) {
        // CENTER and CENTER_VERTICAL drop the cancel bar and use the scale animation, and TOP uses
        // the top animation.
        switch (gravity) {
            case Gravity.CENTER:
            case Gravity.CENTER_VERTICAL:
                setCancelText(null);
                setAnimStyle(R.style.ScaleAnimStyle);
                break;
            case Gravity.TOP:
                setAnimStyle(R.style.TopAnimStyle);
                break;
            // BOTTOM and any other value keep the bottom animation set in the constructor.
            case Gravity.BOTTOM:
            default:
                break;

        }
        // The parent applies the gravity after the animation choice, whichever branch ran.
        super.setGravity(gravity);
        return this;
    }

    public MenuDialog setCancelText(CharSequence text) {
        cancelView.setText(text);
        // Only null hides the label. An empty string leaves an empty but visible cancel bar.
        cancelView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // The card around the label copies its visibility so no empty card remains.
        cancelRoot.setVisibility(cancelView.getVisibility());
        return this;
    }

    public MenuDialog setAutoDismiss(boolean dismiss) {
        autoDismiss = dismiss;
        return this;
    }

    public MenuDialog setSearchVisible(boolean visible) {
        searchContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public MenuDialog setSearchHint(CharSequence hint) {
        // The hint is ignored while the search row is hidden, so setSearchVisible(true) must come
        // first.
        if (searchContainer.getVisibility() == View.VISIBLE) {
            searchEdit.setHint(hint);
        }
        return this;
    }

    // 当列表被填充后，页面布局发生改变时回调此函数
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself so this runs once per setItems call, then defers run to a later frame.
        recyclerView.removeOnLayoutChangeListener(this);
        post(this);
    }

    @Override
    public void run() {
        recyclerView.getLayoutParams();
        final int maxLimit = screenHeight() / 2;
    }

    /**
     * desc   : 菜单项点击回调
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dismisses before the listener check, matching the cancel path.
        if (autoDismiss) {
            dismiss();
        }
        if (listener == null) return;
        // The position indexes the list currently shown, so after filtering it differs from the
        // item's index in the full list.
        final MenuItemEntity item = this.adapter.getItem(position);
        listener.onItemSelected(getDialog(), position, item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText directly and trims it, so leading or trailing spaces never affect the
        // match.
        String key = searchEdit.getText().toString().trim();
        filteredItems.clear();
        // An empty key restores every item in the source list.
        if (TextUtils.isEmpty(key)) {
            filteredItems.addAll(this.menuItems);
        } else {
            for (int i = 0; i < this.menuItems.size(); i++) {
                // The match is a case-sensitive substring test on the name. For example, the key
                // "th" keeps "North" and "South" but drops "East".
                if (this.menuItems.get(i).getName().contains(key)) {
                    filteredItems.add(this.menuItems.get(i));
                }
            }
        }
        // Hands the shared filtered list to the adapter on every change.
        adapter.setNewData(filteredItems);
    }
}
