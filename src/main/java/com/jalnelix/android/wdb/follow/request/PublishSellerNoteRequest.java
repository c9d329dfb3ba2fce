/*
 * Body for publishing a seller note: note id, title, content and cover image, each written through
 * a setter and null until set.
 */
package com.jalnelix.android.wdb.follow.request;

/**
 * 发布店长笔记的参数
 */
public class PublishSellerNoteRequest {
    public String sellerNoteId;
    public String title;
    public String content;
    public String faceImg;

    public void setSellerNoteId(String sellerNoteId) {
        this.sellerNoteId = sellerNoteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }
}
