/*
 * Lays out the ming gua chart as nine cells: eight palace entries around a centre cell at position
 * 4 that shows the person's own data. getItemViewType gives position 4 the centre type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder maps each outer position to a
 * fixed index in pans and fills it through bindPanItem. The fixed mapping covers positions 0 to 8,
 * which matches a pans list of exactly eight entries.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.ZhaiZhuFenXiData;

import java.util.List;

/*
* 明卦盘模块
* */
public class MingGuaPanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    private List<ZhaiZhuFenXiData.MingGuaPan> pans;
    private ZhaiZhuFenXiData.MingGuaSelf self;
    /**
     * View type of the centre cell. Every other position gets RecyclerView's default type 0 from
     * super and so uses the palace layout.
     */
    private final int centerType = 1;

    public MingGuaPanAdapter(Activity activity, List<ZhaiZhuFenXiData.MingGuaPan> list, ZhaiZhuFenXiData.MingGuaSelf self) {
        this.activity = activity;
        this.pans = list;
        this.self = self;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if(viewType == centerType) {
            View view = inflater.inflate(R.layout.fslp_mingguapan_center_layout, parent, false);
            return new CenterViewHolder(view);
        } else {
            View itemView = inflater.inflate(R.layout.fslp_mingguapan_layout, parent, false);
            return new PanViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ZhaiZhuFenXiData.MingGuaPan pan;

        // Outer positions read pans out of order: positions 0, 1 and 2 take indices 7, 0 and 1,
        // position 3 takes 6, position 5 takes 2, and positions 6, 7 and 8 take 5, 4 and 3. In a
        // three-column grid this places indices 0 to 7 clockwise around the centre, starting at
        // the top middle.
        if(position == 0) {
            pan = pans.get(7);
            bindPanItem((PanViewHolder) holder, pan);
        } else if(position == 1) {
            pan = pans.get(0);
            bindPanItem((PanViewHolder) holder, pan);
        } else if(position == 2) {
            pan = pans.get(1);
            bindPanItem((PanViewHolder) holder, pan);
        } else if(position == 3) {
            pan = pans.get(6);
            bindPanItem((PanViewHolder) holder, pan);
        } else if(position == 4) {

            //中间
            CenterViewHolder centerViewHolder = (CenterViewHolder) holder;
            // The centre cell reads four entries from each of the stem, branch and solar-time
            // lists in year, month, day and hour order, so each list needs at least four elements.
            List<String> tiangans = self.getTian_gan();
            List<String> dizhis = self.getDi_zhi();
            List<String> times = self.getSolar_time();
            centerViewHolder.year.setText(times.get(0));
            centerViewHolder.month.setText(times.get(1));
            centerViewHolder.day.setText(times.get(2));
            centerViewHolder.hour.setText(times.get(3));

            centerViewHolder.yearStem.setText(tiangans.get(0));
            centerViewHolder.monthStem.setText(tiangans.get(1));
            centerViewHolder.dayStem.setText(tiangans.get(2));
            centerViewHolder.hourStem.setText(tiangans.get(3));

            centerViewHolder.yearBranch.setText(dizhis.get(0));
            centerViewHolder.monthBranch.setText(dizhis.get(1));
            centerViewHolder.dayBranch.setText(dizhis.get(2));
            centerViewHolder.hourBranch.setText(dizhis.get(3));

            centerViewHolder.element.setText(self.getWu_xing());
            centerViewHolder.lifeName.setText(self.getZhai_ming());
            centerViewHolder.fuYuan.setText(self.getFu_yuan());
            centerViewHolder.constellation.setText(self.getXing_zuo());
            centerViewHolder.zodiac.setText(self.getSheng_xiao());

        } else if(position == 5) {
            pan = pans.get(2);
            bindPanItem((PanViewHolder) holder, pan);
        } else if(position == 6) {
            pan = pans.get(5);
            bindPanItem((PanViewHolder) holder, pan);
        } else if(position == 7) {
            pan = pans.get(4);
            bindPanItem((PanViewHolder) holder, pan);
        } else if(position == 8) {
            pan = pans.get(3);
            bindPanItem((PanViewHolder) holder, pan);
        }
    }

    /**
     * Fills one palace cell. The flag is compared with the string "0": exactly "0" shows 凶 with
     * the xiong and hui drawables, and any other value, empty included, shows 吉 with the ji and
     * jin drawables.
     */
    private void bindPanItem(PanViewHolder holder, ZhaiZhuFenXiData.MingGuaPan item) {
        holder.position.setText(item.getMing_gua_gong_wei());

        if(item.getGong_wei_ji_xiong().equals("0")) {
            //凶
            holder.fortune.setText("凶");
            holder.fortune.setBackgroundResource(R.drawable.fslp_mingguapan_xiong);
            holder.position.setBackgroundResource(R.drawable.fslp_mingguapan_hui);
        } else {
            //吉
            holder.fortune.setText("吉");
            holder.fortune.setBackgroundResource(R.drawable.fslp_mingguapan_ji);
            holder.position.setBackgroundResource(R.drawable.fslp_mingguapan_jin);
        }

        holder.twentyFourMountains.setText(item.getEr_shi_si_shan());
        holder.trigramDirection.setText(item.getBa_gua_fang_wei());
        holder.star.setText(item.getMing_gua_xing_xiu());
        holder.definition.setText(item.getGong_wei_ding_yi());
        holder.direction.setText(item.getFang_wei());
    }

    @Override
    public int getItemCount() {
        // One cell per palace plus the centre, so eight palaces give nine cells, positions 0 to 8.
        return pans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with onBindViewHolder, which casts the holder at position 4 to
        // CenterViewHolder and the holder at every other position to PanViewHolder.
        if(position == 4) {
            return centerType;
        }

        return super.getItemViewType(position);
    }


    public static class CenterViewHolder extends RecyclerView.ViewHolder {
        TextView year, month, day, hour;
        TextView yearStem, monthStem, dayStem, hourStem;
        TextView yearBranch, monthBranch, dayBranch, hourBranch;
        TextView element, lifeName, fuYuan, constellation, zodiac;

        public CenterViewHolder(View itemView) {
            super(itemView);

            year = itemView.findViewById(R.id.mingguapan_nian_tv);
            month = itemView.findViewById(R.id.mingguapan_yue_tv);
            day = itemView.findViewById(R.id.mingguapan_ri_tv);
            hour = itemView.findViewById(R.id.mingguapan_shi_tv);

            yearStem = itemView.findViewById(R.id.mingguapan_niangan_tv);
            monthStem = itemView.findViewById(R.id.mingguapan_yuegan_tv);
            dayStem = itemView.findViewById(R.id.mingguapan_rigan_tv);
            hourStem = itemView.findViewById(R.id.mingguapan_shigan_tv);

            yearBranch = itemView.findViewById(R.id.mingguapan_nianzhi_tv);
            monthBranch = itemView.findViewById(R.id.mingguapan_yuezhi_tv);
            dayBranch = itemView.findViewById(R.id.mingguapan_rizhi_tv);
            hourBranch = itemView.findViewById(R.id.mingguapan_shizhi_tv);

            element = itemView.findViewById(R.id.mingguapan_wuxing_tv);
            lifeName = itemView.findViewById(R.id.mingguapan_zhaiming_tv);
            fuYuan = itemView.findViewById(R.id.mingguapan_fuyuan_tv);
            constellation = itemView.findViewById(R.id.mingguapan_xingzuo_tv);
            zodiac = itemView.findViewById(R.id.mingguapan_shengxiao_tv);
        }
    }

    public static class PanViewHolder extends RecyclerView.ViewHolder {

        TextView position;//宫位
        TextView fortune;//吉凶
        TextView twentyFourMountains;//二十四山
        TextView trigramDirection;//八卦方位
        TextView star;//命卦星宿
        TextView definition;//宫位定义
        TextView direction;//方位

        public PanViewHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.fslp_mingguapan_gongwei_tv);
            fortune = itemView.findViewById(R.id.fslp_mingguapan_jixiong_tv);
            twentyFourMountains = itemView.findViewById(R.id.fslp_mingguapan_ershisishan_tv);
            trigramDirection = itemView.findViewById(R.id.fslp_mingguapan_baguafangwei_tv);
            star = itemView.findViewById(R.id.fslp_mingguapan_mingguaxingxiu_tv);
            definition = itemView.findViewById(R.id.fslp_mingguapan_gongweidingyi_tv);
            direction = itemView.findViewById(R.id.fslp_mingguapan_fangwei_tv);
        }
    }
}
