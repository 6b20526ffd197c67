/*
 * Feeds a RecyclerView from an untyped list, using one of four layouts that setViewType selects
 * before rows are created: 0 image rows, 1 text rows, 3 rows with a lock overlay, and 2 or any
 * other value product rows. Types 0, 1 and 3 cast their entry to JiajvLockBean and product rows
 * cast theirs to BaZaiAdBean.DataBean, so the list must hold the type that the view type expects.
 * Product rows parse JSON from extend_info and fetch their image from FengShuiApi asynchronously.
 * Lock rows consult an AnalysisHelper that setItems and refreshChecker rebuild before a full
 * rebind.
 */
package app.lorneto.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.BaZaiAdBean;
import com.velviria.lorneto.lib_base.utils.WebUtils;
import com.velviria.lorneto.pass.module.bean.AdInfoBean;
import com.velviria.lorneto.pass.module.bean.ImageListBean;
import com.velviria.lorneto.pass.module.bean.JiajvLockBean;
import com.velviria.lorneto.pass.view.ResizableImageView;

import analysis.AnalysisHelper;
import api.FengShuiApi;
import app.lorneto.LorneToHelper;
import app.lorneto.SwitchState;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;
import imageloader.ImageLoader;

import java.util.List;

public class JiajvAdapter extends RecyclerView.Adapter {
    private OnJiajvClickListener listener;
    /**
     * Holds the parent's context from the latest onCreateViewHolder and stays null until the first
     * row is created; the ad loader and the product click cast it to Activity.
     */
    private Context context;
    private List<Object> items;
    /**
     * Read only in onCreateViewHolder, so set it before the adapter creates holders; holders that
     * already exist keep their layout.
     */
    private int viewType = 0;
    /**
     * Replaced, not mutated, by setItems and refreshChecker, so lock rows read whichever instance
     * was built last.
     */
    private AnalysisHelper permissionChecker = new AnalysisHelper(context);

    /**
     * Requests the operating list for group and shows, in imageView, the first image of the first
     * material of the first entry; fresh and cached responses take the same path.
     */
    private void loadAdImage(String group, final ImageView imageView, final View itemView) {
        FengShuiApi.fetchOperatingList(context, group,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse<String> httpResponse) {
                        // A null response, null body, null parse result or empty list returns
                        // early and leaves the row with whatever image it already had.
                        if (httpResponse == null) {
                            return;
                        }
                        if (httpResponse.body() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        ImageListBean listBean = gson.fromJson(httpResponse.body(), ImageListBean.class);
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.getList() == null || listBean.getList().size() == 0) {
                            return;
                        }
                        // If reaching the first material's URL or the Activity cast throws, the
                        // whole row is hidden instead of showing an item without its image.
                        try {
                            ImageLoader.getInstance().displayImage((Activity) context, listBean.getList().get(0).getMaterial().get(0).getImg_url(), imageView, R.drawable.fslp_loadimage_error);

                        } catch (Exception e) {
                            itemView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(HttpResponse<String> httpResponse) {

                    }

                    @Override
                    public void onCacheSuccess(HttpResponse<String> httpResponse) {
                        // Cached data is rendered exactly like a network result.
                        onSuccess(httpResponse);
                    }
                });
    }


