package oms.mmc.actresult.launcher

import android.net.Uri

/** The picture to crop. */
class CropPictureRequest(val uri: Uri)
