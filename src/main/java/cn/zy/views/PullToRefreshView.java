/*
 * Wraps an AdapterView, RecyclerView or ScrollView child with a pull-down header and a pull-up
 * footer that drive refresh callbacks. The constructor adds the header, hidden above the top by a
 * negative top margin, and then the footer; onFinishInflate adds the empty view and picks the
 * content child. onInterceptTouchEvent claims a vertical drag only when the content sits at the
 * matching edge, and records the direction in pullState. onTouchEvent then moves the header margin
 * and the content translation, and on release either starts a refresh or snaps back. The host
 * calls onRefreshComplete, or a header or footer variant, to reset after a refresh.
 */
package cn.zy.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zy.R;

public class PullToRefreshView extends RelativeLayout {
    private View headerView;
    private View footerView;
    private View emptyView;
    private ViewGroup contentView;
    private ImageView headerImage;
    private ImageView headerRound;
    /**
     * initContentView sets at most one of these three, and isRefreshViewScroll branches on
     * whichever is non-null, testing them in this order.
     */
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private RecyclerView recyclerView;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private LayoutInflater layoutInflater;
    private TextView footerText;
    private TextView emptyTextView;
    private ProgressBar footerProgressBar;
    private ObjectAnimator contentViewAnimator;
    private AnimatorSet animatorSet;
    /**
     * Raw screen Y. Interception sets it only on ACTION_DOWN, so there dy is the total drag;
     * onTouchEvent updates it on every move, so there dy is the per-event increment.
     */
    private float lastMotionY;
    /**
     * The first two values are for pullState, the last three for headerState and footerState;
     * those fields start at 0, which matches none of the last three.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    /**
     * Both heights are measured once at construction. The header height is the hidden offset and
     * the pull-down threshold; header plus footer height is the pull-up threshold.
     */
    private int headerViewHeight;
    private int footerViewHeight;
    /**
     * Set only when a drag is intercepted and never cleared on release, so onTouchEvent keeps
     * acting on the last direction until the next interception.
     */
    private int pullState;
    private int headerState;
    private int footerState;
    private boolean lock;
    private boolean lockFooter;
    private boolean lockHeader;

