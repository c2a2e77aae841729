package com.ralvozo.jlzj.ui.activity;

import com.google.gson.JsonObject;

/**
 * 编辑所在地址
 */
public class EditAddressActivity extends EditInfoActivity {

    public EditAddressActivity() {
        super("s_provinceName", "address");
    }

    @Override
    protected String screenTitle() {
        return "编辑所在地址";
    }

    /** The place as settings shows it: province, city and area */
    @Override
    protected String currentValue(JsonObject row) {
        return text(row, "s_provinceName") + text(row, "s_cityName") + text(row, "s_areaName");
    }

    /** The whole place is kept in the province's name, as the server keeps it. */
    @Override
    protected void store(JsonObject row, String value) {
        super.store(row, value);
        row.addProperty("s_cityName", "");
        row.addProperty("s_areaName", "");
    }
}
