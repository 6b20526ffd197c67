/*
 * Shows the image whose file path arrives under "ext_uri", lets the user rotate and crop it, and
 * returns the saved crop's path to the calling activity under the same "ext_uri" key.
 * onViewCreated wires the buttons and loads the bitmap. The rotate button turns the image 90
 * degrees per tap, and the done button runs saveCroppedImage, which ends the activity with
 * RESULT_OK.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.view.crop.CropImageView;

import java.io.File;

import app.base.BaseTitleFragment;
import app.helper.PasswordVisibilityHelper;

public class CropImageFragment extends BaseTitleFragment implements View.OnClickListener {
    protected CropImageView cropView;
    protected Button rotateButton;
    protected Button doneButton;
    protected File imageFile;

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        cropView = view.findViewById(R.id.talvavan_login_crop_img_iv);
        rotateButton = view.findViewById(R.id.talvavan_login_crop_rotate_btn);
        doneButton = view.findViewById(R.id.talvavan_login_crop_done_btn);

        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // The frame starts at full scale. The 7:5 custom ratio is set first, while the crop mode
        // switches to 1:1 only once a bitmap has loaded.
        cropView.setInitialFrameScale(1.0f);
        cropView.setCustomRatio(7, 5);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String uriString = bundle.getString("ext_uri");
            // A missing bundle, an empty path, an absent file or a failed decode each leave the
            // view empty with no message.
            if (!TextUtils.isEmpty(uriString)) {
                imageFile = new File(uriString);
                if (imageFile.exists()) {
                    Bitmap mBitmap = PasswordVisibilityHelper.loadBitmap(imageFile);
                    if (mBitmap != null) {
                        cropView.setImageBitmap(mBitmap);
                        cropView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                    }
                }
            }
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_crop_frag, container, false);
    }

    protected void updateTitle() {
        getTitleBar().setTitle(R.string.talvavan_profile_change_img_text);
    }

    @Override
    public void onClick(View v) {
        if (v == rotateButton) {
            cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (v == doneButton) {
            saveCroppedImage();
        }
    }

    /**
     * 保存剪切好的头像
     */
    private void saveCroppedImage() {
        Bitmap bitmap = cropView.getCroppedBitmap();
        String path = PasswordVisibilityHelper.saveBitmap(bitmap);
        // An empty or null path from saveBitmap keeps the screen open with no result set.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra("ext_uri", path);
            // The result is set before finish so the caller receives it.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
