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
        List list = (List)(new ArrayList());
        String link = null;
        // The privacy policy link depends on which app variant is running.
        String packageName = this.getPackageName();
        if (packageName != null) {
            // The hash picks a case and equals confirms it, since different strings can share a
            // hash. The assistive touch case sets no link, so that package and any unlisted one
            // get the default below.
            switch(packageName.hashCode()) {
                case -889733609:
                    if (packageName.equals("com.caldazo.floating.cpu.ram.monitor")) {
                        link = "https://policies.example/privacy-policy-floating-monitor";
                    }
                    break;
                case -659227407:
                    packageName.equals("com.caldazo.floating.apps.assistive.touch");
                    break;
                case -4118344:
                    if (packageName.equals("com.caldazo.floating.clock.timer")) {
                        link = "https://policies.example/privacy-policy-floating-clock";
                    }
                    break;
            }
        }

        if (link == null) {
            link = "https://policies.example/privacy-policy-floating-assistant";
        }

        // The upgrade entry comes first, then the privacy link. The same list is handed to the
        // adapter and returned.
        list.add(new ViewHolder(666004, UpgradeActivity.class));
        list.add(new ViewHolder(666002, link));
        adapter.setItems((List)list);
        return (List)list;
    }

}
