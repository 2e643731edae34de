// Stand-in for TakePhoto's implementation (org.devio.takephoto.app.TakePhotoImpl): keeps the settings
// and hands results of its own requests (codes REQUEST_CAPTURE and REQUEST_PICK) to the listener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhotoImpl implements TakePhoto {
    public static final int REQUEST_CAPTURE = 0x3001;
    public static final int REQUEST_PICK = 0x3002;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private TakePhotoOptions options;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("takePhoto.showCompressDialog", showCompressDialog);
        if (compressConfig != null) outState.putInt("takePhoto.maxSize", compressConfig.getMaxSize());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) return;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            listener.takeFail(null, "no image from " + activity.getLocalClassName());
        } else {
            // The image URI is passed on as is and the stored settings are never applied, whereas
            // TakePhoto compresses and crops as configured.
            listener.takeSuccess(new TResult(uri.toString()));
        }
    }
}
