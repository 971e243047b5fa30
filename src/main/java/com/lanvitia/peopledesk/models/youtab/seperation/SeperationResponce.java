/*
 * Gson model of a separation-form reply: a status flag plus rows that each pair a field
 * placeholder with an answer. Getters route the stored values through the PojoUtils checks. The
 * list getter never returns null: when no list was parsed, it creates an empty list and keeps it.
 */
package com.lanvitia.peopledesk.models.youtab.seperation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the separation form: its fields, each with the answer given (also the rows of an
 * abscond request's detail).
 */
public class SeperationResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("seperation")
    private List<Seperation> seperation;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Seperation> getSeperation() {
        // A missing "seperation" key leaves this null. The new list is stored, not only returned,
        // so rows a caller adds to it stay in the response.
        if (seperation == null) {
            seperation = new ArrayList<>();
        }
        return seperation;
    }

    public void setSeperation(List<Seperation> seperation) {
        this.seperation = seperation;
    }

    /**
     * One field of the form and its answer.
     */
    public class Seperation implements Serializable {

        @Expose
        @SerializedName("field_placeholder")
        private String fieldPlaceholder;

        /**
         * Typed Object so an answer of any JSON type can be parsed without a fixed schema.
         */
        @Expose
        @SerializedName("answer")
        private Object answer;

        public String getFieldPlaceholder() {
            return PojoUtils.checkResult(fieldPlaceholder);
        }

        public void setFieldPlaceholder(String fieldPlaceholder) {
            this.fieldPlaceholder = fieldPlaceholder;
        }

        public Object getAnswer() {
            return PojoUtils.checkObject(answer);
        }

        public void setAnswer(Object answer) {
            this.answer = answer;
        }
    }
}
