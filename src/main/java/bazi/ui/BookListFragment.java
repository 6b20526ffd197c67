/*
 * Shows a fixed list of books built from a string-array resource, with each name wrapped in a bean
 * whose id is its array index. Tapping a row opens a detail activity and passes that index. The
 * list is built during view creation, so loadContent has nothing to fetch and reports success at
 * once.
 */
package bazi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BazixuetangZixunActivity;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import adapter.BookAdapter;
import data.bean.BaziXuetangBean;

public class BookListFragment extends BaseBaziFragment {

	private ListView bookListView;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);

		// bindViews must come before setupList, because setupList uses the bound list view.
		bindViews(rootView);

		setupList();

		return rootView;
	}

	@Override
	protected int getContentType() {
		return 0;
	}

	@Override
	protected CommonPager.LoadResult loadContent() {
		return CommonPager.LoadResult.SUCCEED;
	}

	private void bindViews(View rootView) {

		bookListView = (ListView) rootView.findViewById(R.id.lv_fragment_content_list);
	}

	private void setupList() {

		final String[] booksName = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);

		final List<BaziXuetangBean> datatList = new ArrayList<BaziXuetangBean>();

		for (int i = 0; i < booksName.length; i++) {

			BaziXuetangBean baziXuetangBean = new BaziXuetangBean();
			baziXuetangBean.setItemName(booksName[i]);
			// The array index becomes the item id, and the click handler forwards this id, not the
			// list position, as the book position.
			baziXuetangBean.setItemId(i);

			datatList.add(baziXuetangBean);
		}

		BookAdapter<BaziXuetangBean> adapter = new BookAdapter<BaziXuetangBean>(getActivity(), datatList,
				R.layout.eightcharacters_bazi_xuetang_listview_item) {
			@Override
			public void convert(ViewHolder holder, BaziXuetangBean mItem) {

				holder.setText(R.id.bookName_textView_bazi_xuetang_item, mItem.getItemName());
			}
		};

		bookListView.setAdapter(adapter);

		bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The cast holds because the adapter is built only from BaziXuetangBean items.
				BaziXuetangBean itemAtPosition = (BaziXuetangBean) parent.getItemAtPosition(position);
				int bookPosition = itemAtPosition.getItemId();

				Intent intent = new Intent(getActivity(), BazixuetangZixunActivity.class);
				intent.putExtra("key_book_position", bookPosition);
				startActivity(intent);
			}
		});
	}
}
