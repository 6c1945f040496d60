/*
 * File helper tied to a Context through build, which must run before any directory method because
 * the directory path uses the package name. It keeps a directory named after the package under
 * external storage, optionally with a subdirectory, and creates, replaces and deletes files there.
 * It also measures and formats sizes, and downsamples and scales images before saving them as
 * JPEG. localDir is shared mutable state: every createLocalDir call overwrites it, and
 * saveBitmap2Local builds its returned path from whatever it last held.
 */
package cn.zy.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
@SuppressWarnings("unused")
public class ZYFile {

    private static ZYFile instance;
    /**
     * Size caps used by the compress overloads that take no dimensions.
     */
    public static final int MAX_IMG_WIDTH = 1920;
    public static final int MAX_IMG_HEIGHT = 1920;

    public static ZYFile getInstance(){
        if(null == instance){
            instance = new ZYFile();
        }
        return instance;
    }

    private Context context;
    public void build(Context context){
        this.context = context;
    }

    private String localDir;
    public boolean createLocalDir(){
        return createLocalDir(null);
    }
    public boolean createLocalDir(String subDirName){
        // Recomputed on every call as <external storage>/<package>[/subDirName], replacing the
        // previous value.
        localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
        if(!TextUtils.isEmpty(subDirName)){
            localDir = localDir + File.separator + subDirName;
        }
        File file = new File(localDir);
        // True if the path already exists or mkdirs created it; getLocalDir returns null when this
        // is false.
        return file.exists() || file.mkdirs();
    }
    public String getLocalDir(){
        return createLocalDir() ? localDir : null;
    }
    public String getLocalDir(String subDirName){
        return createLocalDir(subDirName) ? localDir : null;
    }

