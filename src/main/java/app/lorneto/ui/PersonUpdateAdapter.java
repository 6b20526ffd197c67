/*
 * Each row shows a formatted name, a sex label and an avatar chosen from the gender code, plus a
 * birthday formatted through DateFormatUtils. The adapter reads the caller's list directly, so the
 * caller must notify it after changing that list. The listener is optional and can be set through
 * setListener or the public field; a null listener makes taps do nothing.
 */
package app.lorneto.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.LorneToZhaizhuModel;

import java.util.List;

/**
 * Lists LorneToZhaizhuModel entries, one row each, and forwards taps and long presses to the
 * listener by position.
 */
public class PersonUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference, not copied, so getItemCount and binding read it live.
     */
    private List<LorneToZhaizhuModel> models;
    private LayoutInflater inflater;
    public OnItemActionListener listener;

    public PersonUpdateAdapter(Context context, List<LorneToZhaizhuModel> models) {
        // Resources and the inflater both come from the application context, not from the caller's
        // context.
        this.context = context.getApplicationContext();
        this.models = models;
        inflater = LayoutInflater.from(this.context);
    }

    public String getString(int rid) {
        return context.getResources().getString(rid);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fslp_person_update_item, parent, false);
        // The params replace whatever the inflater set from the layout: full width, content height
        // and a 1-pixel bottom margin that leaves a thin gap between rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        view.setLayoutParams(params);
        return new PersonViewHolder(view);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder pvh = (PersonViewHolder) holder;
        LorneToZhaizhuModel model = models.get(position);
        PersonViewHolder.getNameView(pvh).setText(String.format(getString(com.velviria.lib.jieyizhuanqu.R.string.bazi_person_user_info_name), model.getName()));
        int gender = model.getGender();
        // Gender code 1 selects the male text and male avatar; any other value, including 0, falls
        // to the female ones.
        String sex = getString(gender == 1 ? com.velviria.lib.jieyizhuanqu.R.string.eightcharacters_male : com.velviria.lib.jieyizhuanqu.R.string.eightcharacters_female);
        PersonViewHolder.getSexView(pvh).setText(String.format(getString(com.velviria.lib.jieyizhuanqu.R.string.bazi_person_user_info_sex), sex));
        PersonViewHolder.getAvatarView(pvh).setImageResource(gender == 1 ? R.drawable.fslp_userinfo_man : R.drawable.fslp_userinfo_female);

        // getBirthday is turned into epoch milliseconds by DateUtils.toMillis, and that value is
        // wrapped in a Date for the formatter.
        String birthFormat = calendar.DateFormatUtils.formatDate(context, new java.util.Date(time.DateUtils.toMillis(model.getBirthday())));
        PersonViewHolder.getBirthdayView(pvh).setText(birthFormat);
        pvh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonUpdateAdapter.this.listener != null) {
                    // The position captured at bind time is what gets reported, so rows must be
                    // rebound after the list shifts for it to match models.
                    PersonUpdateAdapter.this.listener.onItemClick(position);
                }
            }
        });
        pvh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PersonUpdateAdapter.this.listener != null) {
                    PersonUpdateAdapter.this.listener.onItemLongClick(position);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * The views are looked up once per inflated row. onBindViewHolder reads the private fields
     * through the static getters.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView sexView;
        private TextView birthdayView;
        private ImageView avatarView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.fslpPersonUpdateUserName);
            sexView = (TextView) itemView.findViewById(R.id.fslpPersonUpdateUserSex);
            birthdayView = (TextView) itemView.findViewById(R.id.fslpPersonUpdateUserBirthday);
            avatarView = (ImageView) itemView.findViewById(R.id.baZiPersonUpdateHeader);

        }

        static TextView getNameView(PersonViewHolder holder) {
            return holder.nameView;
        }

        static TextView getSexView(PersonViewHolder holder) {
            return holder.sexView;
        }

        static TextView getBirthdayView(PersonViewHolder holder) {
            return holder.birthdayView;
        }

        static ImageView getAvatarView(PersonViewHolder holder) {
            return holder.avatarView;
        }

    }

    /**
     * Both callbacks receive the adapter position of the touched row.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

}
