/*
 * Collects static helpers for storage folders, screen units, file reading and locale checks. The
 * two folder initializers build <root>/<product name>/<subdir>/ from AppInfo and create any
 * missing folders. The root is external storage when it is mounted and the filesystem root
 * otherwise. The readers join lines without separators, so line structure is lost, and they
 * swallow IOException. readFile and readConfFromAssets return whatever was read so far, while
 * readInternalStorage returns null.
 */
package com.peldadex.publiclibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.Display;
import android.widget.Toast;

import com.peldadex.publiclibrary.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Locale;

public class Utils {
    /**
     * @param appInfo
     * @return 产品数据目录, 不存在时创建
     */
    public static File initProductDir(AppInfo appInfo) {
        String SDPath = null;
        if (Utils.isSDCardMounted()) {
            // Example: with storage mounted and the product name Foo, this yields <external
            // storage path>/Foo/.data/; with storage unmounted and / as separator, it yields
            // /Foo/.data/.
            SDPath = Environment.getExternalStorageDirectory().toString() + System.getProperty("file.separator");
        } else {
            SDPath = System.getProperty("file.separator");
        }

        File productDir = new File(SDPath + appInfo.getProductName() + System.getProperty("file.separator") + ".data" + System.getProperty("file.separator"));
        if (!productDir.exists()) {
            // mkdirs also creates any missing parent folders on the way.
            productDir.mkdirs();
        }
        return productDir;
    }

    public static File initTempDir(AppInfo appInfo) {
        String SDPath = null;
        if (Utils.isSDCardMounted()) {
            SDPath = Environment.getExternalStorageDirectory().toString() + System.getProperty("file.separator");
        } else {
            SDPath = System.getProperty("file.separator");
        }

        File productDir = new File(SDPath + appInfo.getProductName() + System.getProperty("file.separator") + "temp" + System.getProperty("file.separator"));
        if (!productDir.exists()) {
            productDir.mkdirs();
        }
        return productDir;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 10 dp at density 2.0 gives
        // 20.0 + 0.5, cast to 20, and 10.3 dp gives 20.6 + 0.5 = 21.1, cast to 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 15 px at density 2.0 gives 7.5 + 0.5 = 8.0, so 8 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getDisplayWidth(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }

    public static int getDisplayHeight(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        return display.getHeight();
    }

    public static boolean isSDCardMounted() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static String readFile(Context context, String filePathAndName) {

        String res = null;
        // A null path returns null. Any other path starts from "", so a file that fails to open
        // yields an empty string rather than null.
        if (filePathAndName == null) {
            return res;
        }
        res = "";
        long startTime = System.currentTimeMillis();
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(filePathAndName), "utf-8"))) {
            // ready() reports whether input can be read without blocking, and readLine strips line
            // terminators, so the lines a and b become "ab".
            while (reader.ready()) {
                res += reader.readLine();
            }
            // Logs the time spent reading and appending, in milliseconds.
            LOG.d("apand string time:" + (System.currentTimeMillis() - startTime));
            return res;
        } catch (IOException e) {
            e.printStackTrace();

        }

        return res;

    }

    public static String readConfFromAssets(Context context, String filePathName) {

        StringBuilder res = new StringBuilder();
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(context.getAssets().open(filePathName), "utf-8"))) {
            while (reader.ready()) {
                res.append( reader.readLine());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return res.toString();

    }

    public static void writeInternalStorage(Context ct, String fileName, String body) {

        // MODE_PRIVATE replaces any existing file of this name in the app's private storage.
        try (FileOutputStream fos = ct.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(body.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String readInternalStorage(Context ct, String fileName) {

        try (FileInputStream fis = ct.openFileInput(fileName)) {
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            StringBuilder stringBuilder = new StringBuilder();
            LineNumberReader reader = new LineNumberReader(inputStreamReader);
            while (reader.ready()) {
                stringBuilder.append(reader.readLine());
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            // 读取失败时返回null
        }
        return null;

    }

    public static boolean isJpOrArbLocale() {
        // Substring test on the lowercased locale string, so a default locale such as ar_EG,
        // lowercased to ar_eg, matches through ar.
        if (Locale.getDefault().toString().toLowerCase().contains("jp") || Locale.getDefault().toString().toLowerCase().contains("ar")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isArbLocale() {
        if (Locale.getDefault().toString().toLowerCase().contains("ar") ) {
            return true;
        } else {
            return false;
        }
    }

    public static void dealOutOfMemory(Context ct, String className) {
        // ct must be an Activity, because the cast on the next line throws ClassCastException for
        // any other Context.
        Toast.makeText(ct, "out of memory", Toast.LENGTH_SHORT).show();
        ((Activity) ct).finish();
        System.gc();
        System.gc();
        System.gc();
    }

    public static String intColorToString(int colorint) {

        String temp = "";
        try {
            // Masking with 0xFFFFFF drops the alpha byte before formatting six upper-case hex
            // digits: 0xFF336699 becomes #336699 and 0x0000FF becomes #0000FF.
            temp = String.format("#%06X", (0xFFFFFF & colorint));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }

}
