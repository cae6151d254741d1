/*
 * Starts the app. onCreate readies the shared ImageLoader and the hanzi maps, and hides the ad
 * view when ads were removed. Only on a fresh start, with no saved state, does it add the home
 * fragment and record the install. The options menu is built from MENU_TITLES with each title's
 * index as its item id. onOptionsItemSelected maps those ids back to screens that replace the
 * container and go on the back stack.
 */
package com.norrofen.caoshuzidian.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.buy.ActiveAppFragment;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.download.DownloadFragment;
import com.norrofen.caoshuzidian.reminder.ReminderFragment;
import com.norrofen.caoshuzidian.ziku.CustomizeZikuFragment;
import com.norrofen.shared.utils.PurchaseUtils;

/**
 * The start: shows the home screen (MainFragment) in R.id.container. Its options menu opens the
 * screens that no other screen opens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Keep this order: an entry's index is both its menu item id and its place in the menu, and
     * onOptionsItemSelected switches on the same indices 0 to 3.
     */
    private static final int[] MENU_TITLES = {R.string.reminder_title, R.string.download_title,
            R.string.ziku_title, R.string.active_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The adapters display through the shared ImageLoader, so it is set up before any view.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // getStringByLocale needs the maps first.
        DBUtilities.getInstance(this).buildHanziMap();
        if (PurchaseUtils.getRemoveAds(this)) {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
        // After a re-creation the fragment manager restores the fragment that was shown, so adding
        // MainFragment again would stack a second copy. This check also sends the install records
        // only once per fresh start and not on every rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MainFragment())
                    .commit();
            new InstallationCount(this).insertInstallRecord();
            new InstallationTrack().track(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU_TITLES.length; i++) {
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case 0:
                fragment = new ReminderFragment();
                break;
            case 1:
                fragment = new DownloadFragment();
                break;
            case 2:
                fragment = new CustomizeZikuFragment();
                break;
            case 3:
                fragment = new ActiveAppFragment();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Because the change is added to the back stack, Back returns to the screen that was shown
        // before.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        return true;
    }
}
