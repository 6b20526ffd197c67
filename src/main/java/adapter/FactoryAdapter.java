/*
 * Builds list rows through a ViewFactory and marks each row it creates with a private holder under
 * a fixed tag key. That tag tells its own recycled rows apart from foreign ones.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.R;

/**
 * 一个通用带ViewHolder的辅助适配器 主要负责正确的处理ViewHolder 具体的绑定，创建，刷新等操作交给ViewFactory去做，
 */
public class FactoryAdapter<T> extends BaseFactoryAdapter<T> {

    public FactoryAdapter(LayoutInflater inflater, ViewFactory<T> factory) {
        super(inflater, factory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder = null;

        // A recycled view without this adapter's holder is rebuilt, not reused, so refreshView
        // only ever gets rows that createView made.
        if (convertView == null
                || !(convertView.getTag(R.id.tag_holder_default) instanceof TagHolder)) {
            holder = new TagHolder();
            convertView = factory.createView(inflater, position, getItem(position));
            holder.itemView = convertView;
            convertView.setTag(R.id.tag_holder_default, holder);
        } else {
            holder = (TagHolder) convertView.getTag(R.id.tag_holder_default);
            factory.refreshView(convertView, getItem(position));
        }
        // Runs for new and recycled rows alike, always after createView or refreshView.
        factory.bindView(holder.itemView, position, getItem(position));
        return convertView;
    }

    private static class TagHolder {
        public View itemView;
    }
}
