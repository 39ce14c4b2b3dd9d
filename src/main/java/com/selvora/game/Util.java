/*
 * Two static helpers: getcode tells whether a string looks like UTF-8 bytes misread as ISO-8859-1,
 * and bmpToByteArray turns a bitmap into JPEG bytes.
 */
package com.selvora.game;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Util {

    /**
     * 文本的编码：UTF-8 字节被当作 ISO-8859-1 读出时（每个字符都能经 ISO-8859-1 往返，且其字节是完好的 UTF-8）为 "ISO-8859-1"，否则为 "UTF-8"
     */
    public static String getcode(String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("ISO-8859-1");
        // Example: the misread form of 张三 has only chars up to 0xFF and its bytes are valid UTF-8,
        // so it gives ISO-8859-1; 张三 itself fails the first round trip, and José's lone 0xE9 byte
        // is not valid UTF-8, so both give UTF-8.
        if (text.equals(new String(bytes, "ISO-8859-1")) && Arrays.equals(bytes, new String(bytes, "UTF-8").getBytes("UTF-8"))) {
            return "ISO-8859-1";
        }
        return "UTF-8";
    }

    /**
     * 位图压缩后的字节（微信缩略图不超过32K）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 with no resizing, so the output size depends only on the bitmap.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // When needRecycle is true the caller must not use bmp after this call.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
