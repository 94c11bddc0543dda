// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): wheel pickers in a bottom dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/** Up to three linked columns: the second lists options2.get(first), the third options3.get(first).get(second). */
public class OptionsPickerView<T> extends PickerDialog {
    private final NumberPicker[] mPickers = new NumberPicker[3];
    private final boolean[] mCyclic = {true, true, true};
    private List<?> mOptions1 = Collections.emptyList();
    private List<?> mOptions2;
    private List<?> mOptions3;
    private boolean mLinkage;
    private OnOptionsSelectListener mListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) mPickers[i] = addColumn();
        mPickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(0, 0);
            }
        });
        mPickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(0);
            }
        });
    }

    public void setPicker(List<T> options1, List<? extends List<?>> options2, boolean linkage) {
        setPicker(options1, options2, null, linkage);
    }

    public void setPicker(List<T> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3, boolean linkage) {
        mOptions1 = options1 == null ? Collections.emptyList() : options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mLinkage = linkage;
        mPickers[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        mPickers[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fill(0, 0, 0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic[0] = cyclic1;
        mCyclic[1] = cyclic2;
        mCyclic[2] = cyclic3;
        for (int i = 0; i < 3; i++) mPickers[i].setWrapSelectorWheel(mCyclic[i]);
    }

    public void setSelectOptions(int option1, int option2) {
        fill(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(option1, option2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    void onConfirm() {
        if (mListener != null) {
            mListener.onOptionsSelect(mPickers[0].getValue(), mPickers[1].getValue(), mPickers[2].getValue());
        }
    }

    private void fill(int option1, int option2, int option3) {
        setValues(0, mOptions1, option1);
        fillSecond(option2, option3);
    }

    private void fillSecond(int option2, int option3) {
        setValues(1, child(mOptions2, mPickers[0].getValue()), option2);
        fillThird(option3);
    }

    private void fillThird(int option3) {
        setValues(2, child(child(mOptions3, mPickers[0].getValue()), mPickers[1].getValue()), option3);
    }

    private List<?> child(List<?> lists, int index) {
        if (lists == null || lists.isEmpty()) return Collections.emptyList();
        return (List<?>) lists.get(mLinkage ? Math.min(index, lists.size() - 1) : 0);
    }

    private void setValues(int column, List<?> items, int selected) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        NumberPicker picker = mPickers[column];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(0, Math.min(selected, names.length - 1)));
        picker.setWrapSelectorWheel(mCyclic[column]);
    }
}
