/*
 * Shows a down-pointing mark above a horizontal, wrapping carousel of eight room entries (icon,
 * name and badge) and reports which entry sits in the centre. The adapter's fixed list order is
 * the index map that scrollToType and the initial scroll rely on, so the two must change together.
 * When the layout manager reports a new centred page, selectedIndex drops repeats, the listener
 * gets the entry's type and name, and every entry's selected flag is rewritten before a full
 * rebind. reset and scrollToType clear selectedIndex, so the next page report is passed on even
 * for the same position.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.velviria.lorneto.R;

import java.util.ArrayList;
import java.util.List;

import bean.SelectItem;
import logging.DebugLog;

/**
 * 八宅详情，八宅选择界面（图片、文本）
 */
public class FslpSelectView extends LinearLayout {
	// 选择列表view
	private RecyclerView recyclerView;
	// 管理器
	private ScaleLayoutManager layoutManager;
	// 选择item数据适配器
	private ItemAdapter adapter;
	// 列表中选中的index
	private int selectedIndex = -1;
	// 监听接口
	private SelectListener listener;
	// view 的上下文
	private Context context;

	public FslpSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	private void initViews() {
		// 设置布局方向
		this.setOrientation(LinearLayout.VERTICAL);
		// 顶部指示图标
		ImageView img = new ImageView(context);
		img.setImageResource(R.drawable.fslp_bazhai_down_mark);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// A negative bottom margin of 20 px draws the next child 20 px higher, so the list
		// overlaps the mark.
		lp.setMargins(0, 0, 0, -20);
		this.addView(img, lp);
		// 初始化RecyclerView
		recyclerView = new RecyclerView(context);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		this.addView(recyclerView, lp);
		// Must run after recyclerView is created and added, since the layout manager, adapter and
		// snap helper are all attached to it.
		initRecycler();
	}

	/** 设置选择监听 */
	public void setListener(SelectListener selectListener) {
		this.listener = selectListener;
	}

	/** 重置设置 */
	public void reset() {
		selectedIndex = -1;
		// Returns the carousel to the gate entry at index 4; selectedIndex is cleared here and
		// again inside scrollToType.
		scrollToType("gate");
	}

	/** 初始化数据 */
	private void initRecycler() {
		// 设置布局管理器
		layoutManager = new ScaleLayoutManager(context, 0, 0, false);
		// Snaps the nearest entry to the centre when scrolling stops.
		com.leochuan.CenterSnapHelper snapHelper = new com.leochuan.CenterSnapHelper();
		// Infinite mode lets the carousel wrap from the last entry back to the first; up to five
		// entries are visible, the side ones shrunk as far as 75% scale.
		layoutManager.setInfinite(true);
		layoutManager.setMaxVisibleItemCount(5);
		layoutManager.setMinScale(0.75f);
		layoutManager.setMoveSpeed(0.65f);
		layoutManager.setSmoothScrollbarEnabled(false);
		recyclerView.setLayoutManager(layoutManager);
		// 初始化适配器
		adapter = new ItemAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setFocusableInTouchMode(false);
		// 附加到"RecyclerView"
		snapHelper.attachToRecyclerView(recyclerView);
		// 初始化滚动监听
		layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Repeated reports for the same centred position are dropped, so the listener
				// fires once per change.
				if (selectedIndex == position) {
					return;
				}
				selectedIndex = position;
				DebugLog.log("循环的位置：" + position);
				List<SelectItem> list = adapter.getItems();
				if (listener != null) {
					// Without a listener nothing is logged or reported, but the selected flags
					// below are still updated.
					System.out.println("日志：" + list.get(position).type+","+ list.get(position).name);
					listener.onItemSelected(list.get(position).type,list.get(position).name);
				}
				// Exactly one entry ends up selected; for example, position 2 leaves only the
				// saloon entry true.
				for (int i = 0; i < list.size(); i++) {
					SelectItem bean = list.get(i);
					if (position == i) {
						bean.selected = true;
					} else {
						bean.selected = false;
					}
				}
				// A full rebind is used because both the old and the new selected entries change
				// state.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Starts centred on index 4, the gate entry in the adapter's order.
		layoutManager.scrollToPosition(4);
	}