    /**
     * 创建本地文件
     * @param fileName 文件名
     * @return 创建的文件
     */
    public File createLocalFile(String fileName){
        // Called for its side effect: it resets localDir to the base directory, which the path
        // below relies on.
        getLocalDir();
        // deleteFile is true when there was no old file or it was removed; otherwise no file is
        // returned.
        if(deleteFile(fileName)) {
            File outFile = new File(localDir + File.separator + fileName);
            if (!outFile.exists()) {
                try {
                    // A failed creation is only logged; the File object is still returned.
                    boolean is_success = outFile.createNewFile();
                    ZYLog.d("create local file is_success === " + is_success);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return outFile;
        }
        return null;
    }

    public File createLocalFile(String subDirName, String fileName){
        if(deleteFile(subDirName, fileName)) {
            File outFile = new File(getLocalDir(subDirName) + File.separator + fileName);
            if (!outFile.exists()) {
                try {
                    boolean is_success = outFile.createNewFile();
                    ZYLog.i("create local file is_success === " + is_success);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return outFile;
        }
        return null;
    }

    private boolean deleteFile(String fileName){
        File file = new File(getLocalDir() + File.separator + fileName);
        // True when nothing needed deleting or the delete succeeded.
        return !file.exists() || file.delete();
    }
    public boolean deleteFile(String subDirName, String fileName){
        File file = new File(getLocalDir(subDirName) + File.separator + fileName);
        return !file.exists() || file.delete();
    }
    /**
     * Deletes depth-first: plain files at once, directories after their children; individual
     * failures are ignored and a missing path is left untouched.
     */
    public void deleteFile(File file){
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childrenFile = file.listFiles();
            // listFiles returns null for an unreadable directory; removal of the directory itself
            // is still attempted.
            if(childrenFile == null || childrenFile.length == 0){
                file.delete();
                return;
            }
            for(File f:childrenFile){
                deleteFile(f);
            }
            file.delete();
        }
    }
    /**
     * 取得指定文件或文件夹的大小
     * @param file 文件或文件夹
     * @return file size
     * @throws Exception
     */
    public long getFileSize(File file) throws Exception {
        long size = 0;
        // The argument must be a readable directory: listFiles returns null otherwise and the loop
        // would throw; nested directories are summed recursively.
        File flist[] = file.listFiles();
        for (File flist1 : flist) {
            if (flist1.isDirectory()) {
                size = size + getFileSize(flist1);
            } else {
                size = size + flist1.length();
            }
        }
        return size;
    }
    /**
     * 取得特定格式的文件夹大小
     * @param file 文件夹
     * @return 特定格式的文件夹大小
     * @throws Exception
     */
    public String getFormatFileSize(File file) throws Exception {
        long fileSize = getFileSize(file);
        return formatFileSize(fileSize);
    }
    /**
     * 转换文件大小(长整型转为字符串表示)
     * @param fileSize 字节
     */
    private String formatFileSize(long fileSize) {
        // The pattern always prints two decimals and drops a leading zero, so 1536 bytes becomes
        // "1.50K" and 1048576 becomes "1.00M".
        DecimalFormat df = new DecimalFormat("####.00");
        String fileSizeString;
        // Kept apart because the pattern would print zero as ".00".
        if (fileSize == 0) {
            fileSizeString = "0.00B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize * 1) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize * 1 / 1024) + "K";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize * 1 / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileSize * 1 / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 将Bitmap保存在本地
     *
     * @param newBM 位图
     *
     * @return the local path of the saved bitmap
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public String saveBitmap2Local(String fileName, Bitmap newBM) {
        FileOutputStream out = null;

        try {
            // createLocalFile returns null if an old file could not be deleted. That null lands in
            // the catch block, and null is then returned.
            out = new FileOutputStream(createLocalFile(fileName));
            // JPEG at quality 100; a false result returns null, and the finally block still
            // flushes and closes the stream.
            if (!newBM.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            //确保流和图片在出现异常的情况下依旧能够正常关闭
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The file was written under the base directory, since createLocalFile reset localDir,
        // whatever folder the source came from.
        return localDir + File.separator + fileName;
    }

    /**
     * 利用压缩矩阵对图片进行压缩（本地图片）
     * @param imagePath 图片路径
     */
    public String compressLocalImage(String imagePath) {
        return compressLocalImage(imagePath, MAX_IMG_WIDTH, MAX_IMG_HEIGHT);
    }

    /**
     * 利用压缩矩阵对图片进行压缩（本地图片）
     * @param imagePath 图片路径
     */
    public String compressLocalImage(String imagePath, int maxWidth, int maxHeight) {

        //利用压缩矩阵对图片进行压缩
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, newOpts);
        int inSampleSize = 1;
        int oldWidth = newOpts.outWidth;
        int oldHeight = newOpts.outHeight;
        // The smaller of the two ratios drives sampling; the loop doubles inSampleSize until it
        // passes it. For 4000x3000 with 1920 caps the ratios are 2.08 and 1.56, the loop stops at
        // 2, and decoding gives 2000x1500. A 1000x800 image has ratio 0.52, so inSampleSize stays
        // 1.
        double scale = Math.min((double)oldWidth * 1.0 / maxWidth, (double)oldHeight * 1.0 / maxHeight);

        while (inSampleSize <= scale) {
            inSampleSize *= 2;
        }
        //缩放为原来的（1/2）inSampleSize
        newOpts.inSampleSize = inSampleSize;
        newOpts.inJustDecodeBounds = false;
        Bitmap newBM = BitmapFactory.decodeFile(imagePath, newOpts);
        if (newBM == null) {
            return null;
        }
        Bitmap newBM2 = newBM;
        // Only one axis is rescaled, preserving aspect ratio with integer math: the 2000x1500
        // example becomes 1920x1440.
        if (newBM.getWidth() > maxWidth) {
            newBM2 = Bitmap.createScaledBitmap(newBM, maxWidth, newBM.getHeight() * maxWidth / newBM.getWidth(), true);
        } else if (newBM.getHeight() > maxHeight) {
            newBM2 = Bitmap.createScaledBitmap(newBM, newBM.getWidth() * maxHeight / newBM.getHeight(), maxHeight, true);
        }
        // The last path segment becomes the saved name, so a same-named file in the base directory
        // is replaced.
        String fileName = imagePath.split(File.separator)[imagePath.split(File.separator).length - 1];
        fileName = saveBitmap2Local(fileName, newBM2);
        //主动回收图片
        newBM.recycle();
        newBM2.recycle();
        return fileName;
    }

    /**
     * Same as the four-argument overload with both caps set to MAX_IMG_WIDTH and MAX_IMG_HEIGHT.
     */
    public String compressBitmap(@NonNull Bitmap bitmap, @NonNull String fileName) {
        return compressBitmap(bitmap, fileName, MAX_IMG_WIDTH, MAX_IMG_HEIGHT);
    }

    public String compressBitmap(@NonNull Bitmap bitmap, @NonNull String fileName, int maxWidth, int maxHeight) {
        Bitmap newBM2 = bitmap;
        if (bitmap.getWidth() > maxWidth) {
            newBM2 = Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
        } else if (bitmap.getHeight() > maxHeight) {
            newBM2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxHeight / bitmap.getHeight(), maxHeight, true);
        }
        // fileName now holds the saved path, or null if saving failed.
        fileName = saveBitmap2Local(fileName, newBM2);
        //主动回收图片
        bitmap.recycle();
        newBM2.recycle();
        return fileName;
    }




    /**
     * 复制单个文件
     * @param oldPathfile String 原文件路径 如：c:/fqf.txt
     * @param newPathfile String 复制后路径 如：f:/fqf.txt
     */
    public void copyFile(String oldPathfile, String newPathfile) {
        try {
            File oldfile = new File(oldPathfile);
            if (oldfile.exists()) { //文件存在时
                // Copies in 2048-byte chunks and overwrites the destination; a missing source does
                // nothing, and errors are printed, not thrown.
                InputStream inStream = new FileInputStream(oldPathfile); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPathfile);
                byte[] buffer = new byte[2048];
                int length;
                int byteSum = 0;

                while ( (length = inStream.read(buffer)) != -1) {
                    // Running byte total, printed after each chunk.
                    byteSum += length; //字节数文件大小
                    System.out.println(byteSum);
                    fs.write(buffer, 0, length);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    public String getFileName(String oldPathfile){
        // Only '/' is treated as a separator: "a/b.jpg" gives "b.jpg", a path without '/' gives
        // null, a trailing '/' gives "".
        int end = oldPathfile.lastIndexOf("/");
        int len = oldPathfile.length();
        return (end != -1 && len != -1) ? oldPathfile.substring(end + 1, len) : null;
    }

    public Uri getUri(Context act, String path) {

        // Inserts a MediaStore image row whose DATA column is the given path and returns the
        // content Uri the resolver assigns.
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, path);

        return act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

}
