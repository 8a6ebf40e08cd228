// Stand-in for cc.shinichi.library.view.ImagePreviewActivity (BigImageViewPager): shows the image ImagePreview was given at its index; a tap closes it.
package cc.shinichi.library.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cc.shinichi.library.ImagePreview;

/**
 * Shows only the image at the index; the real activity lets the user swipe through the whole list.
 */
public class ImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        ImagePreview preview = ImagePreview.getInstance();
        Glide.with(this).load(preview.getImageList().get(preview.getIndex())).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
