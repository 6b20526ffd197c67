/*
 * Builds a list with two rows: the header from createTop, and the room reading, which is added
 * only once FengShuiApi.analyzeHouse has answered. Every selection in the header routes to
 * showRoom, which remembers the room, picks its bean from the analysis and opens it when free or
 * unlocked. pay charges combo 16 for the facing, and a successful payment re-runs showRoom for the
 * remembered room. The analysis in data, the remembered room and the adapters are the state these
 * steps share.
 */
package com.velviria.lorneto.pass.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;
import com.velviria.lorneto.lib_base.order.LorneToPayManager;
import com.velviria.lorneto.lib_base.order.PaymentParams;

import net.jalvovia.response.HttpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.ItemDelegateAdapter;
import analysis.AnalysisHelper;
import api.BaZhaiCallback;
import api.FengShuiApi;
import app.lorneto.ui.BaZhaiMiddleAdapter;
import app.lorneto.ui.BaseLuopanAdapter;
import app.lorneto.ui.BaZhaiTopAdapter;
import degree.DegreeUtils;
import listener.LuopanListener;
import pay.PayResultCallback;

/**
 * House ba-zhai screen (IntentRouter.startHouseBaZhai: extra_oriente, the facing as a lower-case
 * direction name, and extra_imgurl, the floor plan): the floor plan with its eight directions and
 * room selector (BaZhaiTopAdapter) over the chosen room's reading (BaZhaiMiddleAdapter). The
 * reading comes from FengShuiApi.analyzeHouse; a paid room shows it, any other its pay prompt.
 * Subclasses give another header (createTop) and facing (orientation).
 */
public class FslpHouseBaZhaiActivity extends AppCompatActivity {
    /** Rooms shown without paying (the selector's free rooms). */
    private static final String[] FREE_ROOMS = {"washroom", "gate", "balcony"};
    /** The whole home analysis (LorneToPayManager.PRODUCT_KEYS). */
    private static final int COMBO = 16;

    BaseLuopanAdapter<List<Integer>> topAdapter;
    BaZhaiMiddleAdapter middleAdapter;
    ItemDelegateAdapter adapter;
    RecyclerView list;
    /**
     * Stays null until a usable analysis arrives. While it is null, showRoom only records the
     * room, so a choice made early is applied when showData runs.
     */
    BaZhaiDetailData data;
    /**
     * The room last chosen, reapplied after loading and after payment; the gate is one of the free
     * rooms.
     */
    String room = "gate";
    private String oriente;
    private final LorneToPayManager payManager = new LorneToPayManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first, because subclasses derive the facing from their own extras and the header
        // needs it.
        oriente = orientation();
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);

        topAdapter = createTop();
        if (oriente != null) {
            topAdapter.setOrientation(oriente);
        }
        topAdapter.setEnabledFlags(new AnalysisHelper(this).getFangXiangStates(
                DegreeUtils.fromDegree(DegreeUtils.getDegree(oriente))));
        topAdapter.setListener(new LuopanListener() {
            @Override
            public void onSceneItemClicked(String payService, String key, String tag) {
                showRoom(key);
            }

            @Override
            public void onFangWeiSelected(String payService, String scene, String fangWei) {
                showRoom(scene);
            }

            @Override
            public void onSceneSelected(String payService, String scene) {
                showRoom(scene);
            }
        });
        middleAdapter = new BaZhaiMiddleAdapter(this, R.layout.adapter_bazhai_middel_view);
        middleAdapter.setMoreClickListener(v -> pay());

        adapter = new ItemDelegateAdapter();
        adapter.addDelegate(topAdapter);
        adapter.addDelegate(middleAdapter);
        // Only the header row at first; showData adds row 1 once there is a reading to show.
        adapter.setItems(Arrays.asList(0));
        list.setAdapter(adapter);

        payManager.setCallback(new PayResultCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String orderTag, String orderId, String name, int price) {
                // Re-evaluates the remembered room, which now opens if the purchase left the home
                // analysis unlocked.
                showRoom(room);
            }
        });
        // The facing is passed as both arguments. Only success is handled, so on failure the
        // screen keeps just the header.
        FengShuiApi.analyzeHouse(oriente, oriente, new BaZhaiCallback<BaZhaiDetailData>() {
            @Override
            public void onSuccess(HttpResponse<BaZhaiDetailData> response) {
                showData(response.body());
            }
        });
    }

    /** The facing, a lower-case direction name. */
    protected String orientation() {
        return getIntent().getStringExtra("extra_oriente");
    }

    /** The header row: the floor plan with its direction cells. */
    protected BaseLuopanAdapter<List<Integer>> createTop() {
        return new BaZhaiTopAdapter(this, R.layout.adapter_house_bazhai_top_view, null,
                getIntent().getStringExtra("extra_imgurl"));
    }

    void showData(BaZhaiDetailData body) {
        // An empty answer, or one without room data, leaves the header alone and the reading row
        // absent.
        if (body == null || body.getChangJingBean() == null) {
            return;
        }
        data = body;
        topAdapter.setFangWeiList(body.getFangWeiList() == null ? new ArrayList<>() : body.getFangWeiList());
        adapter.setItems(Arrays.asList(0, 1));
        showRoom(room);
    }

    /** Shows the reading of a room type ("gate", "kitchen", ...) once the analysis is there; open when free or paid. */
    void showRoom(String type) {
        if (type == null) {
            return;
        }
        room = type;
        if (data == null) {
            return;
        }
        BaZhaiDetailData.ChangJingBean rooms = data.getChangJingBean();
        BaZhaiDetailData.ChangJingBean.SameRoomBean bean;
        // Any type not listed, "gate" included, falls to the gate reading.
        switch (type) {
            case "restaurant": bean = rooms.getRestaurantbean(); break;
            case "kitchen": bean = rooms.getKitchenbean(); break;
            case "saloon": bean = rooms.getSaloonbean(); break;
            case "washroom": bean = rooms.getWashroombean(); break;
            case "balcony": bean = rooms.getBalconybean(); break;
            case "study": bean = rooms.getStudybean(); break;
            case "bedroom": bean = rooms.getBedroombean(); break;
            default: bean = rooms.getGatebean(); break;
        }
        // A room missing from the analysis changes nothing, and the previous reading stays.
        if (bean == null) {
            return;
        }
        // Washroom, gate and balcony are always open. A room such as "kitchen" opens only while
        // AnalysisHelper reports the home analysis unlocked.
        boolean open = Arrays.asList(FREE_ROOMS).contains(type) || new AnalysisHelper(this).isJiajvUnlocked();
        middleAdapter.setRoom(bean, open);
        // The selector reports from inside the list's layout, so the row is rebound afterwards.
        list.post(() -> adapter.notifyItemChanged(1));
    }

    void pay() {
        PaymentParams params = new PaymentParams(COMBO);
        params.fangwei = oriente;
        params.degree = DegreeUtils.getDegree(oriente);
        // Combo 16 is both the product in the params and the one charged. The result comes back
        // through onActivityResult below and then reaches the callback set in onCreate.
        payManager.pay(this, params, COMBO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed for the pay manager to see the payment page's result.
        payManager.onActivityResult(requestCode, resultCode, data);
    }
}
