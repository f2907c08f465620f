package com.galvitra.quickmodel.widget.pickview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one option from a list, or two from a list and its sub-lists (for example a province
 * and one of its cities).
 *
 * @param <T> the option type; options are shown by their toString()
 */
public class OptionsPickerView<T> extends BasePickerView {

    /**
     * Told the chosen indexes when the picker is confirmed; unused levels are 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker mWheel1;

    private final NumberPicker mWheel2;

    private ArrayList<T> mOptions1 = new ArrayList<>();

    private ArrayList<ArrayList<T>> mOptions2;

    private boolean mLinkage;

    private boolean mCyclic;

    private int mSelected1;

    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel2.setVisibility(View.GONE);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage && mOptions2 != null) {
                    setWheelValues(mWheel2, labels(subOptions(newVal)), 0, mCyclic);
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1) {
        setPicker(options1, null, false);
    }

    /**
     * @param linkage true: the second wheel shows the sub-list of the first wheel's option;
     *                false: it shows the first sub-list whatever the first wheel shows
     */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        mOptions1 = options1 == null ? new ArrayList<T>() : options1;
        mOptions2 = options2;
        mLinkage = linkage;
        mWheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        refresh();
    }

    /**
     * Selects the option at this index of the first list.
     */
    public void setSelectOptions(int option1) {
        mSelected1 = option1;
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        refresh();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    private void refresh() {
        setWheelValues(mWheel1, labels(mOptions1), mSelected1, mCyclic);
        if (mOptions2 != null) {
            setWheelValues(mWheel2, labels(subOptions(mLinkage ? mWheel1.getValue() : 0)), 0, mCyclic);
        }
    }

    private List<T> subOptions(int index) {
        if (mOptions2 == null || index < 0 || index >= mOptions2.size() || mOptions2.get(index) == null) {
            return new ArrayList<>();
        }
        return mOptions2.get(index);
    }

    private String[] labels(List<T> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        return labels;
    }

    @Override
    protected void onSubmit() {
        if (mListener == null || mOptions1.isEmpty()) {
            return;
        }
        int option1 = mWheel1.getValue();
        int option2 = 0;
        if (mOptions2 != null) {
            if (subOptions(mLinkage ? option1 : 0).isEmpty()) {
                return;
            }
            option2 = mWheel2.getValue();
        }
        mSelected1 = option1;
        mListener.onOptionsSelect(option1, option2, 0);
    }
}
