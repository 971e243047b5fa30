/*
 * Gson wrapper of the single "result" string; unlike most model getters, getResult returns null
 * when the key is missing.
 */
package com.lanvitia.peopledesk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of every encrypted reply: {"result": "<encrypted JSON>"}.
 */
public class CommonResult {

    @Expose
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
