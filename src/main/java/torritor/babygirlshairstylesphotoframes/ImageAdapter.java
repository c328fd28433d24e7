/*
 * Feeds a grid with thumbnails taken straight from the array it is given, using the position as
 * the item id. The number of leading downloaded cells decides which background each cell gets.
 */
package torritor.babygirlshairstylesphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The frame grid: one cell a thumbnail, in the array's order. The first downloaded cells are
 * downloaded frames and get a light background, as only they can be deleted.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private Bitmap[] thumbs;
    private int downloaded;

    public ImageAdapter(Context c, Bitmap[] thumbs, int downloaded) {
        mContext = c;
        this.thumbs = thumbs;
        this.downloaded = downloaded;
    }

    public int getCount() {
        return thumbs.length;
    }

    public Object getItem(int position) {
        return thumbs[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        imageView.setImageBitmap(thumbs[position]);
        // The background is set on every call, not only for new views, because a recycled view may
        // come from a downloaded cell and would otherwise keep its grey. Example: with downloaded
        // 2, positions 0 and 1 are grey and 2 is transparent.
        imageView.setBackgroundColor(position < downloaded ? Color.LTGRAY : Color.TRANSPARENT);
        return imageView;
    }
}
