/*
 * Renders a TextContent's string into a PNG in the manager's cache directory, on the manager's
 * executor. The task hashes the text, both colours, size and wrap width with MD5 to name the file.
 * It wraps the text with a StaticLayout at the stored width, then writes the widest line and the
 * layout height back into the TextContent. The bitmap is drawn and saved only when no file with
 * that name exists yet. The static paint and canvas are shared by all tasks and reconfigured on
 * each run.
 */
package app.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import app.egl.thread.WhiteBoardManager;

import com.obtatro.sdk.whiteboard.model.TextContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TextDrawUtil {
    /**
     * Style and anti-aliasing are fixed once in the static block, while each task sets text size
     * and colour before building its layout.
     */
    public static TextPaint paint = new TextPaint();
    public static Canvas canvas = new Canvas();


    static {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns as soon as the task is submitted, so the width and height on textContent change
     * later, on the executor thread.
     */
    public static void cacheTextImage(TextContent textContent, WhiteBoardManager manager) {
        Runnable runnable = () -> {
            // The cache key covers text, both colours, size and layout width, so the same text
            // wrapped differently maps to another file.
            String cacheKey = textContent.getText() + String.format("#%08x", textContent.getColor()) +
                    String.format("#%08x", textContent.getBackgroundColor()) +
                    textContent.getSize() + "#" + textContent.getWidth();
            //使用String拼接来生成文件名称，方便识别修改
            String hash;
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(cacheKey.getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder(digest.length * 2);
                // b & 0xff turns the signed byte into 0 to 255, and values under 16 get a leading
                // zero, so MD5's 16 bytes always give a 32-character name.
                for (byte b : digest) {
                    int value = b & 0xff;
                    if (value < 16) {
                        hex.append('0');
                    }
                    hex.append(Integer.toHexString(value));
                }
                hash = hex.toString();
            } catch (NoSuchAlgorithmException e) {
                Log.e("HashMD5", "hash error", e);
                hash = "";
            }
            String imagePath = manager.cacheDirPath + File.separator + hash + ".png";
            File bitmapFile = new File(imagePath);
            String imageName = "file:" + bitmapFile.getName();
            paint.setTextSize(textContent.getSize());
            paint.setColor(textContent.getColor());
            // Lines wrap at the content's stored width; spacing multiplier 1.0 with extra 0 keeps
            // single spacing, and includepad adds font padding to the height.
            StaticLayout layout = new StaticLayout(textContent.getText(), paint, textContent.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

            //取各行中最宽的宽度作为文本宽度
            float maxWidth = 0;
            // With line widths 80.4 and 120.7 the maximum is 120.7, which the cast below truncates
            // to 120; the cache key was built earlier from the wrap width, before it is
            // overwritten.
            for (int i = 0; i < layout.getLineCount(); i++) {
                float lineWidth = layout.getLineWidth(i);
                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                }
            }

            //设置文本宽度和高度
            textContent.setWidth((int) maxWidth);
            textContent.setHeight(layout.getHeight());

            //若文字没有改变，则不需要重新生成bitmap文件
            if (bitmapFile.exists()) {
                // The size is written back before this check, so a cache hit still updates width
                // and height.
                return;
            }

            // The bitmap is cropped to the widest line and the full layout height.
            Bitmap bitmap = Bitmap.createBitmap((int) maxWidth, layout.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            //设置背景主色
            canvas.drawColor(textContent.getBackgroundColor());
            layout.draw(canvas);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(bitmapFile);
                // PNG is lossless, so quality 100 has no effect; a failed open is only logged and
                // no cache file is written.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                Log.e("TextDrawUtil", "out bitmap error", e);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e("TextDrawUtil", "close stream error", e);
                }
            }
            bitmap.recycle();
        };

        // All submitted tasks draw with the same static paint and canvas.
        manager.executor.submit(runnable);
    }
}
