/*
 * Turns image files and PDF pages into raw pixel buffers packed in ResourceInfo, and reports their
 * sizes without copying pixels. Images are decoded, shrunk by computeScaledSize to fit within 1920
 * by 1080 in their own orientation, then copied at four bytes per pixel into a direct ByteBuffer.
 * PDF pages are drawn onto a white ARGB_8888 bitmap and copied the same way. readImageSize runs
 * the same scaling on header-only bounds. renderPdfPage takes one-based page numbers, while
 * readPdfSize reads the first page at index 0.
 */
package app.egl.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.obtatro.sdk.whiteboard.core.ResourceInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ResourceLoader {
    /**
     * Limits for computeScaledSize: the longer side may reach longSide and the shorter side
     * shortSide, so landscape fits 1920x1080 and portrait or square fits 1080x1920.
     */
    public final static Double shortSide = 1080D;
    public final static Double longSide = 1920D;

    /**
     * Decodes the file, downsizes it when computeScaledSize flags it, and copies the pixels into a
     * direct buffer; returns null when the file cannot be decoded.
     */
    public static ResourceInfo loadImage(String path) {
        //读取图片
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            String message = "readImage failed:" + path;
            return null;
        }
        int[] sizeInfo = computeScaledSize(bitmap.getWidth(), bitmap.getHeight());

        //按缩放尺寸调整位图大小
        if (sizeInfo[2] == 1) {
            // Runs only when the flag at index 2 is 1; filter false picks the nearest source
            // pixels instead of blending them.
            bitmap = Bitmap.createScaledBitmap(bitmap, sizeInfo[0], sizeInfo[1], false);
        }

        //将Bitmap中的数据转换成ByteBuffer
        int byteCount = bitmap.getWidth() * bitmap.getHeight() * 4;
        // Buffer length is width times height times four bytes, so a 1920x960 bitmap needs 7372800
        // bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteCount);
        bitmap.copyPixelsToBuffer(byteBuffer);
        //回收位图对象
        bitmap.recycle();

        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.width = bitmap.getWidth();
        resourceInfo.height = bitmap.getHeight();
        resourceInfo.buffer = byteBuffer;

        return resourceInfo;
    }


    /**
     * 渲染Pdf指定页
     *
     * @param path    Pdf文件位置
     * @param width   渲染宽度，宽高之积为0时使用页面原始尺寸
     * @param height  渲染高度
     * @param pageNum 渲染的页码
     * @return 读取失败则返回null
     */
    public static ResourceInfo renderPdfPage(String path, int width, int height, int pageNum) {
        ResourceInfo resourceInfo;

        // Try-with-resources closes the descriptor; a missing file goes to the
        // FileNotFoundException branch and the method returns null.
        try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY)) {
            resourceInfo = new ResourceInfo();
            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
            // pageNum is one-based, so page 3 opens index 2; when pageNum exceeds the page count
            // no page is drawn and the returned object gets no buffer.
            if (pageNum <= pdfRenderer.getPageCount()) {
                PdfRenderer.Page page = pdfRenderer.openPage(pageNum - 1);

                // A zero in either dimension makes the product 0 and falls back to the page's own
                // size in points, so a request of 0x600 renders at page size.
                if (width * height == 0) {
                    resourceInfo.width = page.getWidth();
                    resourceInfo.height = page.getHeight();
                } else {
                    resourceInfo.width = width;
                    resourceInfo.height = height;
                }

                Bitmap bitmap = Bitmap.createBitmap(resourceInfo.width, resourceInfo.height, Bitmap.Config.ARGB_8888);
                //将位图背景色设置为白色
                bitmap.eraseColor(Color.WHITE);
                // With null clip and transform the renderer maps the whole page onto the bitmap at
                // the requested size.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // The page is closed before the renderer is closed.
                page.close();

                int byteCount = bitmap.getWidth() * bitmap.getHeight() * 4;
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteCount);
                bitmap.copyPixelsToBuffer(byteBuffer);
                bitmap.recycle();

                resourceInfo.buffer = byteBuffer;
            }
            pdfRenderer.close();
        } catch (FileNotFoundException e) {
            resourceInfo = null;
        } catch (IOException e) {
            resourceInfo = null;
        }

        return resourceInfo;
    }


    /**
     * @param dx 原始宽度
     * @param dy 原始高度
     * @return 缩放尺寸（宽，高）， 是否进行了缩放
     */
    public static int[] computeScaledSize(int dx, int dy) {
        // Multiplying by 1. promotes to double so the scale ratios below keep their fractions.
        double w = dx * 1.;
        double h = dy * 1.;
        Double maxW, maxH;

        // The comparison is strict, so a square image gets the portrait limits of 1080 wide by
        // 1920 tall.
        if (w > h) {
            maxW = longSide;
            maxH = shortSide;
        } else {
            maxW = shortSide;
            maxH = longSide;
        }

        //缩放后的尺寸
        Double sw = Math.min(w, maxW);
        Double sh = Math.min(h, maxH);
        boolean hasScaled = false;
        // Scaling is flagged when either side exceeds its limit; otherwise both sides keep their
        // original values.
        if (maxW < w || maxH < h) {
            hasScaled = true;
            double swScaleByH = sh / h * w;
            double shScaleByW = sw / w * h;
            // The smaller scale decides the ratio. Example: 4000x2000 clamps to 1920x1080;
            // width's scale 0.48 is the smaller, so height becomes 1920/4000*2000 = 960.
            if (sw / w < sh / h) {
                sh = shScaleByW;
            } else if (sh / h < sw / w || w < h) {
                sw = swScaleByH;
            } else if (h < w) {
                sh = shScaleByW;
            }
        }

        // intValue truncates, so 959.9 becomes 959; the third element is 1 when scaled and 0
        // otherwise.
        return new int[]{sw.intValue(), sh.intValue(), hasScaled ? 1 : 0};
    }


    /**
     * 读取图片尺寸
     *
     * @param path 图片路径
     * @return 按最大尺寸缩放后的图片尺寸
     */
    public static ResourceInfo readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置为true,解码器将返回null(无位图),但是out..字段仍然会被设置
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only width and height are kept; the scaled flag is dropped.
        int[] sizeInfo = computeScaledSize(options.outWidth, options.outHeight);

        ResourceInfo info = new ResourceInfo();
        info.width = sizeInfo[0];
        info.height = sizeInfo[1];
        return info;
    }


    /**
     * 获取Pdf页数和第一页的尺寸
     *
     * @param path Pdf文件位置
     * @return 读取失败则返回尺寸为0*0的对象
     */
    public static ResourceInfo readPdfSize(String path) {
        // Fields set before a failure stay on the returned object, so a failure after getPageCount
        // still reports the page count.
        ResourceInfo info = new ResourceInfo();

        try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
            int pageCount = pdfRenderer.getPageCount();
            //保存得到的Pdf页码
            info.pageCount = pageCount;
            // An empty document leaves width and height at their initial values with pageCount 0.
            if (pageCount > 0) {
                //读取首页尺寸
                PdfRenderer.Page page = pdfRenderer.openPage(0);
                info.width = page.getWidth();
                info.height = page.getHeight();
                page.close();
            }
            pdfRenderer.close();
        } catch (FileNotFoundException e) {
            //读取失败时返回已有的信息
        } catch (IOException e) {
            //读取失败时返回已有的信息
        }
        return info;
    }
}
