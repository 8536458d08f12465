/*
 * Hosts an image editor built from fragments that share the bitmap decoded in onCreate from the
 * path in the Constants.imagePath extra. Only one editing fragment sits in container_layout at a
 * time: changeFragment clears the back stack, replaces the container and records the new fragment
 * in currentFragment. The three public helpers differ only in the transition animations they set.
 * onBackPressed reads currentFragment to pick the next screen instead of using the back stack.
 */
package com.ixronex.beauty.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.MApplication;
import com.quarevex.CropFragment;
import com.quarevex.EditorFragment;
import com.quarevex.EffectFragment;
import com.quarevex.FilterFragment;
import com.quarevex.MixerFragment;
import com.quarevex.ToneFragment;
import com.gl.utils.BitmapUtils;
import com.utils.Constants;
import com.utils.Debug;
import com.utils.LayoutUtils;

public class EditorActivity extends FragmentActivity {
    String TAG = "EditorActivity";
    public Fragment currentFragment;
    public Bitmap originalBmp;
    public Bitmap compareBmp;
    public Bitmap effectImage;

    static {
        // Runs when the class is first initialized, before any instance exists; if the textcam
        // native library can't be found, an UnsatisfiedLinkError stops the activity from starting.
        System.loadLibrary("textcam");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        LayoutUtils.setContext(this);

        Intent intent = getIntent();
        String path = null;

        // A missing intent, a missing path extra, or a file that can't be decoded below each
        // closes the screen with the same toast.
        if (intent == null) {
            this.finish();
            Toast.makeText(this, getString(R.string.bank_image_text),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            path = intent.getStringExtra(Constants.imagePath);
            Debug.showLogWithCustomTag(TAG, "path in editor->", path);
            if (path == null) {
                this.finish();
                Toast.makeText(this, getString(R.string.bank_image_text),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Decoded with sampling aimed at about 500x500, which keeps the working bitmap small for
        // the editing fragments.
        originalBmp = BitmapUtils
                .decodeSampledBitmapFromFile(path, 500, 500);

        // compareBmp refers to the same Bitmap object as originalBmp, not a copy, until other code
        // assigns it.
        compareBmp = originalBmp;

        if (originalBmp == null) {
            this.finish();
            Toast.makeText(this, getString(R.string.bank_image_text),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The first screen is an EditorFragment committed without custom animations.
            changeFragment(new EditorFragment(), getSupportFragmentManager().beginTransaction(), "cropFragment");
        }

    }

    private void loadAds() {
        MApplication application = (MApplication) getApplication();
        application.loadAds(this, null, null, getString(R.string.ad_fullpage_id));

    }

    /**
     * Pops every back-stack entry by its id, inclusive, then replaces container_layout with the
     * fragment. popBackStack only queues the pops, so they run after this returns, together with
     * the replace commit. currentFragment is set first, so onBackPressed sees the new screen at
     * once.
     */
    public void changeFragment(Fragment fragment, FragmentTransaction transaction, String tagName) {
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < backCount; i++) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(i);
            int id = entry.getId();
            manager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        currentFragment = fragment;
        transaction.replace(R.id.container_layout,
                fragment, tagName).commit();

    }

    /**
     * Returns to a fresh EditorFragment with the animation_enter and animation_leave transitions
     * and no pop animations.
     */
    public void setEditorFragment() {
        Fragment editorFragment = new EditorFragment();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        ft.setCustomAnimations(R.anim.animation_enter,
                R.anim.animation_leave);
        changeFragment(editorFragment,
                ft, "editorFragment");

    }

    public void setLeavingFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        ft.setCustomAnimations(R.anim.animation_enter,
                R.anim.animation_leave);
        changeFragment(fragment, ft,
                fragmentName);
    }

    /**
     * Also sets pop_enter and pop_exit, which the fragment manager plays only when a transaction
     * is popped from the back stack.
     */
    public void enterFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        ft.setCustomAnimations(R.anim.enter,
                R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
        changeFragment(fragment, ft,
                fragmentName);

    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof CropFragment) {
            setEditorFragment();

        } else if (currentFragment instanceof FilterFragment) {
            setEditorFragment();

        } else if (currentFragment instanceof EffectFragment) {
            Fragment fragment = new FilterFragment();
            setLeavingFragment(fragment, "filterFragment");


        } else if (currentFragment instanceof ToneFragment) {
            setEditorFragment();

        } else if (currentFragment instanceof EditorFragment) {
            finish();
        } else if (currentFragment instanceof MixerFragment) {
            ((MixerFragment) currentFragment).onBack();
        }

    }
}
