/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the retail beats'
 * stored state.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the retail beat requests stored (RetailEndpoints), kept beside the server's StandInState
 * (one per server): outlet visits (check-in and check-out with their selfies), the activity
 * submissions (forms, outlet reports, sales, stock, orders, entries uploaded from the phone's
 * offline store), their images, submitted and new tasks, video responses and document-collection
 * results. Everything else comes from the seed (key "retail").
 */
public class RetailState {

    private static final Map<StandInState, RetailState> ALL = new WeakHashMap<>();

    public static RetailState of(StandInState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, s -> new RetailState());
        }
    }

    /** {user_id, outlet_id, beat_id, date, check_in_time, check_out_time, check_in_selfie, check_out_selfie}. */
    final List<JsonObject> visits = new ArrayList<>();
    /**
     * {id (activity_process_id), user_id, kind, activity_id, beat_id, outlet_id, date, answers,
     * sales_products, source "app" or "offline", invoice_no, images}.
     */
    final List<JsonObject> submissions = new ArrayList<>();
    /** {task_id, user_id, answers, date} of seeded tasks done, and {id, task_type_id, ...} of new ones. */
    final List<JsonObject> tasksDone = new ArrayList<>();
    final List<JsonObject> newTasks = new ArrayList<>();
    /** {activity_process_id, user_id, responses}. */
    final List<JsonObject> videoResponses = new ArrayList<>();
    /** {task_id, operation_id, user_id, primary_id, status_id, ...} of document-collection tasks. */
    final List<JsonObject> docResults = new ArrayList<>();
    int nextId = 1;

    public synchronized List<JsonObject> visits() {
        return copy(visits);
    }

    public synchronized List<JsonObject> submissions() {
        return copy(submissions);
    }

    public synchronized List<JsonObject> tasksDone() {
        return copy(tasksDone);
    }

    public synchronized List<JsonObject> newTasks() {
        return copy(newTasks);
    }

    public synchronized List<JsonObject> videoResponses() {
        return copy(videoResponses);
    }

    public synchronized List<JsonObject> docResults() {
        return copy(docResults);
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }
}
