/*
 * Base for compass screens that read the device orientation sensor. onCreate decides the path.
 * With no orientation sensor it schedules a dialog offering to share a saved screenshot. Otherwise
 * it builds a listener that normalizes the heading into 0–360, stores it in azimuth and hands
 * every reading to the subclass hook onOrientationChanged, and it requests the camera permission
 * under code 100. onResume and onPause register and unregister that listener only when mHasSensor
 * is set, and getCompassParams passes the latest heading on.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.pass.module.ShareTask;
import com.velviria.lorneto.pass.ui.MainActivity;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.NetworkStateChecker;
import oms.mmc.widget.CustomDialog;
import oms.mmc.widget.NoNetworkDialog;

import permission.PermissionListener;
import thread.ThreadUtils;
import app.lorneto.CacheDirs;

public abstract class CompassBaseFragment extends PassBaseFragment {
    protected SensorManager mSensorManager = null;
    private SensorEventListener mSensorListener = null;
    /**
     * Last normalized heading in degrees; stays 0 until the first sensor event arrives.
     */
    private float azimuth = 0;
    /**
     * Guards listener registration and removal, since mSensorListener is only created when this is
     * true.
     */
    protected boolean mHasSensor = false;
    PermissionHelper permissionHelper = new PermissionHelper();

    private void createNoLuopanDialog() {
        final Activity activity = getActivity();
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setContentView(R.layout.layout_no_luopan_dialog);
        ImageButton cancel = (ImageButton) customDialog.findViewById(R.id.fslp_no_luopan_dialog_comment_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        Button testBtn = (Button) customDialog.findViewById(R.id.fslp_no_luopan_btn_comment);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareTask.ShareParams params = new ShareTask.ShareParams();
                // Reads <cache dir>/MainActivity.shot; if that file is missing or cannot be
                // decoded, decodeFile yields null and the bitmap is null.
                String filePath = CacheDirs.getCacheDirectory(activity) + File.separator + MainActivity.class.getSimpleName() + ".shot";
                String absolutePath = new File(filePath).getAbsolutePath();
                params.bitmap = BitmapFactory.decodeFile(absolutePath);
                params.title = getString(R.string.app_label);
                params.text = " ";
                params.from = ShareTask.ShareParams.From.LORNETO;
                new ShareTask(getActivity(), params).execute();
            }
        });

        customDialog.show();
        // Checked after the share dialog is shown, so a no-network dialog appears on top of it.
        boolean networkAvailable = NetworkStateChecker.isNetworkAvailable(activity, false);
        if (!networkAvailable) {
            NoNetworkDialog noNetworkDialog = new NoNetworkDialog(activity, oms.mmc.R.style.OMSMMCDialog);
            noNetworkDialog.show();
        }
    }

    /**
     * Element 0 is the sine of angleZ and element 1 the sine of angleY, both taken in degrees; for
     * angleZ 30 and angleY 90 the result is [0.5, 1.0].
     */
    protected double[] computeSinCos(float angleY, float angleZ) {

        double cos = Math.sin(Math.toRadians(angleZ));
        double sin = Math.sin(Math.toRadians(angleY));

        double[] sinCos = new double[2];
        sinCos[0] = cos;
        sinCos[1] = sin;

        return sinCos;
    }

    protected void scheduleNoLuopanCheck() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // A fragment left within the delay has no activity any more.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createNoLuopanDialog();
                        }
                    });
                }
            }
        };
        // The task runs once, 1500 ms later, on the Timer's own background thread, which is why
        // the dialog creation is posted to the UI thread.
        timer.schedule(task, 1500);
    }

    @Override
    public void onPause() {
        if (mHasSensor) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (mHasSensor) {
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }
        super.onResume();
    }

    @Override
    protected void sendEvent(String... events) {
        CommonUtils.sendEvent(getActivity(), events);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity to reach the sensor service.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (list == null || list.size() == 0) {
            mHasSensor = false;
            scheduleNoLuopanCheck();
        } else {
            mHasSensor = true;
            mSensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        float[] values = event.values;
                        // Normalization edits event.values in place: -30 becomes 330 and 370
                        // becomes 10, and the subclass receives the adjusted value.
                        if (values[0] < 0) {
                            values[0] = values[0] + 360;
                        }
                        if (values[0] > 360) {
                            values[0] = values[0] - 360;
                        }
                        azimuth = values[0];
                        onOrientationChanged(values[0], values[1], values[2]);
                    }

                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
            // Both callbacks are empty; the outcome reaches the helper through
            // onRequestPermissionsResult under request code 100.
            permissionHelper.setListener(new PermissionListener() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(String[] deniedPermissions) {

                }
            }).setContext(getActivity()).requestPermissions(this, 100, Manifest.permission.CAMERA);
        }
    }

    /** The screen's own arguments with the direction read as "extra_data". */
    @Override
    public Bundle getCompassParams() {
        // Copies the arguments so adding "extra_data" leaves the fragment's own Bundle unchanged.
        Bundle params = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        params.putFloat("extra_data", azimuth);
        return params;
    }

    /**
     * Called for every orientation event with azimuth already in the 0–360 range, and pitch and
     * roll as the sensor reported them.
     */
    abstract protected void onOrientationChanged(float azimuth, float pitch, float roll);
}
