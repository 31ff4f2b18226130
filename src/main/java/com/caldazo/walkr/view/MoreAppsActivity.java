/*
 * Builds a screen that lists other apps and links each one to its market page. onCreate sets up a
 * one-tab toolbar, attaches an AppAdapter to a linear list, adds a gap row, then hands the adapter
 * one item row per app other than the running one. The adapter inflates item_more_app only for
 * item rows and attaches an AppItemHolder, which reads the AppInfo stored on the row to fill in
 * images, texts and click actions. Both theme color hooks return the ThemeManager theme color.
 */
package com.caldazo.walkr.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.floating.cpu.ram.monitor.R;
import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;
import com.caldazo.walkr.util.MarketUtil;
import com.caldazo.walkr.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import model.ViewHolder;
import presenter.Presenter;
import presenter.PresenterHolder;

public class MoreAppsActivity extends ThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        ThemeTabToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setup(null, new ThemeTabToolbar.TabItem(getString(R.string.more_apps)));

        AppAdapter adapter = new AppAdapter();
        WRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The gap row is added on its own, before the app rows, and carries 10 dp converted to
        // pixels through ViewUtil.dpToPx.
        adapter.addItem(new ViewHolder(AppAdapter.VIEW_TYPE_GAP, ViewUtil.dpToPx(10F, this)));

        // Lists the other apps, skipping the one that is running.
        List<ViewHolder> list = new ArrayList<>();
        String packageName = getPackageName();
        // Each block follows one pattern, and the package string in its check must match the one
        // given to AppInfo, because that string is both what excludes the running app and what the
        // market link opens.
        if (!packageName.equals("com.caldazo.marvel")) {
            ViewHolder appHolder = new ViewHolder(AppAdapter.VIEW_TYPE_ITEM);
            appHolder.data = new AppInfo(R.drawable.marvel_logo, R.string.marvel_title, R.string.marvel_desc, R.drawable.marvel_icon, "com.caldazo.marvel");
            list.add(appHolder);
        }

        if (!packageName.equals("com.caldazo.money.manager.bookkeeping.pro")) {
            ViewHolder appHolder = new ViewHolder(AppAdapter.VIEW_TYPE_ITEM);
            appHolder.data = new AppInfo(R.drawable.money_logo, R.string.money_title, R.string.money_desc, R.drawable.money_icon, "com.caldazo.money.manager.bookkeeping.pro");
            list.add(appHolder);
        }

        if (!packageName.equals("com.caldazo.whitenoise.relax.night.sleep.pro")) {
            ViewHolder appHolder = new ViewHolder(AppAdapter.VIEW_TYPE_ITEM);
            appHolder.data = new AppInfo(R.drawable.white_noise_logo, R.string.white_noise_title, R.string.white_noise_desc, R.drawable.white_noise_icon, "com.caldazo.whitenoise.relax.night.sleep.pro");
            list.add(appHolder);
        }

        if (!packageName.equals("com.caldazo.only.flip.clock.pro")) {
            ViewHolder appHolder = new ViewHolder(AppAdapter.VIEW_TYPE_ITEM);
            appHolder.data = new AppInfo(R.drawable.flip_clock_logo, R.string.flip_clock_title, R.string.flip_clock_desc, R.drawable.flip_clock_icon, "com.caldazo.only.flip.clock.pro");
            list.add(appHolder);
        }

        if (!packageName.equals("com.caldazo.blue.light.filter.pro")) {
            ViewHolder appHolder = new ViewHolder(AppAdapter.VIEW_TYPE_ITEM);
            appHolder.data = new AppInfo(R.drawable.blue_light_logo, R.string.blue_light_title, R.string.blue_light_desc, R.drawable.blue_light_icon, "com.caldazo.blue.light.filter.pro");
            list.add(appHolder);
        }

        if (!packageName.equals("com.caldazo.baymax")) {
            ViewHolder appHolder = new ViewHolder(AppAdapter.VIEW_TYPE_ITEM);
            appHolder.data = new AppInfo(R.drawable.baymax_logo, R.string.baymax_title, R.string.baymax_desc, R.drawable.baymax_icon, "com.caldazo.baymax");
            list.add(appHolder);
        }

        // The rows keep the order of the blocks above, so there are five rows when the running
        // package is one of the six listed and six otherwise.
        adapter.setItems(list);
    }

    @Override
    public int getPrimaryColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    /**
     * Primary and accent return the same value, so both change together whenever ThemeManager's
     * theme color changes.
     */
    @Override
    public int getAccentColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    private static class AppAdapter extends WRecyclerView.ItemAdapter {
        /**
         * The two view types must stay different, because createItemHolder chooses the layout by
         * comparing only against VIEW_TYPE_ITEM.
         */
        private static final int VIEW_TYPE_ITEM = 666000;
        private static final int VIEW_TYPE_GAP = 666006;

        @Override
        protected PresenterHolder createItemHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = ViewUtil.inflate(parent, R.layout.item_more_app);
                return new PresenterHolder(view).addPresenter(new AppItemHolder());
            }

            // Any view type other than VIEW_TYPE_ITEM, VIEW_TYPE_GAP included, gets a null holder
            // here.
            return null;
        }
    }

    private static class AppItemHolder extends Presenter {
        @Override
        protected void bind(ViewHolder item) {
            // Every item row must carry an AppInfo in data, or this cast throws
            // ClassCastException.
            AppInfo info = (AppInfo) item.data;

            query.find(R.id.app_icon).image(info.iconRes);
            query.find(R.id.app_logo).image(info.logoRes);
            query.find(R.id.app_title).text(info.titleRes);
            query.find(R.id.app_description).text(info.descriptionRes);

            // The install button and the whole row both open the market page of the same package,
            // and each lambda captures the AppInfo of the row being bound.
            query.find(R.id.app_install).click(v -> openAppStore(info, v));
            query.find(R.id.app_item).click(v -> openAppDetails(info, v));
        }

        @Override
        protected void release() {

        }

        private static void openAppStore(AppInfo appInfo, View view) {
            MarketUtil.openMarket(view.getContext(), appInfo.packageName);
        }

        private static void openAppDetails(AppInfo appInfo, View view) {
            MarketUtil.openMarket(view.getContext(), appInfo.packageName);
        }
    }

    public static class AppInfo {
        int logoRes;
        int titleRes;
        int descriptionRes;
        int iconRes;
        String packageName;

        /**
         * The argument order is logo, title, description, icon, and all four are ints, so swapping
         * two of them still compiles but shows the wrong resource.
         */
        public AppInfo(int logoRes, int titleRes, int descriptionRes, int iconRes, String packageName) {
            this.logoRes = logoRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.iconRes = iconRes;
            this.packageName = packageName;
        }
    }
}
