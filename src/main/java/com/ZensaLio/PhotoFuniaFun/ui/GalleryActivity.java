/*
 * Reads the selection limits from the intent, then builds a two-page ViewPager and records each
 * page fragment in tabs as it is instantiated. Done, back and permission results are sent to
 * whichever recorded fragment matches the current page. fileImageAdapter is a public field that
 * this activity reads but never sets. setSelected and changeValue both read its paths, so the
 * selection strip and the count stay correct only if they are called again after the list changes.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectAdapter;
import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectSelectedAdapter;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.magic.ui.CameraActivity;
import com.ZensaLio.PhotoFuniaFun.model.FileImage;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Photo picker with a "photos" tab and a "camera" tab, a strip of the selected photos and their
 * count. Done and back go to the visible tab; the tab returns "selected_images".
 */
public class GalleryActivity extends BaseActivity {
    public boolean isMultiSelect;
    public int maxSelectionPhotos;
    public int exactSelectionPhotos;
    public CustomImageSelectAdapter fileImageAdapter;
    /**
     * Index 0 is the photos page and index 1 the camera page, the same as the pager positions.
     */
    private final Fragment[] tabs = new Fragment[2];
    private ViewPager viewPager;
    private RecyclerView rvSelected;
    private TextView txtCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate: restored tabs read these in their own onCreate.
        isMultiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        maxSelectionPhotos = getIntent().getIntExtra("max_select_images", 1);
        // Both limits take the same value, so "max" and "exact" count the same number. It is 1
        // when the intent has no extra.
        exactSelectionPhotos = maxSelectionPhotos;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarStyle();
        rvSelected = findViewById(R.id.rvSelected);
        rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        txtCount = findViewById(R.id.txtCount);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only when the fragment manager has no fragment for the
                // position yet.
                return position == 0 ? PhotosFragment.newInstance("photos") : CameraActivity.newInstance("camera");
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Kept here as well, so a tab the fragment manager restored is found too.
                tabs[position] = (Fragment) super.instantiateItem(container, position);
                return tabs[position];
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.photos : R.string.camera);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // At this point fileImageAdapter may still be null, which gives an empty strip and a count
        // of 0.
        setSelected();
        changeValue();
    }

    /**
     * Rebuilds the strip from fileImageAdapter.paths; a tap on a photo there deselects it.
     */
    public void setSelected() {
        // A fresh empty list is used when there is no adapter or no list, so the strip adapter
        // never gets null.
        ArrayList<FileImage> paths = fileImageAdapter == null || fileImageAdapter.paths == null
                ? new ArrayList<FileImage>() : fileImageAdapter.paths;
        rvSelected.setAdapter(new CustomImageSelectSelectedAdapter(this, paths, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                FileImage fileImage = (FileImage) object;
                // This removes the photo from the shared list and clears its flag. Then the grid
                // is refreshed, the strip is rebuilt and the count is recalculated.
                fileImageAdapter.paths.remove(fileImage);
                fileImage.isSelected = false;
                fileImageAdapter.notifyDataSetChanged();
                setSelected();
                changeValue();
            }
        }));
    }

    public void changeValue() {
        int count = fileImageAdapter == null || fileImageAdapter.paths == null ? 0 : fileImageAdapter.paths.size();
        // For example, 2 selected out of a maximum of 5 passes 2 and 5 to the selected_count
        // format.
        txtCount.setText(getString(R.string.selected_count, count, maxSelectionPhotos));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        showMenuDone(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // If the current page hasn't been instantiated, neither branch runs, but the item is
            // still reported as handled.
            Fragment tab = tabs[viewPager.getCurrentItem()];
            if (tab instanceof PhotosFragment) {
                ((PhotosFragment) tab).onDoneClick();
            } else if (tab instanceof CameraActivity) {
                ((CameraActivity) tab).onDoneClick();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the current page's fragment. The default back behaviour runs only when that
        // slot is empty or holds another type.
        Fragment tab = tabs[viewPager.getCurrentItem()];
        if (tab instanceof PhotosFragment) {
            ((PhotosFragment) tab).onBackPressed();
        } else if (tab instanceof CameraActivity) {
            ((CameraActivity) tab).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera page gets permission results, and only once it exists.
        if (tabs[1] != null) {
            tabs[1].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
