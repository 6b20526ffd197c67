/*
 * Feeds the gallery one ImageView per drawable id, reusing the recycled view when it is an
 * ImageView. Each cell is 200×260 dp, or 100×130 dp in small mode, with the picture fitted inside.
 */
package omc.mmc.benmingfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** The buddha pictures of the choosing gallery; selectedName is the name under the selected one. */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final Integer[] icons;
    private final boolean small;
    public String selectedName = "";

    public GalleryAdapter(Context context, Integer[] icons, boolean small) {
        this.context = context;
        this.icons = icons;
        this.small = small;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the icons array does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setImageResource(icons[position]);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // dp times density, truncated: at density 1.5 a full cell is 300×390 px and a small one
        // 150×195 px.
        image.setLayoutParams(new Gallery.LayoutParams((int) ((small ? 100 : 200) * density), (int) ((small ? 130 : 260) * density)));
        return image;
    }
}
