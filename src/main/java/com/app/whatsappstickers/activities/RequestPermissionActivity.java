/*
 * Without setting any layout, makes sure the app may write external storage and then hands the
 * newest saved PNG to WhatsApp. onCreate either shares at once or requests the permission. The
 * result callback shares on a grant and finishes on a refusal.
 */
package com.app.whatsappstickers.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.app.helper.Utility;

import java.io.File;
import java.util.List;

/**
 * Sends the newest saved emoji to WhatsApp once the storage permission is granted.
 */
public class RequestPermissionActivity extends AppCompatActivity {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED)
            sendToWhatsApp();
        else
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which a cancelled request can give, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            sendToWhatsApp();
        else
            finish();
    }

    private void sendToWhatsApp() {
        List<File> files = FileUtil.getSavedEmojis(Const.DEFAULT_STORAGE_LOCATION);
        // getSavedEmojis sorts newest first, so index 0 is the latest save; with no files it only
        // finishes. setPackage limits the send to the WhatsApp app.
        if (!files.isEmpty())
            startActivity(Utility.getShareIntent(this, files.get(0)).setPackage("com.whatsapp"));
        finish();
    }
}
