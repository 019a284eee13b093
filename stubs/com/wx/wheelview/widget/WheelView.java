package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for {@code com.wx.wheelview.widget.WheelView}, a wheel picker from a library no
 * registry serves. A list of three rows whose middle row is the selected entry; empty rows above
 * and below let the first and the last entry reach the middle. An entry is selected by scrolling
 * (the list snaps to the row nearest the middle when it stops), by tapping its row, or by
 * {@link #setSelection(int)}.
 * <p>
 * Each time the selected entry changes, the listener hears its position and the entry. New data
 * counts as a change: the selection goes back to the first entry and is reported. A wheel joined
 * to another ({@link #join}) refills that wheel, after reporting, with the list that
 * {@link #joinDatas} maps the selected entry's text to (none when the map has no such key); the
 * joined wheel then reports its own first entry, and so on down the chain.
 */
public class WheelView<T> extends ListView {

    /** Looks of the wheel; Holo frames the selected row with two lines. */
    public enum Skin {
        Holo
    }

    /** Colours and text sizes (sp) of the rows. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public float textSize = 16;
        public float selectedTextSize = 16;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Rows shown at once; the middle one is the selection. */
    private static final int WHEEL_SIZE = 3;
    private static final int PAD = WHEEL_SIZE / 2;
    private static final int ITEM_HEIGHT_DP = 40;

    private final int mItemHeight;
    private final Paint mSkinPaint = new Paint();
    private final RowAdapter mRowAdapter = new RowAdapter();
    private List<T> mData = new ArrayList<T>();
    private ArrayWheelAdapter<T> mWheelAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin;
    private int mSelection;
    private OnWheelItemSelectedListener<T> mListener;
    private WheelView<?> mJoinWheel;
    private Map<String, ? extends List<?>> mJoinDatas;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mSkinPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position - PAD);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mData);
        setAdapter(mRowAdapter);
        super.setSelection(mSelection);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        setBackgroundColor(style.backgroundColor);
        mRowAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the given entries (none for null) and selects the first.
     */
    public void setWheelData(List<T> list) {
        mData = list == null ? new ArrayList<T>() : list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mData);
        }
        mSelection = 0;
        mRowAdapter.notifyDataSetChanged();
        super.setSelection(0);
        if (!mData.isEmpty()) {
            selected();
        }
    }

    /**
     * Position of the selected entry in the data.
     */
    public int getSelection() {
        return mSelection;
    }

    /**
     * Selects the entry at this position of the data and scrolls it to the middle row.
     */
    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        super.setSelection(position);
        if (position != mSelection) {
            mSelection = position;
            mRowAdapter.notifyDataSetChanged();
            selected();
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /**
     * Makes the given wheel follow this one: its data comes from {@link #joinDatas}.
     */
    public void join(WheelView<?> wheelView) {
        mJoinWheel = wheelView;
    }

    /**
     * The joined wheel's data for each entry of this wheel, keyed by the entry's text.
     */
    public void joinDatas(Map<String, ? extends List<?>> datas) {
        mJoinDatas = datas;
    }

    private void selected() {
        T item = mData.get(mSelection);
        if (mListener != null) {
            mListener.onItemSelected(mSelection, item);
        }
        if (mJoinWheel != null && mJoinDatas != null) {
            mJoinWheel.setJoinedData(mJoinDatas.get(String.valueOf(item)));
        }
    }

    @SuppressWarnings("unchecked")
    private void setJoinedData(List<?> list) {
        setWheelData((List<T>) list);
    }

    /** Selects the entry whose row is nearest the middle once scrolling stops. */
    private void snap() {
        View first = getChildAt(0);
        if (first == null || mData.isEmpty()) {
            return;
        }
        int position = getFirstVisiblePosition();
        if (-first.getTop() > mItemHeight / 2) {
            position++;
        }
        setSelection(Math.max(0, Math.min(position, mData.size() - 1)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo) {
            mSkinPaint.setColor(mStyle.selectedTextColor);
            canvas.drawLine(0, PAD * mItemHeight, getWidth(), PAD * mItemHeight, mSkinPaint);
            canvas.drawLine(0, (PAD + 1) * mItemHeight, getWidth(), (PAD + 1) * mItemHeight, mSkinPaint);
        }
    }

    /** The entry rows from the wheel adapter, with the empty rows around them and the style. */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size() + 2 * PAD;
        }

        @Override
        public Object getItem(int position) {
            return isEnabled(position) ? mData.get(position - PAD) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isEnabled(position) ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= PAD && position < PAD + mData.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            if (isEnabled(position)) {
                int index = position - PAD;
                row = mWheelAdapter.getView(index, convertView, parent);
                if (row instanceof TextView) {
                    boolean selected = index == mSelection;
                    ((TextView) row).setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
                    ((TextView) row).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            selected ? mStyle.selectedTextSize : mStyle.textSize);
                }
            } else {
                row = convertView != null ? convertView : new View(getContext());
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            return row;
        }
    }
}
