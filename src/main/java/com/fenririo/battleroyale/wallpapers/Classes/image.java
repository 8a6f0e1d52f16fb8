/*
 * Pairs a wallpaper's id with its link; only the link can be read back, through getLink.
 */
package com.fenririo.battleroyale.wallpapers.Classes;

/**
 * One wallpaper of a game's list: its id (from 1, in list order) and its link on the server.
 */
public class image {
    private int id;
    private String link;

    public image(int id, String link) {
        this.id = id;
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
