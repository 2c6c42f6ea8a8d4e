/*
 * Holds one favorite record that Gson parses from the favorites endpoint's JSON array. Each public
 * field is filled from the JSON key named in its @SerializedName annotation, and the getters only
 * return those fields. The activity reads image_path and user_id straight from the fields to find
 * each favorite's image and whether it belongs to this device.
 */
package com.welvirix.hp.myjobmobileappproject.response;

import com.google.gson.annotations.SerializedName;

public class FavoriteResponse {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("sector")
    public String sector;

    @SerializedName("appearance")
    public String appearance;

    @SerializedName("category")
    public String category;

    @SerializedName("image_path")
    public String image_path;

    @SerializedName("contact")
    public String contact;

    @SerializedName("email")
    public String email;

    @SerializedName("logo")
    public String logo;

    /**
     * The field is named publish but Gson fills it from the JSON key publish_date, so a change to
     * the key here changes what gets read.
     */
    @SerializedName("publish_date")
    public String publish;

    @SerializedName("deadline")
    public String deadline;

    @SerializedName("district")
    public String district;

    /**
     * The activity compares this with the device's ANDROID_ID using equals, so a favorite counts
     * as this device's own only on an exact, case-sensitive match.
     */
    @SerializedName("user_id")
    public String user_id;


    /**
     * Takes thirteen Strings in the order the fields are declared, with publish tenth and user_id
     * last; since every argument is a String, callers that swap two of them still compile.
     */
    public FavoriteResponse(String title, String description, String sector, String appearance, String category, String image_path, String contact, String email, String logo, String publish, String deadline, String district, String user_id) {
        this.title = title;
        this.description = description;
        this.sector = sector;
        this.appearance = appearance;
        this.category = category;
        this.image_path = image_path;
        this.contact = contact;
        this.email = email;
        this.logo = logo;
        this.publish = publish;
        this.deadline = deadline;
        this.district = district;
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSector() {
        return sector;
    }

    public String getAppearance() {
        return appearance;
    }

    public String getCategory() {
        return category;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getLogo() {
        return logo;
    }

    public String getPublish() {
        return publish;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDistrict() {
        return district;
    }

    public String getUser_id() {
        return user_id;
    }
}
