/*
 * The on-demand category list. It loads the categories through LoadOnDemandCat and shows them with
 * AdapterOnDemandCat. Tapping a row opens FragmentOnDemandDetails for that category over the
 * current screen, titled with the category's name.
 */
package com.lorsator.fragments;

import android.os.Bundle;
import android.widget.Button;

import com.lorsator.adapter.AdapterOnDemandCat;
import com.lorsator.asyncTasks.LoadOnDemandCat;
import com.lorsator.interfaces.OnDemandCatListener;
import com.lorsator.item.ItemOnDemandCat;
import com.lorsator.utils.Constants;

import java.util.ArrayList;

public class FragmentOnDemandCat extends FragmentFeaturedRadio {
    public static Button button_try;

    @Override
    void loadData() {
        button_try = buttonTry;
        new LoadOnDemandCat(new OnDemandCatListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemOnDemandCat> arrayList) {
                if (showResult(success, verifyStatus, message, arrayList)) {
                    recyclerView.setAdapter(new AdapterOnDemandCat(arrayList, v -> {
                        // The clicked view's tag must hold its ItemOnDemandCat, so the adapter
                        // must set it when binding.
                        ItemOnDemandCat item = (ItemOnDemandCat) v.getTag();
                        FragmentOnDemandDetails f = new FragmentOnDemandDetails();
                        Bundle bundle = new Bundle();
                        // This works because ItemOnDemandCat is Serializable.
                        // FragmentOnDemandDetails reads the same "item" key to build its request.
                        bundle.putSerializable("item", item);
                        f.setArguments(bundle);
                        openFragment(f, item.getName());
                    }));
                }
            }
        }, request(Constants.METHOD_ONDEMAND_CAT, "", "", "", "")).execute();
    }
}
