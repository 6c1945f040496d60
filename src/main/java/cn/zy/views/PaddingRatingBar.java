/*
 * Shows a row of star ImageViews whose full, half or empty icons reflect a float rating. init
 * reads the attributes once, builds starCount children and applies the initial rating through
 * setStar. setStar is the path that repaints the stars and notifies the listener. When clicking is
 * enabled, tapping a star computes a new rating from the tapped index and the current rating, with
 * half steps only when the step size is HALF.
 */
package cn.zy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zy.R;

import java.math.BigDecimal;

/**
 *
 * rating bar 实现.<br>
 * <p>
 * 00:It can be used like a android system RatingBar.<br>
 * 00.0:step size.<br>
 * 00.1:star counts.<br>
 * 00.2:star size.<br>
 * 00.3:empty ,fill,half star's icon.<br>
 * 00.4:star's padding.<br>
 * 00.5:star's rating.<br>
 * 01:length between two star.<br>
 * 02:setStar(star:Float)
 * </p>
 *
 * @see PaddingRatingBar#init(AttributeSet)
 */
public class PaddingRatingBar extends LinearLayout implements View.OnClickListener {

    /**
     * 实际星个数.
     */
    private int starCount;
    /**
     * 星星间的length.
     */
    private float starPadding;

    /**
     * 默认大小.
     * <p>参考:{@link PaddingRatingBar#getStarImageView(boolean)}</p>
     */
    private float starSize;
    /**
     * 评分.
     */
    private float starRating;
    /**
     * 步长.
     */
    private StepSize stepSize;
    /**
     * 半星图标.
     */
    private Drawable starImageHalf;
    /**
     * 空心星星图标.
     */
    private Drawable starImageEmpty;
    /**
     * 全星图标.
     */
    private Drawable starImageFill;
    // 评分变化监听
    private OnRatingChangeListener onRatingChangeListener;
    /**
     * 是否可点击.
     */
    private boolean clickable;


