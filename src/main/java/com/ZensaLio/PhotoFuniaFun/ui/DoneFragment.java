/*
 * Shows the saved collage, whose file path arrives in the arguments, loading it with Glide into
 * the image view. It offers a done button and several share buttons, which hand the path to
 * AppUtilityMethods. An interstitial ad is requested in onCreate and shown before some actions if
 * it has finished loading. delete removes the file and steps back.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFuniaFun.MainActivity;
import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DoneFragment extends Fragment {

  private String url;
  private AppUtilityMethods appUtilityMethods;
  @BindView(R.id.imageView)
  ImageView imageView;


  /**
   * The path travels under the key "frameLayout", which onCreate reads back.
   */
  public static Bundle getBundle(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("frameLayout", url);
    return bundle;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments is used without a null check, so the fragment must be created with getBundle.
    url = getArguments().getString("frameLayout");

    appUtilityMethods = AppUtilityMethods.getInstance();

    // interstitial is a static field, so each new DoneFragment replaces the ad that all instances
    // share.
    interstitial = new InterstitialAd(getActivity());
    interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitial.loadAd(adRequest);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.share);
    ((BaseActivity) getActivity()).showMenuDone(false);

    // The banner ad is shown on either kind of host activity.
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).showAdView();
    } else if (getActivity() instanceof SubActivity) {
      ((SubActivity) getActivity()).showAdView();
    }
    View view = inflater.inflate(R.layout.frag_done, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Glide.with(getActivity()).load(url).placeholder(R.color.black_alpha).into(imageView);
  }


  @OnClick({R.id.btnDone, R.id.shareInsta, R.id.shareFacebook, R.id.share, R.id.sharewhatsapp})
  protected void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnDone:
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity and removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        // The ad is shown only if it has finished loading; otherwise the action goes on without
        // it.
        if (interstitial.isLoaded()) {
          interstitial.show();
        }
        break;

      case R.id.share:
        if (interstitial.isLoaded()) {
          interstitial.show();
        }
        appUtilityMethods.shareImage(getActivity(), url, null);
        break;

      // This share and the last one run without the interstitial.
      case R.id.shareFacebook:
        appUtilityMethods.shareImageOnFacebook(getActivity(), url, imageView);
        break;

      case R.id.shareInsta:
        if (interstitial.isLoaded()) {
          interstitial.show();
        }
        appUtilityMethods.shareImageOnInstagram(getActivity(), url, imageView);
        break;

      case R.id.sharewhatsapp:
        appUtilityMethods.shareImageOnWhatsApp(getActivity(), url, imageView);
        break;
    }
  }
  static InterstitialAd interstitial;
  /**
   * Deletes the saved file at url and leaves the screen through the activity's back handling.
   */
  public void delete() {
    ImageUtility.getInstance().deleteFile(url);
    getActivity().onBackPressed();
  }
}
