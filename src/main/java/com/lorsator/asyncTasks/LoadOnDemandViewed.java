/*
 * Adds nothing to LoadRadioViewed: it parses the same way and yields the same Constants.itemRadio
 * result, and the request body decides what is fetched.
 */
package com.lorsator.asyncTasks;

import com.lorsator.interfaces.RadioViewListener;

import okhttp3.RequestBody;

public class LoadOnDemandViewed extends LoadRadioViewed {

    public LoadOnDemandViewed(RadioViewListener radioViewListener, RequestBody requestBody) {
        super(radioViewListener, requestBody);
    }
}
