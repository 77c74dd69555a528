/*
 * Shows one author's songs in a RecyclerView under a parallax header image, a scaling title and an
 * optional banner ad. onCreate reads the author from the intent extras, loads the song list and
 * the matching favourite flags through the two database helpers, and builds the adapter. onResume
 * queries both again and passes them to the adapter, so favourite changes made elsewhere appear on
 * return. The header image comes from bundled assets, else from the private webImageDir folder,
 * else from the server, with a save target set up in that last case. onScrollChanged moves, fades
 * and scales the header views from the scroll offset.
 */
package com.hw.taiwanesesong;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hw.taiwanesesong.model.SongItem;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class SongListActivity extends android.support.v7.a.q implements ObservableScrollViewCallbacks {
    private int authorId;
    View listBackgroundView;
    private int mActionBarSize;
    int flexibleSpaceHeight;
    private View overlayView;
    private ImageView imageView;
    TextView titleView;
    ObservableRecyclerView recyclerView;
    AdView mAdView;
    private SongListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songlist);
        Intent intent = getIntent();
        String authorName = intent.getStringExtra("authorName");
        // Falls back to author 1 when the extra is absent.
        authorId = intent.getIntExtra("authorId", 1);
        String title = "";
        if (authorName != null) {
            title = authorName;
        }
        // In the US locale a separate height dimension is used, and the header image is hidden
        // further down.
        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        if (AppInfo.getInstance().isUsLocale) {
            flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_fake);
        }
        mActionBarSize = getActionBarSize();
        this.recyclerView = (ObservableRecyclerView) findViewById(R.id.recycler);
        this.recyclerView.setScrollViewCallbacks(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setHasFixedSize(false);
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.songlist_header, null);
        // Posted, so ViewHeightUpdater runs from the header view's message queue after onCreate
        // returns instead of right away.
        listHeaderView.post(new ViewHeightUpdater(this, listHeaderView));
        // officialOnly is the inverse of fullVideoMode. Both queries use the same author, filter
        // and name order, so the adapter can pair entry i of inFavoriteList with song i.
        List<SongItem> list  = MySongsDBHelper.getInstance(this).getSongsByAuthor(authorId, !AppInfo.getInstance().fullVideoMode);
        List<Integer> favoriteSongIds = FavoriteDbHelper.getInstance(this).getFavoriteSongIds();
        List<Integer> inFavoriteList  = MySongsDBHelper.getInstance(this).getAuthorSongIdsInList(authorId, favoriteSongIds, !AppInfo.getInstance().fullVideoMode);
        this.adapter = new SongListAdapter(this, list, inFavoriteList, listHeaderView);

        this.recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        this.recyclerView.a(dividerItemDecoration);
        this.recyclerView.setHasFixedSize(true);

        imageView = (ImageView) findViewById(R.id.image);

        overlayView = findViewById(R.id.overlay);

        // For author 12 this gives singer_12.jpg, which is looked up in assets/images, then in
        // webImageDir, then under server_url/img/.
        String fileName = "singer_" + authorId + ".jpg";
        String assetsImageFilePath = "file:///android_asset/images/" + fileName;

        AssetManager assetManager = this.getResources().getAssets();
        try {
            // Only checks that the bundled image exists
            assetManager.open("images/"+fileName).close();
            Picasso.with(this).load(assetsImageFilePath).into(imageView);
        } catch (IOException ex) {
            // Reached when the asset is missing, because open throws IOException.
            File internalImageDir = this.getDir("webImageDir", Context.MODE_PRIVATE);
            File internalImage = new File(internalImageDir, fileName);
            if (internalImage.exists()) {
                Picasso.with(this).load(internalImage).into(imageView);
            } else {
                Log.d("hwlog", internalImage + "not exist, download from web");
                Picasso.with(this).load(getString(R.string.server_url) + "/img/"+fileName).into(imageView);
                // Besides the display load above, a second load of the same URL goes into a
                // SongListImageSaveTarget. That target is built for webImageDir and this file
                // name, the same place checked above.
                Target picassoImageTarget = createImageCacheTarget(this, "webImageDir", fileName);

                // Picasso keeps only a weak reference to a Target, so the tag holds a strong one
                // while the download is in flight.
                imageView.setTag(picassoImageTarget);
                Picasso.with(this).load(getString(R.string.server_url) + "/img/"+fileName).into(picassoImageTarget);
            }
        }

        if (AppInfo.getInstance().isUsLocale) {
            imageView.setVisibility(View.INVISIBLE);
        }

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        // Clears the activity title. The author name is shown by titleView, which the scroll
        // handler moves and scales.
        setTitle(null);

        listBackgroundView = findViewById(R.id.list_background);
        listBackgroundView.post(new ListHeightRunnable(this));
        // The overlay starts pushed down by the full flexible space height.
        ViewHelper.setTranslationY(overlayView, flexibleSpaceHeight);

        titleView.post(new ListIntroAnimationRunnable(this));

        mAdView = (AdView) this.findViewById(R.id.adView);
        // Ads load only while the server allows them in lists. Otherwise the ad view is removed from
        // layout.
        if (AppInfo.getInstance().adListPlayable) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("3AA4477AF597E33441B2533566C6FB6E")
                    .addTestDevice("EF5F458D40D2602F2C57E04D12477D3B")
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<SongItem> list  = MySongsDBHelper.getInstance(this).getSongsByAuthor(authorId, !AppInfo.getInstance().fullVideoMode);
        List<Integer> favoriteSongIds = FavoriteDbHelper.getInstance(this).getFavoriteSongIds();
        List<Integer> inFavoriteList  = MySongsDBHelper.getInstance(this).getAuthorSongIdsInList(authorId, favoriteSongIds, !AppInfo.getInstance().fullVideoMode);
        // This also runs right after onCreate, so the first display queries both lists twice.
        adapter.updateSongs(list, inFavoriteList);
        // The ad is resumed here and paused in onStop.
        mAdView.resume();
        com.google.android.gms.analytics.Tracker t = ((MyApplication) getApplication()).getTracker();
        t.a("SongList");
        t.a(new com.google.android.gms.analytics.m().a());
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdView.pause();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // For example, with flexibleSpaceHeight 300 and mActionBarSize 56, flexibleRange is 244,
        // the scroll distance over which the header collapses.
        float flexibleRange = flexibleSpaceHeight - mActionBarSize;
        // This is the lowest overlay offset, which leaves exactly the action bar height visible.
        // An overlay 300 high gives -244.
        int minOverlayTransitionY = mActionBarSize - overlayView.getHeight();
        ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        // The image moves at half the scroll speed for a parallax effect, within the same limits.
        // -scrollY / 2 is integer division.
        ViewHelper.setTranslationY(imageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));

        // The list background follows the list top until it reaches 0, so scrollY 100 puts it at
        // 200.
        ViewHelper.setTranslationY(listBackgroundView, Math.max(0, -scrollY + flexibleSpaceHeight));


        // Overlay alpha grows with scroll and is held between 0.1 and 0.6, so scrollY 122 gives
        // 0.5.
        ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0.1f, 0.6f));
        // Title scale runs from 1.6 at the top, where the ratio 1 is capped at 0.6, down to 1 once
        // scrollY reaches 244. scrollY 122 gives 1.5.
        float scale = 1 + ScrollUtils.getFloat(((float)(flexibleRange-scrollY))/flexibleRange, 0, 0.6f);

        applyTitleDirection();
        // A pivot Y of 0 keeps the title's top edge fixed while it scales.
        ViewHelper.setPivotY(titleView, 0);
        ViewHelper.setScaleX(titleView, scale);
        ViewHelper.setScaleY(titleView, scale);

        // Before scrolling, the scaled title's bottom sits at the flexible space edge. A 40 px
        // title at scale 1.6 gives 300 - 64 = 236, and scrolling then moves the title up pixel for
        // pixel.
        int maxTitleTranslationY = (int) (flexibleSpaceHeight - (titleView.getHeight() * scale));
        int titleTranslationY = maxTitleTranslationY - scrollY;
        ViewHelper.setTranslationY(titleView, titleTranslationY);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void applyTitleDirection() {
        Configuration configuration = getResources().getConfiguration();
        // On right-to-left layouts from API 17, where getLayoutDirection exists, the pivot is the
        // content width so the title grows leftward from its right edge. Otherwise it grows
        // rightward from x 0.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

            ViewHelper.setPivotX(titleView, findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(titleView, 0);
        }
    }

    /**
     * Resolves the actionBarSize theme attribute to pixels and returns -1 if the attribute holds
     * no dimension. The TypedArray is recycled before returning.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, textSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        return actionBarSize;
    }

    /**
     * The directory comes from the given context, while the target itself is built with this
     * activity.
     */
    public Target createImageCacheTarget(Context context, String dirName, String fileName) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(dirName, Context.MODE_PRIVATE);

        Target picassoImageTarget = new SongListImageSaveTarget(this, directory, fileName);
        return picassoImageTarget;
    }
}
