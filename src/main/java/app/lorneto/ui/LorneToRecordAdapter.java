/*
 * Lists saved LorneToRecord.Record entries in an editable RecyclerView built on RecordBaseAdapter,
 * which holds the records list and the context. Each bound row shows the house name, a compass
 * direction derived from the record's degrees, and a summary of pay items that an AnalysisHelper
 * computes from the same degrees. A row tap routes by record type to one of two IntentRouter
 * screens. The delete control hands the position and record id to a RecordActionListener, and
 * RefreshListener is told when onContentChanged runs.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.LorneToRecord;
import com.velviria.lorneto.pass.view.EditLayout;
import com.velviria.lorneto.pass.view.RecordViewHolderBase;

import analysis.AnalysisHelper;
import app.lorneto.IntentRouter;
import imageloader.ImageLoader;
import degree.DegreeUtils;

import java.util.List;

public class LorneToRecordAdapter extends RecordBaseAdapter<LorneToRecord.Record> {
    private int typeOne = 1;
    private int typeTwo = 2;
    RefreshListener refreshListener;
    public RecordActionListener recordClickListener;
    private Activity activity;
    /**
     * Created in the constructor from the activity; setAnalyzer can replace it, and
     * describePayItems reads it on every bind.
     */
    private AnalysisHelper payAnalyzer;
    /**
     * One builder is shared by every describePayItems call, so no new builder is allocated per
     * row.
     */
    private StringBuilder resultBuilder;

    public void setAnalyzer(AnalysisHelper analysisHelper) {
        this.payAnalyzer = analysisHelper;
    }

    public LorneToRecordAdapter(Activity activity, List<LorneToRecord.Record> list, RefreshListener listener) {
        super(activity, list);
        this.activity = activity;
        this.refreshListener = listener;
        this.payAnalyzer = new AnalysisHelper(this.activity);
        this.resultBuilder = new StringBuilder();
    }

    public void setRecordActionListener(RecordActionListener clickListener) {
        this.recordClickListener = clickListener;
    }

    @Override
    protected void onContentChanged() {
        if (this.refreshListener == null) {
            return;
        }
        this.refreshListener.onRefresh();
    }

    @Override
    public void onBindItemHolder(RecordViewHolderBase viewHolderBase, final int pos) {
        viewHolderBase.nameView.setText(this.records.get(pos).getHouse_name());
        // The same degrees value drives both the direction text and the pay-item summary.
        viewHolderBase.directionView.setText(GetGateOri(this.records.get(pos).getDegrees()));
        viewHolderBase.payItemsView.setText(describePayItems(this.records.get(pos).getDegrees()));
        viewHolderBase.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing. With one, the adapter redraws all rows
                // after handing over the position and id, so any change the listener made to
                // records shows at once.
                if (LorneToRecordAdapter.this.recordClickListener != null) {
                    LorneToRecordAdapter.this.recordClickListener.onDelete(pos, LorneToRecordAdapter.this.records.get(pos).getId());
                    LorneToRecordAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // Type 0 shows the bundled fslp_record_huxing_default2 drawable, and type 1 loads img_url
        // with fslp_net_error as the fallback; any other type leaves the image view as it was.
        switch (this.records.get(pos).getType()) {
            case 0:
                viewHolderBase.huxingImageView.setImageResource(R.drawable.fslp_record_huxing_default2);
                break;
            case 1:
                ImageLoader.getInstance().display(this.activity, this.records.get(pos).getImg_url(), viewHolderBase.huxingImageView, R.drawable.fslp_net_error);
                break;
        }
        if (isEditMode()) {
            setEditMode(true);
        }
        viewHolderBase.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LorneToRecord.Record record = records.get(pos);
                // Type 1 records open startHouseBaZhai with the degrees turned into a direction by
                // DegreeUtils, plus the saved image URL. Every other type opens startJianzhuSave
                // with the raw degrees and true.
                if (record.getType() == 1) {
                    Activity context = LorneToRecordAdapter.this.activity;
                    float degrees = record.getDegrees();
                    IntentRouter.startHouseBaZhai(context, DegreeUtils.toDirection(degrees), record.getImg_url());
                    return;
                }
                Activity context = LorneToRecordAdapter.this.activity;
                float degrees = record.getDegrees();
                IntentRouter.startJianzhuSave(context, degrees, true);
            }
        });
    }

    @Override
    public RecordViewHolderBase onCreateItemHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the base adapter's context; attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new RecordViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_fengshuirecord_eidt_item, viewGroup, false));
    }

    /**
     * Maps each lookup declared by the base holder to a view id in
     * layout_fengshuirecord_eidt_item.
     */
    private static class RecordViewHolder extends RecordViewHolderBase {
        RecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View findDeleteView(View v) {
            return v.findViewById(R.id.fl_delete);
        }

        @Override
        public View findPreDeleteView(View v) {
            return v.findViewById(R.id.fl_pre_delete);
        }

        @Override
        public View findNameView(View v) {
            return v.findViewById(R.id.tv_name);
        }

        @Override
        public ImageView findHuxingImage(View v) {
            return (ImageView) v.findViewById(R.id.fslp_record_huxing_img);
        }

        @Override
        public View findLocationView(View v) {
            return v.findViewById(R.id.fslp_record_location_tv);
        }

        @Override
        public EditLayout findEditLayout(View v) {
            return (EditLayout) v.findViewById(R.id.edit_layout);
        }

        @Override
        public View findBuyItemView(View v) {
            return v.findViewById(R.id.fslp_record_buyitem_tv);
        }
    }

    /**
     * Splits the circle into eight 45-degree sectors centred on the compass points, with north
     * spanning 337.5 through 360 and 0 up to 22.5. Lower bounds are inclusive: 22.5 and 30 both
     * give northeast, and 350 and 360 give north. Values outside 0 to 360, such as -10 or 400,
     * match no range and reach the last branch, which gives northwest.
     */
    public String GetGateOri(float degrees) {
        String ori;
        if ((337.5f <= degrees && degrees <= 360.0f) || (0.0f <= degrees && degrees < 22.5f)) {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_north);
        } else if (22.5f <= degrees && degrees < 67.5f) {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_northeast);
        } else if (67.5f <= degrees && degrees < 112.5f) {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_east);
        } else if (112.5f <= degrees && degrees < 157.5f) {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_southeast);
        } else if (157.5f <= degrees && degrees < 202.5f) {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_south);
        } else if (202.5f <= degrees && degrees < 247.5f) {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_southwest);
        } else if (247.5f <= degrees && degrees < 292.5f) {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_west);
        } else {
            ori = this.activity.getResources().getString(R.string.fslp_gate_orient_northwest);
        }
        return ori;
    }

    public String describePayItems(float degrees) {
        // The builder is reused, so clear the previous result first
        if (this.resultBuilder.length() > 0) {
            this.resultBuilder.delete(0, this.resultBuilder.length());
        }
        // The flags are indexed 0 to 3 below, so getPayFlags must return at least four of them.
        boolean[] flags = this.payAnalyzer.getPayFlags(DegreeUtils.fromDegree(degrees).getValue());
        // Each set flag adds its label and three spaces. For example, flags true, false, true,
        // false give the wen_cai label, three spaces, the hun_xiao label, three spaces, then 分析.
        if (flags[0]) {
            this.resultBuilder.append(this.activity.getResources().getString(R.string.fslp_pay_item_wen_cai)).append("   ");
        }
        if (flags[1]) {
            this.resultBuilder.append(this.activity.getResources().getString(R.string.fslp_pay_item_tao_jian)).append("   ");
        }
        if (flags[2]) {
            this.resultBuilder.append(this.activity.getResources().getString(R.string.fslp_pay_item_hun_xiao)).append("   ");
        }
        if (flags[3]) {
            this.resultBuilder.append(this.activity.getResources().getString(R.string.fslp_pay_item_huo_po)).append("   ");
        }
        // 分析 is appended only when at least one label was written, so a record with no flags gets
        // an empty string.
        if (flags[0] || flags[1] || flags[2] || flags[3]) {
            this.resultBuilder.append("分析");
        }
        return this.resultBuilder.toString();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface RecordActionListener {
        void onDelete(int position, int recordId);
    }
}
