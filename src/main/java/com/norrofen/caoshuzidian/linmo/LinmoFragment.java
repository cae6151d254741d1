/*
 * Lets the user trace hanzi by finger on a drawing view laid over a sample glyph image, with an
 * optional grid image and a choice of stroke width and grid style. With a "selectBeitie" argument
 * it posts the beitie and shujia names to a server, builds a list of hanzi items from the JSON
 * reply and pages through them with the next and previous arrows. The list, currentIndex, lastPage
 * and selectedBeitie are shared by the button handlers, the network callback and
 * saveLinmoProgress, which stores the position in the database on pause and before choosing
 * another beitie. A drawing can be saved as a half-size JPEG and scanned into the media store, or
 * shared. Unless ads were removed, interstitials are loaded on open and after every tenth clear.
 */
package com.norrofen.caoshuzidian.linmo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.main.CallServer;
import com.norrofen.caoshuzidian.main.SquareImageView;
import com.norrofen.caoshuzidian.settings.UserOptions;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.utils.MediaUtil;
import com.norrofen.shared.utils.PurchaseUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.permissionx.guolindev.PermissionX;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinmoFragment extends Fragment
{
	/**
	 * Built in onCreate and passed to every background image load: disk cache only, exact scaling,
	 * and fallback images for an empty URI or a failed load.
	 */
	private DisplayImageOptions	options;
	private AdRequest adRequest;

	private FingerDrawView			fdv;
	private SquareImageView 		backgroundImage;
	private TextView 				currentHanziTextView;
	private TextView 				currentBeitieTextView;
	private TextView 				pageInfoTextView;

	private ImageView 				showBackgroundButton;
	private ImageView 				viewImageButton;
	private ImageView 				nextButton;
	private ImageView 				previousButton;

	/**
	 * Set only from the "selectBeitie" argument or onBeitieSelected. It stays null when the screen
	 * opens for a single "wid" item or with no arguments, and saveLinmoProgress then does nothing.
	 */
	private LinmoBeitieItem 		selectedBeitie;
	private FragmentManager.OnBackStackChangedListener backStackListener;
	/**
	 * Null until onBeitieSelected makes a new list, which the network callback then fills. The
	 * arrows are hidden in the other modes, so their handlers only run once this list exists.
	 */
	private List<LinmoHanziItem> 	selectedHanziList;
	private MyDatabase 				myDatabase;
	/**
	 * Zero-based index into selectedHanziList. It starts from the stored linmo count and is
	 * clamped to the list once the list arrives.
	 */
	private int 					currentIndex = 0; 
	private boolean 				showBackground = true;

	/**
	 * True when the user is on the last item and has tried to go past it, or the stored count
	 * equalled the list size. saveLinmoProgress then stores currentIndex + 1, so a 10-item list is
	 * saved as "10" rather than "9".
	 */
	private boolean 				lastPage = false;

	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Built before any view exists so that each setBackgroundWordImage call reuses the same
		// options.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/*==============================onCreateView================================*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_linmo, container, false);

		final int strokeStyle 	= UserOptions.getStrokeStyle(getActivity());
		final int gridStyle 	= UserOptions.getGridStyle(getActivity());
		myDatabase				= MyDatabase.getInstance(getActivity());

		// The first interstitial is shown as soon as it loads. On failure the field is cleared, so
		// displayInterstitial does nothing.
		if (!PurchaseUtils.getRemoveAds(requireActivity())) {

			adRequest = new AdRequest.Builder().build();



			InterstitialAd.load(requireActivity(), getString(R.string.interstitial_ad_unit_id),
					adRequest, new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							interstitial = interstitialAd;
							displayInterstitial();
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							interstitial = null;
						}
					});
		}

		fdv								= root.findViewById(R.id.fingerdrawview);
		backgroundImage					= root.findViewById(R.id.background_image); 
		// The labels are cleared here and filled later by updateView, which for a beitie runs only
		// after the network reply.
		currentHanziTextView			= root.findViewById(R.id.current_hanzi); currentHanziTextView.setText("");
		currentBeitieTextView			= root.findViewById(R.id.current_beitie); currentBeitieTextView.setText("");
		pageInfoTextView				= root.findViewById(R.id.page_info); pageInfoTextView.setText("");

		showBackgroundButton			= root.findViewById(R.id.show_background);
		viewImageButton					= root.findViewById(R.id.view_image);
		nextButton						= root.findViewById(R.id.next_arrow);
		previousButton					= root.findViewById(R.id.previous_arrow);
		showViewImageButton();

		// There are three modes. "wid" shows one item without arrows or page info, "selectBeitie"
		// loads a whole beitie, and no arguments leaves only the drawing area with the arrows
		// hidden.
		Bundle args = getArguments();
		if(args != null)
		{
			if(args.containsKey("wid"))
			{
				String imgUrl 		= args.getString("imgUrl");
				String hanzi 		= args.getString("hanzi");
				String beitieTitle 	= args.getString("shujia") + "—" + args.getString("beitie");
				updateView(hanzi, imgUrl, beitieTitle, false, false);
			}
			else if(args.containsKey("selectBeitie"))
			{
				selectedBeitie = (LinmoBeitieItem) args.getSerializable("selectBeitie");
				onBeitieSelected(selectedBeitie);
			}
		}
		else
		{
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}

		/* View image button */
		viewImageButton.setOnClickListener((view)->{
			// The viewer is added on top of this fragment rather than replacing it, so this screen
			// and its drawing stay in place while the viewer is shown.
			LinmoImageFragment fragment = new LinmoImageFragment();
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container, fragment);
			fragmentTransaction.addToBackStack("null");
			fragmentTransaction.commit();
		});
		// The drawings grid and viewer are added on top, so this screen is not resumed when they
		// close: the button follows the flag again once the back stack changes.
		backStackListener = this::showViewImageButton;
		getParentFragmentManager().addOnBackStackChangedListener(backStackListener);

		/* next button & previous button */
		nextButton.setOnClickListener((view)->{
			// The linmo count of the beitie is raised only when leaving the first item with
			// something drawn on it, so paging later in the list does not count again.
			if(currentIndex == 0)
				if(fdv.isHasWrite())
					myDatabase.increaseBeitieLinmoTimes(selectedBeitie.getBid());
			currentIndex++;
			// Going past the end puts the index back on the last item and sets lastPage. The same
			// item is then drawn again, which also clears the drawing.
			if(currentIndex == selectedHanziList.size())
			{
				lastPage = true;
				currentIndex--;
				SingleToast.show(getActivity(), getString(R.string.already_last_one), Toast.LENGTH_SHORT);
			}
			LinmoHanziItem next = selectedHanziList.get(currentIndex);
			updateView(next.getHanzi(), next.getUri());
		});
		
		previousButton.setOnClickListener((view)->{
			// Any step back clears lastPage. At the first item the index is held at 0 and that
			// item is redrawn.
			currentIndex--; 
			lastPage = false;
			if(currentIndex < 0)
			{
				currentIndex = 0;
				SingleToast.show(getActivity(), getString(R.string.already_first_one), Toast.LENGTH_SHORT);
			}
			LinmoHanziItem previous = selectedHanziList.get(currentIndex);
			updateView(previous.getHanzi(), previous.getUri());
		});

		final SquareImageView mizige = root.findViewById(R.id.mizige);
		Animation animationZoomFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_fade_in); 
		Animation animationZoomFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_fade_out); 

		// A value of -1 means the stored style matched none of the four grid constants, and then
		// no grid image is decoded.
		int gridResource = -1;
		fdv.setStrokeWidth(strokeStyle);

		if(gridStyle == UserOptions.GRID_KOU)
			gridResource = R.drawable.kouzige;
		else if(gridStyle == UserOptions.GRID_TIAN)
			gridResource = R.drawable.tianzige; 
		else if(gridStyle == UserOptions.GRID_MI)
			gridResource = R.drawable.mizige; 
		else if(gridStyle == UserOptions.GRID_JING)
			gridResource = R.drawable.jingzige; 
		
		if(gridResource != -1)
		{
			final int gridImageId = gridResource;
			// The grid bitmap is decoded off the UI thread, then set and faded in on the UI thread
			// in onPostExecute.
			new AsyncTask<String, Void, Bitmap>()
			{

				@Override
				protected Bitmap doInBackground(String... params)
				{
					return BitmapFactory.decodeResource(getActivity().getResources(), gridImageId);
				}

				protected void onPostExecute(Bitmap result)
				{
					mizige.setImageBitmap(result);
					mizige.startAnimation(animationZoomFadeIn);
				}
			}.execute();
		}

		final RelativeLayout clearLayout = root.findViewById(R.id.linmo_clear);
		clearLayout.setOnClickListener((view)-> {

			int[] location = new int[2];
			clearLayout.getLocationOnScreen(location);
			// The drawing is cleared with a 500 ms animation. Each clear also advances the shared
			// ad counter when ads are not removed.
			com.norrofen.caoshuzidian.utils.AnimationUtils.deleteLinmoImage(fdv, 500);

			if(!PurchaseUtils.getRemoveAds(requireActivity())) {
				loadAdEvery10Times(10);
			}
		});

		RelativeLayout saveLayout = root.findViewById(R.id.linmo_save);
		saveLayout.setOnClickListener((view)-> {
            // If write permission is already granted the image is saved at once. Otherwise the
            // request carries code 102 so that the result leads back to saving.
            if (PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImage();
            } else {
                requestPermission(102);
            }
        });

		RelativeLayout shareLayout = root.findViewById(R.id.linmo_share);
		shareLayout.setOnClickListener((view)->{
            if (PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareImage();
            } else {
                requestPermission(101);
            }
        });

		// Indexed by spinner position, where 0 means no grid. The spinner is preselected with the
		// stored grid style, and the chosen position is stored back, so the positions and the
		// stored values use one scale.
		final Integer[] backgroundGrids = { 0,R.drawable.kouzige, R.drawable.tianzige, R.drawable.mizige, R.drawable.jingzige  };

		Spinner gridStyleSpinner = root.findViewById(R.id.gridStyleSpinner);
		final List<GridStyleItem> gridItemList = new ArrayList<>();
		final Integer[] imageIds = {R.drawable.linmo_grid_wu_128, 
				R.drawable.linmo_grid_kou_128, 
				R.drawable.linmo_grid_tian_128, 
				R.drawable.linmo_grid_mi_128, 
				R.drawable.linmo_grid_jing_128, };

		// Five items, one for each entry in imageIds and each entry in backgroundGrids.
		for(int i = 0; i < 5; i++)
		{
			final GridStyleItem gridStyleItem = new GridStyleItem(imageIds[i], false);
			gridItemList.add(gridStyleItem);
		}

		final LinmoGridAdapter linmoGridAdapter = new LinmoGridAdapter(getActivity(), gridItemList);
		gridStyleSpinner.setAdapter(linmoGridAdapter);
		gridStyleSpinner.setSelection(gridStyle);

		gridStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
					long id)
			{
				// Every item is rebuilt unselected and only the chosen one is marked, so at most
				// one item is ever selected when the adapter is notified.
				final int position = gridStyleSpinner.getSelectedItemPosition();
				GridStyleItem item = gridItemList.get(position);
				for(int i = 0; i < gridItemList.size(); i++)
				{
					gridItemList.set(i, new GridStyleItem(imageIds[i], false));
				}
				gridItemList.set(position, new GridStyleItem(item.getImageId(), true));
				linmoGridAdapter.notifyDataSetChanged();


				// Position 0 fades the grid out and removes its drawable. Any other position shows
				// that grid and fades it in.
				if(position != 0)
				{
					mizige.setImageResource(backgroundGrids[position]);
					mizige.startAnimation(animationZoomFadeIn);
				}
				else
				{
					mizige.startAnimation(animationZoomFadeOut);
					mizige.setImageDrawable(null);
				}
				UserOptions.setGridStyle(getActivity(), position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}
		}); 


		RelativeLayout gridLayout = root.findViewById(R.id.linmo_grid);
		gridLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the row opens the hidden spinner's dropdown.
				gridStyleSpinner.performClick();
			}
		});

		Spinner strokeWidthSpinner = root.findViewById(R.id.strokeStyleSpinner);
		// Each entry of the string array becomes one item. The chosen position is passed to the
		// drawing view as the stroke index and saved as the stroke style.
		final String strokeString[] = getResources().getStringArray(R.array.stroke_width);
		final List<StrokeStyleItem> strokeList = new ArrayList<StrokeStyleItem>();
		for(String string : strokeString)
		{
			final StrokeStyleItem strokeItem = new StrokeStyleItem(string, false);
			strokeList.add(strokeItem);
		}

		final LinmoWidthAdapter linmoWidthAdapter =  new LinmoWidthAdapter(getActivity(), strokeList);
		strokeWidthSpinner.setAdapter(linmoWidthAdapter);
		strokeWidthSpinner.setSelection(strokeStyle); 
		strokeWidthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
					long id)
			{
				int position = strokeWidthSpinner.getSelectedItemPosition();
				fdv.setStrokeWidth(position);
				for(int i = 0; i < strokeList.size(); i++)
				{
					strokeList.set(i, new StrokeStyleItem(strokeString[i], false));
				}
				strokeList.set(position, new StrokeStyleItem(strokeString[position], true));
				UserOptions.setStrokeStyle(getActivity(), position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}
		});

		RelativeLayout widthLayout = root.findViewById(R.id.linmo_width);
		widthLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				strokeWidthSpinner.performClick();
			}
		});


		showBackgroundButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ 
				// Only the background glyph is faded. The drawing and the grid are left as they
				// are.
				showBackground = !showBackground;
				if(showBackground)
					showBackgroundButton.setImageResource(R.drawable.background_visible);
				else
					showBackgroundButton.setImageResource(R.drawable.background_invisible);
				showBackgroundImage(showBackground);
			}
		});

		ImageView selectBeitieButton = root.findViewById(R.id.select_beitie);
		selectBeitieButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The position is saved first, because the selection screen is added on top and
				// onPause may not run.
				saveLinmoProgress();
				
				SelectBeitieFragment fragment = new SelectBeitieFragment();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container, fragment);
				fragmentTransaction.addToBackStack("null");
				fragmentTransaction.commit();
			}
		});
		return root;
	}

	/**
	 * Below API 33 (TIRAMISU) the storage permission is requested through PermissionX. From API 33
	 * on no request is made and the action runs directly. The code 101 leads to sharing and 102 to
	 * saving.
	 */
	private void requestPermission(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(requireActivity())
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            onGrantSuccess(requestCode);
                        } else {
                            onGrantFailed(requestCode);
                        }
                    });
        } else {
            onGrantSuccess(requestCode);
        }
    }

    /* 101: share, 102: save */
    private void onGrantSuccess(int requestCode) {
        if (requestCode == 101) {
            shareImage();
        } else if (requestCode == 102) {
            saveImage();
        }
    }

    /**
     * A denied request shows a message for the action that asked and performs nothing.
     */
    private void onGrantFailed(int requestCode) {
        if (requestCode == 101) {
            SingleToast.show(getActivity(), getString(R.string.share_failed_by_permission), Toast.LENGTH_SHORT);
        } else if (requestCode == 102) {
            SingleToast.show(getActivity(), getString(R.string.save_failed_by_permission), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The drawing view is set to white while the image is saved and back to transparent
     * afterwards. The has-image flag is set after the first save call whatever it returned, and
     * then the view-image button fades in.
     */
    private void saveImage() {
        fdv.setBackgroundResource(android.R.color.white);
        saveLinmoImage(true);
        if (!Utilities.getHasLinmoImage(getActivity())) {
            Utilities.setHasLinmoImage(getActivity(), true);
            Utilities.fadeIn(viewImageButton);
        }
        fdv.setBackgroundResource(android.R.color.transparent);
    }

    private void shareImage() {
        fdv.setBackgroundResource(android.R.color.white);
        final Bitmap image = fdv.getLinmoImage();
        // The share text is a fixed prefix followed by the app name.
        final String shareText = "来自" + Utilities.getAppName(requireActivity());
        MediaUtil.shareImage(requireActivity(), image, shareText);
        fdv.setBackgroundResource(android.R.color.transparent);
    }

    @Override
	public void onResume()
	{
		super.onResume(); 
		// Refreshed here so the button follows a flag set while another screen was active.
		showViewImageButton();
	}

	private void showViewImageButton()
	{
		if(Utilities.getHasLinmoImage(getActivity()))
			viewImageButton.setVisibility(View.VISIBLE);
		else
			viewImageButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Removed here because the listener refers to views of this view hierarchy.
		getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Runs on every pause, so the position survives leaving the app. It returns early when no
		// beitie is selected.
		saveLinmoProgress();
	}

	/**
	 * Resets the paging state and seeds currentIndex from the stored count string. The names are
	 * converted through DBUtilities before being posted, and the view updates only when the
	 * asynchronous reply arrives.
	 */
	public void onBeitieSelected(LinmoBeitieItem item) 
	{
		selectedBeitie = item;
		lastPage = false;
		selectedHanziList = new ArrayList<>(); 
		currentIndex  = Integer.valueOf(item.getLinmoCount());
		String beitie = item.getBeitie();
		String shujia = item.getShujia();
		beitie = DBUtilities.getInstance(getActivity()).fanTojianString(beitie);
		shujia = DBUtilities.getInstance(getActivity()).fanTojianString(shujia);
		SelectAllHanziByBeitie(getString(R.string.get_hanzi_in_beitie_url), beitie, shujia);
	}

	private void saveLinmoProgress()
	{
		if(selectedBeitie == null)
			return;
		String currentIndexStr; 
		// This turns the index back into a count of pages reached. For example, index 9 on the
		// last page is stored as "10".
		if(lastPage)
			currentIndexStr = String.valueOf(currentIndex + 1); 
		else
			currentIndexStr = String.valueOf(currentIndex); 

		// The string is compared with the stored count so the database is written only when the
		// position changed. After a write the stored count follows what was written.
		if(!currentIndexStr.equals(selectedBeitie.getLinmoCount()))
		{
			if(!myDatabase.updateBeitieLinmoHistory(selectedBeitie.getBid(), currentIndexStr)) 
				SingleToast.show(getActivity(), "Update database failed!", Toast.LENGTH_SHORT);
			else
				selectedBeitie.setLinmoCount(currentIndexStr);
		}
	}
	
	private void setBackgroundWordImage(String path)
	{
		// The image loads asynchronously. The fallback images from options appear for an empty or
		// failing path.
		ImageLoader.getInstance().displayImage(path, backgroundImage, options);
	} 

	private void showBackgroundImage(boolean show)
	{
		if(show)
			com.norrofen.caoshuzidian.utils.AnimationUtils.fadeIn(backgroundImage, 500); 
		else /* hide */
			com.norrofen.caoshuzidian.utils.AnimationUtils.fadeOut(backgroundImage, 500); 
	}
	
	/**
	 * Used by the arrows. It leaves the title and arrows alone and shows the page as index + 1
	 * over the beitie's stored word count, so currentIndex 2 gives "3/" followed by that count.
	 */
	private void updateView(String hanzi, String path)
	{
		fdv.clear();
		setBackgroundWordImage(path);
		currentHanziTextView.setText(hanzi);
		String pageInfoText = String.valueOf(currentIndex + 1) + "/" + selectedBeitie.getWordCount();
		pageInfoTextView.setText(pageInfoText);
	}
	
	/**
	 * Used on first display. It sets the title, shows or hides both arrows together and shows page
	 * info only when asked. The background toggle button is faded in every time.
	 */
	private void updateView(String hanzi, String path, String beitieTitle, boolean showArrow, boolean showPageInfo)
	{
		fdv.clear();
		setBackgroundWordImage(path);
		currentHanziTextView.setText(hanzi);
		currentBeitieTextView.setText(beitieTitle);
		if(showArrow)
		{
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
		else
		{
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
		
		if(showPageInfo)
		{
			String pageInfoText = String.valueOf(currentIndex + 1) + "/" + selectedBeitie.getWordCount();
			pageInfoTextView.setText(pageInfoText);
		}
		else
			pageInfoTextView.setText("");
		setViewVisibility(showBackgroundButton, true);
	}
	
	private void setViewVisibility(View view, boolean visible) 
	{
		if(visible)
			Utilities.fadeIn(view);
		else
			Utilities.fadeOut(view);
	}

	/**
	 * The directory is created if missing and the file is named after the current time in
	 * milliseconds. The drawing is halved and written as JPEG at quality 100. It returns the
	 * absolute path, or "" when writing fails.
	 */
	private String saveLinmoImage(boolean showResult)
	{
		final String savePath = Utilities.getLinmoImageSaveDir(getActivity());
		File dir = new File(savePath);
		if(!dir.exists())
			dir.mkdirs();

		final String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		final File saveFile = new File(dir, fileName);

		Bitmap linmoImage = fdv.getLinmoImage();
		// Integer division halves each side, so an 801 x 801 drawing becomes 400 x 400.
		Bitmap scaledLinmoImage = Bitmap.createScaledBitmap(linmoImage, linmoImage.getWidth() / 2, linmoImage.getHeight() / 2, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaledLinmoImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// The JPEG is compressed into memory first and then copied to the file in 4 KB chunks.
		InputStream in = new ByteArrayInputStream(out.toByteArray());

		try(OutputStream os = new FileOutputStream(saveFile))
		{
			byte[] buf = new byte[4096];
			int len;
			while((len = in.read(buf)) != -1)
			{
				os.write(buf, 0, len);
			}
			in.close();
			final Activity activity = getActivity();
			MediaScannerConnection.scanFile(getActivity(), new String[] { saveFile.toString() }, null, new MediaScannerConnection.OnScanCompletedListener()
			{
				@Override
				public void onScanCompleted(String path, Uri uri)
				{
					// The toast is posted to the UI thread because the scan callback can arrive on
					// another thread. It toasts through the activity kept before the scan, since
					// getActivity() is null once the screen has been left.
					if(showResult)
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								SingleToast.show(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT);
							}
						});
				}
			});
			return saveFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			// Any failure while opening or writing the file shows the save-failed message, and the
			// method then returns "".
			SingleToast.show(getActivity(), getString(R.string.save_failed), Toast.LENGTH_SHORT);
		}
		return "";
	}



	/**
	 * Shows the ad only if one has loaded. A null field, after a failed load or before loading, is
	 * skipped.
	 */
	private void displayInterstitial() {
		if (interstitial != null) {
			interstitial.show(requireActivity());
		}
	}

	/**
	 * Counts clears in the default preferences under "linmo_count". The first call stores 1 and
	 * each later call adds one, so on the call that reaches count an ad is loaded, shown on load,
	 * and the counter is stored as 0. With count 10 this is the 10th clear, then every 10th clear
	 * after that.
	 */
	private void loadAdEvery10Times(int count)
	{
		if (!PurchaseUtils.getRemoveAds(requireActivity())) {
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sp.edit();
			if(!sp.contains("linmo_count"))
			{
				editor.putInt("linmo_count", 1);
			}
			else
			{
				int currentCount = sp.getInt("linmo_count", 0);
				currentCount++;
				if(currentCount == count)
				{

					InterstitialAd.load(requireActivity(),
							getString(R.string.interstitial_ad_unit_id),
							new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd interstitialAd) {
									interstitial = interstitialAd;
									interstitial.show(requireActivity());

								}

								@Override
								public void onAdFailedToLoad(LoadAdError loadAdError) {
									interstitial = null;
								}
							});


					currentCount = 0;
				}
				editor.putInt("linmo_count", currentCount);
			}
			editor.apply();
		}
	}

	private void SelectAllHanziByBeitie(String url, String beitie, String shujia)
	{
		// The names are sent as POST parameters. The cache mode skips the cache and requests the
		// network, and the cache key combines the URL with both names.
		Request<JSONArray> request = NoHttp.createJsonArrayRequest(url, RequestMethod.POST);
		request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
		request.setCacheKey(url+shujia+beitie);
		request.add("beitie", beitie);
		request.add("shujia", shujia);

		// The dialog is shown in onStart and dismissed in onFinish, so it closes whether the
		// request succeeds or fails.
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		OnResponseListener<JSONArray> listener = new OnResponseListener<JSONArray>()
		{
			@Override
			public void onStart(int what)
			{
				progressDialog.setMessage(getActivity().getString(R.string.fetching));
				progressDialog.show();
			}

			@Override
			public void onSucceed(int what, Response<JSONArray> response)
			{
				if(response.isSucceed())
				{
					JSONArray jsonArray = response.get();
					try
					{
						for(int i = 0; i < jsonArray.length(); i++)
						{  
							JSONObject bt = jsonArray.getJSONObject(i);
							// Each object must carry "wid" and "hanzi". The image URL is the
							// configured prefix plus the wid plus ".jpg", and the hanzi text is
							// converted for the locale.
							String wid = bt.getString("wid");
							String hanzi = bt.getString("hanzi");
							hanzi = DBUtilities.getInstance(getActivity()).getStringByLocale(hanzi);
							String imgUrl = getString(R.string.image_url_prefix) + wid + ".jpg";
							LinmoHanziItem hanziItem = new LinmoHanziItem(wid, hanzi, imgUrl);
							selectedHanziList.add(hanziItem);
						}
						// An empty reply shows a message and returns, leaving the labels cleared
						// and the arrows hidden.
						if(selectedHanziList.size() == 0)
						{
							SingleToast.show(getActivity(), getString(R.string.no_image_found), Toast.LENGTH_SHORT);
							return;
						}
						
						// A stored count equal to the list size means the user finished the
						// beitie, so the last item is shown with lastPage set. Any other
						// out-of-range value is only clamped. With 20 items, "20" gives index 19
						// with lastPage, while "25" gives 19 without it.
						if(currentIndex == selectedHanziList.size())
						{
							lastPage = true;
							currentIndex--;
						}
						if(currentIndex < 0) currentIndex = 0;
						if(currentIndex >= selectedHanziList.size())
							currentIndex = selectedHanziList.size() - 1;
						final String hanzi = selectedHanziList.get(currentIndex).getHanzi();
						final String imgUrl = selectedHanziList.get(currentIndex).getUri();
						final String beitieTitle = selectedBeitie.getShujia() + "-" + selectedBeitie.getBeitie();
						updateView(hanzi, imgUrl, beitieTitle, true, true);
					}
					catch(Exception e)
					{
						// A JSON or lookup exception stops the loop and is only logged, so the
						// view may not update.
						Log.d("zdd", e.getLocalizedMessage());
					}
				}
			}

			@Override
			public void onFailed(int what, Response<JSONArray> response)
			{
				try
				{
					// Any exception thrown while showing the failure message is dropped.
					Toast.makeText(getActivity(), "Request failed!", Toast.LENGTH_SHORT).show();
				}
				catch(Exception e){}
			}

			@Override
			public void onFinish(int what)
			{
				progressDialog.dismiss();
			}
		};
		// The request is queued with what = 0, which is the value each listener method receives.
		CallServer.getInstance().add(0, request, listener);
	}

}
