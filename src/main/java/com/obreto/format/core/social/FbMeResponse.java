package com.obreto.format.core.social;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * The Graph API /me reply asked with fields "id, name, email"; email is absent when the user does
 * not share it.
 */
public class FbMeResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;

    /**
     * Returns null when the text is null or not a JSON object.
     */
    public static FbMeResponse parseFromJson(String json) {
        try {
            return new Gson().fromJson(json, FbMeResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "FbMeResponse{id='" + id + "', name='" + name + "', email='" + email + "'}";
    }
}
