/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the stored tax
 * regime choices, KYC bank details and no-due certificates.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the IT declaration, KYC and separation endpoints (HrFinanceEndpoints) store: each
 * employee's tax regime for the finance year, bank details (with the verification tokens the
 * server hands out for the bank-verification service and what that service verified), and the
 * no-due certificates managers fill for separating team members (seed "claims"."separation").
 */
public class HrFinanceStore {

    private final StandInState state;
    private final Map<String, Integer> taxRegimes = new HashMap<>();
    private final Map<String, JsonObject> bankDetails = new HashMap<>();
    private final Map<String, String> verifyTokens = new HashMap<>();
    private final Map<String, JsonObject> verified = new HashMap<>();
    private final Map<String, JsonObject> ndc = new HashMap<>();

    HrFinanceStore(StandInState state) {
        this.state = state;
    }

    private static String key(String userId) {
        return userId.toUpperCase(Locale.ENGLISH);
    }

    /** The employee's tax regime for the finance year (0 existing, 1 new), null before a choice. */
    public synchronized Integer taxRegime(String userId) {
        return taxRegimes.get(key(userId));
    }

    public synchronized void setTaxRegime(String userId, int regime) {
        taxRegimes.put(key(userId), regime);
    }

    /** The stored bank details {input_key: value, ..., account_verified_flag}, null before any. */
    public synchronized JsonObject bankDetails(String userId) {
        JsonObject d = bankDetails.get(key(userId));
        return d == null ? null : d.deepCopy();
    }

    synchronized void setBankDetails(String userId, JsonObject details) {
        bankDetails.put(key(userId), details);
    }

    /** The token the bank-verification service accepts for this employee (one per employee). */
    synchronized String verifyToken(String userId) {
        for (Map.Entry<String, String> e : verifyTokens.entrySet()) {
            if (e.getValue().equals(key(userId))) {
                return e.getKey();
            }
        }
        String token = "kyc_" + state.randomHex(16);
        verifyTokens.put(token, key(userId));
        return token;
    }

    /** The employee a bank-verification token was handed to, null when unknown. */
    synchronized String tokenUser(String token) {
        return token == null ? null : verifyTokens.get(token);
    }

    /** Records what the bank-verification service confirmed for the employee {account_number, ifsc, full_name}. */
    synchronized void setVerified(String userId, JsonObject account) {
        verified.put(key(userId), account);
    }

    /** The last account the bank-verification service confirmed for the employee, null when none. */
    public synchronized JsonObject verifiedAccount(String userId) {
        JsonObject v = verified.get(key(userId));
        return v == null ? null : v.deepCopy();
    }

    /** The separation record of the employee from the seed, null when none was applied. */
    public JsonObject separation(String userId) {
        for (JsonElement e : Json.array(Json.obj(Json.obj(state.seed(), "claims"), "separation"), "records")) {
            if (Json.str(e.getAsJsonObject(), "user_id").equalsIgnoreCase(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The no-due certificate submitted for the employee (answers, asset images, by, date), null when none. */
    public synchronized JsonObject noDueCertificate(String userId) {
        JsonObject n = ndc.get(key(userId));
        return n == null ? null : n.deepCopy();
    }

    synchronized void setNoDueCertificate(String userId, JsonObject certificate) {
        ndc.put(key(userId), certificate);
    }
}