	public void scrollToType(String type) {
		// Unknown or null types fall through to 0, the restaurant entry; each index must match the
		// entry order built in ItemAdapter.
		int position = 0;
		if ("saloon".equals(type)) {
			position = 2;
		} else if ("washroom".equals(type)) {
			position = 3;
		}else if ("gate".equals(type)) {
			position = 4;
		}else if ("balcony".equals(type)) {
			position = 5;
		}else if ("study".equals(type)) {
			position = 6;
		}else if ("bedroom".equals(type)) {
			position = 7;
		}else if ("kitchen".equals(type)) {
			position = 1;
		}else if ("restaurant".equals(type)) {
			position = 0;
		}
		layoutManager.scrollToPosition(position);
		// Clearing selectedIndex lets the next onPageSelected reach the listener even when the
		// position is unchanged, e.g. scrolling to gate while already on gate.
		selectedIndex = -1;
		adapter.notifyDataSetChanged();
	}

	// 实现数据适配
	public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
		// 初始化数据源
		private List<SelectItem> items;

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ItemViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bazhai_top_rv,
							parent, false));
		}

		public List<SelectItem> getItems() {
			return items;
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, final int position) {
			int iconId = items.get(position).iconResId;
			holder.selectedIcon.setBackgroundResource(iconId);
			SelectItem item = items.get(position);
			// Views are recycled, so the selected state is set on the icon explicitly on every
			// bind, true or false.
			if (item.selected) {
				holder.selectedIcon.setSelected(true);
			} else {
				holder.selectedIcon.setSelected(false);
			}
			holder.label.setText(item.name);
			if (items.get(position).free) {
				// 免费铭牌
				holder.freeIcon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space reserved, so the item's
				// layout does not shift between entries with and without the flag.
				holder.freeIcon.setVisibility(View.INVISIBLE);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the value captured at bind time; the click scrolls that entry
					// into view, then reports its type and name.
					getRecyclerView().scrollToPosition(position);
					listener.onItemClicked(adapter.getItems().get(position).type,adapter.getItems().get(position).name);
				}
			});
		}

		/**
		 * Builds the eight entries once from the outer view's string resources; their order
		 * (restaurant, kitchen, saloon, washroom, gate, balcony, study, bedroom) fixes the indices
		 * 0 to 7 used elsewhere.
		 */
		public ItemAdapter() {
			if (items == null) {
				items = new ArrayList<>();
			}
			items.add(new SelectItem(R.drawable.fslp_select_canting_top,
					context.getResources().getString(R.string.fslp_data_bj_canting),
					"restaurant"));
			items.add(new SelectItem(R.drawable.fslp_select_chufang_top,
					context.getResources().getString(R.string.fslp_data_bj_chufang),
					"kitchen"));
			items.add(new SelectItem(R.drawable.fslp_select_keting_top,
					context.getResources().getString(R.string.fslp_data_bj_keting),
					"saloon"));
			// 卫生间，免费
			items.add(new SelectItem(R.drawable.fslp_select_weishengjian_top,
					context.getResources().getString(R.string.fslp_data_bj_weishengjiang),
					"washroom", true));
			// 大门，免费
			items.add(new SelectItem(R.drawable.fslp_select_damen_top,
					context.getResources().getString(R.string.fslp_data_bj_damen),
					"gate", true, true));
			items.add(new SelectItem(R.drawable.fslp_select_yangtai_top,
					context.getResources().getString(R.string.fslp_data_bj_yangtai),
					"balcony", true));
			items.add(new SelectItem(R.drawable.fslp_select_shufang_top,
					context.getResources().getString(R.string.fslp_data_bj_shufang),
					"study"));
			items.add(new SelectItem(R.drawable.fslp_select_woshi_top,
					context.getResources().getString(R.string.fslp_data_bj_woshi),
					"bedroom"));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			ImageView selectedIcon;
			ImageView freeIcon;
			TextView label;

			public ItemViewHolder(View itemView) {
				super(itemView);
				selectedIcon = (ImageView) itemView.findViewById(R.id.fslp_bazhai_top_sel_item_iv);
				freeIcon = (ImageView) itemView.findViewById(R.id.fslp_bazhai_top_free_item_iv);
				label = (TextView) itemView.findViewById(R.id.fslp_bazhai_top_sel_item_tv);
			}
		}
	}

	// 选择事件监听接口
	public interface SelectListener {
		// 选择后回调
		void onItemSelected(String sel,String selCn);
		// 点击后回调
		void onItemClicked(String sel,String selCn);
	}
}
