/*
 * Displays a QR code image and a head portrait passed in through the starting intent, and lets the
 * user save the QR code as a PNG on external storage. initViews decodes the code from a byte array
 * extra into qrBitmap. The save click later compresses that bitmap and writes it to one fixed
 * file, replacing any earlier copy. After writing, a media scanner broadcast asks for the file to
 * be indexed, and a toast reports success or failure.
 */
package com.elvitro.ilamp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码页面
 * 可将二维码保存到本地
 */
public class QRCodeActivity extends BaseActivity {

    private ImageView qrCodeImage, headPortraitImage;
    private TextView saveButton;
    /**
     * Decoded once in initViews and reused as the image that is saved to disk.
     */
    private Bitmap qrBitmap;
    private String headPicUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_layout);

        initViews();
    }

    private void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.id_my_qr_code_img);
        saveButton = (TextView) findViewById(R.id.id_save_user_qr_code_tv);
        headPortraitImage = (ImageView) findViewById(R.id.user_head_portrait_imageView);
        saveButton.setOnClickListener(saveClickListener);
        Intent intentData = getIntent();
        // The QR bytes are read from the my_qr_code extra and the head picture address from
        // HEAD_PICLVE.
        if (intentData != null) {
            byte[] bytis = intentData.getByteArrayExtra("my_qr_code");
            qrBitmap = BitmapFactory.decodeByteArray(bytis , 0,bytis .length);
            qrCodeImage.setImageBitmap(qrBitmap);
            headPicUrl = intentData.getStringExtra("HEAD_PICLVE");
        }
        PictureUtils.loadImageFixed(headPicUrl,headPortraitImage);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_save_user_qr_code_tv:
                    saveQrCode(qrBitmap);
                    break;
            }
        }
    };

    /**
     * 保存图片到手机
     *
     * @param mBitmap
     */
    private void saveQrCode(Bitmap mBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality argument does not apply to lossless PNG, so the file holds the bitmap's
        // pixels unchanged.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bis = baos.toByteArray();
        // The target is a fixed folder under the external storage root, and the file name never
        // changes, so each save replaces the previous file.
        File appDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/iLamp");
        if (!appDir.isFile()) {
            appDir.mkdir();
        }
        File file = new File(appDir, "iLamp" + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bis, 0, bis.length);
            fos.flush();
            // Broadcasting a scan request for the file's URI asks the media scanner to index it so
            // that it appears in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            Toast.makeText(this, "保存二维码成功", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存二维码失败", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存二维码失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
