/*
 * Shows the fu images of one LingFu entry, animates them into a fire when the button is pressed,
 * and then either opens a payment dialog or restores the images and reports failure. onCreate
 * resolves the LingFu from AmuletCatalog and decodes its bitmaps from the Bundle arguments, and
 * onViewCreated turns those bitmaps into image views, so the two must run in that order. A button
 * click starts both the flight animation and FuBurnHelper.burn; the burn callback sets
 * huafuSuccess, which showResult reads once onFireAnimationEnd runs. Choosing an amount in
 * GongdeDialog launches payment, and the payment result or onClose switches the layout to a
 * success state whose image leads to another screen. The host activity is cast to HuafuListener
 * and told when burning starts, when the pay dialog shows and when the run finishes.
 */
package fu.huafu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import amulet.AmuletCatalog;
import burn.FuBurnHelper;

import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.order.OrderUtils;
import oms.mmc.fu.ui.dialog.FuDescribeDialog;
import oms.mmc.fu.ui.dialog.GongdeDialog;
import oms.mmc.fu.utils.AnalyticsEvents;
import oms.mmc.fu.utils.FoImageLoader;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.fu.utils.FuNavigator;
import oms.mmc.pay.MMCPayController;

import org.json.JSONObject;

import app.fortune2.OnlineParams;
import payment.PayLauncher;
import pay.PayCallback;
import toast.ToastUtils;

public class HuafuFragment extends Fragment implements View.OnClickListener, GongdeDialog.OnGongdeSelectListener {

    private ViewGroup rootView;
    private ImageView foView;
    private ImageView huafuButton;
    private LinearLayout fuContainer;
    private ImageView fireView;
    private AnimationDrawable fireAnimation;
    /**
     * Shared by every flight animator so the fire starts only once per run; cleared again in
     * onFireAnimationEnd.
     */
    private boolean fireStarted = false;
    /**
     * Written by the burn callback and read by showResult at the end of the animation; until the
     * callback runs it keeps its earlier value, false at first.
     */
    private boolean huafuSuccess = false;
    /**
     * When true, showSuccessState leaves the layout unchanged.
     */
    public boolean finished = false;
    private Bitmap foBitmap;
    private Bitmap[] fuBitmaps;
    /**
     * The resolved LingFu entry, set in onCreate by loadDalroZa and used by populateFuViews,
     * requestBurn and onSelected; it stays null if the catalog has no match.
     */
    private LingFu dalroZa;

    private String foName;
    private String foDescribe;

    /**
     * True only when the online config asks for a replacement image and that image has not
     * reported a load error; onClick uses it with foBitmap to fill the describe dialog.
     */
    private boolean changed = false;
    private AmuletCatalog dataRepository;
    private ImageView successView;

