/*
 * Stand-in for the Google geocoding web service (maps.googleapis.com), which the app calls by
 * fixed URL and which can't be had here.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reverse geocoding (GET maps/api/geocode/json?latlng=lat,lng&amp;key=...), reached through
 * OutsideServices: the nearest seeded place of any company gives the address of any point (place,
 * city, state, India) with its address components; a malformed latlng gives the service's
 * "INVALID_REQUEST" status (no seeded place at all, "ZERO_RESULTS") with no results.
 */
final class GeocodeStandIn {

    private final StandInState state;

    private GeocodeStandIn(StandInState state) {
        this.state = state;
    }

    static void register(StandInServer server) {
        GeocodeStandIn g = new GeocodeStandIn(server.state());
        server.outside().register("maps.googleapis.com/maps/api/geocode", g::reverse);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject named(String key, int id) {
        for (JsonElement e : Json.array(state.seed(), key)) {
            if (Json.integer(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject component(String name, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        for (String type : types) {
            t.add(type);
        }
        c.add("types", t);
        return c;
    }

    OutsideServices.Reply reverse(OutsideServices.Request request) {
        JsonObject reply = new JsonObject();
        reply.add("results", new JsonArray());
        // The key parameter is never read, so any key gets results, whereas the Google service
        // answers REQUEST_DENIED without a valid key.
        String[] latlng = request.form.getOrDefault("latlng", "").split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latlng[0].trim());
            lng = Double.parseDouble(latlng[1].trim());
        } catch (RuntimeException e) {
            reply.addProperty("status", "INVALID_REQUEST");
            return OutsideServices.Reply.json(200, reply);
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        // Any point, however far from every seeded place, takes that nearest place as its address,
        // where Google returns ZERO_RESULTS for points it cannot place.
        for (JsonObject company : state.companies()) {
            for (JsonElement p : Json.array(company, "places")) {
                JsonObject place = p.getAsJsonObject();
                try {
                    double d = metres(lat, lng, Double.parseDouble(Json.str(place, "latitude")), Double.parseDouble(Json.str(place, "longitude")));
                    if (d <= best) {
                        best = d;
                        nearest = place;
                    }
                } catch (NumberFormatException ignored) {
                    // a place without coordinates
                }
            }
        }
        if (nearest == null) {
            reply.addProperty("status", "ZERO_RESULTS");
            return OutsideServices.Reply.json(200, reply);
        }
        JsonObject city = named("cities", Json.integer(nearest, "city_id", -1));
        JsonObject stateRow = named("states", Json.integer(city, "state_id", -1));
        JsonArray components = new JsonArray();
        components.add(component(Json.str(nearest, "place_name"), "route"));
        components.add(component(Json.str(city, "name"), "locality", "political"));
        components.add(component(Json.str(stateRow, "name"), "administrative_area_level_1", "political"));
        // The country is always India, not the country holding the point.
        components.add(component("India", "country", "political"));
        StringBuilder address = new StringBuilder(Json.str(nearest, "place_name"));
        for (String part : new String[]{Json.str(city, "name"), Json.str(stateRow, "name"), "India"}) {
            if (!part.isEmpty()) {
                address.append(", ").append(part);
            }
        }
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", address.toString());
        JsonObject location = new JsonObject();
        // The location echoes the queried point; Google gives the returned address's own location.
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        reply.getAsJsonArray("results").add(result);
        reply.addProperty("status", "OK");
        return OutsideServices.Reply.json(200, reply);
    }
}
