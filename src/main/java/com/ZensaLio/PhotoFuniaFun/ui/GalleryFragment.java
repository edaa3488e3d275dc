/*
 * Lists the works folder on fetch and keeps the image files, newest first, in works.
 * fetchCompleted then shows either a 4-column grid or the empty-state text. onResume drops entries
 * whose files no longer exist and redraws.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectAdapter;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.baseclass.FilesBaseFragment;
import com.ZensaLio.PhotoFuniaFun.model.FileImage;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;
import com.seu.magicfilter.utils.ICallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * "My works": a grid of the images saved in the works folder, newest first. A tap opens
 * DoneFragment for that image.
 */
public class GalleryFragment extends FilesBaseFragment {
    private ArrayList<FileImage> works;

    @Override
    protected void fetchFromCursor() {
        // listFiles returns null when the folder doesn't exist, which leaves the list empty.
        File[] files = ImageUtility.getInstance().getWorksFolder().listFiles();
        ArrayList<FileImage> temp = new ArrayList<FileImage>();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are reversed so newer files sort first. Long.compare avoids
                    // the overflow that subtracting timestamps could cause.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // The name is lowercased so that ".JPG" or ".Png" also match.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    temp.add(new FileImage(FileImage.TYPE_PHOTO, file.getName(), file.getAbsolutePath(), file.length()));
                }
            }
        }
        // The whole list is replaced, so an earlier adapter keeps the old list.
        works = temp;
    }

    @Override
    protected void fetchCompleted() {
        if (works != null && works.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView.setAdapter(new CustomImageSelectAdapter(getActivity(), works, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(),
                            DoneFragment.getBundle(((FileImage) object).path));
                }
            }, false));
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from DoneFragment: drop the works it deleted.
        if (recyclerView.getAdapter() != null) {
            // The loop runs backwards so that removing an entry doesn't skip the next one.
            for (int i = works.size() - 1; i >= 0; i--) {
                if (!new File(works.get(i).path).exists())
                    works.remove(i);
            }
            // This builds a new adapter. If every work is gone, the empty-state text shows
            // instead.
            fetchCompleted();
        }
    }

    public void onBackPressed() {
        getActivity().supportFinishAfterTransition();
    }
}