    /**
     * When true, nearing the end of an AdapterView or RecyclerView calls the footer listener
     * directly instead of allowing a pull-up; autoLoading blocks repeat calls until
     * onFooterRefreshComplete clears it. The ScrollView branch ignores both.
     */
    private boolean isAutoLoad = true;
    private boolean autoLoading = false;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.layoutInflater = LayoutInflater.from(context);
        addHeaderView();
        addFooterView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addEmptyView();
        initContentView();
    }

    private void addEmptyView() {
        if (emptyView == null) {
            emptyView = layoutInflater.inflate(R.layout.refresh_empty, this, false);
        }
        emptyTextView = emptyView.findViewById(R.id.tv_empty_view);
        this.addView(emptyView);
    }

    private void addHeaderView() {
        if (headerView == null) {
            headerView = layoutInflater.inflate(R.layout.refresh_header, this, false);
        }
        headerImage = headerView.findViewById(R.id.iv_pull_to_refresh_image);
        headerRound = headerView.findViewById(R.id.iv_pull_to_refresh_round);

        // The view is not laid out yet, so the header is measured by hand; for a 100px header the
        // margin becomes -100, placing it just above the top edge.
        measureView(headerView);
        headerViewHeight = headerView.getMeasuredHeight();

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, headerViewHeight);
        params.topMargin = -headerViewHeight;
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        this.addView(headerView, params);
    }

    private void addFooterView() {
        if (footerView == null) {
            footerView = layoutInflater.inflate(R.layout.refresh_footer, this, false);
        }
        footerText = footerView.findViewById(R.id.pull_to_load_text);
        footerProgressBar = footerView.findViewById(R.id.pull_to_load_progress);

        measureView(footerView);
        footerViewHeight = footerView.getMeasuredHeight();

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, footerViewHeight);
        // The footer sits at the bottom with no offset and is uncovered when changHeaderTopMargin
        // translates the content upward.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.addView(footerView, params);
    }

    /**
     * Measures a detached child so getMeasuredHeight is usable before layout. Height is exact for
     * a positive pixel height in the params and unspecified otherwise, so a wrap-content child
     * reports its natural height; missing params default to full width and wrap height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void initContentView() {
        // Header, footer and empty view account for three children, so at least one XML child is
        // required; the first child that is an AdapterView, ScrollView or RecyclerView becomes the
        // content.
        int count = getChildCount();
        if (count < 4) {
            throw new IllegalArgumentException(
                    "this layout must contain 4 child views");
        }
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                contentView = adapterView = (AdapterView<?>) view;
                break;
            }
            if (view instanceof ScrollView) {
                contentView = scrollView = (ScrollView) view;
                break;
            }
            if(view instanceof RecyclerView){
                contentView = recyclerView = (RecyclerView) view;
                break;
            }
        }
        if (contentView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastMotionY;
                // A 5px dead zone: smaller movements are never intercepted.
                if ((Math.abs(dy)) > 5) {
                    return isRefreshViewScroll(dy);
                }
        }
        return false;
    }

    /**
     * Returns true, and sets pullState, only when the content is at the edge the drag pulls away
     * from: the top for dy > 0, the bottom for dy < 0. A refresh in progress or lock stops any
     * interception.
     */
    private boolean isRefreshViewScroll(float dy) {
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }
        if(lock){
            return false;
        }
        if (adapterView != null) {
            if (dy > 0 && !lockHeader) {
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    return false;
                }
                // Scrolled to the top means the first item is at 0, or, in the test below, within
                // 8px of the top padding: paddingTop 16 and child top 10 give |10 - 16| = 6, which
                // starts a pull-down.
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullState = PULL_DOWN_STATE;
                    return true;
                }
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                if (adapterView.getFirstVisiblePosition() == 0
                        && Math.abs(top - padding) <= 8) {
                    pullState = PULL_DOWN_STATE;
                    return true;
                }

            } else if (dy < 0 && !lockFooter) {
                View child = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (child == null) {
                    return false;
                }
                // In manual mode, the last item must be visible and its bottom must be within the
                // list's bottom edge, less its bottom padding.
                if (!isAutoLoad) {
                    if (child.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom()
                            && adapterView.getLastVisiblePosition() == adapterView
                            .getCount() - 1) {
                        pullState = PULL_UP_STATE;
                        return true;
                    }
                } else {
                    // Fires once the last visible position is within 8 of the end; with 50 items,
                    // position 42 or later. It returns false, so the drag still scrolls the list.
                    if (onFooterRefreshListener != null && !autoLoading) {
                        if (adapterView.getLastVisiblePosition() >= adapterView.getCount() - 8) {
                            autoLoading = true;
                            onFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
                        }
                    }
                    return false;
                }

            }
        }else if(recyclerView != null){
            // The cast requires a LinearLayoutManager or a subclass; any other manager throws
            // ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (dy > 0 && !lockHeader) {
                View child = recyclerView.getChildAt(0);
                if (child == null) {
                    return false;
                }
                if (layoutManager.findFirstVisibleItemPosition() == 0
                        && child.getTop() == 0) {
                    pullState = PULL_DOWN_STATE;
                    return true;
                }
                int top = child.getTop();
                int padding = recyclerView.getPaddingTop();
                if (layoutManager.findFirstVisibleItemPosition() == 0
                        && Math.abs(top - padding) <= 8) {
                    pullState = PULL_DOWN_STATE;
                    return true;
                }

            } else if (dy < 0 && !lockFooter) {
                View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (child == null) {
                    return false;
                }
                if (!isAutoLoad) {
                    if (child.getBottom() <= recyclerView.getHeight() - recyclerView.getPaddingBottom()
                            && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        pullState = PULL_UP_STATE;
                        return true;
                    }
                } else {
                    if (onFooterRefreshListener != null && !autoLoading) {
                        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 8) {
                            autoLoading = true;
                            onFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
                        }
                    }
                    return false;
                }

            }
        } else if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            // Pull-up begins once the scroll content's height is no more than this layout's height
            // plus the scroll offset, meaning its end is in view.
            if (dy > 0 && !lockHeader && scrollView.getScrollY() == 0) {
                pullState = PULL_DOWN_STATE;
                return true;
            } else if (dy < 0 && !lockFooter
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullState = PULL_UP_STATE;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = (int) ev.getRawY();
                float dy = y - lastMotionY;
                if (pullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(dy);
                } else if (pullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(dy);
                }
                // Storing the new Y makes the next move pass only its own increment to the margin
                // logic.
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The header margin holds the whole drag. After a pull-down, 0 or more means the
                // header is fully shown. A pull-up pushes it below -headerViewHeight: with header
                // 100 and footer 60, releasing at -160 starts a footer refresh, while -140 snaps
                // back.
                int topMargin = ((LayoutParams) headerView.getLayoutParams()).topMargin;
                if (pullState == PULL_DOWN_STATE) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        resetHeaderTopMargin();
                    }
                } else if (pullState == PULL_UP_STATE) {
                    if (Math.abs(topMargin) >= headerViewHeight + footerViewHeight) {
                        footerRefreshing();
                    } else {
                        resetHeaderTopMargin();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back unless a refresh is already running, which keeps
                // its revealed header or footer.
                if (headerState != REFRESHING && footerState != REFRESHING) {
                    resetHeaderTopMargin();
                }
                break;

        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the arrow image, applies the drag, and moves headerState to RELEASE_TO_REFRESH once
     * the header is fully shown, or back to PULL_TO_REFRESH if pushed partly hidden again.
     */
    private void headerPrepareToRefresh(float dy) {
        headerRound.setVisibility(View.INVISIBLE);
        headerImage.setVisibility(View.VISIBLE);
        int newTopMargin = changHeaderTopMargin(dy);
        if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
            headerState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && newTopMargin > -headerViewHeight
                && headerState == RELEASE_TO_REFRESH) {
            headerState = PULL_TO_REFRESH;
        }
    }

    /**
     * Same thresholding for a pull-up, using header plus footer height, and swapping the footer
     * label between its release and pull text.
     */
    private void footerPrepareToRefresh(float dy) {
        footerProgressBar.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        int newTopMargin = changHeaderTopMargin(dy);
        if (Math.abs(newTopMargin) >= headerViewHeight + footerViewHeight
                && footerState != RELEASE_TO_REFRESH) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < headerViewHeight + footerViewHeight) {
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = PULL_TO_REFRESH;
        }
    }

    /**
     * Moves the header by 30% of the finger movement and shifts the content by the uncovered
     * distance, headerViewHeight plus the margin. Moves back toward the hidden position are
     * ignored once the margin reaches -headerViewHeight; the test uses the margin before the step.
     * Example: header 100, margin -100, dy 50 gives margin -85, content shifted 15px, icon turned
     * 27°.
     */
    private int changHeaderTopMargin(float dy) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        float newTopMargin = params.topMargin;
        if (dy > 0 && pullState == PULL_UP_STATE
                && Math.abs(params.topMargin) <= headerViewHeight) {
            return params.topMargin;
        }
        if (dy < 0 && pullState == PULL_DOWN_STATE
                && Math.abs(params.topMargin) >= headerViewHeight) {
            return params.topMargin;
        }
        // 舍去小数部分
        newTopMargin = (int) (newTopMargin + dy * 0.3F);
        params.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(params);
        contentView.setTranslationY(headerViewHeight + newTopMargin);
        rotateIcon(headerViewHeight + newTopMargin);
        return (int) newTopMargin;
    }

    /**
     * One full header height of uncovered distance gives 180°, the cap; a pull-up's negative
     * distance gives a negative angle, which is not capped.
     */
    private void rotateIcon(float rotation) {
        float _rotation = (rotation / headerViewHeight) * 180;
        if(_rotation >= 180){
            _rotation = 180;
        }
        // 旋转头部图标
        headerImage.setRotation(_rotation);
    }

    /**
     * The header stays where it was released until a complete method calls resetHeaderTopMargin.
     */
    private void headerRefreshing() {
        headerState = REFRESHING;
        headerRound.setVisibility(View.VISIBLE);
        bubbleAnimator();
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
        }
    }

    /**
     * Built once and reused: the round image rises 100px, fades and doubles in size, repeating
     * until resetContentViewAnimatior ends the set.
     */
    private void bubbleAnimator(){
        if (animatorSet == null) {
            ObjectAnimator translationY = ObjectAnimator.ofFloat(headerRound, "translationY", 0f, -100f).setDuration(600);
            translationY.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headerRound, "alpha", 1f, 0f).setDuration(500);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(headerRound, "ScaleX", 1f, 2f).setDuration(500);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(headerRound, "ScaleY", 1f, 2f).setDuration(500);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY,objectAnimator, scaleX, scaleY);
        }
        animatorSet.start();
    }

    private void footerRefreshing() {
        footerState = REFRESHING;
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
        }
    }

    /**
     * Shared by both directions. The header margin snaps back at once while the content animates;
     * headerState, footerState and autoLoading are left unchanged.
     */
    private void resetHeaderTopMargin() {
        headerRound.setVisibility(View.INVISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerText.setVisibility(View.GONE);
        resetContentViewAnimatior();
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = -headerViewHeight;
        headerView.setLayoutParams(params);
    }

    public void onRefreshComplete() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    /**
     * Returns early if already reset; headerState starts at 0, so the first call always resets.
     */
    public void onHeaderRefreshComplete() {
        if (headerState == PULL_TO_REFRESH) {
            return;
        }
        resetHeaderTopMargin();
        headerState = PULL_TO_REFRESH;
    }

    /**
     * autoLoading is cleared before the early return, so auto-load is re-armed even though it
     * never changes footerState.
     */
    public void onFooterRefreshComplete() {
        autoLoading = false;
        if (footerState == PULL_TO_REFRESH) {
            return;
        }
        resetHeaderTopMargin();
        footerState = PULL_TO_REFRESH;
    }

    /**
     * The animator is built once; each call only resets its start to the current translation and
     * runs it to 0 over 300ms.
     */
    private void resetContentViewAnimatior() {
        if (animatorSet != null) {
            animatorSet.end();
        }
        if (contentViewAnimator == null) {
            contentViewAnimator = ObjectAnimator.ofFloat(contentView,
                    "translationY", 0, 0).setDuration(300);

            contentViewAnimator.setInterpolator(new AccelerateInterpolator());
        }
        contentViewAnimator.setFloatValues(contentView.getTranslationY(), 0);
        contentViewAnimator.start();
    }

    public void setOnHeaderRefreshListener(
            OnHeaderRefreshListener onHeaderRefreshListener) {
        this.onHeaderRefreshListener = onHeaderRefreshListener;
    }

    public void setOnFooterRefreshListener(
            OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    public void setEmptyTextView(@DrawableRes int resId, String hint) {
        setEmptyTextView(resId, hint, null);
    }

    /**
     * A resId of -1 keeps the current drawable, otherwise the drawable goes above the text. A null
     * listener keeps any earlier one; the empty view stays hidden until showEmptyView.
     */
    public void setEmptyTextView(@DrawableRes int resId, String hint, View.OnClickListener listener) {
        if (resId != -1) {
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId), null, null);
        }
        emptyTextView.setText(hint);
        if (listener != null) {
            emptyTextView.setOnClickListener(listener);
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Sets the hint, which shows only while the text is empty.
     */
    public void setEmptyTextView(String hint) {
        emptyTextView.setHint(hint);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * Called on a pull-up released past the threshold, or in auto-load mode when the list nears
     * its end.
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public void setAutoLoad(boolean autoLoad) {
        isAutoLoad = autoLoad;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setLockFooter(boolean lockFooter) {
        this.lockFooter = lockFooter;
    }

    public void setLockHeader(boolean lockHeader) {
        this.lockHeader = lockHeader;
    }
}
