package com.selvora.game;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class Util {

    /**
     * 文本的编码：UTF-8 字节被当作 ISO-8859-1 读出时（每个字符都能经 ISO-8859-1 往返）为 "ISO-8859-1"，否则为 "UTF-8"
     */
    public static String getcode(String text) throws UnsupportedEncodingException {
        if (text.equals(new String(text.getBytes("ISO-8859-1"), "ISO-8859-1"))) {
            return "ISO-8859-1";
        }
        return "UTF-8";
    }

    /**
     * 位图压缩后的字节（微信缩略图不超过32K）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
