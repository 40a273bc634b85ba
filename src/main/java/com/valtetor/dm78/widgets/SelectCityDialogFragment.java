/*
 * initView builds the rows: one inflated TextView per entry of Constants.CITYS, tagged with its
 * index, with a one-pixel divider between neighbours. A single onClick serves the cancel button,
 * the background and every row, telling them apart by view id; a row turns its tag back into the
 * entry and its 1-based position. The listener is set through the chained setter and may stay
 * null, in which case a tap only closes the dialog.
 */
package com.valtetor.dm78.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment;

/**
 * Lists the places of Constants.CITYS for the new-member report's location row. A tapped place is
 * reported with its 1-based position (0 being "not chosen" for the server), as the legacy publish
 * page did; cancel and the background only close the dialog.
 */
public class SelectCityDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private OnCityItemSelectListener mOnCityItemSelectListener;

    private LinearLayout mContentPopMsgsViewCity;

    public SelectCityDialogFragment setOnCommunityItemSelectListener(OnCityItemSelectListener onCityItemSelectListener) {
        mOnCityItemSelectListener = onCityItemSelectListener;
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_select_city_dlg_frag;
    }

    @Override
    protected void initView() {
        getMContentView().findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        getMContentView().findViewById(R.id.fl_pop_report).setOnClickListener(this);
        mContentPopMsgsViewCity = getMContentView().findViewById(R.id.ll_pop_content_msgs);
        // The container is cleared first, so running initView again does not add a second set of
        // rows.
        mContentPopMsgsViewCity.removeAllViews();
        addCities();
    }

    private void addCities() {
        int size = Constants.CITYS.length;
        for (int i = 0; i < size; i++) {
            TextView inflate = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pop_child_view, mContentPopMsgsViewCity, false);
            inflate.setText(Constants.CITYS[i]);
            mContentPopMsgsViewCity.addView(inflate);
            // Dividers go only between rows: three entries give three rows and two dividers.
            if (i != (size - 1)) {
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.graY));
                mContentPopMsgsViewCity.addView(view);
                // addView without params gave the divider the container's default layout params,
                // so they are not null here; only the height changes, to one pixel.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = 1;
                view.setLayoutParams(layoutParams);
            }
            inflate.setTag(i);
            inflate.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_pop_report || id == R.id.tv_cancel_pop) {
            dismiss();
            return;
        }
        // A row: its tag is its index in Constants.CITYS.
        int pos = (int) v.getTag();
        if (mOnCityItemSelectListener != null) {
            // The first entry, index 0, reaches the listener as position 1.
            mOnCityItemSelectListener.onCityItemSelected(Constants.CITYS[pos], pos + 1);
        }
        dismiss();
    }

    public interface OnCityItemSelectListener {
        void onCityItemSelected(String text, int position);
    }
}
