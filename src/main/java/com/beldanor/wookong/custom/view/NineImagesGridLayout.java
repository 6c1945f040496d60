/*
 * Shows a question's pictures in a grid of one, two or three columns, sized to the view's width.
 * The width is first known at the first global layout, so setImages only stores the list until
 * then; after that it redraws at once. Each image's URL, and name if given, is appended to static
 * lists on QuestionView, and the image is tagged with the shared counter as it stood beforehand.
 * Clicking an image opens ShowBigQuestionPicAc with those lists, starting at the tagged position.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.custom.widget.ShowBigQuestionPicAc;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/***
 * 九宫图，配图显示
 */
public class NineImagesGridLayout extends GridLayout {
    /**
     * Images are first laid out on the first global layout, once the real width is known; calling
     * setImages after that redraws them straight away.
     */
    private boolean once;

    /**
     * Gap in pixels between columns and between rows; setMargin only affects the next showImages
     * run.
     */
    private int margin = getResources().getDimensionPixelSize(R.dimen.minimum_margin);
    /**
     * Taken once, at the first global layout; later size changes are not picked up, since once
     * stays true.
     */
    private int width;
    private ArrayList<ItemImage> images;  //配图集合
    private String name;

    public NineImagesGridLayout(Context context) {
        this(context, null);
    }

    public NineImagesGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineImagesGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The listener stays registered; once makes the body run only on the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!once) {
                    width = getWidth();
                    showImages();
                    once = true;
                }
            }
        });

    }

    public void setImages(ArrayList<ItemImage> images) {
        setImages(images, null);
    }

    public void setImages(ArrayList<ItemImage> images, String name) {
        // A null or empty list hides the grid and returns, leaving the earlier images field and
        // child views in place.
        if (images == null || images.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        this.images = images;
        this.name = name;
        this.setVisibility(View.VISIBLE);
        // Before the first layout, width is still 0, so only the data is stored and the listener
        // draws it later.
        if (once) {
            showImages();
        }
    }


    public void setMargin(int margin) {
        this.margin = margin;
    }

    private void showImages() {
        // 清空前面布局，防止重复布局
        removeAllViews();
        if (images != null && images.size() > 0) {
            //最小列数
            this.setColumnCount(1);
            // 批量添加
            int size = images.size();

            int imageWidth = width;
            // With 1 image there is 1 column, 2–4 images use 2 columns, and 5 or more use 3. Each
            // image is given its column's share of the width minus the gaps; for example, a width
            // of 300 with a 10 margin gives 145 per image in a 2-column grid.
            if (size > 1 && size < 5) {
                // Integer division drops any remainder; with a width of 301 and a margin of 10
                // each image is still 145.
                imageWidth = (width - margin) / 2;
                this.setColumnCount(2);
            } else if (size >= 5) {
                // With a width of 300 and a margin of 10, three columns give (300 - 20) / 3 = 93
                // per image.
                imageWidth = (width - margin * 2) / 3;
                this.setColumnCount(3);
            }

            for (int i = 0; i < size; i++) {
                ItemImage bean = images.get(i);

                // 使用ImageView显示图片
                ImageView imageView = new ImageView(getContext());

                imageView.setScaleType(ImageView.ScaleType.FIT_START);

                // The tag is the counter's value before this image is counted, so it matches the
                // image's place in IMAGE_URLS only while that list and the counter move together;
                // both are static and shared by every grid, and this method only appends and
                // increments.
                imageView.setTag(QuestionView.IMAGE_INDEX);

                // 添加到布局中
                this.addView(imageView);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();

                // A wider-than-tall image fills the cell width with its height scaled to the
                // aspect, so 400×200 at 145 wide becomes 145×72; other images get a square box and
                // FIT_START places them at its start.
                if (bean.getWidth() > bean.getHeight()) {
                    params.width = imageWidth;
                    params.height = (int) (bean.getHeight() * 1.0F / (bean.getWidth() * 1.0F) * imageWidth);
                } else {
                    params.height = imageWidth;
                    params.width = imageWidth;
                }

                int left = 0;
                int top = 0;
                // Every column after the first gets a left gap; in a three-column grid, index 4
                // gives 4 % 3 = 1 and so gets one.
                if (i % getColumnCount() == 1 || i % getColumnCount() == 2) {
                    left = margin;
                }

                // Every image after the first row gets a top gap; with three columns that starts
                // at index 3.
                if (i > (getColumnCount() - 1)) {
                    top = margin;
                }

                //设置每项图片距离左边 上边的距离
                params.setMargins(left, top, 0, 0);
                imageView.setLayoutParams(params);
                //图片解析
                ImageLoader.getInstance().displayImage(bean.getUrl(), imageView);

                QuestionView.IMAGE_URLS.add(bean.getUrl());
                // Names are only added when non-empty, so IMAGE_NAMES can be shorter than
                // IMAGE_URLS.
                if (!TextUtils.isEmpty(name)) {
                    QuestionView.IMAGE_NAMES.add(name);
                }
                QuestionView.IMAGE_INDEX += 1;

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转的图片
                        if (QuestionView.IMAGE_URLS.size() > 0) {
                            // The tag set at 705 is parsed back into the start position for the
                            // viewer, which opens only when at least one URL is recorded.
                            ShowBigQuestionPicAc.startActivity(getContext(), QuestionView.IMAGE_URLS, QuestionView.IMAGE_NAMES, Integer.parseInt(view.getTag().toString()));
                        }
                    }
                });
            }
        }
    }
}
