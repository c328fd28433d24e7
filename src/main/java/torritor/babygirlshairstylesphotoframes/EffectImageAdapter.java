/*
 * Feeds a grid with one thumbnail cell per entry of the static mThumbIds array, using the position
 * as the item id. getView reuses a recycled ImageView when one is passed and only swaps its
 * drawable.
 */
package torritor.babygirlshairstylesphotoframes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The effects grid: one cell an effect, showing its thumbnail. MainActivity's effect switch reads
 * the drawable id at the tapped position.
 */
public class EffectImageAdapter extends BaseAdapter {
    /**
     * Cells appear in this array's order, so reordering the array reorders both the grid and the
     * ids read at each position.
     */
    public static int[] mThumbIds = {R.drawable.e10, R.drawable.e12, R.drawable.e13,
            R.drawable.e15, R.drawable.e18};
    private Context mContext;

    public EffectImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
