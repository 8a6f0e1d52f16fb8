/*
 * Shows three cards, one per game, and each tap opens GalleryActivity with the "game" extra set to
 * the matching constant from database.
 */
package com.fenririo.battleroyale.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.fenririo.battleroyale.wallpapers.Database.database;

public class GamesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);
        // One intent is shared by all three listeners; each click overwrites the "game" extra
        // before starting the activity, so the extra always names the card just tapped.
        final Intent intent = new Intent(GamesActivity.this,GalleryActivity.class);
        CardView fortnite = findViewById(R.id.fortnite);
        CardView apex_legends = findViewById(R.id.apex);
        CardView pubg = findViewById(R.id.pubg);
        fortnite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These constants are the values that GalleryActivity and ImageViewerActivity
                // later pass to database.getImages.
                intent.putExtra("game", database.fortnite_game);
                startActivity(intent);
            }
        });
        apex_legends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("game",database.apex_game);
                startActivity(intent);
            }
        });
        pubg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("game",database.pubg_game);
                startActivity(intent);
            }
        });
    }

}
