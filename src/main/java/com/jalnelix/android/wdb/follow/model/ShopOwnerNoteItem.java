/*
 * Maps one note entry from JSON. fastjson binds the annotated getter and setter pairs to camelCase
 * keys such as addTimeNew, faceImg, diaryTitle and diaryId, while the fields keep their snake_case
 * or short names.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShopOwnerNoteItem implements Serializable {
    public String add_time_new;

    public String face_img;

    public long id;

    public String summary;

    public String title;

    @JSONField(name = "addTimeNew")
    public String getAdd_time_new() {
        return add_time_new;
    }

    @JSONField(name = "addTimeNew")
    public void setAdd_time_new(String add_time_new) {
        this.add_time_new = add_time_new;
    }

    @JSONField(name = "faceImg")
    public String getFace_img() {
        return face_img;
    }

    @JSONField(name = "faceImg")
    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    @JSONField(name = "summary")
    public String getSummary() {
        return summary;
    }

    @JSONField(name = "summary")
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @JSONField(name = "diaryTitle")
    public String getTitle() {
        return title;
    }

    @JSONField(name = "diaryTitle")
    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name = "diaryId")
    public long getId() {
        return id;
    }

    /**
     * Takes the id as an int, which is widened into the long field.
     */
    @JSONField(name = "diaryId")
    public void setId(int id) {
        this.id = id;
    }
}
