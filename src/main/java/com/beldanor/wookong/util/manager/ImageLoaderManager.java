/*
 * Wraps Universal Image Loader: initialize sets up the one shared loader with memory and disk
 * caches, and the display methods then hand URLs to it. The sized variants append an OSS
 * image-processing query built from a format string in which %1$s is the URL and %2$d and %3$d are
 * the width and height. When the view has no size yet, the URL is built after the next global
 * layout pass, using the sizes measured then.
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
 * 图片加载器
 * 所有的图片加载都通过这里进行，并按ImageView尺寸处理OSS图片地址
 */
public class ImageLoaderManager {

    /**
     * 公用的DisplayImageOptions设置，可以直接使用
     */
    public static final DisplayImageOptions DEFAULT_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.app_icon)// 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.app_icon)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.app_icon)// 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .resetViewBeforeLoading(true)// 设置下载前是否重置imageView
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码配置
            .build();// 构造完成

    /**
     * 初始化
     *
     * @param context 可以是application
     */
    public static void initialize(Context context) {
        // Turns off the library's own logging.
        L.writeLogs(false);
        // Sets up to 8 loader threads with the newest tasks first and an LRU memory cache of 16 ×
        // 1024 × 1024 = 16,777,216 bytes. Disk files go under the directory
        // StorageUtils.getOwnCacheDirectory returns for the package name plus /image, named by
        // hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(8)// 设置加载线程池用于实际加载图片的线程数（线程量尽可能不要超过8，会影响加载速度以及CPU效率）
                .threadPriority(Thread.NORM_PRIORITY)// 设置线程的优先级（默认为Thread.NORM_PRIORITY）
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 设置ImageLoader加载图片任务的排序
                .denyCacheImageMultipleSizesInMemory()// 禁止缓存同一图片的多种大小在Memory bitmap cache中，一个实例只能有一个大小
                .memoryCache(new LruMemoryCache(16 * 1024 * 1024))// 设置自定义的Memory来缓存bitmap
                .memoryCacheSize(16 * 1024 * 1024)// 内存缓存的最大容量
                .memoryCacheSizePercentage(16)// 使用的ImageLoader的主Memory相对于系统Memory的百分比
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, context.getPackageName()
                        + File.separator + "image")))// 缓存目录
                .diskCacheSize(64 * 1024 * 1024)// 磁盘缓存大小
                .diskCacheFileCount(128)// 可缓存文件的最多个数
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())// 缓存文件名生成器
                .imageDownloader(new BaseImageDownloader(context))// 设置图片下载器（默认为BaseImageDownloader）
                .defaultDisplayImageOptions(DEFAULT_DISPLAY_IMAGE_OPTIONS)// 运用默认的DisplayImageOptions显示图像
                .build();
        // This must run once before any display method, because every display method uses this
        // shared ImageLoader.
        ImageLoader.getInstance().init(config);
    }

    public static void displayImage(String uri, ImageView imageView) {
        // Uses the default options set in the configuration.
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * imgProcessConstant为图片处理的格式串
     * finalUrl由原始地址和ImageView宽高转化而来，尚未布局时等布局完成后再加载
     */
    public static void displayImage(final String url, final String imgProcessConstant, final ImageView imageView) {

        // A view with zero width or height has not been laid out yet, so its size cannot go into
        // the URL.
        if (imageView.getWidth() != 0 && imageView.getHeight() != 0) {
            // With the resize format, url a.jpg, width 200 and height 100 give
            // a.jpg?x-oss-process=image/resize,m_mfit,w_200,h_100.
            String finalUrl = String.format(imgProcessConstant, url, imageView.getWidth(), imageView.getHeight());
            displayImage(finalUrl, imageView);
        } else {

            ViewTreeObserver observer;
            observer = imageView.getViewTreeObserver();
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The sizes are read when the callback fires; if the view is still zero-sized,
                    // they go into the URL as 0.
                    String finalUrl = String.format(imgProcessConstant, url, imageView.getWidth(), imageView.getHeight());
                    displayImage(finalUrl, imageView);

                    ViewTreeObserver obs = imageView.getViewTreeObserver();
                    // Removing the listener makes the load happen once rather than on every later
                    // layout pass.
                    obs.removeOnGlobalLayoutListener(this);
                }
            };
            observer.addOnGlobalLayoutListener(layoutListener);
        }

    }

    /**
     * 加载图片，按imageView的宽高缩放，保证原始比例不变
     *
     * @param url
     * @param imageView
     */
    public static void displayResizeImage(final String url, final ImageView imageView) {
        displayImage(url, "%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d", imageView);
    }

    public static void displayResizeImage(final String url, final ImageView imageView, int width, int height) {
        // Explicit sizes skip the layout wait, so the URL is built at once even for a view that
        // has not been measured.
        String imgUrl = String.format("%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d", url, width, height);
        displayImage(imgUrl, imageView);
    }

    /**
     * 按照ImageView的宽高裁剪图片展示
     *
     * @param url
     * @param imageView
     */
    public static void displayCropImage(final String url, final ImageView imageView) {
        // The crop step reuses %2$d and %3$d, so the crop box has the same width and height as the
        // resize box.
        displayImage(url, "%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d/crop,w_%2$d,h_%3$d", imageView);
    }

    public static void displayCropImage(final String url, final ImageView imageView, int width, int height) {
        String imgUrl = String.format("%1$s?x-oss-process=image/resize,m_mfit,w_%2$d,h_%3$d/crop,w_%2$d,h_%3$d", url,
                width, height);
        displayImage(imgUrl, imageView);
    }

    public static void displayLocalImage(Uri uri, ImageView imageView) {
        // Passes the Uri's string form straight to the loader with no processing query.
        ImageLoader.getInstance().displayImage(uri.toString(), imageView);
    }
}
