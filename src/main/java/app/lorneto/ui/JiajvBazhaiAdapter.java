/*
 * Lists rows parsed from comma-separated strings, showing a name, a verdict label and a drawable
 * chosen by name. The verdict field picks one of two labels and backgrounds. An AnalysisHelper,
 * LorneToHelper.isVip2 and the location field together decide whether that label is shown or
 * covered by a lock icon. Clicks report the name, location and position, and whether the row was
 * locked, leaving the caller to act on locked rows. resetChecker swaps the checker and rebinds
 * everything.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import analysis.AnalysisHelper;
import app.lorneto.LorneToHelper;

import java.util.List;

public class JiajvBazhaiAdapter extends RecyclerView.Adapter<JiajvBazhaiAdapter.BazhaiViewHolder> {
    private Activity activity;
    private List<String> items;
    /**
     * Built from the activity in the constructor, replaced by resetChecker, and read on each bind.
     */
    private AnalysisHelper permissionChecker;
    private OnBazhaiClickListener listener;

    public JiajvBazhaiAdapter(Activity activity) {
        this.activity = activity;
        this.permissionChecker = new AnalysisHelper(activity);
    }

    public void resetChecker(Context context) {
        permissionChecker = new AnalysisHelper(context);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BazhaiViewHolder holder, final int position) {
        // Any exception while binding is caught, so a malformed item leaves the row partly bound.
        // With only three fields, the name and label are set, but index 3 throws before the image
        // and click listener are assigned, and a recycled holder keeps its old listener.
        try {
            // Item format: name,location,verdict,drawableName
            final String item = items.get(position);
//            加载文字
            final String houseName = items.get(position).split(",")[0];
            String isGood = items.get(position).split(",")[2];
            String string;
            // Only the two listed verdict strings get the first label and its background; any
            // other verdict falls through to the second.
            if (isGood.equals("吉利") || isGood.equals("不好不坏")) {
                string = "宜";
                holder.getGoodView().setBackgroundResource(R.drawable.item_jiajv_bazhai_yiji_bg);
            } else {
                string = "忌";
                holder.getGoodView().setBackgroundResource(R.drawable.item_jiajv_bazhai_ji_bg);

            }

//            加载锁状态

            final boolean isClick;
            // Unlocked, paid or VIP2 users see every verdict; otherwise only "balcony" and "gate"
            // locations stay open, and any other location shows the lock and hides the label.
            if (permissionChecker.isUnlocked() || permissionChecker.isPaid() || LorneToHelper.isVip2()) {
                holder.getLockView().setVisibility(View.GONE);
                holder.getGoodView().setVisibility(View.VISIBLE);
                isClick = false;

            } else {

                if (items.get(position).split(",")[1].equals("balcony") || items.get(position).split(",")[1].equals("gate")) {
                    holder.getLockView().setVisibility(View.GONE);
                    holder.getGoodView().setVisibility(View.VISIBLE);
                    isClick = false;
                } else {
                    holder.getLockView().setVisibility(View.VISIBLE);
                    holder.getGoodView().setVisibility(View.GONE);
                    // isClick is true only for rows drawn locked, and the listener receives it
                    // with each tap.
                    isClick = true;
                }
            }

            holder.getHouseView().setText(houseName);
            holder.getGoodView().setText(string);

            // The fourth field is a drawable resource name resolved in the app's package;
            // getIdentifier returns 0 when no drawable has that name.
            holder.getBazhaiImageView().setImageResource(activity.getResources().getIdentifier(items.get(position).split(",")[3], "drawable", activity.getPackageName()));

//            加载事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The location is read from the captured item, not from the list, so a
                        // later setItems does not change what this listener reports.
                        listener.onItemClick(houseName, item.split(",")[1], position, isClick);
                    }
                }
            });
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("reason:").append(e.getLocalizedMessage());
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @NonNull
    @Override
    public BazhaiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BazhaiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_bazhai, parent, false));
    }

    public void setListener(OnBazhaiClickListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class BazhaiViewHolder extends RecyclerView.ViewHolder {
        private TextView houseView;
        private TextView goodView;
        private ImageView bazhaiImageView;
        private ImageView lockView;

        public BazhaiViewHolder(@NonNull View itemView) {
            super(itemView);
            houseView = itemView.findViewById(R.id.jiajvHouse);
            goodView = itemView.findViewById(R.id.jiajvHouseGood);
            bazhaiImageView = itemView.findViewById(R.id.jiajvBazhaiImg);
            lockView = itemView.findViewById(R.id.jiajvLock);
        }

        public ImageView getLockView() {
            return lockView;
        }

        public ImageView getBazhaiImageView() {
            return bazhaiImageView;
        }

        public TextView getHouseView() {
            return houseView;
        }

        public TextView getGoodView() {
            return goodView;
        }
    }

    public interface OnBazhaiClickListener {
        void onItemClick(String houseTyp, String houseLoc, int position, boolean isClick);
    }
}
