package com.calvitor.cslibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calvitor.cslibrary.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class CSGridView extends ViewGroup {
    private static final int PADDING_EDGE =
            10;//The padding of L,R,T,B.

    private static final int MSG_SCROLL = 1;//msg id.
    private static final int MSG_LONG_PRESS = 2;//msg id.
    private static final int MSG_ACCEL = 3;//msg id.
    private static final int MSG_ACCEL_CLEAR = 4;//msg id.
    private static final int SCROLL_DELAY = 20;//msg delay time.

    private static final int THRETHOLD_LONG_CLICK = 600;//the time test for long click.

    private static final int TEMP_VIEW_COUNT = 0;//cache view count. to avoid remove/add to relayout.

    //adapter to get data. base function of grid view.
    private CSAdapter mAdapter;

    //column count. 1 for list view.
    private int column = 1;

    //calculated position and size of each item.
    private Hashtable<Integer, ChildData> hashChild = new Hashtable<Integer, ChildData>();

    //used view.
    private Hashtable<Integer, View> hashView = new Hashtable<Integer, View>();

    //cache view.
    private ArrayList<View> aViewTemp = new ArrayList<View>();

    //current scroll position.
    private int scrollPosCurrent = 0;

    //the bottom most scroll position. updated while scroll inside.
    private int scrollPosLast = 0;

    //width for each item.
    private int childWidth = 0;

    //the height for inner area.
    private int innerHeight = 0;

    //the width for inner area.
    private int innerWidth = 0;

    //by default, the margin is 1.
    private int marginItem = 1;


    //global msg handler.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("ttttt", "handler " + msg.what);
            switch (msg.what) {
                case MSG_SCROLL:
                    moveScrollToInsideArea();
                    break;
                case MSG_LONG_PRESS:
                    //long click, trigger the item long click function, prevent move item.
                    if (mAdapter != null && selectedItemId >= 0) {
                        boolean result = mAdapter.onItemLongClick(selectedItemId);
                        // A true result clears the selection, so the following ACTION_UP does not
                        // also fire a click.
                        if (result) {
                            View view = hashView.get(selectedItemId);
                            if (view != null) {
                                view.setPressed(false);
                            }
                            selectedItemId = -1;
                        }
                    }
                    break;
                case MSG_ACCEL:
                    //inertia + moving.
                    moveScrollByAcc();
                    break;
                case MSG_ACCEL_CLEAR:
                    scrollAcc = 0;
                    break;
            }
        }
    };

    //rebuild all children on the next measure.
    private boolean needRefresh = true;

    public CSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel distance a touch may travel and still count as a click or long press.
        this.thretholdClick = context.getResources().getDimensionPixelSize(R.dimen.threthold_click_distamce);
        super.setScrollContainer(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i("ttttt", "onDetachedFromWindow ");
        // Drops pending long-press, scroll and fling messages so they do not run on a detached view.
        clearHandlerMessages();
        mHandler.removeMessages(MSG_ACCEL);
        super.onDetachedFromWindow();
    }

    //clear.
    private void clearHandlerMessages() {
        mHandler.removeMessages(MSG_LONG_PRESS);
        mHandler.removeMessages(MSG_SCROLL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("ttttt", "onMeasure ");
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //minus padding.
        this.innerWidth = widthSize - super.getPaddingLeft() - super.getPaddingRight() - (PADDING_EDGE * 2);
        this.innerHeight = heightSize - super.getPaddingTop() - super.getPaddingBottom() - (PADDING_EDGE * 2);

        if (innerHeight > this.innerHeightLargest) {
            this.innerHeightLargest = innerHeight;
        }

        Log.i("ttttt", "onMeasure size " + widthSize + " / " + heightSize);


        //args adjust.
        this.childWidth = (this.innerWidth - this.marginItem * (this.column - 1)) / this.column;

        // The rebuild asked for by notifyDataSetChanged or a new width waits until both inner sizes
        // are positive.
        if (this.innerHeight > 0 && this.innerWidth > 0) {
            //reset all views.
            if (needRefresh || widthSize != this.widthPrev) {
                needRefresh = false;
                this.clear();
            }

            this.measureChildAll();
        }

        this.widthPrev = widthSize;
        this.heightPrev = heightSize;

        super.setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.i("ttttt", "onLayout " + changed);
        this.layoutChildAll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rstTouch = super.onTouchEvent(event);
        Log.i("ttttt", "onTouchEvent " + rstTouch);
        // Returning true on ACTION_DOWN is what keeps the MOVE and UP events of this gesture
        // coming here.
        boolean consumed = true;//false means to scroll.

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://Pressed.
                //clear previous while next touch coming.
                clearHandlerMessages();
                //record xY.
                touchStartX = event.getX();
                touchStartY = event.getY();
                touchPrevX = this.touchStartX;
                touchPrevY = this.touchStartY;
                //try to detect clicked item.
                this.selectedItemId = getChildIdByPosition(touchStartX, touchStartY);
                if (this.selectedItemId >= 0) {
                    View view = hashView.get(selectedItemId);
                    if (view != null) {
                        view.setPressed(true);
                    }

                    //send message to check if arrive long click threhold.
                    mHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, THRETHOLD_LONG_CLICK);
                }
                break;
            case MotionEvent.ACTION_UP://touch up.
                mHandler.removeMessages(MSG_LONG_PRESS);
                if (this.selectedItemId >= 0) {
                    if (mAdapter != null) {
                        //trigger click.
                        mAdapter.onItemClick(selectedItemId);
                    }
                    View item = hashView.get(this.selectedItemId);
                    if (item != null) {
                        item.setPressed(false);
                    }
                    this.selectedItemId = -1;
                }
                //clear acc keep.
                mHandler.removeMessages(MSG_ACCEL_CLEAR);
                //send acc check to see if need adjust to inside area.
                mHandler.sendEmptyMessage(MSG_SCROLL);
                mHandler.sendEmptyMessageDelayed(MSG_ACCEL, SCROLL_DELAY);
                consumed = false;
                break;

            case MotionEvent.ACTION_MOVE:
                //MSG acc will remove ACCEL_CLEAR.
                mHandler.removeMessages(MSG_ACCEL_CLEAR);
                //simple speed accumlated.
                this.scrollAcc = (this.scrollAcc * 2 / 3) + (int) (this.touchPrevY - event.getY());
                mHandler.sendEmptyMessageDelayed(MSG_ACCEL_CLEAR, SCROLL_DELAY * 10);
                //position change
                scrollPosCurrent = (int) (scrollPosCurrent + (this.touchPrevY - event.getY()));
                touchPrevY = event.getY();
                if (selectedItemId >= 0) {
                    //move too far, it's not click anymore.
                    if (Math.abs(touchStartX - event.getX()) + Math.abs(touchStartY - event.getY()) > this.thretholdClick) {
                        View item = hashView.get(this.selectedItemId);
                        if (item != null) {
                            item.setPressed(false);
                        }
                        this.selectedItemId = -1;
                        mHandler.removeMessages(MSG_LONG_PRESS);
                    }
                }
                //force update layout and measure.
                this.measureChildAll();
                this.layoutChildAll();
                break;

            case MotionEvent.ACTION_CANCEL://when parent scroll and get the event stream
                mHandler.removeMessages(MSG_LONG_PRESS);
                if (this.selectedItemId >= 0) {
                    View item = hashView.get(this.selectedItemId);
                    if (item != null) {
                        item.setPressed(false);
                    }
                    this.selectedItemId = -1;
                }
                mHandler.sendEmptyMessage(MSG_SCROLL);
                consumed = false;
                break;

            default:
                consumed = false;
                break;
        }

        return consumed;
    }


    //find the item under the touch position.
    private int getChildIdByPosition(float x, float y) {
        //float width of each column, counted from where layout puts the first column.
        int line = (int) ((x - super.getPaddingLeft() - PADDING_EDGE) / (this.innerWidth / column));
        for (ChildData child : this.hashChild.values()) {
            //hit test.
            if (child.isContain(line, ((int) y) - super.getPaddingTop() - PADDING_EDGE + this.scrollPosCurrent/*the hidden part in top*/)) {
                return child.number;
            }
        }
        return -1;
    }

    private int thretholdClick;

    //adjust
    private void moveScrollToInsideArea() {
        int offset = 0;


        if (this.scrollPosCurrent < 0) {
            //adjust to absolute start position.
            offset = this.scrollPosCurrent / 5;
            if (offset > -1) offset = -1;
            this.scrollPosCurrent = this.scrollPosCurrent - offset;
            if (this.scrollPosCurrent < 0) {
                //not adjust enough
                mHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
            }
            //displays area.
            this.scrollAcc = 0;
        } else if (this.hashChild.containsKey(this.mAdapter.getCount() - 1)) {
            //the last has been showing.
            // Content shorter than the view has its end position at 0, the top.
            offset = Math.max(this.scrollPosLast - this.innerHeight, 0) - this.scrollPosCurrent;
            if (offset < 0/*means some area is under bottom*/) {
                //adjust to absolute end position.
                int distance = offset / 5;
                if (distance > -1) distance = -1;
                this.scrollPosCurrent = this.scrollPosCurrent + distance;
                // This tests the offset from before this step's move.
                if (offset + 1 < 0) {
                    //not adjust enough
                    mHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                }
                this.scrollAcc = 0;
            }
        }

        this.measureChildAll();
        this.layoutChildAll();

    }

    private int scrollAcc;


    private void moveScrollByAcc() {

        Log.i("ttttt", "scrollAcc " + this.scrollAcc);
        if (this.scrollAcc != 0) {
            // Each step moves by a third of the speed, then the speed shrinks to 12/13. Example:
            // 39 moves 13 and leaves 36. Integer division brings small values to 0, so the fling
            // always ends.
            this.scrollPosCurrent = this.scrollPosCurrent + this.scrollAcc / 3;
            this.scrollAcc = (this.scrollAcc * 12) / 13;
            this.measureChildAll();
            this.layoutChildAll();
            // A pending snap-back would fight the fling, so it is dropped while the fling runs. It
            // is queued again below once the position is past an edge.
            mHandler.removeMessages(MSG_SCROLL);
            if (!mHandler.hasMessages(MSG_ACCEL))
                mHandler.sendEmptyMessageDelayed(MSG_ACCEL, SCROLL_DELAY);
        } else {
            // Speed is spent, so the snap-back takes over and this loop ends.
            if (!mHandler.hasMessages(MSG_SCROLL)) {
                mHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                return;
            }
        }

        // Negative when the view is scrolled past the bottom of the content.
        int scrollPosOverBottom = this.scrollPosLast - this.innerHeight - this.scrollPosCurrent;
        if (this.scrollPosCurrent < 0 || scrollPosOverBottom + 1 < 0) {
            mHandler.removeMessages(MSG_ACCEL);
            if (!mHandler.hasMessages(MSG_SCROLL))
                mHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
        }

    }

    private int selectedItemId;

    //old scroll position.
    private float touchPrevX, touchPrevY;
    //touch position.
    private float touchStartX, touchStartY;

    public void setAdapter(CSAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setColumn(int col) {
        this.column = col;
    }

    public void setItemMargin(int margin) {
        this.marginItem = margin;
    }

    private int widthPrev = -1;

    private int heightPrev = -1;

    private int innerHeightLargest = -1;


    public void notifyDataSetChanged() {
        Log.i("ttttt", "notifyDataSetChanged");
        this.clear();
        //need to recheck.

        this.needRefresh = true;
        super.invalidate();
        super.requestLayout();

    }

    private void clear() {
        Log.i("ttttt", "clear");
        this.clearHandlerMessages();
        // A fling in progress ends with the data it was scrolling.
        mHandler.removeMessages(MSG_ACCEL);
        this.scrollAcc = 0;
        super.removeAllViewsInLayout();
        this.hashChild.clear();
        this.hashView.clear();
        // Scrolling goes back to the top, and the content bottom is measured again from the new items.
        this.scrollPosCurrent = 0;
        this.scrollPosLast = 0;
    }

    private int showingItemHead = 0;

    private void measureChildAll() {
        int count = this.mAdapter.getCount();
        ChildData childData;
        boolean setHeadItem = true;
        for (int i = 0; i < count; i++) {
            if (i < 0) continue;

            if (this.hashChild.containsKey(i)) {
                //have inited before, get from cache.
                childData = this.hashChild.get(i);
            } else {
                Log.i("ttttt", "create view " + i);
                View viewChild = this.getNewItemView(i);
                //only for 1st time.
                int[] lineInfo = this.getNewChildLinePosition(i);

                childData = new ChildData(i);
                childData.line = lineInfo[0];
                childData.height = viewChild.getMeasuredHeight();
                childData.number = i;
                childData.top = lineInfo[1];
                if (childData.top > 0/*the 1st line*/) {
                    childData.top += this.marginItem;
                }
                this.hashChild.put(i, childData);
                // scrollPosLast only grows here. It is the content bottom of every item created so
                // far, including the trailing margin.
                if (this.scrollPosLast < (childData.top + childData.height + this.marginItem/*bottom margin*/)) {
                    this.scrollPosLast = childData.top + childData.height + this.marginItem;
                }
            }

            //remove from list, put into temp to cache, avoid relayout triggered by remove/add views.
            if (childData.top + childData.height - this.scrollPosCurrent < 0) {
                //no need to draw (remove)
                Log.i("ttttt", "remove view " + i);
                this.removeItemView(i);
            } else if (childData.top - this.scrollPosCurrent > this.innerHeightLargest) {
                //later need not show.
                for (int j = i; j < count; j++) {
                    if (hashView.containsKey(j)) {
                        super.removeView(hashView.get(j));
                        hashView.remove(j);
                    }
                }
                break;
            } else {
                if (!hashView.containsKey(i)) {
                    //not showing, get view.
                    this.getNewItemView(i);
                }
                if (setHeadItem) {
                    //info the 1st showing item.
                    this.showingItemHead = i;
                    setHeadItem = false;
                }
            }
            Log.i("ttttt", "child measure " + childData.line + " " + childData.height + " " + childData.top + " " + childData.number);
        }
    }

    //get new item view.
    private View getNewItemView(int pos) {
        View viewChild = null;
        boolean viewFromTemp = false;
        // With TEMP_VIEW_COUNT at 0 this never reuses a view, and removeItemView always removes
        // the view from this group.
        if (aViewTemp.size() > TEMP_VIEW_COUNT) {
            //use cached view.
            viewChild = aViewTemp.get(aViewTemp.size() - 1);
            viewChild.setVisibility(View.VISIBLE);
            aViewTemp.remove(aViewTemp.size() - 1);
            viewFromTemp = true;
        }
        // Keyed by adapter position, so hashView only ever holds items that are currently shown.
        viewChild = mAdapter.getView(pos, viewChild);
        this.measureChild(viewChild);
        hashView.put(pos, viewChild);
        if (!viewFromTemp) {
            super.addView(viewChild);
        }
        return viewChild;
    }

    //remove item
    private void removeItemView(int index) {

        if (this.hashView.containsKey(index)) {
            View view = this.hashView.get(index);
            if (aViewTemp.size() < TEMP_VIEW_COUNT) {
                view.setVisibility(View.GONE);
                aViewTemp.add(view);
            } else {
                super.removeView(view);
            }
            hashView.remove(index);
        }
    }

    //measure the view.
    private void measureChild(View viewChild) {
        viewChild.getLayoutParams();

        // The width is forced to the column width while the height is left to the view. That
        // height is stored in ChildData only when the item is created.
        int measureW = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int measureH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        viewChild.measure(measureW, measureH);
    }

    //get a line info, the line which item should stay.
    private int[] getNewChildLinePosition(int index) {
        int i = index - 1;
        int count = 0;
        int[] lineTop = new int[column];
        //init height:0
        for (i = 0; i < column; i++) {
            lineTop[i] = 0;
        }
        //get data for column by backward.
        i = index - 1;
        while (i >= 0 && count < column) {
            ChildData child = hashChild.get(i);
            i--;
            // A bottom of 0 marks a column not yet seen, so the backward walk stops once each
            // column has its most recent item. Columns with no items stay at 0 and win the choice
            // below.
            if (lineTop[child.line] == 0) {
                count++;
                lineTop[child.line] = child.top + child.height;
            }
        }
        //child all line.
        i = 0;
        // Example with 2 columns: bottoms {100, 80} give {1, 80}; measureChildAll then adds the
        // margin, so the item's top is 81.
        for (int j = 1; j < column; j++) {
            if (lineTop[i] > lineTop[j]) {
                i = j;
            }
        }
        return new int[]{i, lineTop[i]};
    }


    private void layoutChildAll() {
        Log.i("ttttt", "layoutChildAll " + this.hashView.size());
        for (int id : this.hashView.keySet()) {
            ChildData cData = this.hashChild.get(id);
            View view = hashView.get(id);
            // Example with childWidth 99 and margin 1: column 1 spans from 110 to 209.
            int left = cData.line * (this.childWidth + this.marginItem/*which line*/) + PADDING_EDGE + super.getPaddingLeft();
            int right = (1 + cData.line) * (this.childWidth + this.marginItem/*which line*/) - this.marginItem + PADDING_EDGE + super.getPaddingLeft();
            // Converts the content position to view coordinates by taking away the scroll offset.
            int top = cData.top - this.scrollPosCurrent + PADDING_EDGE + super.getPaddingTop();
            int bottom = top + cData.height;
            view.layout(left, top, right, bottom);
            Log.i("ttttt", "child layout " + left + " " + top + " " + right + " " + bottom);
        }
    }


    class ChildData {
        public int line;
        public int top;
        public int height;
        public int number;

        public ChildData(int num) {
            this.number = num;
        }

        public boolean isContain(int _line, int y) {
            // Both the top and bottom edges are excluded.
            return this.line == _line && y > this.top && y < (this.top + this.height);
        }
    }


}
