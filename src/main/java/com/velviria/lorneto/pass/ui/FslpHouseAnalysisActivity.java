/*
 * Hosts AnalysisFragment, a compass fragment that lays the floor plan named by the "ext_uri" extra
 * over the live facing. A tap on go reads the current degree once and files the plan as a record
 * in the background. It then opens the ba-zhai screen at once, without waiting for the save.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;
import com.velviria.lorneto.pass.ui.fragment.BaseCompassFragment;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import api.FengShuiApi;
import app.lorneto.IntentRouter;
import degree.DegreeUtils;
import imageloader.ImageLoader;

/**
 * Floor-plan analysis screen (FslpHouseFragment: the plan picked or taken, passed as "ext_uri"): the plan over
 * the facing read as the compass screens read it; go saves the plan as a floor-plan record (type 1) and opens
 * the house ba-zhai screen for that facing and plan.
 */
public class FslpHouseAnalysisActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new AnalysisFragment();
    }

    public static class AnalysisFragment extends BaseCompassFragment implements View.OnClickListener {

        @Override
        public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fslp_activity_house_analysis, container, false);
        }

        @Override
        protected void setupTopTitle(TextView title) {
            title.setText(R.string.fslp_house_analysis);
        }

        @Override
        public void setupViews(View rootView) {
            setAutoFitHeight(false);
            // The facing reads "南:180.0" as on the compass screens.
            setDirectionText(rootView.findViewById(R.id.fslp_house_analysis_select_tv));
            // The plan is loaded as the records and the ba-zhai screen load it.
            ImageLoader.getInstance().loadImage(getActivity(), getActivity().getIntent().getStringExtra("ext_uri"),
                    rootView.findViewById(R.id.fslp_house_analysis_pic_tlt), 0);
            rootView.findViewById(R.id.fslp_house_analysis_go).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String plan = getActivity().getIntent().getStringExtra("ext_uri");
            // The facing is the direction name of the current degree. The record stores both that
            // direction's own degree and the exact reading.
            String facing = DegreeUtils.toDirection(getCurrentDegree());
            // The application context, taken now, outlives this screen. The save answers after the
            // ba-zhai screen has opened, when getActivity() may already be null.
            final android.content.Context app = getActivity().getApplicationContext();
            // The toasts report only the save; a failed save does not stop the navigation below.
            FengShuiApi.addHouseTypeRecord(DegreeUtils.getDegree(facing), getCurrentDegree(), getString(R.string.fslp_house_analysis_record), 1, plan, new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    Toast.makeText(app, R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(HttpResponse<String> response) {
                    Toast.makeText(app, R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
            });
            // Facing and plan are handed on as extras, and the ba-zhai screen fetches its own
            // analysis for them.
            IntentRouter.startHouseBaZhai(getActivity(), facing, plan);
        }
    }
}
