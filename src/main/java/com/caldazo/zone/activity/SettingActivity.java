/*
 * Supplies the settings list for BaseSettingActivity, namely an upgrade entry pointing to
 * UpgradeActivity followed by a privacy policy link chosen from the running package name.
 */
package com.caldazo.zone.activity;

import com.caldazo.walkr.base.BaseSettingActivity;
import com.caldazo.walkr.view.WRecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.ViewHolder;
import setting.SettingAdapter;

public final class SettingActivity extends BaseSettingActivity {

    @Override
    protected WRecyclerView.ItemAdapter createAdapter() {
        return new SettingAdapter();
    }

    @Override
    protected List<ViewHolder> createSettingItems() {
        List<ViewHolder> list = new ArrayList<>();
        String link = null;
        // The privacy policy link depends on which app variant is running.
        String packageName = this.getPackageName();
        // This check is needed because a switch on a null String throws NullPointerException.
        if (packageName != null) {
            // The assistive touch case sets no link, so that package and any unlisted one get the
            // default below.
            switch (packageName) {
                case "com.caldazo.floating.cpu.ram.monitor":
                    link = "https://policies.example/privacy-policy-floating-monitor";
                    break;
                case "com.caldazo.floating.apps.assistive.touch":
                    break;
                case "com.caldazo.floating.clock.timer":
                    link = "https://policies.example/privacy-policy-floating-clock";
                    break;
            }
        }

        // The default link also covers a null package name.
        if (link == null) {
            link = "https://policies.example/privacy-policy-floating-assistant";
        }

        list.add(new ViewHolder(666004, UpgradeActivity.class));
        list.add(new ViewHolder(666002, link));
        // The list is given to the adapter and is also returned to the caller.
        adapter.setItems(list);
        return list;
    }

}
