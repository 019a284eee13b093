/*
 * Runs a long-press drag that reorders the grid. dispatchTouchEvent arms a delayed longPress task
 * over an item and drops it on a move past the touch slop, a release or a cancel. startDrag then
 * snapshots the item into a bitmap on the root view's overlay and hides the original through the
 * adapter. During the drag, onTouchEvent moves the image and reorders live as the finger passes
 * over other items. A release only removes the image and shows every item again.
 */
package com.jalvemex.zhhy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖拽排序的网格（自定义界面底部的四格栏）。长按一个条目把它拿起，它的影像跟着手指走；
 * 手指移到另一个条目上时两者换位（reorderItems），松手后条目重新显示。
 * 适配器须实现 DragGridBaseAdapter。
 */
public class DragGridView1 extends GridView {

    /**
     * 拖拽排序网格的适配器回调
     */
    public interface DragGridBaseAdapter {
        /**
         * 把 oldPosition 的条目移到 newPosition
         */
        void reorderItems(int oldPosition, int newPosition);

        /**
         * 隐藏正在拖动的条目；-1 表示全部显示
         */
        void setHideItem(int hidePosition);

        /**
         * 删除条目。本网格不调用：栏里的条目只在栏内换位，松手在栏外时回到原处。
         */
        void deleteItem(int deletePosition);
    }

    private Handler handler = new Handler();
    private int touchSlop;
    private int downX, downY;           // 按下处，网格内坐标
    private int dragPosition = INVALID_POSITION;
    private boolean isDrag = false;
    private View rootView;
    private BitmapDrawable mirror;      // 拖动中条目的影像，画在窗口根视图的浮层上
    private int offsetX, offsetY;       // 手指在条目内的位置

    public DragGridView1(Context context) {
        this(context, null);
    }

    public DragGridView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                dragPosition = pointToPosition(downX, downY);
                if (dragPosition != INVALID_POSITION) {
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move made before the drag starts can cancel it. Once dragging, the finger
                // is expected to travel.
                if (!isDrag && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    handler.removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        ListAdapter adapter = getAdapter();
        View item = getChildAt(dragPosition - getFirstVisiblePosition());
        // No per-item check is made, so any visible item under the press can be dragged.
        if (!(adapter instanceof DragGridBaseAdapter) || item == null) {
            return;
        }
        isDrag = true;
        // 网格自己的按下、点击状态作废，松手时不再触发条目点击
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        // Sent to the superclass, because this class's onTouchEvent would route it into the drag
        // branch now that isDrag is true.
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The grab point inside the item. Example: a press at (130, 90) on an item at left 100 and
        // top 60 keeps the image offset by 30 and 30 from the finger.
        offsetX = downX - item.getLeft();
        offsetY = downY - item.getTop();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        mirror = new BitmapDrawable(getResources(), bitmap);
        rootView = getRootView();
        rootView.getOverlay().add(mirror);
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        moveMirror(loc[0] + downX, loc[1] + downY);
        ((DragGridBaseAdapter) adapter).setHideItem(dragPosition);
    }

    /**
     * 影像跟到屏幕坐标 (rawX, rawY)
     */
    private void moveMirror(int rawX, int rawY) {
        int[] loc = new int[2];
        rootView.getLocationOnScreen(loc);
        int left = rawX - loc[0] - offsetX;
        int top = rawY - loc[1] - offsetY;
        mirror.setBounds(left, top, left + mirror.getBitmap().getWidth(), top + mirror.getBitmap().getHeight());
        rootView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDrag) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveMirror((int) ev.getRawX(), (int) ev.getRawY());
                // Items swap during the move, not on release. Each time the finger crosses onto
                // another item, the adapter moves the dragged item there and hides it at its new
                // slot. Example: dragging item 0 across items 1 and 2 calls reorderItems(0, 1) and
                // then reorderItems(1, 2).
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != dragPosition) {
                    adapter.reorderItems(dragPosition, to);
                    adapter.setHideItem(to);
                    // Tracking the new slot makes the next comparison start from where the item is
                    // now, so the same swap is not repeated.
                    dragPosition = to;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Release and cancel end the drag the same way. The order was already changed during
            // the moves, so this step only clears the image and the hidden item.
            case MotionEvent.ACTION_CANCEL:
                isDrag = false;
                rootView.getOverlay().remove(mirror);
                mirror = null;
                adapter.setHideItem(-1);
                break;
        }
        return true;
    }
}
