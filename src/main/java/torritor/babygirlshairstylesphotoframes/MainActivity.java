/*
 * Runs a photo-frame editor: a picked photo is shown on a pinch canvas, a frame image is laid over
 * it at 0.8 alpha, and text stickers and simple effects can be added before the whole layout is
 * saved as a JPEG. onCreate collects downloaded frame files from a private app directory and
 * builds one thumbnail array with those files first and the bundled asset frames after. Every
 * place that turns a grid cell or pager page back into a frame uses that same files-then-assets
 * index rule. Picked photos arrive in onActivityResult and are also kept in itemBitmap, which
 * every effect starts from. Saving runs through requestSavePermissions, which calls saveImage only
 * once storage permission is held; a successful save sets hasSaved, which onBackPressed checks
 * before leaving.
 */
package torritor.babygirlshairstylesphotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class MainActivity extends Activity {
    /**
     * Uri of tempFile, assigned at the end of onCreate.
     */
    private static Uri imageUri;
    /**
     * Read once when the class loads; used as the save root in saveImage whenever external storage
     * is mounted.
     */
    private static String extStorageDirectory = Environment.getExternalStorageDirectory()
            .toString();
    /**
     * Set in onCreate to "/" plus the folder_name string and appended to either storage root in
     * saveImage, so saveImage depends on onCreate having run first.
     */
    private static String newFolder;
    private static int screenWidth;
    private static final int RC_CAM_APP_PERM = 111;
    private static final int RC_SAVE_APP_PERM = 222;
    /**
     * Directory picked by the most recent saveImage call, either on external storage or under
     * getFilesDir().
     */
    public String _location;
    private StickerView stickerView;
    private BitmapStickerIcon deleteIcon;
    private BitmapStickerIcon zoomIcon;
    private BitmapStickerIcon flipIcon;
    private BitmapStickerIcon heartIcon;
    /**
     * Bundled frame names. Each name is opened under "thumb/" for its grid thumbnail and under
     * "frame/" for the full-size overlay. Grid position p maps to Frames[p - fl.size()] once p is
     * past the downloaded files.
     */
    String[] Frames = {"frm01.png", "frm02.png", "frm03.png",
            "frm04.png", "frm05.png", "frm06.png",
            "frm07.png", "frm08.png", "frm09.png",
            "frm10.png", "frm11.png", "frm12.png",
            "frm13.png", "frm14.png", "frm15.png",
            "frm16.png", "frm17.png", "frm18.png",
            "frm19.png", "frm20.png", "frm21.png",
            "frm22.png", "frm23.png", "frm24.png",
            "frm25.png", "frm26.png", "frm27.png",
            "frm28.png", "frm29.png", "frm30.png",
            "frm31.png", "frm32.png", "frm33.png",
            "frm34.png", "frm35.png", "frm36.png",
            "frm37.png", "frm38.png", "frm39.png",
            "frm40.png", "frm41.png", "frm42.png"
    };
    private GridView gridview;
    private ImageView btnSelectImage = null;
    private ImageView btnFlipImage = null;
    private ImageView btnFrame = null;
    private ImageView btneffects = null;
    private ImageView btnsave = null;
    private ImageView frntscreen = null;
    private View gridFrame;
    private View gridEffect;
    private GridView gridvieweffect;
    private String path;
    private int textColor = Color.BLACK;
    private String textType = "Dosis-Book.ttf";
    /**
     * Becomes true only after saveImage returns without throwing; onBackPressed reads it.
     */
    Boolean hasSaved = false;
    private RelativeLayout adView = null;
    private RelativeLayout mainFrame;
    /**
     * Downloaded frame files, in the order listFiles returned them. Index i here is also grid
     * position i and pager page i, so deleting from this list has to be followed by rebuilding the
     * thumbnails.
     */
    private ArrayList<File> fl = new ArrayList<>();
    /**
     * Holds Frames.length + fl.size() entries, with file thumbnails first. For example, with 2
     * downloaded files it has 44 entries: the files sit at 0 and 1, and "frm01.png" sits at 2.
     */
    Bitmap[] mThumbIds;
    private ImageAdapter imageAdapter = null;
    String data = "";
    MultiTouchView multiTouchView;
    /**
     * Source image for every effect. It starts as the default drawable and is replaced by each
     * picked photo.
     */
    Bitmap itemBitmap = null;
    ProgressDialog progress;
    InterstitialAd inter;
    /**
     * Written by the long-press handler and read by the YES button of deleteFrameDialog, which
     * tells the confirm button which file to remove.
     */
    private int deleteframeposition;
    /**
     * Built once in onCreate and shown again on each qualifying long press.
     */
    AlertDialog.Builder deleteFrameDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_main);
        frntscreen = (ImageView) findViewById(R.id.imageView1);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        // Corner icons that loadStickerText attaches to every text sticker: delete at top left,
        // scale at bottom right, horizontal flip at top right.
        deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        // The frame sits over the photo at 0.8 alpha while editing; saveImage raises it to 1 only
        // for the capture.
        frntscreen.setAlpha(0.8f);

        // getDir creates the private directory if it does not exist yet; the filter keeps only
        // names that start with "pnf".
        File[] files = (getDir(getString(R.string.server_folder_name), Context.MODE_PRIVATE).getAbsoluteFile()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File directory, String name) {
                return name.startsWith("pnf");
            }
        });

        for (File file : files) {
            fl.add(file);
        }

        progress = new ProgressDialog(MainActivity.this);
        progress.setMessage(getString(R.string.applying_effect));

        // The interstitial is loaded now and reloaded after each close, so later isLoaded() checks
        // can find a fresh ad.
        inter = new InterstitialAd(this);
        inter.setAdUnitId(getString(R.string.inter_ad_unit_id));
        requestNewInterstitial();

        inter.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        adView = (RelativeLayout) findViewById(R.id.adView);

        // A banner is added only when a connected network is reported; SMART_BANNER adapts its
        // width to the screen.
        if (isNetworkAvailable()) {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.setAdSize(AdSize.SMART_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            ((RelativeLayout) findViewById(R.id.adView)).addView(mAdView);
        }

        newFolder = "/" + getString(R.string.folder_name);


        // The canvas and itemBitmap start from the same default drawable, so effects work before
        // any photo has been picked.
        multiTouchView = (MultiTouchView) findViewById(R.id.canvas_view);
        itemBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.a1dflt)).getBitmap();
        multiTouchView.setPinchWidget(itemBitmap);
        mainFrame = (RelativeLayout) findViewById(R.id.mainFrame);
        findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTextDialog();
            }
        });

        // j is declared outside the loop because its final value, fl.size(), is the offset where
        // the asset thumbnails begin.
        int j = 0;
        int lengthTotal = Frames.length + (fl == null ? 0 : fl.size());
        mThumbIds = new Bitmap[lengthTotal];


        Bitmap bmp;
        try {
            if (fl != null) {
                for (j = 0; j < fl.size(); j++) {

                    bmp = BitmapFactory.decodeFile(fl.get(j).getPath());
                    // Thumbnails are decoded at full size and then scaled without filtering. Wider
                    // images become 150x100 and the rest become 100x150; for example, 800x600
                    // gives 150x100, and a 600x600 square gives 100x150.
                    if (bmp.getWidth() > bmp.getHeight()) {
                        bmp = Bitmap.createScaledBitmap(bmp, 150, 100, false);
                    } else {
                        bmp = Bitmap.createScaledBitmap(bmp, 100, 150, false);
                    }
                    mThumbIds[j] = bmp;
                }
            }

            for (int i = 0; i < Frames.length; i++) {
                mThumbIds[i + j] = getBitmapFromAsset("thumb/" + Frames[i]);
            }

        } catch (IOException e1) {
            e1.printStackTrace();

        }


        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be added to mainFrame and removed again; a long
        // press on btnFrame toggles it, and picking a cell removes it.
        gridFrame = layoutInflater.inflate(R.layout.framegrid, null);
        gridview = (GridView) gridFrame.findViewById(R.id.gridview);
        // Also passes the count of leading file entries, the boundary between downloaded and
        // bundled frames.
        imageAdapter = new ImageAdapter(this, mThumbIds, fl == null ? 0 : fl.size());
        gridview.setAdapter(imageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Bitmap bmp = null;
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);
                // The grid is closed before the chosen frame is decoded.
                rlayout.removeView(gridFrame);

                try {
                    if (fl != null) {
                        // Same index rule as the thumbnails: with 3 files, position 5 loads
                        // "frame/" + Frames[2], which is "frm03.png".
                        if (position < fl.size()) {
                            bmp = BitmapFactory.decodeFile(fl.get(position).getPath());
                        } else {
                            bmp = getBitmapFromAsset("frame/" + Frames[position - fl.size()]);
                        }


                    } else {
                        bmp = getBitmapFromAsset("frame/" + Frames[position]);
                    }
                    ((ImageView) findViewById(R.id.imageView1)).setImageBitmap(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Requests a screen orientation that matches the frame's shape: wider than tall
                // means landscape, and square or taller means portrait.
                if (bmp.getWidth() > bmp.getHeight()) {
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                ((ImageView) findViewById(R.id.imageView1)).bringToFront();
                adView.bringToFront();
                stickerView.bringToFront();

            }
        });

        deleteFrameDialog = new AlertDialog.Builder(MainActivity.this);

        deleteFrameDialog.setTitle("Confirm Delete...");

        deleteFrameDialog.setMessage("Are you sure you want delete this Frame?");

        deleteFrameDialog.setIcon(R.drawable.delete);

        deleteFrameDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted from disk and then from the list, which keeps list
                        // indices matching grid positions. The thumbnail array is then rebuilt
                        // from scratch and set through a new adapter.
                        fl.get(deleteframeposition).delete();
                        fl.remove(deleteframeposition);

                        int lengthTotal = Frames.length + (fl == null ? 0 : fl.size());
                        mThumbIds = new Bitmap[lengthTotal];


                        Bitmap bmp;
                        int j = 0;
                        try {
                            if (fl != null) {
                                for (j = 0; j < fl.size(); j++) {

                                    bmp = BitmapFactory.decodeFile(fl.get(j).getPath());
                                    if (bmp.getWidth() > bmp.getHeight()) {
                                        bmp = Bitmap.createScaledBitmap(bmp, 150, 100, false);
                                    } else {
                                        bmp = Bitmap.createScaledBitmap(bmp, 100, 150, false);
                                    }
                                    mThumbIds[j] = bmp;
                                }
                            }

                            for (int i = 0; i < Frames.length; i++) {
                                mThumbIds[i + j] = getBitmapFromAsset("thumb/" + Frames[i]);
                            }

                        } catch (IOException e1) {
                            e1.printStackTrace();

                        }


                        imageAdapter = new ImageAdapter(MainActivity.this, mThumbIds, fl.size());
                        gridview.setAdapter(imageAdapter);
                        gridview.invalidateViews();
                        Toast.makeText(getApplicationContext(),
                                "Frame Deleted", Toast.LENGTH_SHORT).show();
                    }
                });

        deleteFrameDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(),
                                "You clicked NO", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });


        // Only downloaded frames, those at positions below fl.size(), can be deleted. Returning
        // true consumes the long press so no item click follows it.
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                if (fl != null && position < fl.size()) {
                    deleteframeposition = position;
                    deleteFrameDialog.show();
                }

                return true;
            }
        });

        gridEffect = layoutInflater.inflate(R.layout.effectgrid, null);
        gridvieweffect = (GridView) gridEffect.findViewById(R.id.grideffect);
        EffectImageAdapter effectAdapter = new EffectImageAdapter(this);
        gridvieweffect.setAdapter(effectAdapter);
        gridvieweffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Closes the effect grid and shows an interstitial if one is ready before the
                // effect runs.
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);
                rlayout.removeView(gridEffect);

                if (inter.isLoaded()) {
                    inter.show();
                }

                progress.show();


                // Dispatches on the drawable id behind the tapped cell; an id not listed here
                // leaves the image unchanged.
                switch (EffectImageAdapter.mThumbIds[position]) {
                    case R.drawable.e10:
                        // Every effect starts from itemBitmap, the default bitmap loaded in
                        // onCreate or the photo picked last, so repeated effects replace each
                        // other instead of stacking.
                        PinchWidget.setImage(PhotoEffects.doBrightness(itemBitmap, 50));
                        break;
                    case R.drawable.e12:
                        PinchWidget.setImage(PhotoEffects.applyGaussianBlur(itemBitmap));
                        break;

                    case R.drawable.e13:
                        PinchWidget.setImage(PhotoEffects.sharpen(itemBitmap, 12));
                        break;

                    case R.drawable.e15:
                        PinchWidget.setImage(PhotoEffects.smooth(itemBitmap, 5));
                        break;
                    case R.drawable.e18:
                        PinchWidget.setImage(PhotoEffects.boost(itemBitmap, 2, 50));
                        break;

                    default:
                }

                // The effect replaces the widget's image, so the canvas has to be invalidated to
                // redraw it.
                System.gc();
                multiTouchView.invalidate();
                progress.dismiss();
            }
        });

        // Opens ImagePicker for a single image with a camera shortcut. The picked image comes back
        // through onActivityResult.
        btnSelectImage = (ImageView) findViewById(R.id.btncamera);
        btnSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (inter.isLoaded()) {
                    inter.show();
                }
                ImagePicker.create(MainActivity.this)
                        .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                        .folderMode(true) // folder mode
                        .toolbarFolderTitle("Folder") // folder selection title
                        .toolbarImageTitle("Tap to select") // image selection title
                        .toolbarArrowColor(Color.BLACK) // Toolbar 'up' arrow color
                        .single() // single mode
                        .showCamera(true) // show camera
                        .imageDirectory("Camera") // directory name for captured image
                        .start(); // start image picker activity
            }
        });

        // Mirrors whatever the canvas currently shows. itemBitmap is left unchanged, so an effect
        // applied afterwards starts from the unflipped photo.
        btnFlipImage = (ImageView) findViewById(R.id.btngallery);
        btnFlipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinchWidget.setImage(flipImage(PinchWidget.getImage()));
                multiTouchView.invalidate();
            }
        });

        btnFrame = (ImageView) findViewById(R.id.btnframes);
        btnFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showImageSwipeDialog();
            }
        });
        // A long press toggles the frame grid the way btneffects toggles the effects grid.
        btnFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);
                if (rlayout.findViewById(R.id.gridview) == null) {
                    rlayout.addView(gridFrame);
                } else {
                    rlayout.removeView(gridFrame);
                }
                return true;
            }
        });

        btneffects = (ImageView) findViewById(R.id.btneffects);
        btneffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);

                // Uses the same presence test as the frame grid, so each tap alternately shows and
                // hides the effects grid.
                if (rlayout.findViewById(R.id.grideffect) == null) {
                    rlayout.addView(gridEffect);

                } else {
                    rlayout.removeView(gridEffect);

                }
            }
        });
        btnsave = (ImageView) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes through the permission check so that a missing storage grant leads
                // to a request instead of a failed write.
                requestSavePermissions();

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // A fixed path at the external storage root; each onCreate overwrites the reference.
        tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");


        try {
            imageUri = Uri.fromFile(tempFile);
        } catch (Exception e2) {
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call builds a new request and loads a fresh ad into the same interstitial object.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        inter.loadAd(adRequest);
    }

    /**
     * preScale(-1, 1) mirrors the x axis, so in a 100-pixel-wide image, column 0 ends up at column
     * 99. createBitmap returns a new bitmap of the same size, and filtering is on.
     */
    public Bitmap flipImage(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Returns false when no network is active, as well as when the active one is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout mainsec = (LinearLayout) findViewById(R.id.mainsec);
            mainsec.setOrientation(LinearLayout.VERTICAL);
            // The strip's size is read before the new layout pass, so it still holds the size from
            // the old orientation.
            int height = mainsec.getHeight();
            mainsec.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mainsec.getLayoutParams().width = height;

            RelativeLayout mainFram = (RelativeLayout) findViewById(R.id.mainFrame);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.RIGHT_OF, R.id.mainsec);
            mainFram.setLayoutParams(param);

            // The old banner is removed before the new one is added, so only one banner is shown.
            // Landscape uses the fixed BANNER size, and portrait uses SMART_BANNER.
            if (isNetworkAvailable()) {
                AdView mmAdView = new AdView(this);
                mmAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                mmAdView.setAdSize(AdSize.BANNER);
                AdRequest adRequest = new AdRequest.Builder().build();
                mmAdView.loadAd(adRequest);
                ((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
                ((RelativeLayout) findViewById(R.id.adView)).addView(mmAdView);
                adView.bringToFront();
            }


        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout mainsec = (LinearLayout) findViewById(R.id.mainsec);
            mainsec.setOrientation(LinearLayout.HORIZONTAL);
            int width = mainsec.getWidth();
            mainsec.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mainsec.getLayoutParams().height = width;

            RelativeLayout mainFram = (RelativeLayout) findViewById(R.id.mainFrame);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.ABOVE, R.id.mainsec);
            mainFram.setLayoutParams(param);

            if (isNetworkAvailable()) {
                AdView mmAdView = new AdView(this);
                mmAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                mmAdView.setAdSize(AdSize.SMART_BANNER);
                AdRequest adRequest = new AdRequest.Builder().build();
                mmAdView.loadAd(adRequest);
                ((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
                ((RelativeLayout) findViewById(R.id.adView)).addView(mmAdView);
                adView.bringToFront();

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that ImagePicker recognises are handled here; super is called in every
        // case.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            ImagePicker.getImages(data);
            // get a single image only

            Image image = ImagePicker.getFirstImageOrNull(data);


            // The picked photo is decoded at full size and also stored as itemBitmap, so later
            // effects start from it.
            Bitmap bMap = BitmapFactory.decodeFile(image.getPath());
            itemBitmap = bMap;

            // When PinchWidget.objcount is 0 the canvas gets a new widget; otherwise the existing
            // widget's image is replaced.
            if (PinchWidget.objcount == 0) {
                multiTouchView.setPinchWidget(bMap, 1);
            } else {
                PinchWidget.setImage(bMap);
            }
            multiTouchView.invalidate();
            stickerView.bringToFront();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isSdPresent() {
        // True only when the state is MEDIA_MOUNTED; a read-only mount counts as absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * Composites the visible editor into a JPEG. The ad is hidden and the frame made opaque while
     * mainFrame's drawing cache is copied, and then both are restored. Every path ends with the
     * stickers unlocked. Any failure is rethrown so requestSavePermissions does not set hasSaved.
     */
    public void saveImage() throws IOException {

        System.gc();

        if (isSdPresent()) {
            File folder = new File(extStorageDirectory + newFolder);

            // mkdirs creates any missing parent directories on external storage.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            _location = (extStorageDirectory + newFolder);

        } else {
            try {
                // On internal storage only the last folder level is created, under getFilesDir().
                File myNewFolder = new File(getFilesDir() + newFolder);
                if (!myNewFolder.exists()) {
                    myNewFolder.mkdir();
                }
            } catch (Exception e1) {
                Toast.makeText(this, "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }

            _location = (getFilesDir() + newFolder);
        }

        Calendar currentDate = Calendar.getInstance();
        // The name is built from the current time down to the second, using a month abbreviation
        // and an unpadded hour, so two saves in the same second write the same file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");
        String dateNow = formatter.format(currentDate.getTime());


        File file = new File(_location + "/" + dateNow + ".JPEG");

        FileOutputStream fos = null;

        try {

            stickerView.bringToFront();
            // Toggles the sticker lock for the capture; both the success path and the error paths
            // then set it back to false.
            stickerView.setLocked(!stickerView.isLocked());

            fos = new FileOutputStream(file);

            // Hiding the banner and making the frame opaque has to happen before the cache is
            // taken, or the saved image would show the ad and a faded frame.
            adView.setVisibility(View.INVISIBLE);
            frntscreen.setAlpha(1f);


            mainFrame.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the cache is disabled, and disabling releases it;
            // compression then runs on the copy.
            Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
            mainFrame.setDrawingCacheEnabled(false);
            frntscreen.setAlpha(0.8f);
            adView.setVisibility(View.VISIBLE);

            // Quality 100 is JPEG's highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            Toast.makeText(MainActivity.this, getString(R.string.save_success), Toast.LENGTH_LONG).show();
            stickerView.setLocked(false);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "May be not enough space. Please free some space", Toast.LENGTH_LONG).show();
            stickerView.setLocked(false);
            throw e;
        } catch (Exception e3) {
            // A failed capture or compression restores the screen, closes the file and is passed
            // on, so the caller does not mark the image as saved.
            frntscreen.setAlpha(0.8f);
            adView.setVisibility(View.VISIBLE);
            stickerView.setLocked(false);
            if (fos != null) {
                fos.close();
            }
            throw new IOException(e3);
        }
        System.gc();

    }


    /**
     * Opens a path relative to the assets root, which throws IOException if the asset does not
     * exist. The stream is closed after decoding, and decodeStream returns null for data it cannot
     * decode.
     */
    private Bitmap getBitmapFromAsset(String strName) throws IOException {

        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();

        return bitmap;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After a save, the screen closes immediately with a toast. Otherwise a confirmation
        // dialog appears: YES finishes the activity, and NO, which has no listener, only dismisses
        // the dialog.
        if (hasSaved) {
            Toast.makeText(this, getString(R.string.good_work), Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        } else {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setIcon(android.R.drawable.ic_dialog_alert);
            ad.setTitle(getString(R.string.please_confirm));
            String message = "";
            if (!hasSaved) message += getString(R.string.save);
            ad.setMessage(message);
            ad.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            ad.setNegativeButton(getString(R.string.no), null);
            ad.show();
        }
    }

    /**
     * @param txt       Send text value
     * @param alert     Object receive Alert Dialog
     * @param textColor Color of text
     */
    private void loadStickerText(String txt, Dialog alert, int textColor) {

        // The icon set is reapplied before each sticker is added, so every text sticker gets the
        // delete, scale and flip corners.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        // The typeface is loaded from the asset named in textType; the text is given a maximum
        // size of 22 and resized to fit.
        stickerView.addSticker(new TextSticker(getApplicationContext()).setText(txt).setMaxTextSize(22f).resizeText().setTextColor(textColor).setTypeface(Typeface.createFromAsset(getAssets(), textType)), 1);
        // Unlocked so the new sticker can be moved and scaled right away; the dialog closes only
        // after the sticker has been added.
        stickerView.setLocked(false);
        stickerView.bringToFront();
        alert.dismiss();

    }

    /**
     * Opens the text dialog. The color picker writes the shared textColor field, so the last
     * chosen color carries over to later dialogs. Tapping "add" with empty text does nothing, and
     * the dialog stays open.
     */
    public void showAddTextDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.add_text_for_color, null);
        LineColorPicker colorPicker = (LineColorPicker) dialogView.findViewById(R.id.picker);

        TextView _tvAddText = (TextView) dialogView.findViewById(R.id.tvAddText);
        final EditText _etText = (EditText) dialogView.findViewById(R.id.etText);

        dialogBuilder.setView(dialogView);
        final AlertDialog alert = dialogBuilder.create();


        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                textColor = color;

                _etText.setTextColor(textColor);
            }
        });

        _tvAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_etText.getText().toString().isEmpty())
                    loadStickerText(_etText.getText().toString(), alert, textColor);
            }
        });

        alert.show();
    }

    /**
     * Shows the downloaded frames, then the bundled ones, in a swipeable pager; the button applies
     * the current page as the frame and then closes the dialog.
     */
    public void showImageSwipeDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.image_slide_dialog, null);
        final CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this, fl, Frames);
        final ViewPager mViewPager = (ViewPager) dialogView.findViewById(R.id.pager);
        final Button btn_select = (Button) dialogView.findViewById(R.id.btn_select);

        mViewPager.setAdapter(mCustomPagerAdapter);
        dialogBuilder.setView(dialogView);
        final AlertDialog alert = dialogBuilder.create();

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bmp = null;
                // The current page index follows the same files-then-assets rule as the grid,
                // because the pager adapter gets fl and Frames in that order.
                int pos = mViewPager.getCurrentItem();
                try {
                    if (fl != null) {
                        if (pos < fl.size()) {
                            bmp = BitmapFactory.decodeFile(fl.get(pos).getPath());
                        } else {
                            bmp = getBitmapFromAsset("frame/" + Frames[pos - fl.size()]);
                        }

                    } else {
                        bmp = getBitmapFromAsset("frame/" + Frames[pos]);
                    }
                    ((ImageView) findViewById(R.id.imageView1)).setImageBitmap(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Same orientation rule as a grid pick; the dialog is dismissed only after the
                // frame and stacking order have been applied.
                if (bmp.getWidth() > bmp.getHeight()) {
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                ((ImageView) findViewById(R.id.imageView1)).bringToFront();
                adView.bringToFront();
                stickerView.bringToFront();
                alert.dismiss();
            }
        });
        alert.show();

    }

    /**
     * Starts the camera only when some activity can handle the capture intent, using request code
     * 1; otherwise nothing happens.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 1);
        }
    }

    /**
     * File on the external storage root behind imageUri; assigned in onCreate.
     */
    File tempFile;


    @AfterPermissionGranted(RC_CAM_APP_PERM)
    private void requestCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "This app needs access to your camera ", RC_CAM_APP_PERM, perms);
        }
    }

    @AfterPermissionGranted(RC_SAVE_APP_PERM)
    private void requestSavePermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            try {
                saveImage();
                hasSaved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "This app needs access to your storage", RC_SAVE_APP_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
