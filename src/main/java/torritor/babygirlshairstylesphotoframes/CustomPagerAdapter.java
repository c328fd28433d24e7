/*
 * Supplies a ViewPager with one page per frame, each page a new ImageView holding that frame's
 * bitmap. Positions below downloaded.size() decode the matching file from disk. Higher positions
 * subtract that size and open the named entry under frame/ in the app's assets, so downloaded
 * frames always come first. Each page view is added to the container and returned as its own key,
 * which isViewFromObject compares by identity and destroyItem removes.
 */
package torritor.babygirlshairstylesphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The swipe dialog's pages: one a frame, the downloaded files first, then the bundled frames
 * under assets/frame/.
 */
public class CustomPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<File> downloaded;
    private String[] frames;

    public CustomPagerAdapter(Context context, List<File> downloaded, String[] frames) {
        mContext = context;
        this.downloaded = downloaded;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return downloaded.size() + frames.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        Bitmap bmp = null;
        if (position < downloaded.size()) {
            bmp = BitmapFactory.decodeFile(downloaded.get(position).getPath());
        } else {
            try {
                // Example: with two downloaded files, position 6 opens frames[4].
                InputStream in = mContext.getAssets().open("frame/" + frames[position - downloaded.size()]);
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                // If the asset cannot be opened, bmp stays null and the page shows an empty
                // ImageView.
                e.printStackTrace();
            }
        }
        imageView.setImageBitmap(bmp);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
