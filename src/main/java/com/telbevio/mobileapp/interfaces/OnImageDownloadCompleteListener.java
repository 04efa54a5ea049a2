/*
 * Reports a loaded Bitmap or an error message, each with the caller's int argument.
 */
package com.telbevio.mobileapp.interfaces;

import android.graphics.Bitmap;

public interface OnImageDownloadCompleteListener {
    
    public void onTaskSuccess(Bitmap bitmap, int clientArgument);
    
    public void onTaskError(String message, int clientArgument);

}