    /**
     * Rebuilds the checker from the current context and rebinds all rows so lock overlays reflect
     * the new state; the new instance is returned to the caller.
     */
    public AnalysisHelper refreshChecker() {
        permissionChecker = new AnalysisHelper(context);
        notifyDataSetChanged();
        return permissionChecker;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setListener(OnJiajvClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Object> items) {
        // The checker is rebuilt together with the items so lock rows bound from this list use
        // fresh state.
        permissionChecker = new AnalysisHelper(context);
        this.items = items;
        notifyDataSetChanged();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            // Image rows: entries here must be JiajvLockBean, and any other type fails the cast.
            final JiajvLockBean bean = (JiajvLockBean) items.get(position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            imageViewHolder.getImageView().setImageResource(bean.getImg());

            // Only "door" and "balcony" entries show the free badge; the else branch hides it
            // again on recycled holders.
            if (bean.getName().equals("door") || bean.getName().equals("balcony")) {
                imageViewHolder.getFreeImageView().setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.getFreeImageView().setVisibility(View.GONE);
            }

            // position is captured at bind time, so the listener receives the index the row had
            // when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position, bean);
                    }
                }
            });

            // A "door" row pulses: both axes scale 1.0 to 1.03 and back to 1.0 over 1000 ms, and a
            // repeat count of 2 with REVERSE runs this three times, about 3 seconds. The two play
            // calls set no order, so both axes animate together; each bind of the row starts a new
            // pulse.
            if (bean.getName().equals("door")) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.0f, 1.03f, 1.00f);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(2);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f, 1.03f, 1.00f);
                animator2.setRepeatMode(ValueAnimator.REVERSE);
                animator2.setRepeatCount(2);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                animatorSet.play(animator2);
                animatorSet.setDuration(1000);
                animatorSet.start();
            }
        } else if (holder instanceof OtherViewHolder) {
            final JiajvLockBean bean = (JiajvLockBean) items.get(position);
            OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
            otherViewHolder.getImageView().setImageResource(bean.getImg());
            otherViewHolder.getDescView().setText(bean.getCnDesc());
            otherViewHolder.getNameView().setText(bean.getCnName());


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position, bean);
                    }
                }
            });

        } else if (holder instanceof ProductViewHolder) {
            final BaZaiAdBean.DataBean bean = (BaZaiAdBean.DataBean) items.get(position);
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // extend_info must be JSON that Gson maps to AdInfoBean; its name, description and url
            // fill this row.
            final AdInfoBean adInfo = new Gson().fromJson(bean.getExtend_info(), AdInfoBean.class);
            productViewHolder.getDescView().setText(adInfo.getDesc());
            productViewHolder.getNameView().setText(adInfo.getName());
            // Made visible before loading because a failed image load hides the row, and a
            // recycled holder would otherwise stay hidden.
            productViewHolder.itemView.setVisibility(View.VISIBLE);
            loadAdImage(bean.getGroup(), productViewHolder.getImageView(), productViewHolder.itemView);
            // On product rows only knowView reacts to taps; it opens the ad's url through the
            // Activity context and bypasses the OnJiajvClickListener.
            productViewHolder.getKnowView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebUtils.openWebPage((Activity) context, adInfo.getUrl());
                }
            });
        } else if (holder instanceof ChooseViewHolder) {
            final JiajvLockBean bean = (JiajvLockBean) items.get(position);
            ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            chooseViewHolder.getImageView().setImageResource(bean.getImg());
            chooseViewHolder.getFangweiView().setText(bean.getCnName());

//            加载锁状态

            if (permissionChecker.isUnlocked() ||
                    permissionChecker.isPaid() ||
                    SwitchState.getInstance().getEnabled() ||
                    LorneToHelper.isVip2() ||
                    bean.getName().equals("door") ||
                    bean.getName().equals("balcony") ||
                    bean.getName().equals("master")) {
                // The lock overlay is hidden when any of these holds: the checker reports unlocked
                // or paid, SwitchState is enabled, LorneToHelper.isVip2 is true, or the entry is
                // "door", "balcony" or "master". Any other entry with none of these flags set
                // shows the lock.
                chooseViewHolder.getLockLayout().setVisibility(View.GONE);
            } else {
                chooseViewHolder.getLockLayout().setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position, bean);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Branches on the field set by setViewType, not the argument, so all rows share one
        // layout.
        if (this.viewType == 0) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_list, parent, false));
        } else if (this.viewType == 1) {
            return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_other, parent, false));
        } else if (this.viewType == 2) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_product, parent, false));
        } else if (this.viewType == 3) {
            return new ChooseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_choose, parent, false));
        } else {
            // Unknown view types fall back to the product layout, so their entries must be
            // BaZaiAdBean.DataBean.
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_product, parent, false));
        }

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ResizableImageView image;
        private ImageView decorView;
        private ResizableImageView freeImageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.jiajvItemImg);
            decorView = itemView.findViewById(R.id.jiajvItemDec);
            freeImageView = itemView.findViewById(R.id.jiajvjFree);
        }

        public ResizableImageView getFreeImageView() {
            return freeImageView;
        }

        public ResizableImageView getImageView() {
            return image;
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView knowView;//了解更多
        private TextView nameView;
        private TextView descView;
        private ImageView imageView;//产品图片

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            knowView = itemView.findViewById(R.id.jiajvProductKnow);
            nameView = itemView.findViewById(R.id.jiajvProductName);
            descView = itemView.findViewById(R.id.jiajvProductDesc);
            imageView = itemView.findViewById(R.id.jiajvProductImg);
        }

        public TextView getDescView() {
            return descView;
        }

        public TextView getKnowView() {
            return knowView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getNameView() {
            return nameView;
        }
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {

        private TextView descView;
        private ImageView imageView;
        private TextView nameView;

        public OtherViewHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.jiajvText);
            imageView = itemView.findViewById(R.id.jiajvItemImg);
            nameView = itemView.findViewById(R.id.jiajvDesc);

        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getDescView() {
            return descView;
        }
    }

    public class ChooseViewHolder extends RecyclerView.ViewHolder {
        private TextView fangweiView;
        /**
         * The overlay that the lock check in onBindViewHolder shows or hides.
         */
        private ConstraintLayout lockLayout;
        private ImageView imageView;

        public ChooseViewHolder(@NonNull View itemView) {
            super(itemView);
            fangweiView = itemView.findViewById(R.id.jiajvChooseFangwei);
            lockLayout = itemView.findViewById(R.id.jiajvLock);
            imageView = itemView.findViewById(R.id.jiajvChooseImg);
        }

        public ConstraintLayout getLockLayout() {
            return lockLayout;
        }

        public TextView getFangweiView() {
            return fangweiView;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }


    public interface OnJiajvClickListener {
        /**
         * bean is the entry bound at position; product rows never call this.
         */
        void onItemClick(int position, JiajvLockBean bean);
    }
}
