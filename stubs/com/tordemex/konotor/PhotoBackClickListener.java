// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor;

import android.view.View;

public class PhotoBackClickListener implements View.OnClickListener {

    private final KonotorPhotoViewActivity activity;

    public PhotoBackClickListener(KonotorPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
