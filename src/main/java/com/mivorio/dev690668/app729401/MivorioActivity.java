/*
 * Base activity whose onCreate runs subclass hooks in a fixed order: theme overrides, then super,
 * then the layout, then the toolbar. Subclasses answer the abstract questions and the base turns
 * them into theme, Up button, menu and analytics calls, logging a page view at every start and
 * flushing the session at every stop.
 */
package com.mivorio.dev690668.app729401;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme overrides for detail screens, the layout, the toolbar with Up
 * to the parent screen, the store page entry and the analytics page views.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isDetailActivity();

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate so the overriding style is in the theme before any
            // view is inflated; force true lets it replace attributes the base theme already set.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.toolbar whenever isToolbarEnabled is true, since the action
        // bar is used unchecked right after.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        // Does nothing when there is no action bar, for instance when the toolbar is disabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.flushSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.store_page, Menu.CATEGORY_SECONDARY, R.string.store_page);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.store_page) {
            new Market208012().runIntent(this);
            return true;
        }
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // Relies on isParentReachable being true only when ParentHelper finds a class;
            // CLEAR_TOP brings an existing parent instance forward and removes the screens above
            // it, and finish drops this one.
            Intent intent = new Intent(this, ParentHelper.findParentClass(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
