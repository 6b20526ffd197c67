/*
 * Wraps one inflated row layout and caches child lookups by id, so repeated findView calls skip
 * the view-tree search. The holder stores itself as the root's plain tag, which obtain reads back
 * when a row is recycled, updating only its position.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视图处理器,缓存已查找过的view
 */
public class ViewHolder {
    private Context context;
    private SparseArray<View> views;

    private int position;
    private int layoutId;
    private View root;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        views = new SparseArray<View>();
        // attachToRoot is false: parent only supplies layout params, and the list view adds the
        // row itself.
        root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        root.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId,
                                    int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes the plain tag of convertView is a ViewHolder; any other tag would fail this
        // cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getRoot() {
        return root;
    }

    /**
     * 通过id查找view
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            // An id that is not found is stored as null, so the next call searches the tree again.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageResource2(int viewId, int resourceId) {
        ImageView view = findView(viewId);
        view.setImageResource(resourceId);
        return this;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }
}
