/*
 * Lets the user supply a floor-plan photo by camera or gallery and then opens
 * FslpHouseAnalysisActivity with its URI. The analysis button opens a bottom popup and dims the
 * window, and a choice there sets sourceType. On Android M and later runtime permissions are
 * requested before PhotoPicker starts, while earlier versions start it directly. PhotoPicker gets
 * its activity results through onActivityResult and reports the picked image to onPhotoReady.
 * initViews, run from onViewCreated, creates the helper, picker and popup that the click and
 * result handlers rely on.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.pass.ui.FslpHouseAnalysisActivity;

import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.DebugConfig;

import app.base.BaseTitleFragment;
import permission.PermissionListener;
import app.lorneto.IntentRouter;
import app.lorneto.PhotoPicker;

/**
 * 户型图
 */
public class FslpHouseFragment extends BaseTitleFragment implements PhotoPicker.PhotoCallback, View.OnClickListener {

    /**
     * 0 means camera and 1 gallery; it is read again when the permission result arrives, so it
     * must hold the choice until then.
     */
    private int sourceType;
    private PhotoPicker photoPicker;
    private PopupWindow popupWindow;
    private PermissionHelper permissionHelper;


    /**
     * 设置窗口背景透明度
     *
     * @param alpha alpha value
     */
    private void setWindowAlpha(float alpha) {
        // Changing the activity window's alpha dims the whole screen behind the popup: 0.5 while
        // it shows, 1 after it closes.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    private void requestPhotoPermissions() {
        String type1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String type2 = "";
        // The gallery needs only storage, and the camera needs camera plus storage; type2 stays
        // empty and unused for the gallery.
        if (sourceType == 0) {
            type1 = Manifest.permission.CAMERA;
            type2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // The listener is replaced on each request; a grant continues with the chosen source.
        permissionHelper.setListener(new PermissionListener() {
            @Override
            public void onGranted() {
                dispatchPhotoAction();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                CommonUtils.showShortToast(getContext(), R.string.fslp_no_quanxian);
            }
        });
        permissionHelper.setContext(getActivity());
        String tip = getResources().getString(R.string.fslp_no_quanxian);
        if (sourceType == 0) {
            // Camera and storage for the camera, storage alone for the gallery. Both requests use
            // code 105.
            permissionHelper.requestPermissions(this, 105, type1, type2);
        } else {
            permissionHelper.requestPermissions(this, 105, type1);
        }
    }

    private void choosePhotoSource() {
        // Before Android M permissions are granted at install, so the runtime request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhotoPermissions();
        } else {
            dispatchPhotoAction();
        }
    }

    private void setupPopupWindow() {
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key input such as back.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View popLayout = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_photo_view, null);
        popLayout.findViewById(R.id.fslp_take_photo).setOnClickListener(this);
        popLayout.findViewById(R.id.fslp_select_photo).setOnClickListener(this);
        popLayout.findViewById(R.id.fslp_cancel_photo).setOnClickListener(this);
        popupWindow.setContentView(popLayout);
        // Every dismissal, whichever button caused it, restores full window alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void dispatchPhotoAction() {
        // Only 0 and 1 start the picker; any other value does nothing.
        if (sourceType == 0) {
            photoPicker.takePhoto(this);
        } else if (sourceType == 1) {
            photoPicker.pickImage(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so PhotoPicker receives the camera or gallery result and can call
        // onPhotoReady.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can call onGranted or onDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPhotoReady(Uri uri) {
        Intent intent = new Intent();
        // The URI travels as a string under "ext_uri".
        intent.putExtra("ext_uri", uri.toString());
        intent.setClass(getContext(), FslpHouseAnalysisActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house, container, false);
    }

    @Override
    protected void setupTopButton(Button topBtn) {
        // The top button shrinks to fit its text.
        ViewGroup.LayoutParams layoutParams = topBtn.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topBtn.setLayoutParams(layoutParams);
        topBtn.setVisibility(View.VISIBLE);
        topBtn.setTextColor(getResources().getColor(R.color.fslp_top_button_text));
        topBtn.setText(R.string.fslp_top_title_text2);
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list, then logs the tap under two event names plus a debug log.
                IntentRouter.startRecordList(getActivity());
                CommonUtils.sendEvent(getContext(), "V373_huxing_fengshuijilv_click");
                CommonUtils.sendEvent(getContext(), "V381_huxingtu_jilu");
                DebugConfig.logEvent("统计", "户型图风水记录");
            }
        });

    }

    @Override
    protected void setupTitle(TextView title) {
        title.setText(R.string.fslp_house_analysis);
    }

    /**
     * Runs from onViewCreated; the popup must exist before any click reaches onClick.
     */
    @Override
    protected void initViews(View rootView) {
        rootView.findViewById(R.id.fslp_house_analysis_go).setOnClickListener(this);

        permissionHelper = new PermissionHelper();
        photoPicker = new PhotoPicker(getContext());
        photoPicker.setCallback(this);

        setupPopupWindow();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fslp_house_analysis_go) {
            // Anchored to the decor view at the bottom, so the popup sits along the screen's lower
            // edge.
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            setWindowAlpha(0.5f);
            CommonUtils.sendEvent(getContext(), "V381_huxingtu_fenxi");
            DebugConfig.logEvent("统计", "户型分析点击");
        } else if (viewId == R.id.fslp_take_photo) {
            sourceType = 0;
            // Permission and picker start before dismissal; the dismiss then resets the window
            // alpha.
            choosePhotoSource();
            popupWindow.dismiss();
        } else if (viewId == R.id.fslp_select_photo) {
            sourceType = 1;
            choosePhotoSource();
            popupWindow.dismiss();
        } else {
            // Any other clicked view, such as the cancel item, only closes the popup.
            popupWindow.dismiss();
        }
    }
}
