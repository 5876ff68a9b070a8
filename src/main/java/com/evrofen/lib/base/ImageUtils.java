/*
 * Static helpers for Android image files: naming, reading paths and extensions, decoding a Bitmap
 * sized to a view, cropping, saving, MediaStore rows, EXIF orientation and attributes, file
 * copying and screen size. The main decode path starts in loadFitBitmap, which reads the EXIF
 * rotation only for files whose extension is jpg or jpeg. decodeFitBitmap then measures the image,
 * works out the target size, and asks calculateBitmapOptions for a sample size and pixel config on
 * each out-of-memory retry level. getFileExtension feeds isJpegFile, getMimeType and the format
 * choice in saveBitmap. The only shared state is one constant; most methods report failure by
 * returning null or false and printing the stack trace rather than throwing.
 */
package com.evrofen.lib.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
    /**
     * Quoted as a literal inside the SimpleDateFormat pattern, so its letters are not read as date
     * fields.
     */
    private static final String IMAGE_FILE_BASE = "IMG";

    /**
     * Builds a name from the current time to the millisecond plus the extension, so two calls
     * within the same millisecond with the same extension return the same name.
     */
    @SuppressLint("SimpleDateFormat")
    public static String createImageFileName(String ext) {
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("'" + IMAGE_FILE_BASE + "'_yyyyMMdd_HHmmss_SSS");
        String dotExt = ext;
        // Adds a dot unless the extension already starts with one: "jpg" and ".jpg" both end in
        // ".jpg", while "a.b" becomes ".a.b".
        if (ext.indexOf(".") != 0){
            dotExt = "." + ext;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(df.format(nowDate));
        sb.append(dotExt);
        return sb.toString();
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column; other schemes
     * return the URI's own path.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        String retVal = null;
        try {
            // Non-content schemes such as file are not queried, because their path already names
            // the file.
            if (contentUri == null || !"content".equals(contentUri.getScheme())) {
                return contentUri.getPath();
            }
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            // Reads DATA from the first row only; a missing column or an empty cursor throws,
            // which the catch turns into a null result.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            retVal =  cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return retVal;
    }

    /**
     * Returns the text after the last platform separator, e.g. "/sdcard/a.jpg" gives "a.jpg"; a
     * bare name with no separator, such as "a.jpg", gives null, as does a null path.
     */
    public static String getFileName(String path) {
        String result = null;
        if (path != null) {
            int separator = path.lastIndexOf(File.separatorChar);
            if(separator != -1) {
                result = path.substring(separator + 1);
            }
        }
        return result;
    }

    /**
     * Takes the text after the last dot without the dot, keeping its case, then cuts it at the
     * first "?" and then at the first "&". For example "/p/img.JPG?w=1&h=2" first gives
     * "JPG?w=1&h=2" and then "JPG". No dot gives null, and a dot in a directory name with none in
     * the file name returns part of the path.
     */
    public static String getFileExtension(String path) {
        String result = null;
        if (path != null) {
            int separator = path.lastIndexOf(".");
            if (separator != -1) {
                result = path.substring(separator +1);
                /*
                 * path をURLとして渡された時用対応
                 */
                separator = result.indexOf("?");
                if (separator != -1) {
                    result = result.substring(0, separator);
                }

                // Needed when "&" appears without a preceding "?", since the earlier cut only
                // handles the query start.
                separator = result.indexOf("&");
                if (separator != -1) {
                    result = result.substring(0, separator);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the path has no extension or the platform map knows no type for it.
     */
    public static String getMimeType(String path) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String extension = getFileExtension(path);
        String mimeType = null;
        if (extension != null) {
            // Locale.US keeps lowercasing stable on devices whose default locale maps letters
            // differently, e.g. the dotted and dotless i.
            mimeType = myMime.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        return mimeType;
    }

    /**
     * Decides by extension alone, case-insensitively; the file contents are never read, so a
     * renamed PNG counts as JPEG.
     */
    public static boolean isJpegFile(String path) {
        boolean result = false;
        if (path != null) {
            String extension = getFileExtension(path);
            if (extension != null && (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg"))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 画面サイズに応じたFitイメージの生成
     * @param bitmap センタリングするBitmap
     * @param width センタクロップ後の画像の幅
     * @param height センタクロップ後の画像の高さ
     * @return センタリングされた画像
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        Bitmap result = null;
        // A null bitmap or a non-positive target size returns null without allocating anything.
        if (bitmap != null && width > 0 && height > 0) {
            int maxWidth = bitmap.getWidth();
            int maxHeight = bitmap.getHeight();

            if (maxWidth == 0 || maxHeight == 0) {
                return null;
            }
            // get scale
            float ratioX = width / (float) maxWidth;
            float ratioY = height / (float) maxHeight;
            int cutWidth;
            int cutHeight;
            int baseX = 0;
            int baseY = 0;
            float biasRatio;

            // Scales by the larger ratio so the source covers the target, then crops the surplus
            // on the other axis around the centre. For example 1000x500 to 200x200 gives ratioX
            // 0.2 and ratioY 0.4, so the scale is 0.4, cutWidth is round(200/0.4)=500 and baseX is
            // round(250)=250, and the 500x500 crop scales to 200x200.
            if (ratioX < ratioY) {
                biasRatio = ratioY;

                cutWidth = Math.round(width / ratioY);
                cutHeight = maxHeight;

                float biasX = (maxWidth - cutWidth) / 2f;
                baseX = Math.round(biasX);
            } else {
                biasRatio = ratioX;

                cutWidth = maxWidth;
                cutHeight = Math.round(height / ratioX);

                float biasY = (maxHeight - cutHeight) / 2f;
                baseY = Math.round(biasY);
            }

            Matrix matrix = new Matrix();
            // The crop rectangle is given in source pixels; createBitmap then applies this scale
            // to it, so the output is about width by height, give or take rounding.
            matrix.postScale(biasRatio, biasRatio);

            // Rounding can push the crop past the source edge by a pixel; clamping keeps the
            // rectangle inside the bitmap, where createBitmap would otherwise throw.
            if (cutWidth + baseX > maxWidth) {
                cutWidth = maxWidth - baseX;
            }
            if (cutHeight + baseY > maxHeight) {
                cutHeight = maxHeight - baseY;
            }

            // Out-of-memory is caught here and turned into a null result instead of propagating.
            try {
                result = Bitmap.createBitmap(bitmap, baseX, baseY, cutWidth, cutHeight, matrix, true);
            } catch (OutOfMemoryError e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Imageを指定サイズにフィットしたサイズで読み込み
     * @param filePath 読み込み先パス
     * @param viewWidth 表示させたい幅
     * @param viewHeight 表示させたい高さ
     * @param fitFlag サイズ変更方針
     * @param rotateFlag 縦横回転(とりあえず90度固定)
     */
    public static Bitmap loadFitBitmap(String filePath, int viewWidth, int viewHeight, int fitFlag, boolean rotateFlag, boolean lowQuality) {
        // Same as the full overload with mutable set to false.
        return loadFitBitmap(filePath, viewWidth, viewHeight, fitFlag, rotateFlag, lowQuality, false);
    }

    /**
     * Returns null for a null path; a rotation is read only when the extension marks the file as
     * JPEG, and every other file is treated as unrotated.
     */
    public static Bitmap loadFitBitmap(String filePath, int viewWidth, int viewHeight, int fitFlag, boolean rotateFlag, boolean lowQuality, boolean mutable) {
        if (filePath == null) {
            return null;
        }
        int rotation = 0;
        if (isJpegFile(filePath)) {
            rotation = getExifRotation(filePath);
        }
        return decodeFitBitmap(filePath, rotation, viewWidth, viewHeight, fitFlag, rotateFlag, lowQuality, mutable);
    }

    /**
     * Decodes in two passes: first the bounds only, to plan the target size and sample factor,
     * then the pixels, followed by one matrix pass that applies the EXIF rotation, the optional
     * extra 90 degree turn and the exact scale.
     */
    private static Bitmap decodeFitBitmap(String imagePath, int rotation, int viewWidth, int viewHeight, int fitFlag, boolean rotateFlag, boolean lowQuality, boolean mutable) {
        Bitmap result = null;
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory is
        // allocated.
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, ops);
        // The longest side is used as the fallback view size below when a view dimension is not
        // positive.
        int imageSize = ops.outWidth;
        if (imageSize < ops.outHeight) {
            imageSize = ops.outHeight;
        }
        int clcWidth = ops.outWidth;
        int clcHeight = ops.outHeight;
        Matrix exifMatrix = new Matrix();
        boolean isVertical = false;
        // 180 is done as a scale by -1 on both axes, which matches a half turn, and leaves width
        // and height unswapped; 90 and 270 swap them, which clcWidth and clcHeight then follow.
        switch (rotation) {
            case 90:
                exifMatrix.postRotate(90f);
                isVertical = true;
                break;
            case 180:
                exifMatrix.postScale(-1, -1);
                break;
            case 270:
                exifMatrix.postRotate(270f);
                isVertical = true;
                break;
        }
        if (isVertical) {
            clcHeight = ops.outWidth;
            clcWidth = ops.outHeight;
        }
        // A non-positive view side becomes the longest image side and forces fitFlag 0, so with
        // both sides unset the image fits inside a square of its own longest side and keeps its
        // size.
        if (viewWidth <= 0) {
            viewWidth = imageSize;
            fitFlag = 0;
        }
        if (viewHeight <= 0) {
            viewHeight = imageSize;
            fitFlag = 0;
        }
        if (rotateFlag) {
            // The product is negative only when the view and the image differ in orientation, one
            // landscape and one portrait; then the image gets an extra 90 degree turn and its
            // planned sides swap. A square view or image gives zero and no turn, and rotateFlag is
            // cleared so the later width/height test sees no turn.
            if ((viewWidth - viewHeight) * (clcWidth - clcHeight) < 0) {
                exifMatrix.postRotate(90f);
                DebugLog.logObject("fitLoadBitmap", "縦横回転");
                int swap = clcWidth;
                clcWidth = clcHeight;
                clcHeight = swap;
            } else {
                rotateFlag = false;
            }
        }
        int fitWidth = viewWidth;
        int fitHeight = viewHeight;

        float ratioX = fitWidth / (float) clcWidth;
        float ratioY = fitHeight / (float) clcHeight;

        // Flag 0 fits inside the view and flag 1 fills it on the larger ratio; any other value
        // leaves the fit size equal to the view, which can stretch the image. Neither flag
        // enlarges an image whose limiting ratio is 1 or more; it keeps its own size.
        switch (fitFlag) {
            case 0:
                // 比率の小さい方に合わせる
                if (ratioX > ratioY) {
                    if (ratioY >= 1) {
                        fitWidth = clcWidth;
                        fitHeight = clcHeight;
                    } else {
                        fitWidth = (int) (clcWidth * ratioY);
                    }
                } else {
                    if (ratioX >= 1) {
                        fitWidth = clcWidth;
                        fitHeight = clcHeight;
                    } else {
                        fitHeight = (int) (clcHeight * ratioX);
                    }
                }
                break;
            // Same 3000x4000 image in a 1080x1920 view: ratioX < ratioY, so fitWidth becomes
            // (int)(3000*0.48)=1440 with fitHeight 1920, covering the view.
            case 1:
                // 比率の大きい方に合わせる
                if (ratioX < ratioY) {
                    if (ratioY >= 1) {
                        fitWidth = clcWidth;
                        fitHeight = clcHeight;
                    } else {
                        fitWidth = (int) (clcWidth * ratioY);
                    }
                } else {
                    if (ratioX >= 1) {
                        fitWidth = clcWidth;
                        fitHeight = clcHeight;
                    } else {
                        // 幅が広いので高さを合わせる
                        fitHeight = (int) (clcHeight * ratioX);
                    }
                }
                break;
        }
        DebugLog.logObject("fitLoadBitmap clcWidth:", clcWidth);
        DebugLog.logObject("fitLoadBitmap clcHeight:", clcHeight);
        DebugLog.logObject("fitLoadBitmap viewWidth:", viewWidth);
        DebugLog.logObject("fitLoadBitmap viewHight:", viewHeight);
        DebugLog.logObject("fitLoadBitmap fitWidth:", fitWidth);
        DebugLog.logObject("fitLoadBitmap fitHight:", fitHeight);

        // retryCount counts OutOfMemoryError retries and is passed as the fallback level. Retry 1
        // switches to a smaller pixel config, retry 2 also doubles inSampleSize, and retry 3
        // quadruples it. A fourth failure returns null.
        int retryCount = 0;
        do {
            // A fresh copy of the rotation matrix on each attempt keeps the scale from a failed
            // attempt from being applied twice.
            Matrix matrix = new Matrix(exifMatrix);
            BitmapFactory.Options options;
            // The overload with inMutable is used only from Honeycomb on, so the mutable flag has
            // no effect on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                options = calculateBitmapOptions(clcWidth, clcHeight, fitWidth, fitHeight, lowQuality, mutable, retryCount);
            } else {
                options = calculateBitmapOptions(clcWidth, clcHeight, fitWidth, fitHeight, lowQuality, retryCount);
            }
            try {
                DebugLog.logObject("fitLoadBitmap Create:", imagePath);
                result = BitmapFactory.decodeFile(imagePath, options);
                // A null decode, such as a file that is not an image, leaves the loop with null
                // and no retry.
                if (result != null) {
                    int bitmapWidth = result.getWidth();
                    int bitmapHeight = result.getHeight();
                    float scaleX;
                    float scaleY;

                    // 90度回転が一度だけ掛かる場合は幅と高さが入れ替わる
                    if (!(isVertical ^ rotateFlag)) {
                        // With the 1080x1440 plan for a 3000x4000 image (rotation 90) decoded at
                        // sample 2, the bitmap is 2000x1500 in file orientation; one turn swaps
                        // the sides, so scaleX=1080/1500 and scaleY=1440/2000, both 0.72.
                        scaleX = fitWidth / (float)bitmapWidth;
                        scaleY = fitHeight / (float)bitmapHeight;
                    } else {
                        scaleX = fitWidth / (float)bitmapHeight;
                        scaleY = fitHeight / (float)bitmapWidth;
                    }
                    matrix.postScale(scaleX, scaleY);

                    // The scale is applied after the rotation in the matrix, so it works in the
                    // turned frame and the output has the planned fitWidth by fitHeight.
                    result = Bitmap.createBitmap(result, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                }
                break;
            } catch (OutOfMemoryError e) {
                // After up to three retries, four attempts in all, the loop gives up and returns
                // null.
                System.gc();
                retryCount++;
                DebugLog.logObject("FitLoadBitmap Retry Count:", retryCount);
                if (retryCount <= 3) {
                    continue;
                }
                if (result != null) {
                    result.recycle();
                }
                result = null;
            }
            break;
        } while (true);
        return result;
    }

    /**
     * A quality of 0 selects the per-format default in the overload below.
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath) {
        return saveBitmap(bitmap, savePath, 0);
    }

    public static boolean saveBitmap(Bitmap bitmap, String savePath, int quality) {
        boolean result = false;
        if (savePath != null && bitmap != null) {
            // The format is chosen by extension text: only "png" or "PNG" selects PNG; any other
            // extension, mixed-case "Png", or none saves as JPEG.
            String extension = getFileExtension(savePath);
            Bitmap.CompressFormat format;

            /* PNG画像ならPNG形式で画像を保存 */
            if ("PNG".equals(extension) || "png".equals(extension) ||
                    ".png".equals(extension) || ".PNG".equals(extension)) {
                format = Bitmap.CompressFormat.PNG;
                // PNG quality outside 1..100 becomes 100.
                if (quality <= 0 || quality > 100) {
                    quality = 100;
                }
            } else {
                format = Bitmap.CompressFormat.JPEG;
                // JPEG quality at or below 0 defaults to 95, and values above 100 are clamped to
                // 100.
                if (quality <= 0) {
                    quality = 95;
                } else if (quality > 100) {
                    quality = 100;
                }
            }

            BufferedOutputStream fos = null;
            try {
                // Any existing file at savePath is overwritten; the stream is flushed before the
                // finally block closes it.
                fos = new BufferedOutputStream(new FileOutputStream(new File(savePath)));
                bitmap.compress(format, quality, fos);
                fos.flush();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static Uri insertImage(ContentResolver cr, String savePath) {
        // Passes null, zeros and no location so that every value below falls back to its default.
        return insertImage(cr, savePath, null, 0L, 0, null, 0, 0);
    }

    public static Uri insertImage(ContentResolver cr, String savePath, String title,
                                  long dateTaken, int orientation, Location loc, int width, int height) {
        // The display name and MIME type both come from the path text; a path without a separator
        // gives a null name, and an unknown extension gives a null type.
        String fileName = getFileName(savePath);
        String mimeType = getMimeType(savePath);
        String inTitle = title;
        if (inTitle == null) {
            inTitle = fileName;
        }
        long inDateTaken = dateTaken;
        // 0 means not given, so the insert time in milliseconds is stored instead.
        if (inDateTaken == 0) {
            inDateTaken = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, inTitle);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.DATA, savePath);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, inDateTaken);
        int exRotation = orientation;
        // An orientation of 0 is read from the file's EXIF; if that is still 0, the column is left
        // out of the row.
        if (exRotation == 0) {
            exRotation = getExifRotation(savePath);
        }
        if (exRotation != 0) {
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, exRotation);
        }
        if (loc != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, loc.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, loc.getLongitude());
        }

        // Width and height columns are set only from Jelly Bean on, and only when positive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
            }
        }
        // The row goes into the external images collection, and observers of the new URI are
        // notified only when the insert returns one.
        Uri resultUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (resultUri != null) {
            cr.notifyChange(resultUri, null);
        }
        return  resultUri;
    }

    public static boolean deleteImage(Context context, Uri uri) {
        // The path is resolved before the row is deleted, because the lookup queries that same
        // row.
        String filePath = getRealPathFromUri(context, uri);

        // URI及びファイルをMediaStoreから削除
        if (uri != null) {
            // Deleting the MediaStore row does not by itself remove the file on disk, hence the
            // separate step below.
            context.getContentResolver().delete(uri, null, null);
        }

        // SDカード上のファイルを削除
        File file = filePath != null ? new File(filePath) : null;
        // The file's own delete result is returned only when a file was found at the path.
        if (file != null && file.exists()) {
            return file.delete();
        }
        // An already missing file, or a row without a path, counts as deleted.
        return true;
    }

    public static void rotateMediaOrientation(Context context, Uri uri, int degree) {
        // Zero and any degree with magnitude 360 or more are ignored, so the stored value only
        // moves by less than a full turn.
        if (context == null || uri == null || degree == 0 || degree <= -360 || degree >= 360) {
            return;
        }

        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int current = cursor.getInt(0);
            // The sum is brought back into 0..359: 270+180=450 becomes 90, and 0-90=-90 becomes
            // 270.
            int result = current + degree;
            if (result < 0) {
                result += 360;
            } else if (result >= 360) {
                result -= 360;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, result);
            context.getContentResolver().update(uri, values, null, null);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; a missing tag, any other orientation value
     * including the mirrored ones, an empty path or an unreadable file all give 0.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        if (!TextUtils.isEmpty(path)) {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (exif != null) {
                // -1 marks a missing tag, so files with no orientation tag fall through to 0.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                if (orientation != -1) {
                    switch(orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                    }
                }
            }
        }
        return rotation;
    }

    public static boolean setExifRotation(String path, int degree) {
        boolean result = false;
        // Java's remainder keeps the sign, so 450 gives 90 and -90 gives -90, which the cases map
        // to 270; a degree that is not a multiple of 90, such as 45, returns false before the file
        // is touched.
        int rotation = degree % 360;
        switch (rotation) {
            case 0:
            case 90:
            case 180:
            case 270:
                break;
            case 360:
                rotation = 0;
                break;
            case -90:
                rotation = 270;
                break;
            case -180:
                rotation = 180;
                break;
            case -270:
                rotation = 90;
                break;
            case -360:
                rotation = 0;
                break;
            default:
                return false;
        }

        // The path checks come after the degree check, so a bad degree fails even for a valid
        // JPEG.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (!isJpegFile(path)) {
            return false;
        }

        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as 0 and so uses the first row of the table.
            int exRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // 行: 現在のOrientation値(0～8)、列: 90度/180度/270度回転後のOrientation値
            int[][] exFlip = {
                    {6, 3, 8},
                    {6, 3, 8},
                    {7, 4, 5},
                    {8, 1, 6},
                    {5, 2, 7},
                    {2, 7, 4},
                    {3, 8, 1},
                    {4, 5, 2},
                    {1, 6, 3}
            };
            // Only tag values inside the table are turned; an out-of-range value is written back
            // unchanged, even when rotation is 0.
            if (exRotation >= 0 && exRotation < exFlip.length) {
                if (rotation == 0) {
                    return true;
                }
                // The column is rotation/90-1: 90 uses column 0, 180 column 1 and 270 column 2.
                exRotation = exFlip[exRotation][rotation / 90 - 1];
            }
            // Only the orientation tag changes; the pixel data is left as it is.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exRotation));
            exif.saveAttributes();
            result = true;
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("InlinedApi")
    public static boolean copyExifAttributes(String path, int width, int height, ExifInterface attr) {
        // Copies selected EXIF tags from attr into the file at path; attr is used without a null
        // check, so it must be non-null whenever the path is not empty.
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                ExifInterface exif = new ExifInterface(path);
                DebugLog.logObject("EXIF 2", exif);
                String value;
                // The target is marked as unrotated, so readers such as getExifRotation return 0
                // for it.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                if (height > 0) {
                    exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
                }
                if (width > 0) {
                    exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
                }
                // Each tag is copied only when the source has a non-empty value, so gaps in the
                // source never blank the target's existing values.
                value = attr.getAttribute(ExifInterface.TAG_DATETIME);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_DATETIME, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_FLASH);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_FLASH, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_MAKE);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_MAKE, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_MODEL);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_MODEL, value);
                }
                value = attr.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
                if (!TextUtils.isEmpty(value)) {
                    exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, value);
                }
                // Tags added in later releases are read and written only on releases that define
                // them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    value = attr.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
                    if (!TextUtils.isEmpty(value)) {
                        exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, value);
                    }
                    value = attr.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
                    if (!TextUtils.isEmpty(value)) {
                        exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, value);
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    value = attr.getAttribute(ExifInterface.TAG_F_NUMBER);
                    if (!TextUtils.isEmpty(value)) {
                        exif.setAttribute(ExifInterface.TAG_F_NUMBER, value);
                    }
                    value = attr.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
                    if (!TextUtils.isEmpty(value)) {
                        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, value);
                    }
                    value = attr.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
                    if (!TextUtils.isEmpty(value)) {
                        exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, value);
                    }
                }
                // Nothing reaches the file until saveAttributes; an IOException from it or from
                // opening leaves the result false.
                exif.saveAttributes();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    @SuppressLint("InlinedApi")
    public static boolean clearExifData(String path) {
        // Blanks the date, GPS and device make and model tags by setting them to empty strings,
        // then saves; other tags stay as they were.
        boolean result = false;
        try {
            /* リサイズする対象の画像からExifデータ削除 */
            ExifInterface exif = new ExifInterface(path);

            if (exif != null) {
                exif.setAttribute(ExifInterface.TAG_DATETIME, "");

                // GPS関連の情報を初期化
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "");
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "");
                exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, "");
                exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, "");
                exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, "");

                // 機種情報をクリア
                exif.setAttribute(ExifInterface.TAG_MAKE, "");
                exif.setAttribute(ExifInterface.TAG_MODEL, "");

                // The altitude tags are cleared only from Gingerbread on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "");
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "");
                }
                exif.saveAttributes();
            }
            result = true;
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 画像読み込み時Optionを計算
     * @param reqWidth 要求する幅
     * @param reqHeight 要求する高さ
     * @param fallbackOption 読み込みリトライ回数(0以外で低画質設定、2以上で縮小率を倍増)
     */
    public static BitmapFactory.Options calculateBitmapOptions(int outWidth, int outHeight, int reqWidth, int reqHeight,  boolean lowQuality, int fallbackOption) {
        // Sets the pixel config by retry level and the inSampleSize from the ratio of source to
        // requested size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Level 0 decodes at full ARGB_8888; any retry level uses ARGB_4444 when lowQuality is set
        // and RGB_565 otherwise, both using less memory per pixel.
        if (fallbackOption != 0) {
            if (lowQuality) {
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
        } else {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        // Example: source 4000x3000 for a 1000x700 request gives floor(4.0)=4 and floor(4.28)=4,
        // so the smaller, 4, is used; a source smaller than the request floors to 0 and is raised
        // to 1.
        int widthScale = (int) Math.floor(((double) outWidth / (double) reqWidth));
        int heightScale = (int) Math.floor(((double) outHeight / (double) reqHeight));

        int loadScale = Math.min(widthScale, heightScale);

        if (loadScale < 1) {
            loadScale = 1;
        }
        int rScale = loadScale;
        // Each level above 1 doubles the factor: with a base of 4, level 2 gives 8 and level 3
        // gives 16.
        if (fallbackOption > 1) {
            rScale *= Math.pow(2, fallbackOption-1);
        }
        options.inSampleSize = rScale;
        return options;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static BitmapFactory.Options calculateBitmapOptions(int outWidth, int outHeight, int reqWidth, int reqHeight,  boolean lowQuality, boolean inMutable, int fallbackOption) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Same calculation as the overload above, plus the inMutable flag, which exists only from
        // Honeycomb on.
        options.inMutable = inMutable;
        if (fallbackOption != 0) {
            if (lowQuality) {
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
        } else {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        int widthScale = (int) Math.floor(((double) outWidth / (double) reqWidth));
        int heightScale = (int) Math.floor(((double) outHeight / (double) reqHeight));

        int loadScale = Math.min(widthScale, heightScale);

        if (loadScale < 1) {
            loadScale = 1;
        }
        int rScale = loadScale;
        if (fallbackOption > 1) {
            rScale *= Math.pow(2, fallbackOption-1);
        }
        options.inSampleSize = rScale;
        return options;
    }


    public static boolean createNoMediaFile(File dir) {
        boolean result = false;
        // Creates an empty ".nomedia" file, which the Android media scanner treats as a sign to
        // skip the directory.
        File nomedia = new File(dir.getPath()+ File.separator + ".nomedia");

        try {
            // createNewFile returns false when the file already exists, so an existing marker also
            // gives false.
            result = nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static Point getScreenSize(Activity activity) {

        // Stays (0,0) for a null activity and on releases before Honeycomb MR2, where no branch
        // sets it.
        Point result = new Point(0, 0);

        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();

            // From Jelly Bean MR1 on, getRealSize gives the full display including system
            // decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(result);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                try {
                    // Between Honeycomb MR2 and Jelly Bean MR1 the raw size comes from methods
                    // looked up by reflection, since the public API does not expose them there.
                    Method methodWidth = Display.class.getMethod("getRawWidth");
                    Method methodHeight = Display.class.getMethod("getRawHeight");
                    result.set(
                            ((Integer)methodWidth.invoke(display)).intValue(),
                            ((Integer)methodHeight.invoke(display)).intValue()
                    );
                } catch (Exception e) {
                    // If the lookup or the call fails, the usable size from getSize is used
                    // instead.
                    display.getSize(result);
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    public static boolean copyFile(String srcPath, String destPath) {
        // Null or empty paths return false before any File is built.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        return copyFile(srcFile, destFile);
    }

    public static boolean copyFile(File srcFile, File dstFile) {

        // A missing source returns false before any directory or output file is created.
        if (!srcFile.exists()) {
            return false;
        }

        /* 出力先ディレクトリの作成 */
        dstFile.getParentFile().mkdirs();

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);

            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            // The whole source, from offset 0 to its size, is handed to the output channel in one
            // call.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            // channelのクローズ
            inChannel.close();
            outChannel.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // ストリームのクローズ
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // true is reached only when opening and transferring raised no exception.
        return true;
    }
}
