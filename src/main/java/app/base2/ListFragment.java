package app.base2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.velviria.huangli.R;

import adapter.FactoryAdapter;
import adapter.ViewFactory;

/**
 * Fragment基类
 */
public abstract class ListFragment<T> extends BaseFragment
        implements ViewFactory<T>, AdapterView.OnItemClickListener {

    public FactoryAdapter<T> adapter;
    private ListView listView;
    private View headerView;
    private View footerView;

    @Override public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root layout params are not applied.
        return inflater.inflate(R.layout.alc_base_listview, null);
    }

    @CallSuper
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Header and footer are added here, before the adapter is set in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.alc_base_listview);
        // A missing ListView fails fast here rather than later in onActivityCreated.
        if (listView == null) {
            throw new IllegalArgumentException("You must define the listview's id = 'R.id.alc_base_listview' in your layout.xml");
        }

        LayoutInflater inflater = getLayoutInflater(savedInstanceState);
        headerView = createHeaderView(listView, inflater);
        footerView = createFooterView(listView, inflater);
        // A null header or footer is simply not added.
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        if (footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * 添加头部View
     *
     * @param listView listView
     * @return HeaderView
     */
    protected View createHeaderView(ListView listView, LayoutInflater inflater) {
        return null;
    }

    /**
     * 添加底部View
     *
     * @param listView listView
     * @return FooterView
     */
    protected View createFooterView(ListView listView, LayoutInflater inflater) {
        return null;
    }

    /**
     * 请添加 getItemViewTYpe方法，否则getViewTypeCount无效
     */
    public int getItemViewType2(int position) {
        return 0;
    }

    public int getViewTypeCount2() {
        return 1;
    }

    /**
     * Relies on listView being set in onViewCreated, so onViewCreated must run before this. The adapter exists only
     * after this point, and notifyAdapterChanged called earlier would throw.
     */
    @CallSuper
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnItemClickListener(this);
        adapter = new FactoryAdapter<T>(getLayoutInflater(savedInstanceState), this) {
            @Override public int getItemViewType(int position) {
                return getItemViewType2(position);
            }

            @Override public int getViewTypeCount() {
                return getViewTypeCount2();
            }
        };

        listView.setAdapter(adapter);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return listView;
    }
}
