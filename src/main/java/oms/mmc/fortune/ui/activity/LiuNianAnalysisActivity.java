/*
 * Sets the view model up from the intent, then hooks up the banner and the share button and asks
 * for the reading. The callback fills the direction and analysis texts.
 */
package oms.mmc.fortune.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.impl.CommonData;

import oms.mmc.fortune.viewmodel.LiuNianAnalysisViewModel;

/**
 * One direction's reading of a year (route "/fortune/lorneto_liunian_fenxi", opened from a cell of
 * the annual grid): extra_data is the direction, extra_data_2 the year.
 */
@Route(path = "/fortune/lorneto_liunian_fenxi")
public class LiuNianAnalysisActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liu_nian_analysis);
        LiuNianAnalysisViewModel viewModel = new ViewModelProvider(this).get(LiuNianAnalysisViewModel.class);
        // Without the extra a fixed default year is used; the view model survives rotation but is
        // given these values again in each onCreate.
        viewModel.setYear(getIntent().getIntExtra("extra_data_2", 2020));
        // A missing extra gives null, and a value of another type fails the cast.
        viewModel.setFangXiang((CommonData.FangXiang) getIntent().getSerializableExtra("extra_data"));
        viewModel.showBanner(this, findViewById(R.id.liunian_analysis_banner));
        findViewById(R.id.liunian_analysis_share).setOnClickListener(v -> viewModel.share(this));
        viewModel.getLiuNianData(this, data -> {
            ((TextView) findViewById(R.id.liunian_analysis_fangwei)).setText(data.fangwei);
            ((TextView) findViewById(R.id.liunian_analysis_fenxi)).setText(data.fenxi);
            // The callback is a Kotlin function type, so the Java lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }
}
