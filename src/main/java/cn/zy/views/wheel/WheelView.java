/*
 * Draws a column of adapter texts with the current item centred between two grey lines, and turns
 * vertical drags into item changes. Each move adds the finger's motion to scrollOffset. Whenever
 * the offset passes half a row, it is reduced by one row and setCurrentItem steps one item, which
 * notifies every listener. onDraw shifts all rows by the leftover offset. Release or cancel sets
 * the offset to 0, so the current item snaps to the middle. With no adapter the item count is 0
 * and nothing is drawn.
 */
package cn.zy.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of texts: the item in the middle row is the current one. Dragging moves the
 * items; when the drag passes half a row the next or previous item becomes current, and on
 * release the wheel settles on it.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int TEXT_SIZE_SP = 18;

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Row height in pixels, 2.2 times the text size. For example, 18sp at a density of 2 gives 36
	 * px text and (int) 79.2 = 79 px rows.
	 */
	private final int itemHeight;
	/** Drag distance in pixels not yet turned into an item change; positive when dragged down. */
	private float scrollOffset;
	/**
	 * Y of the previous touch event, so that each move adds only the change since the last one.
	 */
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		itemHeight = (int) (textPaint.getTextSize() * 2.2f);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops any partial drag so the new items start aligned; with an empty adapter the index
		// ends up 0.
		scrollOffset = 0;
		// Keeps the current index inside the new item range.
		setCurrentItem(Math.min(currentItem, getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		// onMeasure makes the height itemHeight times this count, so a new layout is requested.
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The index is limited to the items; listeners are told only of a real change.
	 */
	public void setCurrentItem(int index) {
		// Clamps to 0..count-1; with 7 items, 9 becomes 6, and with no items count-1 is -1 and the
		// result is 0.
		index = Math.max(0, Math.min(index, getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		// Listeners run after currentItem is updated, so a listener reading getCurrentItem sees
		// the new value.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaxLength();
		// Allows maxLength characters, each taken as one text size wide, plus horizontal padding.
		int width = (int) (maxLength * textPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// One extra row beyond the visible ones is drawn on each side, so rows sliding in during a
		// drag are present. With 5 visible items, half is 3 and rows -3..3 are drawn.
		int half = visibleItems / 2 + 1;
		// Shift from the row centre to the baseline that centres the glyphs vertically; ascent is
		// negative.
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			// Slots before the first or after the last item stay empty, so the first item can sit
			// in the middle with blanks above.
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * itemHeight + scrollOffset;
			canvas.drawText(adapter.getItem(index), centerX, y + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps an enclosing scrolling parent from taking over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// With itemHeight 80, a drag of +50 passes 40, so the offset becomes -30 and the
				// previous item becomes current. At the first item the loop stops, and the rows
				// follow the finger until release.
				while (scrollOffset > itemHeight / 2f && currentItem > 0) {
					scrollOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				// Same for upward drags; at the last item the offset is left as it is.
				while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
					scrollOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollOffset = 0;
				invalidate();
				break;
			default:
				break;
		}
		// Consuming every event, DOWN included, keeps the MOVE and UP events coming to this view.
		return true;
	}
}
