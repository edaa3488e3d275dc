/*
 * Shared base for the app's activities, built on ApiActivity's toolbar and utility instance.
 * Screens are fragments. replaceFragment swaps one into R.id.container of the current activity,
 * while the launch methods start SubActivity with the fragment's class name as the intent action.
 * The options menu is kept after inflation so the done and delete items can be toggled later. Menu
 * selections are routed to whichever fragment is in the container. The two static fields are
 * shared by every instance and outlive any one activity.
 */
package com.ZensaLio.PhotoFuniaFun.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.Frame;
import com.ZensaLio.PhotoFuniaFun.ui.BaseCollageFragment;
import com.ZensaLio.PhotoFuniaFun.ui.DoneFragment;
import com.ZensaLio.PhotoFuniaFun.ui.SubActivity;

/**
 * Base of the app's activities: shows fragments in R.id.container, opens them in SubActivity,
 * and handles the done/delete/home menu items.
 */
public class BaseActivity extends ApiActivity {
    public static int adViewHeight;
    public static Frame selectedFrame;
    private Menu menu;

    /** Shows the fragment className in the container, tagged tag or, when null, className. */
    public void replaceFragment(String className, String tag, Bundle bundle) {
        // replace removes whatever fragment was in the container. commit schedules the change
        // instead of running it at once, so the new fragment cannot yet be found when this
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, Fragment.instantiate(this, className, bundle), tag != null ? tag : className)
                .commit();
    }

    public void launchSubActivity(String className, Bundle bundle) {
        startActivity(getSubActivityIntent(className, bundle));
    }

    public void launchSubActivityForResult(String className, Bundle bundle, int requestCode) {
        startActivityForResult(getSubActivityIntent(className, bundle), requestCode);
    }

    /** SubActivity shows the fragment named by the intent action, with the extras as arguments. */
    private Intent getSubActivityIntent(String className, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(className);
        // A null bundle leaves the intent without extras.
        if (bundle != null)
            intent.putExtras(bundle);
        return intent;
    }

    public void setActionBarStyle() {
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
    }

    public boolean checkInternet() {
        return appUtilityMethods.isNetworkOnline(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is kept so the show methods can reach its items; before the menu is created
        // they do nothing.
        this.menu = menu;
        return true;
    }

    public void showMenuDone(boolean show) {
        if (menu != null)
            menu.findItem(R.id.action_done).setVisible(show);
    }

    public void showMenuDelete(boolean show) {
        if (menu != null)
            menu.findItem(R.id.action_delete).setVisible(show);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done and delete act only when the container holds a visible fragment of the matching
        // type. Either way the item is reported handled by returning true.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        switch (item.getItemId()) {
            case R.id.action_done:
                if (fragment instanceof BaseCollageFragment && fragment.isVisible())
                    ((BaseCollageFragment) fragment).onDoneClick();
                return true;
            case R.id.action_delete:
                if (fragment instanceof DoneFragment && fragment.isVisible())
                    ((DoneFragment) fragment).delete();
                return true;
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
