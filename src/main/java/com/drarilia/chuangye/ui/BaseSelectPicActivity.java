package com.drarilia.chuangye.ui;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.dialog.SelectPicDialog;
import com.drarilia.chuangye.request.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the screens that pick a picture from the camera or the album and upload it. Each
 * uploaded picture's address goes to image(): type 1 (profile) stores it in singleImage and
 * saves at once through subject(); type 2 (publish) overrides image() itself.
 */
public class BaseSelectPicActivity extends BaseActivity {

    // Kept apart from PersonalInfoActivity's own request codes 3 and 4.
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;

    protected int type;
    /**
     * False lets the album return several pictures (the post tab of the publish screen).
     */
    protected boolean single = true;
    protected String singleImage = "";

    protected void selectPic() {
        SelectPicDialog dialog = new SelectPicDialog(this, R.style.dialog, null);
        dialog.setListener(new SelectPicDialog.DialogClickLisener() {
            @Override
            public void positive(int position) {
                if (position == 1) {
                    // Without EXTRA_OUTPUT the camera hands back a thumbnail under "data".
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                File file = File.createTempFile("pic", ".jpg", getCacheDir());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                upload(Collections.singletonList(file), 0);
            } else if (requestCode == REQUEST_ALBUM) {
                ClipData clipData = data.getClipData();
                List<File> files = new ArrayList<>();
                if (clipData == null) {
                    files.add(copy(data.getData()));
                } else {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        files.add(copy(clipData.getItemAt(i).getUri()));
                    }
                }
                upload(files, 0);
            }
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private File copy(Uri uri) throws IOException {
        File file = File.createTempFile("pic", ".jpg", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Uploads the pictures of one pick one after another, so that image() gets them in the order
     * they were picked.
     */
    private void upload(final List<File> files, final int index) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", files.get(index));
        new HttpUtil().req("cy/upload/image").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                if (object.getInt("code") == 1) {
                    image(object.getStr("data"));
                } else {
                    Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
                next();
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
                next();
            }

            private void next() {
                if (index + 1 < files.size()) {
                    upload(files, index + 1);
                }
            }
        });
    }

    /**
     * Receives an uploaded picture's address. The profile screen (type 1) saves it at once; the
     * publish screen (type 2) overrides this and places it itself.
     */
    protected void image(String image) {
        if (type == 1) {
            singleImage = image;
            subject();
        }
    }

    /**
     * Sends the screen's form; the subclasses fill it in.
     */
    protected void subject() {
    }
}
