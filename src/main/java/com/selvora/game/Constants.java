/*
 * Holds the WeChat and QQ app identifiers and secrets that BaseActivity uses for SDK setup and the
 * WeChat token request.
 */
package com.selvora.game;

public class Constants {
    public final static String WXAPP_ID = "YOUR_WX_APP_ID";
    public final static String WXAPP_SECRET = "YOUR_WX_APP_SECRET";

    public final static String QQAPP_ID = "YOUR_QQ_APP_ID";
    public final static String QQAPP_SECRET = "YOUR_QQ_APP_SECRET";
}
