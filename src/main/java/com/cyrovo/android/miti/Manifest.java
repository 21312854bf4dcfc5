/*
 * Holds the custom permission name strings, one for receiving and one for sending, as compile-time
 * constants.
 */
package com.cyrovo.android.miti;

public final class Manifest 
{
    // Permissions
    public static final class permission 
    {
        public static final String RECEIVE_PERMISSION = "com.suwen.android.jinwu.gdt.qq.RECEIVE_PERMISSION";
        public static final String SEND_PERMISSION = "com.suwen.android.jinwu.gdt.qq.SEND_PERMISSION";
    }
}
