/*
 * Opens the system gallery so the user can pick an image, going through a storage-permission check
 * only on API 28 and below.
 */
package app.zenlabex;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class GalleryPickAltClickListener implements View.OnClickListener {

    public final CustomScreenFragment owner;

    public GalleryPickAltClickListener(CustomScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {


        // Up to Android P, reading shared images needs READ_EXTERNAL_STORAGE; without it, request
        // code 113 is sent and no picker opens on this click.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (owner.hasStoragePermission()) {

                owner.openImagePicker();

            } else if (owner.getActivity() != null) {
                ActivityCompat.requestPermissions(owner.getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 113);
            }
        } else {
            // Newer versions send a PICK intent over external images directly, with the result
            // returned under request code 10.
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            owner.startActivityForResult(intent, 10);
        }

    }

}
