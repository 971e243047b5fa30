package com.lanvitia.peopledesk.beats.documentcollection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Documents of a document-collection task.
 */
public class DocDetailsResult implements Serializable {

    /**
     * One group of documents: its title and the documents in it (id, name, colour code and
     * collection status, 1 when already collected).
     */
    public class Documents implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("docs")
        private List<ListDialogResponse> docs;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListDialogResponse> getDocs() {
            if (docs == null) {
                docs = new ArrayList<>();
            }
            return docs;
        }

        public void setDocs(List<ListDialogResponse> docs) {
            this.docs = docs;
        }
    }
}
