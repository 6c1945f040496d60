/*
 * Configures the image loader singleton once and routes every display request through it. The
 * resize and crop helpers append a processing query with width and height to the source URL. They
 * take those sizes either from explicit arguments or from the ImageView's measured size, waiting
 * for layout when the view is unmeasured.
 */
package com.beldanor.wookong.util.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.beldanor.wookong.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载类
 */
public class ImgLoaderManager {

    /**
     * 加载配置
     */
    public static final DisplayImageOptions DEFAULT_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.app_icon)//加载时图片
            .showImageForEmptyUri(R.mipmap.app_icon)//空uri时图片
            .showImageOnFail(R.mipmap.app_icon)//失败时图片
            .cacheInMemory(true)//true 内存缓存
            .cacheOnDisk(true)//true 存储设备缓存
            .resetViewBeforeLoading(true)//清除view原始图像
            .bitmapConfig(Bitmap.Config.RGB_565)//格式
            .build();

    /**
     * Call once before any display method, because every display method uses
     * ImageLoader.getInstance(), which gets its configuration only here.
     */
    public static void initialize(Context context) {
        L.writeLogs(false);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(8)
                .threadPriority(Thread.NORM_PRIORITY)//默认线程优先级
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(16 * 1024 * 1024))//LRU最少使用缓存
                .memoryCacheSize(16 * 1024 * 1024)//缓存容量
                .memoryCacheSizePercentage(16)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, context.getPackageName() + File.separator + "image")))//硬盘缓存路径
                .diskCacheSize(64 * 1024 * 1024)//硬盘缓存大小
                .diskCacheFileCount(128)//硬盘缓存文件数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//hash值命名缓存文件
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DEFAULT_DISPLAY_IMAGE_OPTIONS)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static void displayImage(String uri, ImageView iv) {
        ImageLoader.getInstance().displayImage(uri, iv);
    }

    /**
     * imgProcessConstant is a format string with %1$s for the URL, %2$d for the width and %3$d for
     * the height, in pixels.
     */
    public static void displayImage(final String image_url, final String imgProcessConstant, final ImageView imageView) {
        // The single-element array lets the anonymous listener store the built URL.
        final String[] format = new String[1];
        // A view that has not been laid out reports a size of 0, so the URL is built only after
        // the next global layout pass.
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: "a.jpg" in a 200x100 view with the resize format gives
                    // "a.jpg?x-oss-process=image/resize,m_mfit,w_200,h_100".
                    format[0] = String.format(imgProcessConstant, image_url, imageView.getWidth(), imageView.getHeight());
                    displayImage(format[0], imageView);
                    ViewTreeObserver v = imageView.getViewTreeObserver();
                    // Removing the listener keeps later layout passes from reloading the image.
                    v.removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            format[0] = String.format(imgProcessConstant, image_url, imageView.getWidth(), imageView.getHeight());
            displayImage(format[0], imageView);
        }
    }

    public static void displayResizeImage(final String uri, final ImageView imageView) {
        //显示需要的尺寸即可
        String imageProcess = "%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d";
        displayImage(uri, imageProcess, imageView);
    }

    /**
     * Parameters come height first, but the format takes width first, so the call passes width
     * then height.
     */
    public static void displayResizeImage(final String uri, final ImageView imageView, int height, int width) {
        //显示需要的尺寸即可
        String imageProcess = "%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d";
        String image_url = String.format(imageProcess, uri, width, height);
        displayImage(image_url, imageView);
    }

    public static void displayCropImage(String uri, ImageView iv) {
        // Reuses %2$d and %3$d so the image is resized to fit and then cropped to exactly width by
        // height.
        String imageProcess = "%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d/crop,w_%2$d,h_%3$d";
        displayImage(uri, imageProcess, iv);
    }

    public static void displayCropImage(final String uri, final ImageView iv, int height, int width) {
        String imageProcess = "%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d/crop,w_%2$d,h_%3$d";
        String image_url = String.format(imageProcess, uri, width, height);

        displayImage(image_url, iv);
    }

    public static void displayLocalImage(Uri localImage, ImageView iv) {
        // The loader receives the Uri as a string and picks its handler from the scheme.
        ImageLoader.getInstance().displayImage(localImage.toString(), iv);
    }
}
