/*
 * Lists one category of frame layouts in a three-column grid, taking the categories from
 * SaveSerializableFile.getFrameList. The category named in the arguments is chosen in
 * onViewCreated, and setAdapter either shows the list or the no-items text. A tap on a layout puts
 * its frame count and layout ID into the activity result as RESULT_OK and finishes the activity.
 * updateAdapter copies new values into the matching list item and redraws that row.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZensaLio.PhotoFuniaFun.MainActivity;
import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.adapter.FramesListFromServerAdapter;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefMain;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.model.SaveSerializableFile;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class FramesListFromServerFrag extends Fragment {
  @BindView(R.id.txtNoItems)
  protected TextView txtNoItems;

  @BindView(R.id.progressBar)
  protected ProgressBar progressBar;
  @BindView(R.id.recyclerView)
  protected RecyclerView recyclerView;
  protected FramesListFromServerAdapter adapter;

  protected AppUtilityMethods appUtilityMethods;
  protected ImageUtility imageUtility;
  protected SaveSerializableFile saveSerializableFile;
  /**
   * Null when the argument is absent, in which case the first category is shown.
   */
  private String selectedCategory;
  private int frameCount;
  private ArrayList<LayoutDefinition> layoutDefinitions;
  private LayoutDefMain layoutDefMain;

  /**
   * A null category adds no key, so the bundle arrives empty.
   */
  public static Bundle getBundle(String selectedCategory)
  {
    Bundle bundle = new Bundle();

    if (selectedCategory != null) {
      bundle.putString("LAYOUT_CATEGORY", selectedCategory);
    }
    return bundle;
  }


  public FramesListFromServerFrag() {

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appUtilityMethods = AppUtilityMethods.getInstance();
    imageUtility = ImageUtility.getInstance();
    saveSerializableFile =
            SaveSerializableFile.getInstance();

    // getArguments must be non-null here, so the fragment has to be created with a bundle such as
    // the one from getBundle.
    if (getArguments().containsKey("LAYOUT_CATEGORY")) {
      selectedCategory = getArguments().getString("LAYOUT_CATEGORY");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.library);

    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).showAdView();
    } else if (getActivity() instanceof SubActivity) {
      ((SubActivity) getActivity()).showAdView();
    }
    View view = inflater.inflate(R.layout.frag_photos, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

    // The first category is read before the search, so the list needs at least one category.
    LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity());

    // The category named in the arguments is listed; the first one when none has that name.
    layoutDefinitions = layoutDefMain.categories.get(0).layoutDefinitions;
    for (int i = 0; i < layoutDefMain.categories.size(); i++) {
      if (selectedCategory != null && selectedCategory.equals(layoutDefMain.categories.get(i).catName)) {
        layoutDefinitions = layoutDefMain.categories.get(i).layoutDefinitions;
        break;
      }
    }

    setAdapter();

  }

  /**
   * A null list changes no views; an empty list shows the no-items text and hides the grid.
   */
  private void setAdapter() {
    if (layoutDefinitions != null) {
      if (layoutDefinitions.size() > 0) {

        txtNoItems.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The adapter is created once. Later calls, as when the view is made anew, hand it the
        // new list and the new grid.
        if (adapter == null) {
          adapter = new FramesListFromServerAdapter(getActivity(), layoutDefinitions, new ICallBack() {
            @Override
            public void onComplete(Object object) {

              LayoutDefinition layoutDefinition = (LayoutDefinition) object;
              // The caller reads these two values under the keys "FrameCount" and "ID".
              int framesCount = layoutDefinition.framesCount;
              int layoutId = layoutDefinition.layoutID;
              Intent intent = new Intent();
              Bundle b = new Bundle();
              b.putInt("FrameCount", framesCount);
              b.putInt("ID", layoutId);
              intent.putExtras(b);
              getActivity().setResult(Activity.RESULT_OK, intent);
              getActivity().supportFinishAfterTransition();
            }
          });
          recyclerView.setAdapter(adapter);
        } else {
          // The kept adapter takes the new list and is attached to the current RecyclerView, which
          // changes when the view is recreated.
          adapter.layoutDefinitions = layoutDefinitions;
          recyclerView.setAdapter(adapter);
        }

      } else {
        txtNoItems.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
      }
    }
  }


  /**
   * Matches on the layoutID int values, so two equal IDs held in separate Integer objects still
   * match. Only the first match is updated; with no match nothing changes. adapter must already be
   * set by setAdapter.
   */
  public void updateAdapter(LayoutDefinition layoutDefinition) {
    for (int i = 0; i < adapter.layoutDefinitions.size(); i++) {
      if (layoutDefinition.layoutID.intValue() == adapter.layoutDefinitions.get(i).layoutID.intValue()) {
        adapter.layoutDefinitions.get(i).updateValues(layoutDefinition);
        adapter.notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * Empty body; nothing happens when it is called.
   */
  private void downloadImage(final Context context, final LayoutDefinition layoutDefinition) {
  }

}
