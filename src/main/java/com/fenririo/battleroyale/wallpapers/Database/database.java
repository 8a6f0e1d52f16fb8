/*
 * Keeps one static, in-memory image list per game and returns them by game key. The lists start
 * empty and are shared by the whole app.
 */
package com.fenririo.battleroyale.wallpapers.Database;

import com.fenririo.battleroyale.wallpapers.Classes.image;

import java.util.ArrayList;

public class database
{
    public static String fortnite_game = "FORTNITE";
    public static String pubg_game = "PUBG";
    public static String apex_game = "APEX_LEGENDS";


    public static ArrayList<image> fortnite = new ArrayList<>();
    public static ArrayList<image> pubg = new ArrayList<>();
    public static ArrayList<image> apexlegends = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes is seen everywhere;
     * an unknown key gives null.
     */
    public static ArrayList<image> getImages(String game)
    {
        if(game.equals(fortnite_game))
            return fortnite;
        else if(game.equals(pubg_game))
            return pubg;
        else if(game.equals(apex_game))
            return apexlegends;


        return null;
    }

    /**
     * The id is a zero-based index into that game's list, so an id outside its range throws
     * IndexOutOfBoundsException.
     */
    public static image getImage(String game, int id)
    {
        if(game.equals(fortnite_game))
            return fortnite.get(id);
        else if(game.equals(pubg_game))
            return pubg.get(id);
        else if(game.equals(apex_game))
            return apexlegends.get(id);

        return null;
    }
}
