/*
 * Requests the detail once in onCreate through LampApi with detailKey and detailId, unwraps the
 * response and fills the name, introduce view, label views and price view in showDetail; buy turns
 * the selected price into a pay product. Subclasses change the id source, request key and
 * introduce binding through the three protected hooks, which both onCreate and buy call. VIP
 * prices are hidden before any data arrives when the module's vip switch is off.
 */
package com.talvavan.mingdeng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.LampDetailData;
import com.talvavan.mingdeng.model.LampDetailLabel;
import com.talvavan.mingdeng.model.LampDetailPay;
import com.talvavan.mingdeng.view.MdDetailGongXiaoLabelView;
import com.talvavan.mingdeng.view.MdDetailGxIntroduceView;
import com.talvavan.mingdeng.view.MdDetailPriceView;
import com.talvavan.pay.model.PayParams;
import com.velviria.lorneto.lib_base.utils.PayUtils;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import org.json.JSONObject;

import generic.TypeHolder;
import lampdata.LampApi;
import lampdata.ResponseParser;
import java.util.Collections;
import java.util.List;

/**
 * One lamp ("lampId" extra): its detail from the server (picture and texts, effect labels, price choices with their
 * VIP price); buying the chosen price goes on to the pay page.
 */
public class LampDetailActivity extends Activity {
    /**
     * Shared with subclasses for parsing the detail JSON.
     */
    protected final Gson gson = new Gson();
    protected MdDetailGxIntroduceView introduceView;
    private MdDetailPriceView priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_lamp_detail_activity);
        introduceView = findViewById(R.id.MdDetail_gxIntroduce);
        priceView = findViewById(R.id.MdDetail_priceView);
        // Read once at creation, so a later switch change does not alter a screen already open.
        if (!LampAppConfig.getInstance().isVipEnabled()) priceView.hideVipPrices();
        findViewById(R.id.MdDetail_btnBuy).setOnClickListener(v -> buy());
        LampApi.requestDetail(detailKey(), detailId(), new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    // The body is unwrapped by ResponseParser, then its "content" field, itself a
                    // JSON string, is parsed again into the detail; any parse error is printed and
                    // the screen stays empty.
                    showDetail(new JSONObject(new JSONObject(ResponseParser.parse(response.body())).getString("content")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The request key of the id: "lamp_id" here, "pack_id" for a pack. */
    protected String detailKey() {
        return "lamp_id";
    }

    protected String detailId() {
        return getIntent().getStringExtra("lampId");
    }

    protected void bindIntroduce(String detail) {
        introduceView.setupLampData(gson.fromJson(detail, LampDetailData.class));
    }

    private void showDetail(JSONObject detail) {
        ((TextView) findViewById(R.id.MdDetail_tvName)).setText(detail.optString("name"));
        // The whole detail goes over as a string so subclasses can parse it into their own model.
        bindIntroduce(detail.toString());
        LinearLayout labelsView = findViewById(R.id.MdDetail_llLabels);
        labelsView.removeAllViews();
        // A missing "labels" field reads as "[]", giving no label views; removeAllViews keeps a
        // repeated call from doubling them.
        List<LampDetailLabel> labels = gson.fromJson(detail.optString("labels", "[]"), new TypeHolder<List<LampDetailLabel>>() {
        }.getType());
        for (LampDetailLabel label : labels) {
            MdDetailGongXiaoLabelView labelView = new MdDetailGongXiaoLabelView(this, null);
            labelsView.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            labelView.setupLabelInfo(label);
        }
        List<LampDetailPay> pays = gson.fromJson(detail.optString("pays", "[]"), new TypeHolder<List<LampDetailPay>>() {
        }.getType());
        // With no pay choices the price view is left untouched.
        if (!pays.isEmpty()) priceView.setupPayInfo(pays);
    }

    /** The lamp (or pack) with the chosen price's explanation goes to the pay page. */
    private void buy() {
        LampDetailPay pay = priceView.getCurrentSelectedPayInfo();
        // Nothing is bought until a price is selected.
        if (pay == null) return;
        PayParams.Products product = new PayParams.Products();
        // The product id is the key without "_id" plus the id: key "lamp_id" and id 42 give
        // "lamp_42", a pack gives "pack_42".
        product.setId(detailKey().replace("_id", "") + "_" + detailId());
        JsonObject parameters = new JsonObject();
        // Only the chosen price's explain text goes with the product.
        parameters.addProperty("explain", pay.explain);
        product.setParameters(parameters);
        // The one-product list goes into PayParams.genPayParams with this screen as context, and
        // the result to PayUtils, which opens the pay page.
        PayUtils.payWithGoogle(this, PayParams.genPayParams(this, "10308", "mingdeng", null, Collections.singletonList(product)));
    }
}
