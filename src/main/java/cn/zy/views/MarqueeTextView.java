package cn.zy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文字滚动跑马效果.<br>
 * 技术要点:OnDraw
 */
public class MarqueeTextView extends TextView {

	/** 文字绘制 */
	private Paint paint;
	/** 最小水平步伐 */
	private float minStepX;
	/** 最大水平步伐 */
	private float maxStepX;
	/** 步伐，即移动距离 */
	private float stepX;
	/** 默认y上移动故不需要改变 */
	private float stepY;
	/** 文字 */
	private String text;
	
	/** 文字长度 */
	private float textWidth;
	/** 自定义宽度 */
	private float viewWidth;

	/**
	 * View Text水平滚动效果，这个属性是否开始执行
	 */
	private boolean isStarting;

	/**
	 * 当前控件相应属性，如:大小
	 * 
	 * @param context
	 * @param attrs
	 */
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 测量View大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 当前View显示的宽度
		int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);

		// The text and its width are captured when the measured width or the text changes.
		if (viewWidth == 0 || viewWidth != mWidth || !getText().toString().equals(text)) {
			// 获取画笔
			paint = getPaint();
			// 步伐,根据字体大小改变而同时改变
			stepY = getTextSize() + getPaddingTop();

			// 获取文字
			text = getText().toString();
			// 字符串所占宽度
			textWidth = paint.measureText(text);
			viewWidth = mWidth;
			// The x coordinate is minStepX - stepX, so it starts at 0. Each frame stepX grows and
			// the text moves left; at maxStepX the x is -textWidth, meaning it is fully off the
			// left edge.
			stepX = minStepX = viewWidth + textWidth;
			// 超出间距，要重新归零
			maxStepX = viewWidth + 2 * textWidth;
		}
	}

	/**
	 * View开始滚动
	 */
	public void start() {
		isStarting = true;
		invalidate();
	}
	/**
	 * View停止滚动
	 */
	public void stop() {
		isStarting = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 当文字内容 <= 控件宽度
		if (viewWidth >= textWidth) {
			super.onDraw(canvas);
		} else {
			canvas.drawText(text, minStepX - stepX, stepY, paint);
			
			// 没有开始滚动,不往下走
			if (!isStarting)
				return;
			// 修改marquee移动距离
			stepX += 1.5;
			// 如果移动达到边界则， 重新开始移动
			if (stepX > maxStepX) {
				// Resetting to textWidth puts the x at viewWidth, just off the right edge, so the
				// text re-enters from the right.
				stepX = textWidth;
			}
			// 重回
			invalidate();
		}
	}
}
