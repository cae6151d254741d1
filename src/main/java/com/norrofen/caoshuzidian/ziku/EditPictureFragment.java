/*
 * Lets the user label a captured or picked photo and add it to the custom character collection.
 * onCreateView decodes the file named in the arguments and turns camera shots by 90 degrees. The
 * finish button then checks that the character, dynasty, calligrapher and rubbing fields are all
 * filled, writes a half-size JPEG into the collection folder, stores a HanziItem pointing at that
 * file, and goes back. The bitmap field carries the decoded or rotated image from onCreateView to
 * the save.
 */
package com.norrofen.caoshuzidian.ziku;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.search.HanziItem;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EditPictureFragment extends Fragment {
    private ImageView capturedImage;
    private TextView topbarTitle;
    private EditText hanziEditText;
    private EditText chaodaiEditText;
    private EditText shujiaEditText;
    private EditText beitieEditText;
    private Button finishButton;
    /**
     * Holds the decoded image, swapped for the rotated copy on camera shots; the save writes this
     * field even when the image view shows nothing.
     */
    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_picture, container, false);
        Bundle bundle = getArguments();
        final String capturedImagePath = bundle.getString("capturedImagePath");
        String from = bundle.getString("from");
        capturedImage = view.findViewById(R.id.image);
        bitmap = BitmapFactory.decodeFile(capturedImagePath);
        Matrix matrix = new Matrix();
        // "album" shows the bitmap as decoded, and "camera" shows a copy rotated by 90 degrees, the
        // one saved. A null or any other value leaves the image view empty.
        if (from != null) {
            if (from.equals("album")) {
                capturedImage.setImageBitmap(bitmap);
            } else if (from.equals("camera")) {
                matrix.setRotate(90);
                // Rotating the full bounds by 90 degrees yields a new bitmap with width and height
                // swapped, so 4000x3000 becomes 3000x4000; the filter flag smooths the result.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                capturedImage.setImageBitmap(bitmap);
            }
        }

        topbarTitle = view.findViewById(R.id.title);
        topbarTitle.setText(getString(R.string.edit_picture_title));
        hanziEditText = view.findViewById(R.id.hanzi_edittext);
        chaodaiEditText = view.findViewById(R.id.chaodai_edittext);
        shujiaEditText = view.findViewById(R.id.shujia_edittext);
        beitieEditText = view.findViewById(R.id.beitie_edittext);
        finishButton = view.findViewById(R.id.finish_button);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is taken from the clock at the moment finish is pressed, before any
                // check runs.
                String wid = Utilities.getCurrentTimeString();
                String hanzi = hanziEditText.getText().toString();
                // The fields are checked in order, and the first empty one stops the save with its
                // own toast; TextUtils.isEmpty only tests for length zero, so text made only of
                // spaces passes.
                if (TextUtils.isEmpty(hanzi)) {
                    SingleToast.show(getActivity(), "请输入汉字", Toast.LENGTH_SHORT);
                    return;
                }
                String chaodai = chaodaiEditText.getText().toString();
                if (TextUtils.isEmpty(chaodai)) {
                    SingleToast.show(getActivity(), "请输入朝代", Toast.LENGTH_SHORT);
                    return;
                }
                String shujia = shujiaEditText.getText().toString();
                if (TextUtils.isEmpty(shujia)) {
                    SingleToast.show(getActivity(), "请输入书家", Toast.LENGTH_SHORT);
                    return;
                }
                String beitie = beitieEditText.getText().toString();
                if (TextUtils.isEmpty(beitie)) {
                    SingleToast.show(getActivity(), "请输入碑帖", Toast.LENGTH_SHORT);
                    return;
                }
                // If the write fails, saveImage returns an empty string after its toast, and the
                // form stays open with nothing inserted.
                String imgUrl = saveImage(bitmap);
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
                HanziItem item = new HanziItem(wid, hanzi, shujia, chaodai, beitie, imgUrl);
                updateDB(item);
                // Returns to the previous screen only after the image is written and the row
                // inserted.
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private String saveImage(Bitmap bitmap) {
        // If the folder cannot be made, the FileOutputStream below throws and the catch shows the
        // failure toast.
        File dir = new File(Utilities.getCustomizeZikuDir(getActivity()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Milliseconds since the epoch, so names sort in the order the pictures were saved.
        String imageFilename = System.currentTimeMillis() + ".jpg";
        File saveFile = new File(dir, imageFilename);

        // scale the bitmap down to half size
        int resizedWidth = bitmap.getWidth() / 2;
        int resizeheight = bitmap.getHeight() / 2;
        Bitmap copy = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizeheight, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the largest size. The whole JPEG is built in memory
        // first and then copied to the file in 4096-byte chunks.
        copy.compress(Bitmap.CompressFormat.JPEG, 100, out);
        InputStream input = new ByteArrayInputStream(out.toByteArray());
        // try-with-resources closes the file stream on success and on any exception.
        try (OutputStream output = new FileOutputStream(saveFile)) {
            byte[] buffer = new byte[4096];
            int n = 0;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            input.close();
            // The activity is held in a local so the scan callback, which may arrive off the UI
            // thread, can post the success toast back to it through runOnUiThread.
            final Activity activity = getActivity();
            MediaScannerConnection.scanFile(getActivity(), new String[]{saveFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SingleToast.show(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
            return "file://" + saveFile.getAbsolutePath();
        } catch (Exception e) {
            // Any exception during the write lands here: the failure toast shows, and the empty
            // string tells the finish handler to stop without inserting.
            SingleToast.show(getActivity(), getString(R.string.save_failed), Toast.LENGTH_SHORT);
            return "";
        }
    }

    private void updateDB(HanziItem item) {
        // Writes the new item into the custom collection through the shared MyDatabase instance.
        MyDatabase.getInstance(getActivity()).insertCustomizeZiku(item);
    }
}
