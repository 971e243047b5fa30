/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): stored HR document
 * requests, signatures and ID cards.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the HR documents area stores: requests for documents a manager must sign (public API for
 * the team leader's approvals: {@link #requestsPendingFor}, {@link #findRequest},
 * {@link #approveRequest}, {@link #rejectRequest}), the signatures employees gave on documents,
 * and the ID cards they generated.
 */
public class HrDocStore {

    public enum Status {
        PENDING, APPROVED, REJECTED
    }

    /** A request for a document that the manager signs (an experience letter...). */
    public static class DocumentRequest {
        public final int id;
        public final String userId;
        /** The HR option's id and type ("experience_letter"). */
        public final int documentId;
        public final String documentType;
        public final String documentName;
        public final String reason;
        public final long requestedAt;
        public Status status = Status.PENDING;
        public String decidedBy = "";
        public String remark = "";
        /** URL of the signed document, once approved. */
        public String documentUrl = "";

        DocumentRequest(int id, String userId, int documentId, String documentType, String documentName, String reason,
                        long requestedAt) {
            this.id = id;
            this.userId = userId;
            this.documentId = documentId;
            this.documentType = documentType;
            this.documentName = documentName;
            this.reason = reason;
            this.requestedAt = requestedAt;
        }
    }

    /** A signature given on a document: the uploaded image and when. */
    public static class Signature {
        public final String imageUrl;
        public final long signedAt;
        public final String signedDocumentUrl;

        Signature(String imageUrl, long signedAt, String signedDocumentUrl) {
            this.imageUrl = imageUrl;
            this.signedAt = signedAt;
            this.signedDocumentUrl = signedDocumentUrl;
        }
    }

    private final StandInState state;
    private final List<DocumentRequest> requests = new ArrayList<>();
    private final Map<String, Signature> signatures = new HashMap<>();
    private final Map<String, LocalDate> idCards = new HashMap<>();
    private int nextRequestId = 1;

    HrDocStore(StandInState state) {
        this.state = state;
    }

    synchronized DocumentRequest addRequest(JsonObject employee, int documentId, String documentType, String documentName,
                                            String reason) {
        DocumentRequest request = new DocumentRequest(nextRequestId++, Json.str(employee, "user_id"), documentId, documentType,
                documentName, reason, state.now());
        requests.add(request);
        return request;
    }

    /** The employee's latest request for the document, null when none. */
    public synchronized DocumentRequest latestRequest(String userId, int documentId) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            DocumentRequest r = requests.get(i);
            if (r.userId.equalsIgnoreCase(userId) && r.documentId == documentId) {
                return r;
            }
        }
        return null;
    }

    /** Pending requests of the employees who report to this manager, the oldest first. */
    public synchronized List<DocumentRequest> requestsPendingFor(String managerUserId) {
        List<DocumentRequest> list = new ArrayList<>();
        for (DocumentRequest r : requests) {
            if (r.status == Status.PENDING
                    && Json.str(state.employeeByUserId(r.userId), "manager").equalsIgnoreCase(managerUserId)) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized DocumentRequest findRequest(int id) {
        for (DocumentRequest r : requests) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** Approves a pending request; documentUrl is the signed document the employee may now open. */
    public synchronized void approveRequest(int id, String approverUserId, String documentUrl) throws ApiException {
        DocumentRequest r = pending(id);
        r.status = Status.APPROVED;
        r.decidedBy = approverUserId == null ? "" : approverUserId;
        r.documentUrl = documentUrl == null ? "" : documentUrl;
    }

    public synchronized void rejectRequest(int id, String approverUserId, String reason) throws ApiException {
        DocumentRequest r = pending(id);
        r.status = Status.REJECTED;
        r.decidedBy = approverUserId == null ? "" : approverUserId;
        r.remark = reason == null ? "" : reason;
    }

    private DocumentRequest pending(int id) throws ApiException {
        DocumentRequest r = findRequest(id);
        if (r == null) {
            throw ApiException.invalid("This document request was not found.");
        }
        if (r.status != Status.PENDING) {
            throw ApiException.invalid("This document request is already " + r.status.name().toLowerCase(Locale.ENGLISH) + ".");
        }
        return r;
    }

    /** The employee's signature on the document type, null when not signed. */
    public synchronized Signature signature(String userId, String documentType) {
        return signatures.get(userId.toUpperCase(Locale.ENGLISH) + ":" + documentType);
    }

    /** The employee's latest signature, null when they never signed. */
    public synchronized Signature latestSignature(String userId) {
        Signature latest = null;
        for (Map.Entry<String, Signature> e : signatures.entrySet()) {
            if (e.getKey().startsWith(userId.toUpperCase(Locale.ENGLISH) + ":")
                    && (latest == null || e.getValue().signedAt >= latest.signedAt)) {
                latest = e.getValue();
            }
        }
        return latest;
    }

    synchronized void sign(String userId, String documentType, String imageUrl, String signedDocumentUrl) {
        signatures.put(userId.toUpperCase(Locale.ENGLISH) + ":" + documentType,
                new Signature(imageUrl, state.now(), signedDocumentUrl));
    }

    /** The day the employee's ID card was generated, null when it has not been. */
    public synchronized LocalDate idCardGenerated(String userId) {
        return idCards.get(userId.toUpperCase(Locale.ENGLISH));
    }

    synchronized void generateIdCard(String userId, LocalDate day) {
        idCards.put(userId.toUpperCase(Locale.ENGLISH), day);
    }
}
