/*
 * Builds a BaseRequestPermissionLauncher on a bare AppCompatActivity and calls showRemindDialog.
 * That call fills the %s in a template with readable names for the permissions and shows an
 * AlertDialog. The first test checks that READ_MEDIA_IMAGES and READ_MEDIA_VIDEO yield the labels
 * 照片 and 视频, and that the positive button runs the supplied action. The second checks that camera
 * and fine location keep their own names, joined the same way.
 */
package oms.mmc.actresult.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

/** The permission launcher's remind dialog names the permissions (media labels from SDK 33) and runs the action on OK. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestPermissionLauncherTest {

    @Test
    public void remindDialogNamesPermissionsAndRunsActionOnOk() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AppCompatActivity activity = controller.get();
        // The launcher is created after create but before start and resume, because AndroidX
        // requires result registrations to happen before an activity is started.
        BaseRequestPermissionLauncher<String, Boolean> launcher =
                new BaseRequestPermissionLauncher<>(activity, new ActivityResultContracts.RequestPermission());
        controller.start().resume();

        // A fresh Robolectric app has no permissions granted, so areAllGranted is false.
        assertFalse(launcher.areAllGranted());
        // A one-element array lets the lambda record that it ran, since a captured local must be
        // effectively final.
        boolean[] ran = {false};
        launcher.showRemindDialog(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                "需要%s权限", () -> { ran[0] = true; return Unit.INSTANCE; });
        // Idling lets any posted work run before the latest dialog is read.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // Worked example: the template 需要%s权限 with both media permissions gives 需要照片和视频权限, the two
        // labels joined by 和.
        assertEquals("需要照片和视频权限", message.getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ran[0]);
    }

    @Test
    public void cameraAndLocationKeepTheirNamesBesideTheMediaLabels() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        BaseRequestPermissionLauncher<String, Boolean> launcher =
                new BaseRequestPermissionLauncher<>(controller.get(), new ActivityResultContracts.RequestPermission());
        controller.start().resume();
        launcher.showRemindDialog(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION},
                "需要%s权限", () -> Unit.INSTANCE);
        ShadowLooper.idleMainLooper();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The same template with CAMERA and ACCESS_FINE_LOCATION gives 需要相机和位置权限.
        assertEquals("需要相机和位置权限", message.getText().toString());
    }
}
