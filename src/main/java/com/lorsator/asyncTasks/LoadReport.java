package com.lorsator.asyncTasks;

import com.lorsator.interfaces.SuccessListener;

import okhttp3.RequestBody;

// Sends a report or a suggestion.
public class LoadReport extends LoadFav {

    public LoadReport(SuccessListener successListener, RequestBody requestBody) {
        super(successListener, requestBody);
    }
}
