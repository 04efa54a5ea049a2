/*
 * Shows one photo full screen. onCreate reads the image URL from the launching intent's "kon_m"
 * extra and builds an ImageFetcher backed by a cache named "k_cache" that may use 5% of memory. It
 * then loads the photo into the view, showing a placeholder drawable until the image arrives, and
 * hands the back button to PhotoBackClickListener.
 */
package com.tordemex.konotor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.tordemex.konotor.access.K;
import com.tordemex.konotor.asynctask.image.ImageFetcher;
import com.tordemex.konotor.asynctask.image.cache.ImageCacheParams;

public class KonotorPhotoViewActivity extends Activity {
   private String mediaUrl;
   private ImageFetcher imageLoader;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView,
      // since Android rejects window features once content is set.
      this.requestWindowFeature(1);
      this.setContentView(K.layout.conv_photo_layout);
      this.mediaUrl = this.getIntent().getStringExtra("kon_m");
      ImageView photoView = (ImageView)this.findViewById(K.id.photo_view);
      Context appContext;
      ImageCacheParams cacheParams;
      (cacheParams = new ImageCacheParams(appContext = this.getApplicationContext(), "k_cache")).setMemoryCachePercent(appContext, 0.05F);
      this.imageLoader = new ImageFetcher(appContext, 2048);
      this.imageLoader.setCacheParams(cacheParams);
      this.imageLoader.setLoadingImage(K.drawable.empty_photo);
      this.imageLoader.loadImage(this.mediaUrl, photoView);
      ((ImageView)this.findViewById(K.id.message_p_back_bt)).setOnClickListener(new PhotoBackClickListener(this));
   }
}
