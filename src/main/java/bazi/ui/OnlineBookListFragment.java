/*
 * Shows a book list parsed from JSON. loadContent builds a source string from a character-code
 * array, loads it as UTF-8 text and parses it into beans held in the books field.
 * onCreateContentView then binds that list to the ListView. Tapping a row opens the item's link
 * through BaziYunshiPayConverter.
 */
package bazi.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import paipan.ResourceUtils;
import util.StringDecoder;
import codec.CharCodeUtils;
import oms.mmc.util.ChineseTextUtil;
import oms.mmc.util.DebugConfig;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.pay.BaziYunshiPayConverter;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.BookAdapter;
import data.bean.BaziXuetangBean;

public class OnlineBookListFragment extends BaseBaziFragment {

	private ListView bookListView;

	/**
	 * Filled by loadContent and read by setupList; it is null when parseBooks stops early because
	 * the activity is gone.
	 */
	private List<BaziXuetangBean> books;

	/**
	 * The source is kept as character codes and rebuilt by CharCodeUtils.decode on each call.
	 */
	private static String getBookListSource() {
		int[] chars = new int[] { 97, 72, 82, 48, 99, 68, 111, 118, 76, 51, 100, 104, 99, 67, 53, 110, 90, 51, 100, 104,
				98, 105, 53, 106, 98, 50, 48, 118, 100, 50, 70, 115, 98, 72, 66, 104, 99, 71, 86, 121, 76, 50, 70, 107,
				98, 87, 108, 117, 88, 51, 112, 52, 76, 51, 100, 104, 98, 71, 120, 119, 89, 88, 66, 108, 99, 105, 57,
				117, 90, 88, 100, 51, 89, 88, 65, 118, 90, 71, 70, 48, 89, 83, 53, 119, 97, 72, 65, 47, 99, 50, 57, 109,
				100, 71, 108, 107, 80, 87, 100, 108, 100, 71, 70, 121, 100, 71, 108, 106, 98, 71, 86, 102, 98, 87, 119,
				61 };
		return CharCodeUtils.decode(chars);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);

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
		String source = getBookListSource();
		String json = StringDecoder.load(source, null, "UTF-8");
		books = parseBooks(json);
		return checkResult(books);
	}

	private List<BaziXuetangBean> parseBooks(String json) {

		// Returns null, not an empty list, when there is no live activity, because the resource
		// lookup below needs one.
		if (getActivity() == null || getActivity().isFinishing()) {
			return null;
		}

		String fliter = ResourceUtils.getString(getActivity(), R.string.eightcharacters_data_jianfanti);
		// A flag value of 1 sends each title through ChineseTextUtil.convert, and any other number
		// keeps it as it is. A non-numeric value throws here, outside the try block.
		int convertType = Integer.parseInt(fliter);

		List<BaziXuetangBean> data = new ArrayList<BaziXuetangBean>();
		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				int id = jsonObject.getInt("id");
				String title = jsonObject.getString("title");
				String url = jsonObject.getString("url");
				// Entries with id 0 are dropped; each entry kept gets item type 1 and carries its
				// url as the link.
				if (id != 0) {
					BaziXuetangBean bean = new BaziXuetangBean();
					bean.setItemId(id);

					if (convertType == 1) {
						title = ChineseTextUtil.convert(title);
					}

					bean.setItemName(title);
					bean.setItemLink(url);
					bean.setItemType(1);
					data.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugConfig.d(e.getMessage());
		}

		return data;
	}

	private void bindViews(View rootView) {

		bookListView = (ListView) rootView.findViewById(R.id.lv_fragment_content_list);
	}

	private void setupList() {

		// The adapter gets whatever list books holds at this point, so loadContent must have run
		// first.
		BookAdapter<BaziXuetangBean> adapter = new BookAdapter<BaziXuetangBean>(getActivity(), books,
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

				BaziXuetangBean itemAtPosition = (BaziXuetangBean) parent.getItemAtPosition(position);

				// Unlike the local list, a click opens the bean's link instead of starting an
				// activity with an index.
				BaziYunshiPayConverter.launchPage(getActivity(), itemAtPosition.getItemLink());
			}
		});
	}
}
