package com.lanvitia.peopledesk.videoupload;

/**
 * A video answer upload's progress, posted on the EventBus by HepUploadIntentService while the
 * file goes up and once it is stored. id is the question's FetchTableId and sectionId its
 * section; percentage runs 0 to 100; url is the stored video's link, "" until the upload ends.
 */
public class CustomEventCallBack {

    private final int id;
    private final int sectionId;
    private final int percentage;
    private final String url;

    public CustomEventCallBack(int id, int sectionId, int percentage, String url) {
        this.id = id;
        this.sectionId = sectionId;
        this.percentage = percentage;
        this.url = url == null ? "" : url;
    }

    public int getId() {
        return id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getUrl() {
        return url;
    }
}
