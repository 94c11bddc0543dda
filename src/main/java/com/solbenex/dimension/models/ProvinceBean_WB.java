package com.solbenex.dimension.models;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A region of the picker wheels; the wheel shows its name.
 */
public class ProvinceBean_WB implements IPickerViewData {
    private String name;

    public ProvinceBean_WB(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() { return name; }
}
