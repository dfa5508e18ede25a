/*
 * Shared error code and message; the message matches AsyncHttp's default text.
 */
package com.py.hgm.hamgam.helper;

public final class messageHelper {

    public static String ServerConnection_Error_Code = "404";
    public static String ServerConnection_Error_Message = "خطا در برقراری ارتباط با سرور";

    private messageHelper(){}
}
