/*
 * Wraps Toast.makeText with LENGTH_SHORT so callers show a brief message from any Context in one
 * call.
 */
package com.dorbevan.indiaautofare.Classes;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class ToastMessage {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
