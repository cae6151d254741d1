/*
 * Lists the user's own characters in a four-column grid built from the database, and adds new ones
 * from the album or the camera. The static itemList is loaded in onCreateView and is the same
 * object the adapter holds, so changes must be made to it in place, followed by a notify call and
 * showEmptyPrompt. A camera capture first inserts an empty MediaStore entry and keeps its URI in
 * cameraUri. onActivityResult then passes the album or camera URI to editPicture, which copies the
 * image into the cache and swaps this fragment for the editor.
 */
package com.norrofen.caoshuzidian.ziku;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.search.HanziItem;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The user's own characters. A picture from the album or the camera goes to EditPictureFragment;
 * a tap opens CustomerZikuViewPager over itemList; clear all empties the collection after asking.
 */
public class CustomizeZikuFragment extends Fragment {
    /**
     * Request codes that let onActivityResult tell an album result from a camera result.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Static so that CustomerZikuViewPager pages over the same list the grid shows.
     */
    public static List<HanziItem> itemList;

    private MyDatabase myDatabase;
    private CustomizeZikuAdapter adapter;
    private View prompt;
    private View clearButton;
    /**
     * Where the camera writes its picture, kept until its result comes back.
     */
    private Uri cameraUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customize_ziku, container, false);
        myDatabase = MyDatabase.getInstance(getActivity());
        // The list is reloaded from the database every time the view is created, so coming back
        // from the editor shows the character just saved.
        itemList = myDatabase.queryAllCustomizeZiku();
        prompt = view.findViewById(R.id.prompt);
        clearButton = view.findViewById(R.id.delete_all);

        // The adapter receives this same list object. That is why the clear handler empties it
        // with clear() instead of assigning a new list.
        adapter = new CustomizeZikuAdapter(getActivity(), itemList, this::openViewer);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.album).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        });
        view.findViewById(R.id.camera).setOnClickListener(v -> takePhoto());
        clearButton.setOnClickListener(v -> new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.clear_costomize_ziku))
                .setMessage(getString(R.string.clear_costomize_ziku_confirm))
                .setPositiveButton(getString(R.string.OK), (dialog, which) -> {
                    // The database rows are deleted first, then the shared list is emptied in
                    // place, the grid is refreshed, and the prompt and button are swapped.
                    myDatabase.deleteAllCustomizeZiKu();
                    itemList.clear();
                    adapter.notifyDataSetChanged();
                    showEmptyPrompt();
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel()).show());
        // Sets the starting state for an empty or non-empty collection before the view is
        // returned.
        showEmptyPrompt();
        return view;
    }

    /**
     * Exactly one of the two views is visible: the prompt when there are no items, otherwise the
     * clear button.
     */
    private void showEmptyPrompt() {
        prompt.setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(itemList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The pager is given only the item count and the tapped index as arguments. It is added on top
     * of this fragment rather than replacing it, and the back-stack entry lets Back return to the
     * grid.
     */
    private void openViewer(int position) {
        CustomerZikuViewPager viewPager = new CustomerZikuViewPager();
        Bundle args = new Bundle();
        args.putInt("imageCount", itemList.size());
        args.putInt("selectedImageIndex", position);
        viewPager.setArguments(args);
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, viewPager);
        transaction.addToBackStack("null");
        transaction.commit();
    }

    /**
     * The camera writes a full-size picture into a new MediaStore entry; below Android 10 that
     * needs the storage permission.
     */
    private void takePhoto() {
        // Below Android 10 without the permission, this call asks for it and stops. On a grant,
        // the callback runs takePhoto again and reaches the capture code. On a refusal, a toast is
        // shown and no photo is taken.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && !PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionX.init(requireActivity()).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            takePhoto();
                        } else {
                            SingleToast.show(getActivity(), getString(R.string.load_picture_failed_by_permission), Toast.LENGTH_SHORT);
                        }
                    });
            return;
        }
        ContentValues values = new ContentValues();
        // The name is the current millisecond count plus ".jpg", so photos taken in different
        // milliseconds get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        // The URI is kept in a field because, when EXTRA_OUTPUT is given, the camera writes to
        // that URI, and the result is matched through the field rather than through the returned
        // intent.
        cameraUri = requireActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An album result is used only when it is RESULT_OK and carries a URI. Anything else is
        // ignored.
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            editPicture(data.getData(), "album");
        } else if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            if (resultCode == Activity.RESULT_OK) {
                editPicture(cameraUri, "camera");
            } else {
                // If the capture was cancelled or failed, the entry inserted before the capture is
                // removed so no empty image stays in the gallery.
                requireActivity().getContentResolver().delete(cameraUri, null, null);
            }
        }
    }

    /**
     * EditPictureFragment decodes a file path, so the picture is first copied into the cache.
     */
    private void editPicture(Uri uri, String from) {
        // The name is fixed, so each copy overwrites the previous one.
        File file = new File(requireActivity().getCacheDir(), "captured.jpg");
        // Both streams are closed when the block ends, even when a copy fails partway.
        try (InputStream input = requireActivity().getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            // Copies in 4 KB chunks until read returns -1 at the end of the source.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read or write failure shows a toast and does not open the editor.
            SingleToast.show(getActivity(), getString(R.string.no_image_found), Toast.LENGTH_SHORT);
            return;
        }
        EditPictureFragment fragment = new EditPictureFragment();
        Bundle bundle = new Bundle();
        // These are the argument keys for the editor. "from" is either "album" or "camera".
        bundle.putString("capturedImagePath", file.getAbsolutePath());
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        // Replaced, so that coming back rebuilds this view and lists the new character.
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // The back-stack entry lets Back bring this fragment back, and its view is then rebuilt.
        transaction.addToBackStack("null");
        transaction.commit();
    }
}
