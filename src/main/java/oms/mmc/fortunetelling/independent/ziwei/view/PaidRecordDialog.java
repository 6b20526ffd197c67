/*
 * Lists paid records, one string per row, in a full-width dialog. The constructor sets the layout,
 * widens the window and attaches an inner BaseAdapter to the list. Callers fill the list with
 * setRecords and may react to taps through setItemClickListener.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * 付费记录的弹窗
 */
public class PaidRecordDialog extends Dialog {
	private PaidRecordAdapter adapter;
	private ListView recordList;
	/**
	 * Built from the dialog's context in the constructor and used by the adapter to inflate each
	 * row.
	 */
	private LayoutInflater  inflater ;


	public PaidRecordDialog(Context context) {
		super(context, R.style.dialog);	

		inflater = LayoutInflater.from(context);
		setContentView(R.layout.elrevan_plug_liuyue_paid_record_dialog);
		// Stretches the window to the screen's pixel width, in the same way as LiuyuePayDialog.
		adjustWidth();
		
		initList();
	
	}


	private void initList() {
		recordList = (ListView)findViewById(R.id.liuyue_paid_record_list);
		adapter = new PaidRecordAdapter();
		recordList.setAdapter(adapter);
		
	}
	
	
	public void adjustWidth(){
		int screenW = getContext().getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = screenW;
		getWindow().setAttributes(params);
	}


	/**
	 * The list stays empty until this is called, because the adapter counts a null list as zero
	 * rows.
	 */
	public void setRecords(List<String> records){
	    adapter.setRecords(records);
	}

    /**
     * An inner class, so it can use the dialog's inflater.
     */
    class PaidRecordAdapter extends BaseAdapter {
	
	    private  List<String> themes;
	    /**
	     * Keeps the caller's list object itself and refreshes the rows at once; later changes to
	     * that list appear only after another refresh.
	     */
	    public void setRecords(List<String>themes){
	        this.themes = themes;
	        notifyDataSetChanged();
	    }

		@Override
		public int getCount() {
			return themes == null ? 0 : themes.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing, for example position 3 in a
			// three-item list.
			if (position < 0 || position >= themes.size())
				return null;
			return themes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, so item click callbacks get the index into the records
			// list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PaidRecordViewHolder vh = null; //view holder

			// New rows are inflated and a holder is stored in the tag; recycled rows reuse that
			// holder and skip findViewById.
			if (convertView == null) {
				vh = new PaidRecordViewHolder();
				convertView = inflater.inflate(R.layout.elrevan_paid_record_item, null); //初始化每一行的View
				vh.tv_package_message = (TextView)convertView.findViewById(R.id.tv_package_message);

				convertView.setTag(vh);
			} else {
				vh =  (PaidRecordViewHolder) convertView.getTag();
			}

	
			vh.tv_package_message.setText(themes.get(position));


			return convertView;
		}
		
		private class PaidRecordViewHolder{
            TextView  tv_package_message;
		}

    }

	/**
	 * Because item ids are positions, the listener can read records by index from the list it
	 * passed to setRecords.
	 */
	public void setItemClickListener(final AdapterView.OnItemClickListener listener){
		recordList.setOnItemClickListener(listener);
	}

}
