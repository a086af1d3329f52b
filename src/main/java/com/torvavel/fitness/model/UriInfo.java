/*
 * An immutable frame entry built by the parser; the list of these for one action id gives the
 * order and timing of that action's image frames.
 */
package com.torvavel.fitness.model;

import java.io.Serializable;

/**
 * One frame of an action's images: its asset path and how long it shows, in milliseconds.
 */
public class UriInfo implements Serializable {
    private final String uri;
    private final int speed;

    public UriInfo(String uri, int speed) {
        this.uri = uri;
        this.speed = speed;
    }

    public String getUri() {
        return uri;
    }

    public int getSpeed() {
        // Comes from the optional "speed" key, 1000 when absent.
        return speed;
    }
}
