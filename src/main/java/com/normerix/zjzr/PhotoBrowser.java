package com.normerix.zjzr;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the system image picker over the game.
 */
public class PhotoBrowser {
    public void openPhotoLibrary() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ChannelManager.getActivity().startActivity(intent);
    }
}
