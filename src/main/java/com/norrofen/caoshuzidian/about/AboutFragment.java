/*
 * Builds the about screen by inflating fragment_about and filling its four views. The icon comes
 * from a drawable, the name and version name from Utilities, and the studio name from a string
 * resource.
 */
package com.norrofen.caoshuzidian.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.utils.Utilities;

/**
 * The app's icon, name and version, and its maker.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ImageView appIcon = view.findViewById(R.id.app_icon);
        appIcon.setImageResource(R.drawable.app_icon);
        TextView appName = view.findViewById(R.id.app_name);
        appName.setText(Utilities.getAppName(requireActivity()));
        TextView appVersion = view.findViewById(R.id.app_version);
        // The version name follows a "v " prefix, so version name 1.2 is shown as "v 1.2".
        appVersion.setText("v " + Utilities.getAppVersionName(requireActivity()));
        TextView studioName = view.findViewById(R.id.studio_name);
        studioName.setText(getString(R.string.studio_name));
        return view;
    }
}