    public PaddingRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set before init adds the star children, so they are laid out in a row.
        setOrientation(HORIZONTAL);
        init(attrs);
    }

    /** 初始化星星 */
    private void init(AttributeSet attrs) {
        // Attributes fall back to 20 px stars, no padding, rating 0, full steps, five stars and
        // clicking enabled; the three icons have no default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.PaddingRatingBar);
        this.starSize = typedArray.getDimension(R.styleable.PaddingRatingBar_star_size, 20);
        this.starPadding = typedArray.getDimension(R.styleable.PaddingRatingBar_star_padding, 0);
        this.starRating = typedArray.getFloat(R.styleable.PaddingRatingBar_star_rating, 0);
        // A step_size of 0 selects HALF and 1 selects FULL; any other value makes fromStep throw,
        // failing construction.
        this.stepSize = StepSize.fromStep(typedArray.getInt(R.styleable.PaddingRatingBar_step_size, 1));
        this.starCount = typedArray.getInteger(R.styleable.PaddingRatingBar_star_count, 5);
        this.starImageEmpty = typedArray.getDrawable(R.styleable.PaddingRatingBar_star_empty);
        this.starImageFill = typedArray.getDrawable(R.styleable.PaddingRatingBar_star_fill);
        this.starImageHalf = typedArray.getDrawable(R.styleable.PaddingRatingBar_star_half);
        this.clickable = typedArray.getBoolean(R.styleable.PaddingRatingBar_clickable, true);
        // Recycled only after every attribute has been read, since the array cannot be used
        // afterwards.
        typedArray.recycle();

        for (int i = 0; i < starCount; i++) {
            // Only the last star is built without a trailing margin, so the padding appears
            // between stars and not after the row.
            ImageView imageView = getStarImageView(i == starCount - 1);
            imageView.setImageDrawable(starImageEmpty);
            imageView.setOnClickListener(this);
            addView(imageView);
        }

        // The listener is still null here, so the initial rating is applied without a callback.
        setStar(starRating);
    }

    /** 初始化星 */
    private ImageView getStarImageView(boolean isLast) {
        ImageView imageView = new ImageView(getContext());
        // Each star is a square whose side is starSize rounded to whole pixels.
        LayoutParams layoutParams = new LayoutParams(Math.round(starSize), Math.round(starSize));
        // With no padding, the stars share the row width equally through weight 1; otherwise each
        // keeps its fixed size and a right margin of starPadding.
        if (this.starPadding == 0) {
            layoutParams.weight = 1;
        } else {
            if (!isLast) {
                layoutParams.setMargins(0, 0, Math.round(this.starPadding), 0);
            }
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(starImageEmpty);
        return imageView;
    }

    /**
     * 设置RatingBar.
     * <p>需要手动设置:{@link PaddingRatingBar#setOnRatingChangeListener(OnRatingChangeListener)}</p>
     *
     * @param x 评分
     */
    public void setStar(float x) {

        // The listener is told before the icons change and on every call, even when x equals the
        // current rating.
        if(onRatingChangeListener != null){
            onRatingChangeListener.onRatingChange(x);
        }

        this.starRating = x;
        int them = (int) x;
        // Float.toString keeps the decimal digits as printed, so 3.7f yields a fraction of exactly
        // 0.7.
        BigDecimal now = new BigDecimal(Float.toString(x));
        BigDecimal temp = new BigDecimal(Integer.toString((int) x));

        // Any nonzero fraction shows a half icon: with five stars, 3.2 lights three full stars, a
        // half fourth star and one empty star.
        float half = now.subtract(temp).floatValue();
        // 点亮前几个星
        for (int i = 0; i < them; i++) {
            ((ImageView) this.getChildAt(i)).setImageDrawable(starImageFill);
        }
        // 其余星星置空
        for (int i = them; i < this.starCount; i++) {
            ((ImageView) this.getChildAt(i)).setImageDrawable(starImageEmpty);
        }

        // 点亮半个星
        if (half > 0) {
            ((ImageView) this.getChildAt(them)).setImageDrawable(starImageHalf);
        }
    }

    /**
     * 点击星星时更新评分.
     *
     * @param view 当前点击view
     */
    @Override
    public void onClick(View view) {

        // When clicking is disabled, taps are ignored, though the star views still have this
        // listener.
        if(!clickable){
            return;
        }
        // 当前评分
        BigDecimal previous;
        // 最后一个亮起来的
        int lastStarIndex;

        // 当前进度之前的
        previous = new BigDecimal(Float.toString(starRating));
        // 评分的整数部分
        BigDecimal subTfn = new BigDecimal(Integer.toString((int) starRating));
        // 评分的小数部分.
        float half = previous.subtract(subTfn).floatValue();

        if (half == 0) {
            // lastStarIndex is the index of the last lit star: rating 3 gives 2, and rating 2.5
            // also gives 2 because the half star counts as lit. Rating 0 gives -1, so any tap
            // lights up through the tapped star.
            lastStarIndex = ((int) starRating) - 1;
        } else {
            lastStarIndex = (int) starRating;
        }
        // 降半个
        if (indexOfChild(view) > lastStarIndex) {
            // Tapping past the last lit star fills up to it, so index 4 sets the rating to 5.
            setStar(indexOfChild(view) + 1);
        } else if (indexOfChild(view) == lastStarIndex) {
            // With full steps, a tap on the last lit star changes nothing.
            if (stepSize == StepSize.FULL) {
                return;
            }
            // Compares the icon currently shown with the half icon's constant state: a half star
            // becomes full and a full one drops to a half, so repeated taps at rating 3 give 2.5,
            // then 3.
            if (((ImageView) view).getDrawable().getCurrent().getConstantState() ==
                    starImageHalf.getConstantState()) {
                setStar(indexOfChild(view) + 1);
            } else {
                setStar(indexOfChild(view) + 0.5f);
            }
        } else {
            // Tapping an earlier star lowers the rating to end at it; for example, index 1 sets 2.
            setStar(indexOfChild(view) + 1.0f);
        }
    }

    /**
     * 步长.
     */
    public enum StepSize {
        /**
         * 半格.
         */
        HALF(0),

        FULL(1);

        int step;

        StepSize(int step) {
            this.step = step;
        }

        /**
         * Maps the step_size attribute value to the constant with the matching step.
         */
        public static StepSize fromStep(int step) {
            for (StepSize ss : values()) {
                if (ss.step == step) {
                    return ss;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * 设置半星 Icon.
     *
     * @param halfDrawable 半星Icon
     */
    public void setStarHalfDrawable(Drawable halfDrawable) {
        // The icon setters only store the drawable; stars already shown keep their icons until the
        // next setStar.
        this.starImageHalf = halfDrawable;
    }

    public void setStarFillDrawable(Drawable fillDrawable) {
        this.starImageFill = fillDrawable;
    }

    public void setStarEmptyDrawable(Drawable emptyDrawable) {
        this.starImageEmpty = emptyDrawable;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only stores the flag that onClick reads, without passing it to the View superclass.
        this.clickable = clickable;
    }

    public void setStarSize(float starSize) {
        // starSize is read only when init builds the stars, so later changes don't resize existing
        // ones.
        this.starSize = starSize;
    }

    public void setStepSe(StepSize stepSize) {
        // Takes effect at the next tap on the last lit star.
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * 评分变化监听器.<br>
     * {@link PaddingRatingBar#setOnRatingChangeListener(OnRatingChangeListener)}
     */
    public interface OnRatingChangeListener {
        /**
         * Receives the rating passed to setStar, before the stars are redrawn.
         */
        void onRatingChange(float rating);
    }
}
