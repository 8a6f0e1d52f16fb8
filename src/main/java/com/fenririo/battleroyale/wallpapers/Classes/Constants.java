/*
 * Holds the server script URLs: one connect script, plus one image-listing script for each of the
 * three games, all under one base path with spaces percent-encoded.
 */
package com.fenririo.battleroyale.wallpapers.Classes;

public class Constants {

    public static final String connectURL = "http://wallpapers.example/Apps/Wallpapers/Battle%20Royale%20Games/connect.php";
    public static final String fortniteURL = "http://wallpapers.example/Apps/Wallpapers/Battle%20Royale%20Games/fortnite/getimages.php";
    public static final String pubgURL = "http://wallpapers.example/Apps/Wallpapers/Battle%20Royale%20Games/pubg/getimages.php";
    public static final String apexURL = "http://wallpapers.example/Apps/Wallpapers/Battle%20Royale%20Games/apexlegends/getimages.php";
}