    /**
     * Bound to the main looper so the fire animation, a view operation, runs on the UI thread;
     * only messages with what 99 do anything.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 99) {
                startFireAnimation();
            }
        }
    };

    /**
     * Swaps the background, removes the fu, fire, image and button views from the root, and shows
     * the success image and its three companion views. Needs onViewCreated to have run.
     */
    private void showSuccessState() {
        if (rootView != null && !finished) {
            rootView.setBackgroundResource(R.drawable.fy_huafu_gongde_xu);
            rootView.removeView(foView);
            rootView.removeView(fireView);
            rootView.removeView(fuContainer);
            rootView.removeView(huafuButton);
            successView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fy_huafu_success_view1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fy_huafu_success_view2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fy_huafu_success_view3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once the flight ends. On success the pay dialog takes over; on failure the fu views
     * are rebuilt, because the animation left them moved and faded out, and the button is
     * re-enabled so the user can retry.
     */
    private void showResult() {
        if (huafuSuccess) {
            showPayDialog();
        } else {
            populateFuViews();
            huafuButton.setEnabled(true);
            Toast.makeText(getActivity(), R.string.failToHuafu, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The callback only records the outcome; showResult acts on it later. Does nothing when no
     * LingFu was resolved.
     */
    private void requestBurn() {
        if (dalroZa == null) {
            return;
        }
        FuBurnHelper.burn(getActivity(), dalroZa, dalroZa.fuId, new FuBurnHelper.BurnCallback() {
            @Override
            public void onSuccess() {
                huafuSuccess = true;
            }

            @Override
            public void onFailure() {
                huafuSuccess = false;
            }
        });
    }

    /**
     * Looks up the entry for fuType and fuId in the catalog, then prefers the child in its list
     * whose getFuId matches fuKey. With a match, that child is used; with no match or an empty
     * list the parent entry itself is kept. The local dataRepository shadows the field.
     */
    private void loadDalroZa(int fuType, int fuId, String fuKey) {
        AmuletCatalog dataRepository = AmuletCatalog.getInstance(getActivity());
        dataRepository.loadData();
        // findFu is given a zero-based type index, hence fuType - 1.
        LingFu target = FuCache.findFu(dataRepository.getData(), fuType - 1, fuId);

        if (target != null && target.list != null && target.list.size() > 0) {
            for (LingFu fu : target.list) {
                // A null fuKey matches no child here, so the parent entry is used.
                if (fu.getFuId().equals(fuKey)) {
                    dalroZa = fu;
                    break;
                }
            }
        }

        if (dalroZa == null) {
            dalroZa = target;
        }
    }

    /**
     * Sizes fuBitmaps and fills it for the given type and id. Type 7 has special cases: ids 3, 6,
     * 7 and 9 are multi-image sets of 5, 4, 4 and 4 frames; 11 to 15 come from fixed drawables;
     * its other listed ids, and every other type, read one JPEG from assets. A type-7 id in none
     * of these lists gives an empty array, so no fu views are shown.
     */
    private void loadBitmaps(int fuType, int dalroZaId) {
        if (fuType == 0) {
            // A missing ext_data argument reads as 0, so this stops here instead of indexing the
            // asset folder array at -1.
            throw new RuntimeException("fuType is empty or zero , not found target fu");
        }

        // One slot for every single-image case; this id list must stay in step with the loading
        // branches below.
        if ((fuType == 7 && (dalroZaId == 0 || dalroZaId == 1 || dalroZaId == 2 || dalroZaId == 4 || dalroZaId == 5 || dalroZaId == 8 || dalroZaId == 10 || dalroZaId == 11 || dalroZaId == 12 || dalroZaId == 13 || dalroZaId == 14 || dalroZaId == 15))
                ||
                fuType != 7) {
            fuBitmaps = new Bitmap[1];
        } else {
            int len;
            if (dalroZaId == 3) { // 如果是个人符，则加载5个符
                len = 5;
            } else if (dalroZaId == 6) { // 如果是招财符，则加载4个符
                len = 4;
            } else if (dalroZaId == 7) {
                len = 4;
            } else if (dalroZaId == 9) {
                len = 4;
            } else {
                len = 0;
            }
            fuBitmaps = new Bitmap[len];
        }

        // Same single-image ids as above minus 11 to 15, which are drawables handled next.
        if ((fuType == 7 && (dalroZaId == 0 || dalroZaId == 1 || dalroZaId == 2 || dalroZaId == 4 || dalroZaId == 5 || dalroZaId == 8 || dalroZaId == 10)) || fuType != 7) {
            // 单张符图从 assets 中读取
            String dir = getResources().getStringArray(R.array.fy_dalroza_data_items)[fuType - 1];
            // For example, id 4 is read from "4.jpg" in the asset folder named by entry fuType - 1
            // of fy_dalroza_data_items.
            String assetName = dalroZaId + ".jpg";
            Bitmap b = BitmapFactory.decodeStream(FuCache.openAsset(getActivity(), dir, assetName));
            fuBitmaps[0] = FuCache.prepareBitmap(getActivity(), b);
        } else if (fuType == 7 && dalroZaId == 15) {
            // Ids 11 to 15 of type 7 each use one packaged drawable instead of an asset file.
            BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_long);
            Bitmap temp = d.getBitmap();
            fuBitmaps[0] = FuCache.prepareBitmap(getActivity(), temp);
        } else if (fuType == 7 && dalroZaId == 14) {
            BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_tu);
            Bitmap temp = d.getBitmap();
            fuBitmaps[0] = FuCache.prepareBitmap(getActivity(), temp);
        } else if (fuType == 7 && dalroZaId == 13) {
            BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_hu);
            Bitmap temp = d.getBitmap();
            fuBitmaps[0] = FuCache.prepareBitmap(getActivity(), temp);
        } else if (fuType == 7 && dalroZaId == 12) {
            BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_niu);
            Bitmap temp = d.getBitmap();
            fuBitmaps[0] = FuCache.prepareBitmap(getActivity(), temp);
        } else if (fuType == 7 && dalroZaId == 11) {
            BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_shunian);
            Bitmap temp = d.getBitmap();
            fuBitmaps[0] = FuCache.prepareBitmap(getActivity(), temp);
        } else {
            // Ids 3, 6, 7 and 9 fill the 5 or 4 slots allocated above; each loop count must equal
            // that length, or the index overflows or slots stay null.
            if (dalroZaId == 3) {
                for (int i = 0; i < 5; i++) {
                    // Frame i is found by adding i to the first frame's resource id, so the frames
                    // from fy_gerenfu1 onward must have consecutive ids; the same holds for the
                    // three loops below.
                    BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_gerenfu1 + i);
                    Bitmap temp = d.getBitmap();
                    fuBitmaps[i] = FuCache.prepareBitmap(getActivity(), temp);
                }
            } else if (dalroZaId == 6) {
                for (int i = 0; i < 4; i++) {
                    BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_zhaocaifu1 + i);
                    Bitmap temp = d.getBitmap();
                    fuBitmaps[i] = FuCache.prepareBitmap(getActivity(), temp);
                }
            } else if (dalroZaId == 7) {
                for (int i = 0; i < 4; i++) {
                    BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_lldashunfu1 + i);
                    Bitmap temp = d.getBitmap();
                    fuBitmaps[i] = FuCache.prepareBitmap(getActivity(), temp);
                }
            } else if (dalroZaId == 9) {
                for (int i = 0; i < 4; i++) {
                    BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_fubao1 + i);
                    Bitmap temp = d.getBitmap();
                    fuBitmaps[i] = FuCache.prepareBitmap(getActivity(), temp);
                }
            }
        }
    }

    /**
     * The arguments must carry ext_data and ext_data_1, and may carry ext_data_2; onCreate reads
     * all three.
     */
    public static HuafuFragment newInstance(Bundle args) {
        HuafuFragment f = new HuafuFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Reads the fy_huafu_fo_online parameter as JSON. When isChange is true it starts loading
     * foImageUrl asynchronously and stores foName and foDescribe; a load error clears changed. An
     * empty parameter or malformed JSON leaves the defaults.
     */
    private void loadFoImage() {
        String jsonData = OnlineParams.getInstance().getParam("fy_huafu_fo_online", "");
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(jsonData);
            changed = object.optBoolean("isChange");
            if (changed) {
                String foUrl = object.optString("foImageUrl");
                FoImageLoader.getInstance().load(getActivity(), foUrl, new FoImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        foBitmap = bitmap;
                    }

                    @Override
                    public void onError() {
                        changed = false;
                    }
                });
                foName = object.optString("foName");
                foDescribe = object.optString("foDescribe");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from a flight animator at 65% progress or from handler message 99. The fire frames set
     * in onViewCreated make the cast to AnimationDrawable hold; keeping the drawable in
     * fireAnimation lets onFireAnimationEnd check whether it is running.
     */
    private void startFireAnimation() {
        if (fireView == null) {
            return;
        }
        AnimationDrawable drawable = (AnimationDrawable) fireView.getDrawable();
        fireAnimation = drawable;
        fireAnimation.start();
        fireView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds one ImageView per bitmap in fuContainer, so calling it again after a failed burn
     * restores views the animation moved and faded.
     */
    private void populateFuViews() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        if (fuContainer.getChildCount() > 0) {
            fuContainer.removeAllViews();
        }
        for (Bitmap temp : fuBitmaps) {
            ImageView fuView = new ImageView(getActivity());
            fuView.setImageBitmap(temp);
            // Requires dalroZa to be non-null. This runs from onViewCreated, so onCreate must have
            // resolved it.
            fuView.setBackgroundResource(dalroZa.isKaiguang() ? R.drawable.fy_dalroza_bck_jia : R.drawable.fy_dalroza_default);
            // Example: at density 3 each view is 150 by 243 px with 39 px margins on each side, so
            // each slot takes 228 px across.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (50 * dm.density), (int) (81 * dm.density));
            params.leftMargin = (int) (13 * dm.density);
            params.rightMargin = (int) (13 * dm.density);
            fuContainer.addView(fuView, params);
        }
        fuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The animation and the burn run side by side; the result is only evaluated when the animation
     * ends.
     */
    private void startHuafu() {
        animateFuFlight();
        requestBurn();
    }

    /**
     * Moves each fu view along a straight path to the horizontal centre, then drops it further and
     * fades it out. Child i of fuContainer must exist for each bitmap, which populateFuViews
     * provides.
     */
    private void animateFuFlight() {
        final int startLeft = fuBitmaps.length;
        final float[] xValues = new float[startLeft];
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < startLeft; i++) {
            View iv = fuContainer.getChildAt(i);
            xValues[i] = iv.getX();
            // 未完成布局时按屏幕宽度估算各符的起始位置
            if (i > 0 && xValues[i] == 0f) {
                float gap = (20 * dm.density * (startLeft - 1));
                float totalWidth = 50 * dm.density * startLeft;
                int width = dm.widthPixels;
                // If the estimated row is wider than the screen, the first view keeps its measured
                // x.
                xValues[0] = width >= (gap + totalWidth) ? (width - gap - totalWidth) / 2 : xValues[0];
                for (int j = 1; j < startLeft; j++) {
                    xValues[j] = xValues[0] + (70 * dm.density * j);
                }
                break;
            }
        }

        final float centeredLeft = dm.widthPixels / 2f;
        for (int i = 0; i < startLeft; i++) {
            final ImageView imageView = (ImageView) fuContainer.getChildAt(i);
            // Horizontal distance from the screen centre, in px.
            final float left = Math.abs(centeredLeft - xValues[i]);
            final float speed = left / 3000;

            final float startX = xValues[i];
            final Path xPath = new Path();
            xPath.moveTo(startX, 0f);
            // Centres a 50 dp view: on a 1080 px screen at density 3 it is (1080 - 150) / 2 = 465.
            final float endX = (dm.widthPixels - (50 * dm.density)) / 2f;
            xPath.lineTo(endX, 95f);
            // This overload drives both X and Y from the path, so the view moves from (startX, 0)
            // to (endX, 95) in px.
            final ObjectAnimator xAnimator = ObjectAnimator.ofFloat(imageView, View.X, View.Y, xPath);
            // speed is cast to long before multiplying, so it adds time only for distances of 3000
            // px or more. Example: x 150 on a 1080 px screen gives distance 390, speed 0.13, cast
            // to 0, so the path takes 3000 ms.
            xAnimator.setDuration(3000L + (long) speed * 3000L);
            xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = valueAnimator.getAnimatedFraction();
                    // Every view's animator checks this, but fireStarted lets the fire start only
                    // once, when the first path passes 65%.
                    if (fraction > 0.65 && !fireStarted) {
                        startFireAnimation();
                        fireStarted = true;
                    }
                }
            });

            // Given one value, translationY animates from its current value to 81 px.
            final ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 81f);
            yAnimator.setDuration(2000);
            final ObjectAnimator aAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.2f, 0f);
            aAnimator.setDuration(2000);

            final AnimatorSet set = new AnimatorSet();
            // The drop and fade run together only after the path finishes; each view's set ends
            // separately and calls onFireAnimationEnd.
            set.play(yAnimator).with(aAnimator).after(xAnimator);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onFireAnimationEnd();
                }
            });
            set.start();
        }
    }

    private void onFireAnimationEnd() {
        // With several views, only the first set to end finds the fire running; it stops the fire,
        // shows the result and notifies the host once, and later calls do nothing. The host
        // activity must implement HuafuListener, or the cast throws.
        if (fireView != null && fireAnimation != null && fireAnimation.isRunning()) {
            fireAnimation.stop();
            fireView.setVisibility(View.GONE);
            showResult();
            fireStarted = false;
            ((HuafuListener) getActivity()).onFinished();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Written fully qualified because the simple name PayLauncher refers to the imported
        // payment.PayLauncher. Success and failure both lead to the success layout.
        pay.PayLauncher.handlePayResult(requestCode, resultCode, data, new PayCallback() {
            @Override
            public void onFailure() {
                showSuccessState();
            }

            @Override
            public void onSuccess(String orderNo, String productId) {
                showSuccessState();
            }
        });
    }

    /**
     * Runs before the views exist: resolves the entry, loads its bitmaps and starts the online
     * image load, all of which onViewCreated and later clicks rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, which makes loadBitmaps throw.
        final int fuType = getArguments().getInt("ext_data");
        final int fuId = getArguments().getInt("ext_data_1");
        final String fuKey = getArguments().getString("ext_data_2");
        dataRepository = AmuletCatalog.getInstance(getActivity());

        loadDalroZa(fuType, fuId, fuKey);
        loadBitmaps(fuType, fuId);
        loadFoImage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fy_layout_huafu, container, false);
    }

    /**
     * Recycles the replacement image and every fu bitmap; fuBitmaps is assigned in onCreate, so
     * this loop depends on onCreate having completed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (foBitmap != null && !foBitmap.isRecycled()) {
            foBitmap.recycle();
        }
        if (fireAnimation != null) {
            fireAnimation = null;
        }
        for (Bitmap temp : fuBitmaps) {
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
        }
    }

    /**
     * GongdeDialog listener callback; like a payment result, it switches to the success layout.
     */
    @Override
    public void onClose() {
        showSuccessState();
    }

    /**
     * Looks up the views and leaves the fire and success views hidden until their stage;
     * populateFuViews then makes the fu row visible.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = (ViewGroup) view;
        foView = (ImageView) view.findViewById(R.id.fy_huafu_fo);
        foView.setOnClickListener(this);
        successView = (ImageView) view.findViewById(R.id.fy_huafu_success);
        successView.setVisibility(View.GONE);
        successView.setOnClickListener(this);
        huafuButton = (ImageView) view.findViewById(R.id.fy_huafu_button);
        huafuButton.setOnClickListener(this);
        fuContainer = (LinearLayout) view.findViewById(R.id.fy_huafu_fu_container);
        fuContainer.setVisibility(View.GONE);
        fireView = (ImageView) view.findViewById(R.id.fy_huafu_fire);
        // Setting the fire frames here lets startFireAnimation cast the drawable to
        // AnimationDrawable.
        fireView.setImageResource(R.drawable.fy_huafu_fire);
        fireView.setVisibility(View.GONE);
        populateFuViews();
    }

    /**
     * The image opens a description dialog, filled with the online image and texts only once they
     * have loaded; the button starts a run; the success image reloads the catalog, opens screen 5
     * and finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        if (v == foView) {
            FuDescribeDialog describeDialog = new FuDescribeDialog(getActivity());
            if (changed && foBitmap != null) {
                describeDialog.setDescription(foBitmap, foName, foDescribe);
            }
            describeDialog.show();
        } else if (v == huafuButton) {
            // Stays disabled until showResult re-enables it after a failure, so repeated taps
            // cannot start overlapping runs.
            huafuButton.setEnabled(false);
            ((HuafuListener) getActivity()).onHuafuStart();
            startHuafu();
            AnalyticsEvents.logEmptyClick8(getActivity());
        } else if (v == successView) {
            AnalyticsEvents.logEmptyClick9(getActivity());
            if (dataRepository != null) {
                dataRepository.loadData();
            }

            FuNavigator.openWithId(getActivity(), 5);
            getActivity().finish();
        }
    }

    /**
     * Builds the payment for the chosen amount: the same five values go both into the service
     * content JSON and into the product parameters, while the product id and pay type come from
     * OrderUtils keyed by gongde. Any exception is printed and swallowed.
     */
    @Override
    public void onSelected(int gongde) {
        try {
            // Shows an error toast and returns when no LingFu was resolved.
            if (dalroZa == null) {
                ToastUtils.show(getActivity(), "灵符为空出错！");
                return;
            }

            JSONObject extInfo = new JSONObject();
            extInfo.put("gongde_time", System.currentTimeMillis());
            extInfo.put("gongde_number", gongde);
            if (dalroZa != null) {
                extInfo.put("gongde_fuType", dalroZa.getType());
                extInfo.put("gongde_fuId", String.valueOf(dalroZa.getId()));
                extInfo.put("gongde_fuPayId", dalroZa.getFuId());
            }

            MMCPayController.ServiceContent serviceContent = new MMCPayController.ServiceContent(
                    1, extInfo.toString());

            String productId = OrderUtils.getProductId(gongde);
            PayParams.Products products = new PayParams.Products();
            products.setId(productId);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("gongde_time", System.currentTimeMillis());
            jsonObject.addProperty("gongde_number", gongde);
            jsonObject.addProperty("gongde_fuType", dalroZa.getType());
            jsonObject.addProperty("gongde_fuId", String.valueOf(dalroZa.getId()));
            jsonObject.addProperty("gongde_fuPayId", dalroZa.getFuId());

            products.setParameters(jsonObject);

            PayLauncher.launch(getActivity(), OrderUtils.getPayType(gongde), serviceContent, products);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from showResult after a successful burn: hides the button so no new run can start,
     * shows the amount dialog with this fragment as listener for onSelected and onClose, then
     * notifies the host and logs the event.
     */
    public void showPayDialog() {
        huafuButton.setVisibility(View.GONE);
        GongdeDialog dialog = new GongdeDialog(getActivity());
        dialog.setListener(this);
        dialog.show();
        ((HuafuListener) getActivity()).onPayDialogShow();
        AnalyticsEvents.logEmptyClick10(getActivity());
    }
}
