package com.beldanor.wookong.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import cn.zy.utils.ZYFile;

import java.io.IOException;

/**
 * 设备、屏幕相关的工具方法
 */
public class SystemAttribute {

    public static int dp2px(Activity activity, int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWith(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 三星等手机拍出的照片只在 EXIF 里记录旋转角度：按角度转正后以 fileName 存到本地目录并返回新路径，
     * 不需要旋转时返回原路径
     */
    public static String disposeSamSungImgRotation(String fileName, String filePath) {
        int degree;
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    return filePath;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String path = ZYFile.getInstance().saveBitmap2Local(fileName, rotated);
        bitmap.recycle();
        rotated.recycle();
        return path;
    }
}
